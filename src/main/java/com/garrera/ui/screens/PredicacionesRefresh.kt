/*
 * Reloads the predicaciones list from the RSS feed and falls back to the cached feed text when the
 * fetch returns null. The parsed list and the error flag are written into the Compose states
 * passed in. The error flag is set only when no list is already shown.
 */
package com.garrera.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.garrera.data.NetworkClient
import com.garrera.data.Predicacion
import com.garrera.data.PreferencesManager
import com.garrera.data.RssParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun refreshPredicaciones(
    preferencesManager: PreferencesManager,
    predicaciones: MutableState<List<Predicacion>>,
    context: Context,
    isError: MutableState<Boolean>
) {
    val rssUrl = "https://anchor.fm/s/00000000/podcast/rss"
    var rssContent = NetworkClient.fetchUrl(rssUrl)

    if (rssContent == null && predicaciones.value.isNotEmpty()) {
        // Toasts must be shown from a thread with a looper, so the call switches to Main.
        withContext(Dispatchers.Main) {
            showCacheFailureToast(context)
        }
    }

    // Fall back to the cached copy when the fetch failed
    if (rssContent == null) {
        rssContent = preferencesManager.getCachedData("cache_predicaciones")
    }

    if (rssContent != null) {
        val newPredicaciones = RssParser.parseSpotify(rssContent)
        if (newPredicaciones.isNotEmpty()) {
            predicaciones.value = newPredicaciones
            isError.value = false
            // Only a feed that parsed into episodes replaces the cache.
            preferencesManager.setCachedData("cache_predicaciones", rssContent)
        } else if (predicaciones.value.isEmpty()) {
            // An empty parse keeps any list already on screen and raises the error only when there
            // is nothing to show.
            isError.value = true
        }
    } else if (predicaciones.value.isEmpty()) {
        isError.value = true
    }
}
