// Stands in for the Android host: starts the app's MainActivity under Robolectric against the stub
// server, as the launcher would, and prints what the first screen shows.
package stubs

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.startup.InitializationProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.garrera.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AndroidJUnit4::class)
class AppStart {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        StubServer.start()
        // Android creates the manifest's content providers before the app runs; this one
        // initialises WorkManager.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.garrera.androidx-startup")
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        ActivityScenario.launch<MainActivity>(intent).use {
            compose.waitForIdle()
            println("== First screen of MainActivity ==")
            compose.onAllNodes(isRoot()).fetchSemanticsNodes().forEach { root -> show(root, "") }
        }
        StubServer.stop()
    }

    private fun show(node: androidx.compose.ui.semantics.SemanticsNode, indent: String) {
        val texts = node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ")
        val edit = node.config.getOrNull(SemanticsProperties.EditableText)
        if (texts != null) println(indent + texts + (edit?.let { " [campo: \"$it\"]" } ?: ""))
        node.children.forEach { show(it, if (texts != null) "$indent  " else indent) }
    }
}
