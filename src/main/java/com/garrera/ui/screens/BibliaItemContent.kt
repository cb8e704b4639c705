/*
 * Draws a row of two equal-width round buttons between spacers, for stepping back or forward
 * through chapters. Whether each button is enabled is worked out again on every recomposition from
 * the caller-owned MutableState book and chapter numbers and from the loaded BibleData, so the row
 * follows any change the caller makes to that state. Each button has its own remembered
 * interaction source, and its pressed state drives an animated scale. On a click, the button
 * passes the preferences manager and the state holders to PreviousChapter or NextChapter and
 * invokes the result at once.
 */
package com.garrera.ui.screens

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.unit.dp

import com.garrera.data.BibleData
import com.garrera.data.Book
import com.garrera.data.PreferencesManager

// Previous / next chapter navigation row shown at the end of the chapter list.
@Composable
internal fun LazyItemScope.BibliaItemContent(
  currentBook: Book?,
  currentBookNumber: MutableState<Int>,
  currentChapterNumber: MutableState<Int>,
  preferencesManager: PreferencesManager,
  bibleData: MutableState<BibleData?>,
) {
    Spacer(modifier = Modifier.height(16.dp))
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement =
        Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
        // Numbering starts at 1, and this is false only at book 1, chapter 1. For example, book 1
        // chapter 3 or book 2 chapter 1 gives true.
        val canGoPrev = currentBookNumber.value > 1 || currentChapterNumber.value > 1
        // Remembered so that the same source, and the pressed state collected from it, survives
        // recomposition. The Button must receive this exact instance for its presses to be
        // reported here.
        val prevInteractionSource = remember { MutableInteractionSource() }
        val isPrevPressed by
            prevInteractionSource.collectIsPressedAsState()
        // Shrink the button slightly while it is pressed
        val prevScale by
            animateFloatAsState(if (isPrevPressed) 0.95f else 1.0f, label =
                "prevScale")
        // PreviousChapter(...) returns something callable, and the trailing () runs it straight
        // away inside the click handler. The next button works the same way.
        Button(onClick = {
            PreviousChapter(preferencesManager,currentChapterNumber,currentBookNumber,bibleData)()
        }, enabled = canGoPrev, modifier =
            Modifier.weight(1.0f).scale(prevScale), interactionSource =
            prevInteractionSource, shape = CircleShape, colors =
            ButtonDefaults.buttonColors(containerColor =
            MaterialTheme.colorScheme.surfaceVariant, contentColor =
            MaterialTheme.colorScheme.onSurfaceVariant)) {
          Icon(Icons.Default.KeyboardArrowLeft, contentDescription = null)
        }
        // Falls back to 66 books and a single chapter while data is not loaded
        val totalBooks = bibleData.value?.books?.size ?: 66
        val totalChapters = currentBook?.chapters?.size ?: 1
        // Example: with 66 books loaded and book 66 holding 22 chapters, chapter 22 disables the
        // button and chapter 21 enables it.
        val canGoNext = currentBookNumber.value < totalBooks ||
            currentChapterNumber.value < totalChapters
        val nextInteractionSource = remember { MutableInteractionSource() }
        val isNextPressed by
            nextInteractionSource.collectIsPressedAsState()
        val nextScale by
            animateFloatAsState(if (isNextPressed) 0.95f else 1.0f, label =
                "nextScale")
        // The lambda captures the totals computed in this composition, not values read again when
        // the click happens.
        Button(onClick = {
            NextChapter(totalChapters,totalBooks,preferencesManager,currentChapterNumber,currentBookNumber)()
        }, enabled = canGoNext, modifier =
            Modifier.weight(1.0f).scale(nextScale), interactionSource =
            nextInteractionSource, shape = CircleShape, colors =
            ButtonDefaults.buttonColors(containerColor =
            MaterialTheme.colorScheme.surfaceVariant, contentColor =
            MaterialTheme.colorScheme.onSurfaceVariant)) {
          Icon(Icons.Default.KeyboardArrowRight, contentDescription = null)
        }
    }
    Spacer(modifier = Modifier.height(24.dp))
}
