/*
 * Robolectric tests of the Bible screen. They cover downloading, chapter navigation across book
 * boundaries, the position kept in prefs, sharing verses, search with paging, and parser failures.
 * The stub server serves the Bible XML; a test can replace it with serve, and reset restores the
 * default. Navigation tests rely on the default stub Bible: Génesis ends at chapter 3 and Levítico
 * 2 is the last chapter of the last book.
 */
package com.garrera

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.*
import com.garrera.data.BibleParser
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

class BibliaScreenTest : AppTest() {
    /** Opens the Bible screen, checks the download prompt and downloads the stored version. */
    private fun openAndDownload(book: Int = 1, chapter: Int = 1) = run {
        // The position is stored before launch, so the screen opens there once the download
        // finishes.
        prefs.lastBibleBook = book
        prefs.lastBibleChapter = chapter
        launch(navigateTo = "biblia").also {
            compose.onNodeWithText("Descarga la Biblia para leerla sin conexión").assertExists()
            compose.onNodeWithText("Descargar").performClick()
            // "Leer" appearing is taken as the sign that the download finished.
            waitFor("Leer")
        }
    }

    /**
     * This only asserts that the node exists, not that it is displayed.
     */
    private fun header(text: String) = compose.onNodeWithText(text).assertExists()

    /** The previous / next arrows: the only clickable nodes with neither text nor description. */
    private fun arrow(index: Int): SemanticsNodeInteraction {
        // Scrolls until an arrow is composed. In these tests index 0 is previous and index 1 is
        // next.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasClickAction() and arrows)
        return compose.onAllNodes(hasClickAction() and arrows)[index]
    }

