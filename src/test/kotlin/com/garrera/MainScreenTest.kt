/*
 * Covers the main activity's shell: first-run onboarding, the bottom tabs, launching straight into
 * a named destination, the now-playing bar and the profile dialog. Results are read both from the
 * UI and from prefs, so stored values are checked directly and not only on screen. The now-playing
 * test sets AudioPlayerManager's shared fields before launch, since the bar reads them.
 */
package com.garrera

import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.garrera.data.AudioPlayerManager
import com.garrera.data.AudioService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MainScreenTest : AppTest() {
    @Test
    fun onboardingRefusesBlankNameThenOpensMainScreen() {
        // Launches with no user name, which shows onboarding.
        launch(name = null)
        compose.onNodeWithText("¡Bienvenido!").assertIsDisplayed()
        compose.onNodeWithText("Continuar").performClick()
        compose.onNodeWithText("Por favor, escribe tu nombre").assertIsDisplayed()
        // A blank name is refused and nothing is saved.
        assertEquals("", prefs.userName)
        // The surrounding spaces are trimmed before saving, so "Marta" is stored.
        compose.onNodeWithText("Tu nombre").performTextInput("  Marta ")
        compose.onNodeWithText("Grande").performClick()
        compose.onNodeWithText("Continuar").performClick()
        waitFor("¡Hola, Marta!")
        assertEquals("Marta", prefs.userName)
        // The "Grande" choice is stored as "large".
        assertEquals("large", prefs.textSizeScale)
    }

    @Test
    fun eachTabOpensItsScreen() {
        launch()
        waitFor("¡Hola, Ana!")
        // Each tab label is paired with a text its screen shows; Anuncios is last and is
        // identified by the greeting.
        mapOf(
            "Predicaciones" to "La luz del mundo",
            "Blog" to "Noche de jóvenes",
            "Biblia" to "Descarga la Biblia para leerla sin conexión",
            "Himnario" to "Alabad al Señor",
            "Info" to "Cómo llegar",
            "Anuncios" to "¡Hola, Ana!"
        ).forEach { (tab, shown) ->
            compose.onNodeWithText(tab).performClick()
            waitFor(shown)
            compose.onNodeWithText(tab).assertIsSelected()
        }
    }

    @Test
    fun navigateToExtraOpensThatTab() {
        launch(navigateTo = "blog")
        waitFor("Noche de jóvenes")
        compose.onNodeWithText("Blog").assertIsSelected()
    }

    @Test
    fun nowPlayingBarStopsPlayback() {
        // Setting these shared fields before launch makes the bar appear with no real playback.
        AudioPlayerManager.currentTitle = "La luz del mundo"
        AudioPlayerManager.playingUrl = "https://podcast.example/audio/ep3.mp3"
        try {
            launch(navigateTo = "info")
            compose.onNodeWithText("La luz del mundo").assertIsDisplayed()
            compose.onNodeWithContentDescription("Detener").performClick()
            // Detener is seen as ACTION_STOP on the next service start Robolectric recorded.
            val started: Intent = shadowOf(context as android.app.Application).nextStartedService
            assertEquals(AudioService.ACTION_STOP, started.action)
        } finally {
            // playingUrl is reset even when an assertion fails.
            AudioPlayerManager.playingUrl = null
        }
    }

    @Test
    fun profileDialogSavesEveryValueAndRebuildsTheUi() {
        launch()
        waitFor("¡Hola, Ana!")
        // The avatar shows the first letter of the name, "A" for Ana, and opens the profile
        // dialog.
        compose.onNodeWithText("A").performClick()
        // Clearing the name and saving keeps the dialog open with an error and leaves the stored
        // name unchanged.
        compose.onNodeWithText("Ana").performTextClearance()
        compose.onNodeWithText("Guardar").performClick()
        compose.onNodeWithText("Por favor, escribe tu nombre").assertIsDisplayed()
        assertEquals("Ana", prefs.userName)

        compose.onNodeWithText("Tu nombre").performTextInput("Luis")
        compose.onNodeWithText("Oscuro").performClick()
        compose.onNodeWithText("Grande").performClick()
        compose.onNodeWithText("RV1909").performClick()
        compose.onNodeWithText("60 min").performClick()
        compose.onNodeWithText("Guardar").performClick()
        waitFor("¡Hola, Luis!")
        // The avatar letter follows the new name.
        compose.onNodeWithText("L").assertIsDisplayed()
        // Each choice maps to a stored value: Oscuro to "dark", Grande to "large", the Bible
        // version as named, and "60 min" to 60.
        assertEquals(listOf("Luis", "dark", "large", "RV1909", 60),
            listOf(prefs.userName, prefs.appTheme, prefs.textSizeScale, prefs.lastBibleVersion, prefs.reminderLeadMinutes))
    }
}
