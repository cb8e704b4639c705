/*
 * Builds a click handler that stores the given post as the selected one.
 */
package com.garrera.ui.screens

import androidx.compose.runtime.MutableState

import com.garrera.data.BlogPost

internal fun selectPostAction(
    post: BlogPost,
    selectedPost: MutableState<BlogPost?>
): () -> Unit = { selectedPost.value = post }
