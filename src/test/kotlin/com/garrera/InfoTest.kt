/*
 * Opens the info screen and checks that its link labels are shown. It also checks that "Cómo
 * llegar" starts an ACTION_VIEW activity whose data is a maps query, read from Robolectric's
 * record of started activities.
 */
package com.garrera

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class InfoTest : AppTest() {
    @Test
    fun showsTheChurchAndOpensItsLinks() {
        launch(navigateTo = "info")
        waitFor("Iglesia cristiana")
        listOf("Facebook", "WhatsApp", "YouTube", "Sitio web").forEach { compose.onNodeWithText(it).assertExists() }
        compose.onNodeWithText("Cómo llegar").performClick()
        val opened = shadowOf(context as Application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://maps.example/?q=Comunidad+Ejemplo", opened.dataString)
    }
}
