package com.garrera

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Test

class MainScreenTest : AppTest() {
    @Test
    fun onboardingRefusesBlankNameThenOpensMainScreen() {
        launch(name = null)
        compose.onNodeWithText("¡Bienvenido!").assertIsDisplayed()
        compose.onNodeWithText("Continuar").performClick()
        compose.onNodeWithText("Por favor, escribe tu nombre").assertIsDisplayed()
        assertEquals("", prefs.userName)
        compose.onNodeWithText("Tu nombre").performTextInput("  Marta ")
        compose.onNodeWithText("Continuar").performClick()
        waitFor("¡Hola, Marta!")
        assertEquals("Marta", prefs.userName)
    }
}
