/*
 * Shares a post's title and the given text through ShareHelper, passing null instead of an empty
 * image URL.
 */
package com.garrera.ui.screens

import android.content.Context

import com.garrera.data.BlogPost
import com.garrera.data.ShareHelper

internal suspend fun shareBlogPost(context: Context, post: BlogPost, shareText: String) {
    ShareHelper.shareContentWithImage(
        context = context,
        title = post.title,
        content = shareText,
        imageUrl = post.imageUrl.ifEmpty { null },
    )
}
