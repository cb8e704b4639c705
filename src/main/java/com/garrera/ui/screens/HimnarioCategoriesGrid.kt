package com.garrera.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState

internal class HimnarioCategoriesGrid(
    private val categories: List<String>,
    private val selectedCategory: MutableState<String?>,
) : (LazyGridScope) -> Unit {
    /**
     * No key is supplied, so cells are identified by position in categories.
     */
    override fun invoke(lazyGrid: LazyGridScope) {
        val localCategories = categories
        val localSelectedCategory = selectedCategory
        // count equals categories.size, matching the list the item content indexes into.
        lazyGrid.items(
            count = localCategories.size,
            contentType = ContentTypeLookup(NullContentType, localCategories),
            itemContent = { index -> HimnarioCategoryItem(localCategories, localSelectedCategory)(this, index) },
        )
    }
}
