/*
 * Renders one lazy-list row: it takes the post at the given index and shows it as a card, and
 * clicking the card writes that post into the shared selectedPost state.
 */
package com.garrera.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.garrera.data.BlogPost

internal class BlogScreenItemContent(
    private val items: List<BlogPost>,
    private val selectedPost: MutableState<BlogPost?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within the bounds of items, or the lookup throws.
        val post = items[index]
        // Keeps the same click handler across recompositions for the same post
        val onClick = remember(post) { { selectedPost.value = post } }

        BlogPostCard(post, onClick)
    }
}
