/*
 * Callback that flips one verse's membership in the shared list of selected verse numbers,
 * removing it if present and adding it otherwise.
 */
package com.garrera.ui.screens

import androidx.compose.runtime.snapshots.SnapshotStateList

import com.garrera.data.Verse

class ToggleVerseSelection(
    private val selectedVerses: SnapshotStateList<Int>,
    private val verse: Verse
) : () -> Unit {
    override fun invoke() {
        if (selectedVerses.contains(verse.number)) {
            selectedVerses.remove(verse.number)
        } else {
            selectedVerses.add(verse.number)
        }
    }
}
