/*
 * Advances the reading position one chapter as a callback, rolling into the next book after its
 * last chapter, then saves the position.
 */
package com.garrera.ui.screens

import androidx.compose.runtime.MutableState

import com.garrera.data.PreferencesManager

class NextChapter(
    private val currentBookChaptersCount: Int,
    private val totalBooksCount: Int,
    private val preferencesManager: PreferencesManager,
    private val currentChapterNumber: MutableState<Int>,
    private val currentBookNumber: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        val currentChapter = currentChapterNumber.value
        // With a count of 50, chapter 50 of book 3 becomes chapter 1 of book 4.
        if (currentChapter < currentBookChaptersCount) {
            currentChapterNumber.value = currentChapter + 1
        } else {
            val currentBook = currentBookNumber.value
            if (currentBook < totalBooksCount) {
                currentBookNumber.value = currentBook + 1
                currentChapterNumber.value = 1
            }
        }
        // Saved even when already at the final chapter of the final book.
        preferencesManager.lastBibleBook = currentBookNumber.value
        preferencesManager.lastBibleChapter = currentChapterNumber.value
    }
}
