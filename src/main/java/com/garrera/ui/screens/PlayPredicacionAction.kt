/*
 * Binds one predicación and a snapshot of the playback state into a no-argument callback that
 * passes them to playAudio when invoked.
 */
package com.garrera.ui.screens

import android.content.Context

import com.garrera.data.Predicacion

/**
 * Inicia la reproducción de la predicación al hacer click en el ítem.
 */
internal class PlayPredicacionAction(
    private val predicacion: Predicacion,
    private val uiStatePlayingUrl: String?,
    private val uiStateIsPlaying: Boolean,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // The playing URL and flag are the values given at construction; they are not read again
        // at click time.
        playAudio(
            currentPlayingUrl = uiStatePlayingUrl,
            isPlaying = uiStateIsPlaying,
            context = context,
            audioUrl = predicacion.audioUrl,
            title = predicacion.title,
            imageUrl = predicacion.imageUrl
        )
    }
}
