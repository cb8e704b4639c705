/*
 * Renders one square, clickable cell per chapter number into a lazy grid and highlights the
 * chapter being read. A cell is selected only when the book being browsed in the selector is the
 * current book and the cell's number is the current chapter. Tapping a cell saves that book and
 * chapter to preferences, makes them the shared current position, and closes the selector dialog.
 */
package com.garrera.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.garrera.data.Book
import com.garrera.data.PreferencesManager

internal class ChapterGridContent(
    private val chaptersList: List<Int>,
    private val tempSelectedBook: MutableState<Book>,
    private val currentBookNumber: MutableState<Int>,
    private val currentChapterNumber: MutableState<Int>,
    private val preferencesManager: PreferencesManager,
    private val showSelectorDialog: MutableState<Boolean>,
) : (LazyGridScope) -> Unit {
    /**
     * Being a (LazyGridScope) -> Unit, an instance can be passed directly as a lazy grid's content
     * block.
     */
    override fun invoke(gridScope: LazyGridScope) {
        gridScope.items(chaptersList) { chapter ->
            val isSelected = (
                tempSelectedBook.value.number == currentBookNumber.value
            ) && chapter == currentChapterNumber.value

            // Selected cells use the primary colour; the others use a half-transparent surface
            // variant.
            Box(
                modifier = Modifier
                    .aspectRatio(1f)
                    .clip(RoundedCornerShape(12.dp))
                    .background(
                        if (isSelected) MaterialTheme.colorScheme.primary
                        else MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
                    )
                    .clickable {
                        // The browsed book becomes the current book here. For example, browsing
                        // book 2 while reading book 1 and tapping 5 saves and shows book 2,
                        // chapter 5.
                        preferencesManager.lastBibleBook = tempSelectedBook.value.number
                        preferencesManager.lastBibleChapter = chapter
                        currentBookNumber.value = tempSelectedBook.value.number
                        currentChapterNumber.value = chapter
                        showSelectorDialog.value = false
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = chapter.toString(),
                    color = if (isSelected) MaterialTheme.colorScheme.onPrimary
                    else MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
                )
            }
        }
    }
}
