package com.garrera.ui.screens

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.garrera.data.Predicacion

/**
 * Contenido de cada ítem de la lista de predicaciones.
 *
 * @param items Lista de todas las predicaciones disponibles.
 * @param uiStatePlayingUrl URL del audio actualmente en reproducción (null si no hay).
 * @param uiStateIsPlaying Indica si hay reproducción activa.
 * @param context Contexto para reproducir el audio y abrir el link.
 */
internal class PredicacionItemContent(
    private val items: List<Predicacion>,
    private val uiStatePlayingUrl: String?,
    private val uiStateIsPlaying: Boolean,
    private val context: Context
) {
    /**
     * New action objects are built on each composition, so they carry the current playback state.
     */
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val pred = items[index]
        // Matches by audio URL: every item sharing the current audioUrl is marked as this item.
        val isThisPlaying = (pred.audioUrl == uiStatePlayingUrl)

        PredicacionItem(
            predicacion = pred,
            isPlaying = uiStateIsPlaying,
            isThisPlaying = isThisPlaying,
            onPlay = PlayPredicacionAction(
                predicacion = pred,
                uiStatePlayingUrl = uiStatePlayingUrl,
                uiStateIsPlaying = uiStateIsPlaying,
                context = context
            ),
            onOpenLink = OpenPredicacionLinkAction(pred, context)
        )
    }
}
