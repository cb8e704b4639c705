/*
 * Tests the sermons screen and the playback chain behind it. The UI and AudioPlayerManager's play,
 * pause, resume and stop each start AudioService with an action. The service drives a MediaPlayer,
 * updates AudioPlayerManager's shared fields and refreshes its foreground notification.
 * Robolectric only records service starts, so tests pass each recorded intent to a service built
 * here or to onStartCommand of one already running. Media info must be registered for the episode
 * URL first, and the main looper must be advanced for preparation, playback end and errors to take
 * effect.
 */
package com.garrera

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.garrera.data.AudioPlayerManager
import com.garrera.data.AudioService
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

private const val EP3 = "https://podcast.example/audio/ep3.mp3"

/**
 * A tall screen, so all three episodes are laid out at once for the order check.
 */
@Config(qualifiers = "h2000dp")
class PredicacionesTest : AppTest() {
    /**
     * Each read takes the next recorded service start off Robolectric's queue, so two reads give
     * different intents.
     */
    private val started get() = shadowOf(context as Application).nextStartedService

    /**
     * AudioPlayerManager's fields are shared across tests, so each test resets them afterwards.
     */
    @After
    fun resetPlayer() = with(AudioPlayerManager) { isPlaying = false; playingUrl = null; currentTitle = ""; currentImageUrl = "" }

    /**
     * Sixty seconds of media with a 100 ms preparation delay.
     */
    private fun media() = ShadowMediaPlayer.MediaInfo(60_000, 100)

    /**
     * Registers the media info for the episode URL, then creates the service and delivers the
     * intent with start id 1.
     */
    private fun startService(intent: Intent, info: ShadowMediaPlayer.MediaInfo = media()): AudioService {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(EP3), info)
        return Robolectric.buildService(AudioService::class.java, intent).create().startCommand(0, 1).get()
    }

    @Test
    fun episodesInFeedOrderPlayThenPauseAndResumeTheSameEpisode() {
        launch(navigateTo = "predicaciones")
        waitFor("Fe y esperanza")
        assertInOrder("La luz del mundo", "El buen pastor", "Fe y esperanza")
        // The first Escuchar belongs to the first episode in feed order, which is ep3.
        compose.onAllNodesWithText("Escuchar")[0].performClick()
        val play = started
        assertEquals(AudioService.ACTION_PLAY, play.action)
        assertEquals(listOf(EP3, "La luz del mundo", "https://podcast.example/img/episodio3.png"),
            listOf("extra_url", "extra_title", "extra_image_url").map(play::getStringExtra))
        val service = startService(play)
        // Advancing 100 ms ends the preparation delay, so playback starts and the button turns
        // into Pausar.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        compose.onNodeWithText("Pausar").performClick()
        val pause = started
        assertEquals(AudioService.ACTION_PAUSE, pause.action)
        // Delivered by hand, since Robolectric only records the start request and does not run it.
        service.onStartCommand(pause, 0, 2)
        compose.onAllNodesWithText("Escuchar")[0].performClick()
        // Escuchar on the paused episode resumes it instead of starting it again.
        assertEquals(AudioService.ACTION_RESUME, started.action)
    }

    @Test
    fun serviceFollowsPlayPauseResumeStopInStateAndNotification() {
        // As a real player does, a call made in the wrong state ends in the error listener.
        ShadowMediaPlayer.setCreateListener { _, shadow -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE) }
        // play only requests the service start; startService below runs the command.
        AudioPlayerManager.play(context, EP3, "La luz del mundo", "")
        val service = startService(started)
        // Action titles on the latest foreground notification show the state: Reproducir while not
        // playing, Pausar while playing.
        fun actions() = shadowOf(service).lastForegroundNotification.actions.map { it.title.toString() }
        assertEquals(listOf("Reproducir", "Detener"), actions())
        // The first notification's resume, tapped while the stream is still preparing.
        val resume = shadowOf(shadowOf(service).lastForegroundNotification.actions[0].actionIntent).savedIntent
        // Resume while the stream is still preparing must not make the service stop itself;
        // playback begins once preparation ends.
        service.onStartCommand(resume, 0, 2)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(AudioPlayerManager.isPlaying)
        assertFalse(shadowOf(service).isStoppedBySelf)
        assertEquals(listOf("Pausar", "Detener"), actions())
        AudioPlayerManager.pause(context)
        service.onStartCommand(started, 0, 2)
        assertFalse(AudioPlayerManager.isPlaying)
        assertEquals(listOf("Reproducir", "Detener"), actions())
        AudioPlayerManager.resume(context)
        service.onStartCommand(started, 0, 3)
        assertTrue(AudioPlayerManager.isPlaying)
        assertEquals(listOf("Pausar", "Detener"), actions())
        AudioPlayerManager.stop(context)
        service.onStartCommand(started, 0, 4)
        assertFalse(AudioPlayerManager.isPlaying)
        assertNull(AudioPlayerManager.playingUrl)
        // Stop clears the URL, leaves the foreground and stops the service.
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertTrue(shadowOf(service).isForegroundStopped)
    }

    @Test
    fun playbackEndAndPlayerErrorClearStateAndStopService() {
        // The error fires 1 s into playback, with what 1 and extra 0.
        val error = media().apply { scheduleErrorAtOffset(1_000, 1, 0) }
        // One run idles past the 60 s end and the other past the 1 s error. Both must clear the
        // shared state and stop the service.
        for ((info, millis) in listOf(media() to 61_000L, error to 2_000L)) {
            AudioPlayerManager.play(context, EP3, "La luz del mundo", "")
            val service = startService(started, info)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            assertEquals(EP3, AudioPlayerManager.playingUrl)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
            assertFalse(AudioPlayerManager.isPlaying)
            assertNull(AudioPlayerManager.playingUrl)
            assertTrue(shadowOf(service).isStoppedBySelf && shadowOf(service).isForegroundStopped)
        }
    }

    @Test
    fun shareSendsTextAndEpisodeImage() {
        launch(navigateTo = "predicaciones")
        waitFor("La luz del mundo")
        compose.onAllNodesWithContentDescription("Compartir predicación")[0].performClick()
        val send = awaitShared()
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, "La luz del mundo" in text && "https://podcast.example/episodes/3" in text)
        // The episode image is attached as a content URI under the app's FileProvider authority.
        val stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("content://com.garrera.fileprovider", "${stream.scheme}://${stream.authority}")
    }

    @Test
    fun noFeedNoCacheShowsErrorRetryLoadsThenCacheServesOffline() =
        retryLoadsThenCacheServesOffline("predicaciones", "No se pudieron cargar las predicaciones", "Fe y esperanza")
}
