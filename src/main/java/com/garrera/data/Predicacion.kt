/*
 * Immutable value holding one item's text, link, date, duration and media URLs as strings.
 */
package com.garrera.data

data class Predicacion(
    val title: String,
    val description: String,
    val link: String,
    val pubDate: String,
    val duration: String,
    val audioUrl: String,
    val imageUrl: String
)
