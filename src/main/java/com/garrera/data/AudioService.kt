/*
 * Plays one remote audio URL at a time in a foreground service that is driven only by intents:
 * ACTION_PLAY with its extras, then PAUSE, RESUME and STOP. onStartCommand sends each action to a
 * handler. The handler updates the shared AudioPlayerManager fields and rebuilds the media
 * notification through showNotification. The notification's buttons send those same actions back
 * to this service. Cover art loads on a coroutine alongside preparation, and the notification is
 * rebuilt again only if the art arrives while its URL is still the current one. onCreate creates
 * the channel before any startForeground call can need it.
 */
package com.garrera.data

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaPlayer
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.toBitmap
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.garrera.MainActivity
import com.garrera.R
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AudioService : Service() {

    /**
     * Only one player exists at a time, because each PLAY releases the previous one before
     * building a new one.
     */
    private var mediaPlayer: MediaPlayer? = null
    // MediaPlayer may be started only once prepared; a RESUME before that waits for onPrepared.
    private var isPrepared = false

    // ── Coil / coroutine scope para cargar la portada ──────────────────
    private val serviceJob: CompletableJob = SupervisorJob()   // SupervisorJob: un fallo
    /**
     * Main dispatcher, so the code after withContext can touch fields and call showNotification on
     * the main thread; onDestroy cancels it through serviceJob.
     */
    private val serviceScope = CoroutineScope(                 // en loadAlbumArt no
        Dispatchers.Main + serviceJob                          // cancela todo el scope
    )
    /**
     * Set only by loadAlbumArt and reset to null on every PLAY, so a new track never shows the
     * previous track's cover.
     */
    private var currentAlbumArt: Bitmap? = null
    /**
     * The in-flight cover load, cancelled whenever a newer PLAY starts one.
     */
    private var imageLoadingJob: Job? = null
    // ───────────────────────────────────────────────────────────────────

    private var currentNavDest: String = "predicaciones"
    /**
     * Used as the notification's content title, while the track title goes in the content text.
     */
    private var currentNotifTitle: String = "Reproduciendo Predicación"

    /**
     * The actions are the ones the notification's PendingIntents send back to this service; the
     * extras are read only for ACTION_PLAY.
     */
    companion object {
        const val ACTION_PLAY      = "com.garrera.action.PLAY"
        const val ACTION_PAUSE     = "com.garrera.action.PAUSE"
        const val ACTION_RESUME    = "com.garrera.action.RESUME"
        const val ACTION_STOP      = "com.garrera.action.STOP"

        const val EXTRA_URL             = "extra_url"
        const val EXTRA_TITLE           = "extra_title"
        const val EXTRA_IMAGE_URL       = "extra_image_url"
        const val EXTRA_NAV_DEST        = "extra_nav_dest"
        const val EXTRA_NOTIFICATION_TITLE = "extra_notification_title"
    }

    private val channelId = "audio_playback_channel"
    /**
     * A fixed id, so every startForeground call replaces the same notification instead of adding
     * another.
     */
    private val notificationId = 1002

    override fun onCreate() {
        super.onCreate()
        createNotificationChannel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_PLAY -> {
                // A PLAY without a URL returns at once, leaving the current state and player
                // untouched.
                val url   = intent.getStringExtra(EXTRA_URL) ?: return START_NOT_STICKY
                val title = intent.getStringExtra(EXTRA_TITLE) ?: ""
                val imageUrl = intent.getStringExtra(EXTRA_IMAGE_URL) ?: ""
                val navDest = intent.getStringExtra(EXTRA_NAV_DEST) ?: "predicaciones"
                val notifTitle = intent.getStringExtra(EXTRA_NOTIFICATION_TITLE) ?: "Reproduciendo Predicación"
                playAudio(url, title, imageUrl, navDest, notifTitle)
            }
            ACTION_PAUSE  -> pauseAudio()
            ACTION_RESUME -> resumeAudio()
            ACTION_STOP   -> stopAudio()

        }
        // A sticky restart delivers a null intent, which matches no branch and changes nothing.
        return START_STICKY
    }

    // ── Audio ───────────────────────────────────────────────────────────
    private fun playAudio(url: String, title: String, imageUrl: String, navDest: String, notifTitle: String) {
        currentNavDest = navDest
        currentNotifTitle = notifTitle
        AudioPlayerManager.playingUrl      = url
        AudioPlayerManager.currentTitle    = title
        AudioPlayerManager.currentImageUrl = imageUrl
        // Stays false until onPrepared fires, because prepareAsync returns before the stream is
        // ready.
        AudioPlayerManager.isPlaying       = false

        // Cargar la portada (coroutine); cuando el Bitmap llega se vuelve
        // a mostrar la notificación con la imagen.
        loadAlbumArt(imageUrl)

        // The old player is released before it is replaced, and isPrepared is reset so a RESUME
        // sent while the new stream prepares is ignored.
        mediaPlayer?.release()
        isPrepared = false
        mediaPlayer = MediaPlayer().apply {
            setDataSource(url)
            prepareAsync()
            // Once prepared, playback starts and the notification switches to the Pause button and
            // becomes ongoing.
            setOnPreparedListener {
                isPrepared = true
                start()
                AudioPlayerManager.isPlaying = true
                showNotification(title, true)
            }
            // Clears the shared state and ends the service; the player itself is released in
            // onDestroy, which stopSelf triggers.
            setOnCompletionListener {
                AudioPlayerManager.isPlaying   = false
                AudioPlayerManager.playingUrl  = null
                stopForeground(true)
                stopSelf()
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            setOnErrorListener { _, _, _ ->
                AudioPlayerManager.isPlaying  = false
                AudioPlayerManager.playingUrl = null
                stopForeground(true)
                stopSelf()
                true
            }
        }
        // Hacer foreground de inmediato con la versión actual (isPlaying = false).
        // La versión con portada se actualiza en loadAlbumArt cuando la carga termina.
        showNotification(title, false)
    }

    private fun pauseAudio() {
        // A PAUSE while the stream is still preparing does nothing, so playback still starts when
        // onPrepared fires.
        mediaPlayer?.let { if (it.isPlaying) { it.pause(); AudioPlayerManager.isPlaying = false; showNotification(AudioPlayerManager.currentTitle, false) } }
    }

    private fun resumeAudio() {
        // The isPrepared check keeps start() from being called on a player that is still
        // preparing.
        mediaPlayer?.let { if (isPrepared && !it.isPlaying) { it.start(); AudioPlayerManager.isPlaying = true; showNotification(AudioPlayerManager.currentTitle, true) } }
    }

    private fun stopAudio() {
        // Clearing mediaPlayer afterwards turns any later PAUSE or RESUME into a no-op.
        mediaPlayer?.stop()
        mediaPlayer?.release()
        mediaPlayer = null
        AudioPlayerManager.isPlaying  = false
        AudioPlayerManager.playingUrl = null
        stopForeground(true)
        stopSelf()
    }

    // ── Portada ─────────────────────────────────────────────────────────

    /**
     * Carga la imagen de portada con Coil en IO y actualiza la notificación
     * únicamente después de que la imagen ya fue cargada, si sigue siendo
     * la portada actual.
     */
    private fun loadAlbumArt(imageUrl: String) {
        // Cancels the previous load so that its late result cannot overwrite the cover that is
        // about to load.
        imageLoadingJob?.cancel()
        currentAlbumArt = null

        // With an empty URL there is no load, and the notification simply has no large icon.
        if (imageUrl.isEmpty()) return

        imageLoadingJob = serviceScope.launch {
            val bitmap: Bitmap? = withContext(Dispatchers.IO) {
                // Any failure, whether an error result or an exception, yields null, and the
                // notification keeps no cover.
                try {
                    val loader  = ImageLoader(this@AudioService)
                    // Hardware bitmaps are disabled so that the drawable converts to an ordinary
                    // Bitmap that can serve as the large icon.
                    val request = ImageRequest.Builder(this@AudioService)
                        .data(imageUrl)
                        .allowHardware(false)
                        .build()
                    val result = loader.execute(request)
                    if (result is SuccessResult)
                        result.drawable.toBitmap()
                    else null
                } catch (e: Exception) { null }
            }
            // Drops stale results: if PLAY A is followed by PLAY B with a different image URL, a
            // late bitmap for A fails this check.
            if (bitmap != null && AudioPlayerManager.currentImageUrl == imageUrl) {
                currentAlbumArt = bitmap
                // Rebuilt with the current isPlaying state, so the Play/Pause button stays correct
                // when the cover arrives.
                showNotification(AudioPlayerManager.currentTitle, AudioPlayerManager.isPlaying)
            }
        }
    }

    // ── Notificación ────────────────────────────────────────────────────

    private fun showNotification(title: String, isPlaying: Boolean) {

        // ── Acciones de control ──────────────────────────────────────
        val playPauseAction = if (isPlaying) {
            // Each control has its own request code (1 pause, 2 resume, 3 stop), and the
            // PendingIntents are immutable.
            val pauseIntent = Intent(this, AudioService::class.java).apply { action = ACTION_PAUSE }
            val pausePending = PendingIntent.getService(this, 1, pauseIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            NotificationCompat.Action.Builder(R.drawable.ic_pause, "Pausar", pausePending).build()
        } else {
            val resumeIntent = Intent(this, AudioService::class.java).apply { action = ACTION_RESUME }
            val resumePending = PendingIntent.getService(this, 2, resumeIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            NotificationCompat.Action.Builder(R.drawable.ic_play, "Reproducir", resumePending).build()
        }

        val stopIntent = Intent(this, AudioService::class.java).apply { action = ACTION_STOP }
        val stopPending = PendingIntent.getService(this, 3, stopIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val stopAction = NotificationCompat.Action.Builder(R.drawable.ic_stop, "Detener", stopPending).build()

        // ── Intent para abrir la app al tocar el body ────────────────
        val openIntent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP   // reutiliza la Activity existente en vez de crear una nueva
            // Tapping the notification opens the section that started playback, taken from the
            // PLAY extra.
            putExtra("navigate_to", currentNavDest)
        }
        val openPending = PendingIntent.getActivity(this, 0, openIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

        // ── Construcción de la notificación ──────────────────────────
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.logo)
			.setContentTitle(currentNotifTitle)
            .setContentText(title)
            .setContentIntent(openPending)           // ← abre la app en la sección actual
            .addAction(playPauseAction)
            .addAction(stopAction)
            .setStyle(
                androidx.media.app.NotificationCompat.MediaStyle()
                    .setShowActionsInCompactView(0, 1)   // play/pausa y stop visibles en vista compacta
            )
            .setOngoing(isPlaying)

        // A large icon is added only once a cover has loaded for the current URL.
        currentAlbumArt?.let { notificationBuilder.setLargeIcon(it) }

        val notification: Notification = notificationBuilder.build()
        // Calling this on every rebuild both keeps the service in the foreground and updates the
        // existing notification in place.
        startForeground(notificationId, notification)
    }

    private fun createNotificationChannel() {
        // Low importance makes the notification silent; creating a channel that already exists
        // again does nothing.
        val channel = NotificationChannel(
            channelId,
            "Reproductor de Predicaciones",
            NotificationManager.IMPORTANCE_LOW
        ).apply { description = "Controles de reproducción para las predicaciones de la iglesia" }

        getSystemService(Context.NOTIFICATION_SERVICE)
            .let { it as NotificationManager }
            .createNotificationChannel(channel)
    }

    override fun onDestroy() {
        // Cancelling serviceJob also cancels any pending cover load.
        mediaPlayer?.release()
        serviceJob.cancel()
        super.onDestroy()
    }

    /**
     * Binding is not supported, so the service is controlled only through start intents.
     */
    override fun onBind(intent: Intent?): IBinder? = null
}
