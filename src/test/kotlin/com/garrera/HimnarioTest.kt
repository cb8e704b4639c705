/*
 * Drives the hymnal screen through the app UI and tests the hymn JSON parser directly. Each UI
 * test starts by opening the hymnal and waiting for the first hymn title, so the list is loaded
 * before any step. Hymns and categories are found by their titles. Share and audio actions are
 * checked through the intents Robolectric records, not by leaving the app.
 */
package com.garrera

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.espresso.Espresso
import com.garrera.data.AudioService
import com.garrera.data.HymnRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HimnarioTest : AppTest() {
    /**
     * Returns what launch returns, so a test can close the first session and open a new one to
     * check stored state.
     */
    private fun open() = launch(navigateTo = "himnario").also { waitFor("Alabad al Señor") }

    @Test
    fun searchIgnoresAccentsAndCategoriesListTheirHymns() {
        open()
        // "cancion" without its accent must still match "Canción de gratitud".
        compose.onNodeWithText("Buscar por número, título o letra").performTextInput("cancion")
        compose.onNodeWithText("1 himnos encontrados").assertExists()
        compose.onNodeWithText("Canción de gratitud").assertExists()
        // Hymns that don't match are left out of the results.
        compose.onAllNodesWithText("Alabad al Señor").assertCountEquals(0)
        compose.onNodeWithText("Categorías").performClick()
        compose.onNodeWithText("Santa Cena").performClick()
        compose.onNodeWithText("En memoria de ti").assertExists()
        // The category view lists only the hymns in that category.
        compose.onAllNodesWithText("Canción de gratitud").assertCountEquals(0)
    }

    @Test
    fun favouriteShowsInItsTabAndAfterRestart() {
        val first = open()
        compose.onNodeWithText("Favoritos").performClick()
        compose.onNodeWithText("Aún no tienes himnos favoritos").assertExists()
        compose.onNodeWithText("Todos").performClick()
        compose.onNodeWithText("Ante tu trono").performClick()
        compose.onNodeWithContentDescription("Agregar a favoritos").performClick()
        compose.onNodeWithContentDescription("Quitar de favoritos").assertExists()
        // Back from the hymn view returns to the list with its tabs.
        Espresso.pressBack()
        compose.onNodeWithText("Favoritos").performClick()
        compose.onNodeWithText("Ante tu trono").assertExists()
        compose.onAllNodesWithText("Alabad al Señor").assertCountEquals(0)

        // A fresh launch must still show the favourite, which proves it was stored and not only
        // held in memory.
        first.close()
        open()
        compose.onNodeWithText("Favoritos").performClick()
        compose.onNodeWithText("Ante tu trono").assertExists()
    }

    @Test
    fun hymnViewSharesItsTextAndPlaysItsAudio() {
        open()
        compose.onNodeWithText("Alabad al Señor").performClick()
        compose.onNodeWithText("[CORO]", substring = true).assertExists()
        compose.onNodeWithContentDescription("Compartir himno").performClick()
        val shared = awaitShared().getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text must begin with the fixed heading that carries the hymn number, title
        // and key.
        assertTrue(shared, shared.startsWith("\uD83C\uDFB6 *Himno 1: Alabad al Señor* (Tono: G)"))
        assertTrue(shared, "[CORO]" in shared)

        compose.onNodeWithText("Escuchar").performClick()
        // Escuchar starts the audio service with the hymn's audio URL and the hymnal as its
        // navigation destination.
        val started = shadowOf(context as Application).nextStartedService
        assertEquals(AudioService.ACTION_PLAY, started.action)
        assertEquals("https://church.example/himnos/001.mp3", started.getStringExtra(AudioService.EXTRA_URL))
        assertEquals("himnario", started.getStringExtra(AudioService.EXTRA_NAV_DEST))
    }

    @Test
    fun parseHymnsOrdersSectionsDropsBlankUrlsAndSkipsBrokenHymns() {
        // Builds a stanza whose only line is "v" plus its label.
        val stanza = { label: String -> """{"label":"$label","lines":["v$label"]}""" }
        // Hymn 8 has no title and no stanzas. Hymn 100 is a reading, and its paragraphs become its
        // sections.
        val json = """[
            {"index_number":7,"title":"A","stanzas":[${stanza("1")},${stanza("2")},${stanza("3")}],
             "choruses":[{"lines":["c1"]},{"lines":["c2"]}],"mp3_urls":["u", " "]},
            {"index_number":19,"title":"B","stanzas":[${stanza("1")}],"choruses":[{"lines":["c1"]}]},
            {"index_number":8},
            {"index_number":100,"title":"L","type":"reading","paragraphs":["p1","p2"]}
        ]"""
        val hymns = HymnRepository.parseHymns(json)
        // Input order is kept, and the broken hymn 8 is dropped without losing the others.
        assertEquals(listOf(7, 19, 100), hymns.map { it.number })
        // For A, the first chorus follows stanza 1 and the second comes last. For B, which has one
        // stanza and one chorus, the chorus comes first.
        assertEquals(listOf("v1", "c1", "v2", "v3", "c2"), hymns[0].sections.map { it.text })
        // The blank URL is dropped, leaving only "u".
        assertEquals(listOf("u"), hymns[0].audioUrls)
        assertEquals(listOf("c1", "v1"), hymns[1].sections.map { it.text })
        assertEquals(listOf("p1", "p2"), hymns[2].sections.map { it.text })
        // fullText joins the section texts with a blank line between each pair.
        assertEquals("v1\n\nc1\n\nv2\n\nv3\n\nc2", hymns[0].fullText)
        // Malformed JSON gives an empty list instead of throwing.
        assertEquals(emptyList<Any>(), HymnRepository.parseHymns("{"))
    }
}
