/*
 * Fills a lazy column with the filtered hymns, keyed by hymn number, and composes each row with
 * HymnListItemContent and the shared favorites, search and selection state.
 */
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
        // Count, key and row content all index the same filteredHymns list; number keys let a row
        // keep its state when filtering shifts its position.
        lazyColumn.items(
            count = filteredHymns.size,
            key = HymnKeyMapper(HymnNumberKey, filteredHymns),
            contentType = HymnContentTypeMapper(NullContentType, filteredHymns),
            itemContent = { index ->
                HymnListItemContent(
                    items = filteredHymns,
                    favorites = favorites,
                    searchQuery = searchQuery,
                    selectedHymn = selectedHymn,
                )(this, index)
            },
        )
    }
}
