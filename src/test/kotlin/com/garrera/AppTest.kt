package com.garrera

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.garrera.data.PreferencesManager
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import stubs.StubServer

/** Shared set-up: the stub server, a clean start, and MainActivity launched as Android would. */
@RunWith(AndroidJUnit4::class)
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    val context: Context get() = ApplicationProvider.getApplicationContext()
    val prefs: PreferencesManager get() = PreferencesManager(context)

    @Before
    fun startStubs() {
        StubServer.reset()
        StubServer.start()
        repostComposeDispatch()
        // Robolectric installs no content provider at start, so the manifest's WorkManager
        // initializer does not run; tests use WorkManager's test set-up instead.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
    }

    /**
     * Robolectric empties the main looper when a test ends. A dispatch of Compose's main dispatcher
     * that was queued there (a screen's state written from the IO threads) is then lost, and the
     * dispatcher, still marked as scheduled, would never run again: it is posted anew.
     */
    private fun repostComposeDispatch() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
        val callback = field("dispatchCallback").get(dispatcher)
        if (field("scheduledTrampolineDispatch").getBoolean(dispatcher)) {
            (field("handler").get(dispatcher) as Handler).post(callback as Runnable)
        }
        if (field("scheduledFrameDispatch").getBoolean(dispatcher)) {
            dispatcher.choreographer.postFrameCallback(callback as Choreographer.FrameCallback)
        }
    }

    /** Stores the name as the onboarding would (unless null) and starts MainActivity. */
    fun launch(name: String? = "Ana", navigateTo: String? = null): ActivityScenario<MainActivity> {
        if (name != null) prefs.userName = name
        shadowOf(context as android.app.Application).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val intent = Intent(context, MainActivity::class.java)
        if (navigateTo != null) intent.putExtra("navigate_to", navigateTo)
        return ActivityScenario.launch(intent)
    }

    fun waitFor(text: String, substring: Boolean = false, timeout: Long = 10_000) =
        compose.waitUntil(timeout) { compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * With no server the route shows its error text; Reintentar, once the server is back, loads
     * the item, and after a restart with no server the cached copy shows it again.
     */
    fun retryLoadsThenCacheServesOffline(route: String, errorText: String, item: String) {
        StubServer.stop()
        val scenario = launch(navigateTo = route)
        waitFor(errorText, substring = true)
        StubServer.start()
        compose.onNodeWithText("Reintentar").performClick()
        waitFor(item)
        StubServer.stop()
        scenario.recreate()
        waitFor(item)
    }
}
