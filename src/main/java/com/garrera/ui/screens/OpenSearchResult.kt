/*
 * Jumps the reader to a search result. It sets the current book and chapter, saves them as the
 * last read position, switches to tab 0, and then scrolls the list to the verse.
 */
package com.garrera.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

import com.garrera.data.PreferencesManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OpenSearchResult(
    private val res: SearchResult,
    private val preferencesManager: PreferencesManager,
    private val coroutineScope: CoroutineScope,
    private val currentBookNumber: MutableState<Int>,
    private val currentChapterNumber: MutableState<Int>,
    private val activeTab: MutableState<Int>,
    private val listState: LazyListState
) : () -> Unit {
    override fun invoke() {
        currentBookNumber.value = res.book.number
        currentChapterNumber.value = res.chapter.number
        preferencesManager.lastBibleBook = res.book.number
        preferencesManager.lastBibleChapter = res.chapter.number
        activeTab.value = 0
        coroutineScope.launch {
            // Verse numbers start at 1 while list indices start at 0, so verse 5 scrolls to item
            // 4; scrollToItem suspends, hence the launch.
            listState.scrollToItem(res.verse.number - 1)
        }
    }
}
