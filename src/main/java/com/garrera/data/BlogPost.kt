package com.garrera.data

/**
 * One WordPress feed entry; content keeps the post's HTML and imageUrl is "" when the post has none.
 */
data class BlogPost(
    val title: String,
    val link: String,
    val pubDate: String,
    val content: String,
    val imageUrl: String
)
