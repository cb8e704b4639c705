/*
 * Runs the announcements checker worker directly against StubServer. check builds the worker and
 * calls doWork. edit reserves one path with the copy from stubs/www, changed at its first match,
 * so new content can appear between two runs. A first run only records the latest announcement id,
 * sermon link and blog link. A later run compares against those and posts one notification for
 * each source that changed.
 */
package com.garrera

import android.app.NotificationManager
import androidx.work.ListenableWorker.Result
import androidx.work.WorkInfo.State
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import com.garrera.data.NotificationWorker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubs.StubServer
import java.io.File

class NotificationWorkerTest : AppTest() {
    private val notes get() = shadowOf(context.getSystemService(NotificationManager::class.java))
    private fun check() = runBlocking { TestListenableWorkerBuilder<NotificationWorker>(context).build().doWork() }
    /**
     * Paths ending in "/" read index.xml, matching how StubServer resolves such paths.
     */
    private fun edit(path: String, from: String, to: String) = StubServer.serve(path,
        File("stubs/www/$path" + if (path.endsWith("/")) "index.xml" else "").readText().replaceFirst(from, to))

    @Test
    fun startEnqueuesPeriodicChecker() {
        launch()
        val work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("announcements_checker").get()
        assertEquals(State.ENQUEUED, work.single().state)
    }

    @Test
    fun firstRunRecordsBaselinesThenNewContentNotifies() {
        prefs.setAllRemindersEnabled(false) // no event reminder may fire meanwhile
        assertEquals(Result.success(), check())
        assertTrue(notes.allNotifications.isEmpty())
        // The first run takes baselines and posts nothing.
        assertEquals(4, prefs.lastAnnouncementId)
        assertEquals("https://podcast.example/episodes/3", prefs.lastSermonLink)
        assertEquals("https://blog.example/2025/03/noche-de-jovenes/", prefs.lastBlogLink)

        // A higher announcement id, a new latest episode link and a new latest post link make each
        // source look new.
        edit("church.example/assets/anuncios.json", "\"id\": 3", "\"id\": 5")
        edit("podcast.example/podcast/rss", "episodes/3</link>", "episodes/4</link>")
        edit("blog.example/feed/", "noche-de-jovenes/</link>", "vigilia/</link>")
        check()
        // Ids 1001 to 1003 hold the announcement, sermon and blog notifications in that order.
        // Each one opens the app on its own screen through navigate_to.
        val posted = listOf(1001, 1002, 1003).map { notes.getNotification(it) }
        assertEquals(listOf("Nuevo Anuncio: Culto dominical", "Nueva Predicación Disponible 🎧", "Nueva Reflexión en el Blog ✍️"),
            posted.map { it.extras.getString("android.title") })
        assertEquals(listOf("anuncios", "predicaciones", "blog"),
            posted.map { shadowOf(it.contentIntent).savedIntent.getStringExtra("navigate_to") })
        assertEquals(5, prefs.lastAnnouncementId)
        assertEquals("https://blog.example/2025/03/vigilia/", prefs.lastBlogLink)
    }

    @Test
    fun unreachableServerPostsNothing() {
        prefs.lastAnnouncementId = 1
        prefs.lastSermonLink = "https://podcast.example/episodes/1"
        // With the server stopped, doWork still returns success and the stored id is left as it
        // was.
        StubServer.stop()
        assertEquals(Result.success(), check())
        assertTrue(notes.allNotifications.isEmpty())
        assertEquals(1, prefs.lastAnnouncementId)
    }
}
