/*
 * Publishes finished search results to shared state and clears the searching flag.
 */
package com.garrera.ui.screens

import androidx.compose.runtime.MutableState

internal fun updateSearchResults(
    results: List<SearchResult>,
    searchResults: MutableState<List<SearchResult>>,
    isSearching: MutableState<Boolean>,
) {
    searchResults.value = results
    isSearching.value = false
}
