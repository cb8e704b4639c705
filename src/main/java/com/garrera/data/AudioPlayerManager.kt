package com.garrera.data

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object AudioPlayerManager {
    /**
     * These are Compose state, so composables reading them recompose when they change. None of the
     * methods here assign them.
     */
    var isPlaying by mutableStateOf(false)
    var playingUrl by mutableStateOf<String?>(null)
    var currentTitle by mutableStateOf("")
    var currentImageUrl by mutableStateOf("")

    /**
     * The action strings and extra keys must match the ones AudioService reads.
     */
    fun play(context: Context, url: String, title: String, imageUrl: String) {
        val intent = Intent(context, AudioService::class.java).apply {
            action = "com.garrera.action.PLAY"
            putExtra("extra_url", url)
            putExtra("extra_title", title)
            putExtra("extra_image_url", imageUrl)
        }
        // A service started with startForegroundService must call startForeground shortly, or the
        // platform stops the app.
        context.startForegroundService(intent)
    }
    
    fun playHymn(context: Context, url: String, title: String) {
        val intent = Intent(context, AudioService::class.java).apply {
            action = "com.garrera.action.PLAY"
            putExtra("extra_url", url)
            putExtra("extra_title", title)
            putExtra("extra_image_url", "")
            // Only hymn playback sends a navigation destination and a custom notification title.
            putExtra("extra_nav_dest", "himnario")
            putExtra("extra_notification_title", "Reproduciendo Himno")
        }
        context.startForegroundService(intent)
    }

    fun pause(context: Context) {
        val intent = Intent(context, AudioService::class.java).apply {
            action = "com.garrera.action.PAUSE"
        }
        context.startService(intent)
    }

    fun resume(context: Context) {
        val intent = Intent(context, AudioService::class.java).apply {
            action = "com.garrera.action.RESUME"
        }
        context.startService(intent)
    }

    fun stop(context: Context) {
        val intent = Intent(context, AudioService::class.java).apply {
            action = "com.garrera.action.STOP"
        }
        context.startService(intent)
    }
}
