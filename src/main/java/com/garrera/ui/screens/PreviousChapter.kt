/*
 * Steps the reading position back one chapter as a callback, crossing into the previous book's
 * final chapter when at chapter 1, then saves the position.
 */
package com.garrera.ui.screens

import androidx.compose.runtime.MutableState

import com.garrera.data.BibleData
import com.garrera.data.PreferencesManager

class PreviousChapter(
    private val preferencesManager: PreferencesManager,
    private val currentChapterNumber: MutableState<Int>,
    private val currentBookNumber: MutableState<Int>,
    private val bibleData: MutableState<BibleData?>
) : () -> Unit {
    override fun invoke() {
        val currentChapter = currentChapterNumber.value
        if (currentChapter > 1) {
            currentChapterNumber.value = currentChapter - 1
        } else {
            val currentBook = currentBookNumber.value
            if (currentBook > 1) {
                // The book number is decremented first so the lookup below finds the previous book
                // by its number; if data is missing or that book isn't found, chapter 1 is used.
                currentBookNumber.value = currentBook - 1
                // Continue from the last chapter of the previous book
                val previousBookChapters = bibleData.value?.books?.find { it.number == currentBookNumber.value }?.chapters?.size ?: 1
                currentChapterNumber.value = previousBookChapters
            }
        }
        preferencesManager.lastBibleBook = currentBookNumber.value
        preferencesManager.lastBibleChapter = currentChapterNumber.value
    }
}
