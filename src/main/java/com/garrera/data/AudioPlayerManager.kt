/*
 * Wraps each playback command in an Intent aimed at AudioService and starts that service, so
 * callers never build these Intents themselves. Play requests use startForegroundService, while
 * pause, resume and stop use plain startService. The four Compose state properties are readable
 * from any composable, but this object itself never assigns them.
 */
package com.garrera.data

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object AudioPlayerManager {
    /**
     * Compose snapshot state, so a composable that reads these recomposes whenever they change.
     */
    var isPlaying by mutableStateOf(false)
    var playingUrl by mutableStateOf<String?>(null)
    var currentTitle by mutableStateOf("")
    var currentImageUrl by mutableStateOf("")

    fun play(context: Context, url: String, title: String, imageUrl: String) {
        val intent = Intent(context, AudioService::class.java).apply {
            action = AudioService.ACTION_PLAY
            putExtra(AudioService.EXTRA_URL, url)
            putExtra(AudioService.EXTRA_TITLE, title)
            putExtra(AudioService.EXTRA_IMAGE_URL, imageUrl)
        }
        // Android requires a service started this way to call startForeground within a few
        // seconds.
        context.startForegroundService(intent)
    }
    
    fun playHymn(context: Context, url: String, title: String) {
        val intent = Intent(context, AudioService::class.java).apply {
            action = AudioService.ACTION_PLAY
            putExtra(AudioService.EXTRA_URL, url)
            putExtra(AudioService.EXTRA_TITLE, title)
            // Hymns send an empty image URL and add a navigation destination and a notification
            // title, which play() never sends.
            putExtra(AudioService.EXTRA_IMAGE_URL, "")
            putExtra(AudioService.EXTRA_NAV_DEST, "himnario")
            putExtra(AudioService.EXTRA_NOTIFICATION_TITLE, "Reproduciendo Himno")
        }
        context.startForegroundService(intent)
    }

    fun pause(context: Context) {
        val intent = Intent(context, AudioService::class.java).apply {
            action = AudioService.ACTION_PAUSE
        }
        context.startService(intent)
    }

    fun resume(context: Context) {
        val intent = Intent(context, AudioService::class.java).apply {
            action = AudioService.ACTION_RESUME
        }
        context.startService(intent)
    }

    fun stop(context: Context) {
        val intent = Intent(context, AudioService::class.java).apply {
            action = AudioService.ACTION_STOP
        }
        context.startService(intent)
    }
}
