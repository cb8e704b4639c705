/*
 * Fills a lazy grid with one card per book from the loaded Bible data and highlights the card
 * whose book number matches the temporarily selected book. An instance of the class is passed as
 * the grid's content function. Each card's click hands its book and the shared selection and tab
 * state to SelectBookAction.
 */
package com.garrera.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garrera.data.BibleData
import com.garrera.data.Book

internal class BibleBooksGrid(
    private val bibleData: MutableState<BibleData?>,
    private val tempSelectedBook: MutableState<Book>,
    private val selectorTab: MutableState<Int>
) : Function1<LazyGridScope, Unit> {
  override operator fun invoke(lazyGridScope: LazyGridScope) {
    // bibleData.value must be non-null by the time the grid content is built.
    val books: List<Book> = bibleData.value!!.books
    // Null key and span give position-based keys and one-cell spans, and the wrapped
    // NullContentType gives every book a null content type.
    lazyGridScope.items(books.size, null, null, ContentTypeLookup(NullContentType, books)) { index: Int ->
      val book: Book = books[index]
      // Books are matched by number rather than by instance, so a different Book object with the
      // same number is still highlighted.
      val isSelected: Boolean = tempSelectedBook.value.number == book.number
      val modifier: Modifier = Modifier
          .fillMaxWidth()
          .clickable(onClick = SelectBookAction(book, tempSelectedBook, selectorTab))
      val containerColor: Color = if (isSelected) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
      Card(modifier, RoundedCornerShape(12.dp), CardDefaults.cardColors(containerColor = containerColor)) {
        Text(
            text = book.name,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 12.dp),
            color = if (isSelected) MaterialTheme.colorScheme.onPrimaryContainer else MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal)
        )
      }
    }
  }
}
