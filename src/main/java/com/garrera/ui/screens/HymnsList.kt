package com.garrera.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.garrera.data.Hymn

internal class HymnsList(
    private val filteredHymns: List<Hymn>,
    private val favorites: MutableState<Set<Int>>,
    private val searchQuery: MutableState<String>,
    private val selectedHymn: MutableState<Hymn?>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        val localFilteredHymns = filteredHymns
        val localFavorites = favorites
        val localSearchQuery = searchQuery
        val localSelectedHymn = selectedHymn
        // Keys by hymn number keep item state and scroll position tied to the same hymn when
        // filtering reorders or removes rows; duplicate numbers would break keying.
        lazyColumn.items(
            count = localFilteredHymns.size,
            key = HymnKeyMapper(HymnNumberKey, localFilteredHymns),
            contentType = HymnContentTypeMapper(NullContentType, localFilteredHymns),
            itemContent = { index ->
                HymnListItemContent(
                    items = localFilteredHymns,
                    favorites = localFavorites,
                    searchQuery = localSearchQuery,
                    selectedHymn = localSelectedHymn,
                )(this, index)
            },
        )
    }
}
