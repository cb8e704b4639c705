/*
 * Robolectric tests of the announcements screen against the stub server. They cover the greeting
 * and newest-first order, the cache fallback with and without a toast, retry after a failed first
 * load, and cancelling an event reminder through WorkManager. The tests rely on AppTest's set-up
 * and on the announcements and reminders that the stub server provides.
 */
package com.garrera

import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.*
import androidx.work.WorkInfo.State
import androidx.work.WorkManager
import com.garrera.data.Anuncio
import com.garrera.ui.screens.loadAnuncios
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.StubServer

/**
 * A 2400dp-tall screen lays out more of the list at once.
 */
@Config(qualifiers = "w411dp-h2400dp")
class AnunciosScreenTest : AppTest() {
    /**
     * The single cached entry has id 9, so its presence tells cached data apart from server data.
     */
    private val cached = """[{"id":9,"titulo":"Anuncio guardado","fecha":"2025-01-01","reflexion":"","imagenUrl":""}]"""
    private val offline = "No se pudo actualizar. Mostrando datos guardados."
    /**
     * single() fails the test unless the unique work has exactly one entry; get() blocks on the
     * returned future.
     */
    private fun reminder2() = WorkManager.getInstance(context).getWorkInfosForUniqueWork("event_reminder_2").get().single().state

    @Test
    fun greetsAndListsNewestFirst() {
        launch()
        waitFor("Bienvenidos a nuestra iglesia")
        compose.onNodeWithText("¡Hola, Ana!").assertIsDisplayed()
        assertInOrder("Ofrenda para misiones", "Culto dominical", "Congreso de jóvenes", "Bienvenidos a nuestra iglesia")
    }

    @Test
    fun offlineFirstLoadShowsCacheWithoutToast() {
        // The server is stopped before launch, so the first load can only come from the cache, and
        // no toast is expected.
        StubServer.stop()
        prefs.setCachedData("cache_anuncios", cached)
        launch()
        waitFor("Anuncio guardado")
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun failedRefreshOfShownListToastsAndFallsBackToCache() {
        StubServer.stop()
        prefs.setCachedData("cache_anuncios", cached)
        val list = mutableStateOf(listOf(Anuncio(1, "Viejo", "", "", "")))
        // loadAnuncios is called directly with a non-empty list to act as a refresh of a list
        // already on screen.
        val job = GlobalScope.launch(Dispatchers.IO) { loadAnuncios(prefs, context, list, mutableStateOf(false)) }
        // A plain blocking wait would never let the main looper run. Idling it in 10ms steps lets
        // main-thread work posted by the load, such as the toast, execute.
        while (!job.isCompleted) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
        assertEquals(offline, ShadowToast.getTextOfLatestToast())
        // The old item (id 1) is replaced entirely by the cached one (id 9).
        assertEquals(listOf(9), list.value.map { it.id })
    }

    @Test
    fun noServerNoCacheOffersRetry() {
        StubServer.stop()
        launch()
        waitFor("No se pudieron cargar los anuncios", substring = true)
        // The server is brought back before Reintentar, so the retry can succeed.
        StubServer.start()
        compose.onNodeWithText("Reintentar").performClick()
        waitFor("Ofrenda para misiones")
    }

    @Test
    fun reminderSwitchOffCancelsEventReminder() {
        launch()
        waitFor("Congreso de jóvenes")
        assertEquals(State.ENQUEUED, reminder2())
        // Matches the toggle whose parent also holds the event title, which picks the switch of
        // that event.
        compose.onNode(isToggleable() and hasParent(hasAnyChild(hasText("Congreso de jóvenes")))).performClick()
        compose.waitForIdle()
        // Both the preference and the WorkManager state are checked. The synchronous executor set
        // up in AppTest applies the cancellation before the assertions.
        assertFalse(prefs.isReminderActive(2))
        assertEquals(State.CANCELLED, reminder2())
    }
}
