package com.garrera

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.getBoundsInRoot
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

/** The titles are on screen top to bottom in this order. */
fun AppTest.assertInOrder(vararg titles: String) {
    val tops = titles.map { compose.onNodeWithText(it).getBoundsInRoot().top.value }
    assertEquals(tops.sorted(), tops)
}

/** Waits for the share chooser and returns the ACTION_SEND inside it. */
fun AppTest.awaitShared(): Intent {
    val app = shadowOf(context as Application)
    compose.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        app.peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER
    }
    return app.nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        .also { assertEquals(Intent.ACTION_SEND, it.action) }
}
