package com.garrera.ui.screens

import android.content.Context

import com.garrera.data.AudioPlayerManager

/**
 * Acción que alterna el estado de reproducción entre pause y resume.
 */
internal class TogglePlaybackAction(
    private val isPlaying: Boolean,
    private val context: Context
) : () -> Unit {
    /**
     * The direction is fixed by the isPlaying captured at construction, not read at click time.
     */
    override fun invoke() =
        if (isPlaying) AudioPlayerManager.pause(context) else AudioPlayerManager.resume(context)
}
