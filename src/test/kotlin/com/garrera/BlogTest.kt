/*
 * Robolectric tests of the blog route. They cover feed order, opening a post, leaving it by the
 * in-app back button and by system back, text-only sharing, and the retry-then-cache path shared
 * through AppTest.
 */
package com.garrera

import android.content.Intent
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * A 2000dp-tall screen lays out the whole feed at once.
 */
@Config(qualifiers = "h2000dp")
class BlogTest : AppTest() {
    private val share = "Compartir reflexión"

    /**
     * The detail view is confirmed by the share action being present and a list title being gone.
     */
    private fun open(title: String) {
        compose.onNodeWithText(title).performClick()
        compose.onNodeWithContentDescription(share).assertExists()
        compose.onNodeWithText("Noche de jóvenes").assertDoesNotExist()
    }

    @Test
    fun postsInFeedOrderOpenShowsTextBackButtonAndSystemBackReturn() {
        val scenario = launch(navigateTo = "blog")
        waitFor("Comienza el estudio bíblico")
        assertInOrder("Noche de jóvenes", "Santa Cena de febrero", "Comienza el estudio bíblico")
        open("Santa Cena de febrero")
        compose.onNodeWithText("Haced esto en memoria de mí — Lucas 22:19.").assertExists()
        // The in-app back button is found as the clickable sibling of the share action.
        compose.onNode(hasClickAction() and hasAnySibling(hasContentDescription(share))).performClick()
        waitFor("Noche de jóvenes")
        open("Santa Cena de febrero")
        // System back must return to the list. A RESUMED activity shows it was not finished.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor("Noche de jóvenes")
        assertEquals(Lifecycle.State.RESUMED, scenario.state)
    }

    @Test
    fun shareSendsTitleAndLinkAsTextWhenThePostHasNoImage() {
        launch(navigateTo = "blog")
        waitFor("Comienza el estudio bíblico")
        open("Comienza el estudio bíblico")
        compose.onNodeWithContentDescription(share).performClick()
        // The shared text must hold the title between asterisks and the post link.
        val send = awaitShared()
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        assertEquals(text, true, "*Comienza el estudio bíblico*" in text && "https://blog.example/2025/01/comienza-el-estudio-biblico/" in text)
        assertEquals("text/plain", send.type)
        // The post has no image, so no stream may be attached.
        assertFalse(send.hasExtra(Intent.EXTRA_STREAM))
    }

    @Test
    fun noFeedNoCacheShowsRetryItemRetryLoadsThenCacheServesOffline() =
        retryLoadsThenCacheServesOffline("blog", "No se pudieron cargar las reflexiones del blog", "Noche de jóvenes")
}
