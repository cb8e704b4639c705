/*
 * Wraps performSearch as a no-argument callback that captures the query, the loaded Bible data,
 * and the search state holders, so a UI action can trigger it.
 */
package com.garrera.ui.screens

import android.content.Context

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.garrera.data.BibleData

import kotlinx.coroutines.CoroutineScope

internal class StartSearch(
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val searchQuery: MutableState<String>,
    private val bibleData: MutableState<BibleData?>,
    private val isSearching: MutableState<Boolean>,
    private val searchCurrentPage: MutableIntState,
    private val searchResults: MutableState<List<SearchResult>>
) : () -> Unit {
    /**
     * The state holders themselves are passed rather than their values, so the query and data are
     * read at call time.
     */
    override fun invoke() {
        performSearch(
            context, coroutineScope, searchQuery, bibleData,
            isSearching, searchCurrentPage, searchResults
        )
    }
}
