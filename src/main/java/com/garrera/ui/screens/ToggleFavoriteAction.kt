/*
 * Flips one hymn's favorite status through the repository, then mirrors the returned status into
 * the in-memory favorites set.
 */
package com.garrera.ui.screens

import android.content.Context

import androidx.compose.runtime.MutableState

import com.garrera.data.Hymn
import com.garrera.data.HymnRepository

internal class ToggleFavoriteAction(
    private val context: Context,
    private val targetHymn: Hymn,
    private val favoritesState: MutableState<Set<Int>>
) : () -> Unit {
    override fun invoke() {
        // The returned status drives the update: true for hymn 12 adds 12, false removes it; a
        // number already present or absent leaves the set unchanged.
        val newFavoriteStatus = HymnRepository.toggleFavorite(context, targetHymn.number)

        val updatedFavorites = if (newFavoriteStatus) {
            favoritesState.value + targetHymn.number
        } else {
            favoritesState.value - targetHymn.number
        }
        favoritesState.value = updatedFavorites
    }
}
