/*
 * Loads the blog feed from the network, falls back to the cached XML, and publishes the parsed
 * posts into the shared state. isError is set only when no posts are already shown, so a failed
 * refresh leaves the old list visible.
 */
package com.garrera.ui.screens

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.garrera.data.BlogPost
import com.garrera.data.NetworkClient
import com.garrera.data.PreferencesManager
import com.garrera.data.RssParser

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun refreshBlogPosts(
    preferencesManager: PreferencesManager,
    posts: MutableState<List<BlogPost>>,
    context: Context,
    isError: MutableState<Boolean>
) {
    val rawXml = NetworkClient.fetchUrl("https://blog.example/feed/")
    if (rawXml == null && posts.value.isNotEmpty()) {
        // The toast is shown on the main thread, and only when older posts stay on screen.
        withContext(Dispatchers.Main) {
            Toast.makeText(context, "No se pudo actualizar. Mostrando datos guardados.", Toast.LENGTH_SHORT).show()
        }
    }
    // Fall back to the saved copy when the fetch failed
    val resolvedXml = rawXml ?: preferencesManager.getCachedData("cache_blog")
    if (resolvedXml != null) {
        val parsed = RssParser.parseWordPress(resolvedXml)
        if (parsed.isNotEmpty()) {
            posts.value = parsed
            isError.value = false
            // Only a feed that parsed into posts is kept for offline use.
            preferencesManager.setCachedData("cache_blog", resolvedXml)
        } else if (posts.value.isEmpty()) {
            isError.value = true
        }
    } else if (posts.value.isEmpty()) {
        isError.value = true
    }
}
