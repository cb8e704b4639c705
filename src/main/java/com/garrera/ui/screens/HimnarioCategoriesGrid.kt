/*
 * Fills a lazy grid with one cell per category string and hands each cell, built by
 * HimnarioCategoryItem, the same selectedCategory state.
 */
package com.garrera.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState

internal class HimnarioCategoriesGrid(
    private val categories: List<String>,
    private val selectedCategory: MutableState<String?>,
) : (LazyGridScope) -> Unit {
    override fun invoke(lazyGrid: LazyGridScope) {
        // No key is given, so cells are tracked by position; an empty list gives an empty grid.
        lazyGrid.items(
            count = categories.size,
            contentType = ContentTypeLookup(NullContentType, categories),
            itemContent = { index -> HimnarioCategoryItem(categories, selectedCategory)(this, index) },
        )
    }
}
