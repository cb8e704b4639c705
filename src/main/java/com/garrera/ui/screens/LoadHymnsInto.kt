/*
 * Reads all hymns and the saved favorite numbers through the repository, then writes both into the
 * caller's UI state and clears the loading flag.
 */
package com.garrera.ui.screens

import android.content.Context

import androidx.compose.runtime.MutableState

import com.garrera.data.Hymn
import com.garrera.data.HymnRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadHymnsInto(
    context: Context,
    hymnsList: MutableState<List<Hymn>>,
    favorites: MutableState<Set<Int>>,
    isLoading: MutableState<Boolean>
) {
    // Both reads run on the caller's dispatcher; only the state writes below switch to Main.
    val loadedHymns = HymnRepository.loadHymns(context)
    val loadedFavorites = HymnRepository.getFavoriteHymns(context)

    // Publish the loaded data to the UI state on the main thread
    withContext(Dispatchers.Main) {
        hymnsList.value = loadedHymns
        favorites.value = loadedFavorites
        // Set after both values, so loading ends only once the hymns and favorites are published.
        isLoading.value = false
    }
}