    /**
     * Arrows are found by lacking both text and description, so giving them either would break
     * this matcher.
     */
    private val arrows = SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and
        SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription)

    private fun search(query: String) {
        // The whole field is replaced, so successive searches do not concatenate.
        compose.onNode(hasSetTextAction()).performTextReplacement(query)
        compose.onNodeWithContentDescription("Buscar").performClick()
    }

    @Test
    fun downloadShowsStoredPosition() {
        openAndDownload(book = 2, chapter = 2)
        header("Éxodo 2")
        compose.onNodeWithText("Un varón de la familia de Leví", substring = true).assertExists()
        // The file is stored under the version name RVR1960.
        assertTrue(BibleParser.getBibleFile(context, "RVR1960").exists())
    }

    @Test
    fun nextAndPreviousCrossBooks() {
        openAndDownload(book = 1, chapter = 3)
        // Example: from Génesis 3, next goes to Éxodo 1 and saves (2, 1). Previous then returns to
        // Génesis 3, the last chapter of Génesis.
        arrow(1).performClick()
        header("Éxodo 1")
        assertEquals(2 to 1, prefs.lastBibleBook to prefs.lastBibleChapter)
        arrow(0).performClick()
        header("Génesis 3")
        assertEquals(1 to 3, prefs.lastBibleBook to prefs.lastBibleChapter)
    }

    @Test
    fun nextStopsAtLastChapterOfLastBook() {
        openAndDownload(book = 3, chapter = 2)
        // Levítico 2 is the last chapter of the last book, so next is disabled there.
        arrow(1).assertIsNotEnabled()
        arrow(0).performClick()
        header("Levítico 1")
    }

    @Test
    fun selectorChoiceIsKeptAfterRestart() {
        val scenario = openAndDownload()
        // The header opens the selector; a book is picked first, then a chapter.
        compose.onNodeWithText("Génesis 1").performClick()
        compose.onNodeWithText("Levítico").performClick()
        compose.onNodeWithText("2").performClick()
        header("Levítico 2")
        // A fresh scenario can only show Levítico 2 if the choice was saved in prefs.
        scenario.close()
        launch(navigateTo = "biblia")
        waitFor("Levítico 2")
        compose.onNodeWithText("Y las lámparas arderán", substring = true).assertExists()
    }

    @Test
    fun sharesSelectedVersesAsRange() {
        val scenario = openAndDownload()
        // Verse nodes are matched with a trailing space. The taps come in the order 5, 3, 4, yet
        // the text below expects the sorted range 3-5.
        listOf("5 ", "3 ", "4 ").forEach { compose.onNodeWithText(it).performClick() }
        compose.onNodeWithContentDescription("Compartir versículos").performClick()
        scenario.onActivity {
            // The chooser carries the actual send intent in EXTRA_INTENT.
            val chooser = shadowOf(it).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            @Suppress("DEPRECATION")
            val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
            assertTrue(text, text.contains("Génesis 1:3-5 (RVR1960)"))
            assertTrue(text, text.contains("«3 Y dijo Dios: Sea la luz"))
        }
        // The subject "Génesis 1:1, 3" holds only if the first share cleared the selection.
        // Non-adjacent verses are joined with a comma.
        listOf("3 ", "1 ").forEach { compose.onNodeWithText(it).performClick() }
        compose.onNodeWithContentDescription("Compartir versículos").performClick()
        scenario.onActivity {
            @Suppress("DEPRECATION")
            val text = shadowOf(it).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
                .getStringExtra(Intent.EXTRA_SUBJECT)
            assertEquals("Génesis 1:1, 3", text)
        }
    }

    @Test
    fun searchFindsAcrossBooksAndOpensResult() {
        openAndDownload()
        compose.onNodeWithText("Buscar").performClick()
        search("zzz")
        waitFor("No se encontraron versículos")
        // The upper-case query still matches, across more than one book.
        search("LUZ")
        waitFor("4 resultados")
        compose.onNodeWithText("Génesis 1:3").assertExists()
        compose.onNodeWithText("Levítico 2:3").performClick()
        header("Levítico 2")
        // Opening a result also saves its position, here (3, 2).
        assertEquals(3 to 2, prefs.lastBibleBook to prefs.lastBibleChapter)
    }

    @Test
    fun searchPagesManyResults() {
        // The served chapter has 25 verses, "Día 1" to "Día 25". The accentless query "dia"
        // matching them all means the match ignores accents.
        val verses = (1..25).joinToString("") { "<VERS vnumber=\"$it\">Día $it</VERS>" }
        StubServer.serve("church.example/biblias/RVR1960.xml",
            "<XMLBIBLE><BIBLEBOOK bnumber=\"1\" bname=\"Génesis\"><CHAPTER cnumber=\"1\">$verses</CHAPTER></BIBLEBOOK></XMLBIBLE>")
        openAndDownload()
        compose.onNodeWithText("Buscar").performClick()
        search("dia")
        waitFor("25 resultados")
        compose.onNodeWithText("1/2").assertExists()
        compose.onNodeWithText("Anterior").assertIsNotEnabled()
        compose.onNodeWithText("Siguiente").performClick()
        compose.onNodeWithText("2/2").assertExists()
        compose.onNodeWithText("Génesis 1:21").assertExists()
        compose.onNodeWithText("Siguiente").assertIsNotEnabled()
        // "dia 2" matches Día 2 and Día 20 to Día 25, which gives the 7 results expected below on
        // one page.
        search("DIA 2")
        waitFor("7 resultados")
        compose.onNodeWithText("1/1").assertExists()
        compose.onNodeWithText("Génesis 1:21").performClick()
        // Opening a result shows the chapter with that verse on screen.
        compose.onNodeWithText("Día 21").assertIsDisplayed()
    }

    @Test
    fun missingVersionShowsErrorAndButton() {
        // An unknown version makes the download fail.
        prefs.lastBibleVersion = "XYZ"
        launch(navigateTo = "biblia")
        compose.onNodeWithText("Descargar").performClick()
        waitFor("No se pudo descargar la Biblia", substring = true)
        compose.onNodeWithText("Descargar").assertExists()
    }

    @Test
    fun brokenDownloadIsNotKeptAndRetryWorks() {
        // The served file is truncated XML; the assertion below requires the broken download not
        // to be kept on disk.
        StubServer.serve("church.example/biblias/RVR1960.xml", "<XMLBIBLE><BIBLEBOOK bnumber=\"1\"")
        launch(navigateTo = "biblia")
        compose.onNodeWithText("Descargar").performClick()
        waitFor("No se pudo descargar la Biblia", substring = true)
        assertFalse(BibleParser.getBibleFile(context, "RVR1960").exists())
        // reset restores the default Bible, so the second Descargar succeeds.
        StubServer.reset()
        compose.onNodeWithText("Descargar").performClick()
        waitFor("Génesis 1")
    }

    @Test
    fun parserRejectsBrokenEmptyAndMissingFiles() {
        val dir = context.filesDir
        val broken = File(dir, "b.xml").apply { writeText("<XMLBIBLE><BIBLEBOOK bnumber=\"1\"><CHAPTER") }
        val empty = File(dir, "e.xml").apply { writeText("<XMLBIBLE biblename=\"X\"/>") }
        // parseBibleXml must return null for a truncated file, a file without books and a missing
        // file.
        assertNull(BibleParser.parseBibleXml(broken))
        assertNull(BibleParser.parseBibleXml(empty))
        assertNull(BibleParser.parseBibleXml(File(dir, "none.xml")))
    }
}
