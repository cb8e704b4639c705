/*
 * Builds a share message from the selected verses of the current chapter and opens the system
 * share chooser. Selected numbers are sorted, matched to the loaded verses, and formatted as lines
 * of the form number and text. They are summarized as a reference that is a single number, a
 * range, or a comma list, and the selection is cleared afterward.
 */
package com.garrera.ui.screens

import android.content.Context
import android.content.Intent

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.garrera.data.Book
import com.garrera.data.Verse

internal class ShareSelectedVerses(
    private val currentBook: Book?,
    private val selectedVerses: SnapshotStateList<Int>,
    private val context: Context,
    private val currentChapterNumber: MutableState<Int>,
    private val verses: List<Verse>,
    private val selectedVersion: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        val bookName = currentBook?.name ?: "Biblia"
        val chapterNum = currentChapterNumber.value
        val sortedNumbers = selectedVerses.sorted()
        // A number with no matching verse is dropped from the body but still appears in refs.
        val selectedVerseTexts = sortedNumbers.mapNotNull { num ->
            verses.find { it.number == num }
        }
        val body = selectedVerseTexts.joinToString("\n", transform = VerseTextFormatter)
        // A run counts as contiguous when its span equals its count minus one: 3,4,5 gives 5-3 ==
        // 2, so "3-5"; 3,5 gives 2 != 1, so "3, 5". An empty selection makes first() throw, so at
        // least one verse must be selected.
        val refs = if (sortedNumbers.size == 1) {
            "${sortedNumbers.first()}"
        } else if (sortedNumbers.last() - sortedNumbers.first() == sortedNumbers.size - 1) {
            "${sortedNumbers.first()}-${sortedNumbers.last()}"
        } else {
            sortedNumbers.joinToString(", ")
        }
        val shareText = buildString {
            append("📖 *Biblia - Comunidad Ejemplo*\n\n")
            append("«").append(body).append("»\n\n")
            append("— $bookName $chapterNum:$refs")
            append(" (${selectedVersion.value})")
        }
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, "$bookName $chapterNum:$refs")
            putExtra(Intent.EXTRA_TEXT, shareText)
        }
        context.startActivity(Intent.createChooser(shareIntent, "Compartir Versículos"))
        // startActivity returns without waiting for a choice, so the selection is cleared before
        // the user picks a target.
        selectedVerses.clear()
    }
}
