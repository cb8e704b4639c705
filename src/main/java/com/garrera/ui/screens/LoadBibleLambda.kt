/*
 * Loads the Bible text for the version currently held in selectedVersion and hands it to
 * updateBibleLoaded, which also clears the loading flag.
 */
package com.garrera.ui.screens

import android.content.Context

import androidx.compose.runtime.MutableState

import com.garrera.data.BibleData
import com.garrera.data.BibleParser

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Parses the selected Bible version, then publishes the result on the main thread
suspend fun loadBible(
    context: Context,
    selectedVersion: MutableState<String>,
    bibleData: MutableState<BibleData?>,
    isLoadingBible: MutableState<Boolean>
) {
    val bibleFile = BibleParser.getBibleFile(context, selectedVersion.value)
    val parsedData = BibleParser.parseBibleXml(bibleFile)
    // Only the state writes switch to Main; the lookup and parse above run on the caller's
    // dispatcher.
    withContext(Dispatchers.Main) {
        updateBibleLoaded(bibleData, parsedData, isLoadingBible)
    }
}
