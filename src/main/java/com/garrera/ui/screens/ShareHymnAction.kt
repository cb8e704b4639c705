/*
 * Builds a plain-text message from a hymn's number, title, key, category, lyrics, footnotes and
 * credits, then opens the system share chooser.
 */
package com.garrera.ui.screens

import android.content.Context
import android.content.Intent
import com.garrera.data.Hymn

internal class ShareHymnAction(
    private val hymn: Hymn,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        val title = hymn.title
        val number = hymn.number
        val category = hymn.category ?: ""
        // The key part is added only when the key is neither null nor empty, e.g. " (Tono: G)".
        val keyPart = if (!hymn.key.isNullOrEmpty()) " (Tono: ${hymn.key})" else ""
        val lyrics = hymn.sections.joinToString("\n\n", transform = LyricsSectionText)
        // Credits and footnotes each bring their leading blank line only when non-empty, so a
        // missing part leaves no extra spacing.
        val credits =
            if (hymn.credits.isNotEmpty()) "\n\n\u2014 " + hymn.credits.joinToString("\n") else ""
        val footnotes =
            if (hymn.footnotes.isNotEmpty()) "\n\n" + hymn.footnotes.joinToString("\n") else ""
        // Header, optional category line, then lyrics, footnotes and credits.
        val sharedText =
            "\uD83C\uDFB6 *Himno $number: $title*$keyPart\n" +
                (if (category.isNotEmpty()) "_Categor\u00eda: ${category}_\n\n" else "\n") +
                lyrics + footnotes + credits
        val intent =
            Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_SUBJECT, "Himno $number: $title")
                putExtra(Intent.EXTRA_TEXT, sharedText)
            }
        // Wrapping the send intent in a chooser lets the user pick the target app every time.
        context.startActivity(Intent.createChooser(intent, "Compartir Himno"))
    }
}
