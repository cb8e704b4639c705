/*
 * Composes one hymn-list row: HymnListItem for the hymn at the given index, then a faint divider
 * inset 16dp on each side.
 */
package com.garrera.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garrera.data.Hymn

internal class HymnListItemContent(
    private val items: List<Hymn>,
    private val favorites: MutableState<Set<Int>>,
    private val searchQuery: MutableState<String>,
    private val selectedHymn: MutableState<Hymn?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val hymn = items[index]
        // A hymn is a favorite when its number is in the favorites set, e.g. number 12 with
        // favorites {3, 12}; reading both states here makes the row recompose when either changes.
        HymnListItem(
            hymn = hymn,
            isFavorite = hymn.number in favorites.value,
            searchQuery = searchQuery.value,
            onClick = SelectHymnAction(hymn, selectedHymn),
        )
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            color = MaterialTheme.colorScheme.outline.copy(alpha = 0.08f),
        )
    }
}
