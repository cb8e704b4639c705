/*
 * Wraps AudioPlayerManager.stop in a no-argument callback bound to the given context.
 */
package com.garrera.ui.screens

import android.content.Context

import com.garrera.data.AudioPlayerManager

/**
 * Detiene el reproductor de audio.
 */
internal class StopPlaybackAction(
    private val context: Context
) : () -> Unit {
    override fun invoke() = AudioPlayerManager.stop(context)
}
