/*
 * Commits a chapter pick by copying the pending book's number and the chapter into the current
 * reading state. It saves both to preferences as the last position and then closes the selector
 * dialog.
 */
package com.garrera.ui.screens

import androidx.compose.runtime.MutableState
import com.garrera.data.Book
import com.garrera.data.PreferencesManager

internal class SelectChapterAction(
  private val chapter: Int,
  private val preferencesManager: PreferencesManager,
  private val tempSelectedBook: MutableState<Book>,
  private val currentBookNumber: MutableState<Int>,
  private val currentChapterNumber: MutableState<Int>,
  private val showSelectorDialog: MutableState<Boolean>
) : Function0<Unit> {
  override operator fun invoke() {
    currentBookNumber.value = tempSelectedBook.value.number
    currentChapterNumber.value = chapter
    preferencesManager.lastBibleBook = tempSelectedBook.value.number
    preferencesManager.lastBibleChapter = chapter
    showSelectorDialog.value = false
  }
}
