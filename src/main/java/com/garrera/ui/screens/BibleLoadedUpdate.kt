/*
 * Publishes parsed Bible data to shared state and ends loading, even when parsing returned null.
 */
package com.garrera.ui.screens

import androidx.compose.runtime.MutableState

import com.garrera.data.BibleData

fun updateBibleLoaded(
    bibleData: MutableState<BibleData?>,
    parsedData: BibleData?,
    isLoadingBible: MutableState<Boolean>
) {
    bibleData.value = parsedData
    isLoadingBible.value = false
}
