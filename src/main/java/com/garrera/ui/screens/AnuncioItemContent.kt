/*
 * Renders the announcement at a given index of the list as one lazy-list row through AnuncioCard.
 */
package com.garrera.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garrera.data.Anuncio
import com.garrera.data.PreferencesManager

@Composable
internal fun LazyItemScope.AnuncioItemContent(
    index: Int,
    items: List<Anuncio>,
    preferencesManager: PreferencesManager
) {
    // Throws if index is outside items.
    val item = items[index]
    AnuncioCard(anuncio = item, preferencesManager = preferencesManager)
}
