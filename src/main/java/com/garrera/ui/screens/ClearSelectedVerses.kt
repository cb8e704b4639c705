/*
 * Empties the shared verse selection when invoked, so every highlighted row goes back to
 * transparent.
 */
package com.garrera.ui.screens

import androidx.compose.runtime.snapshots.SnapshotStateList

internal class ClearSelectedVerses(
    private val selectedVerses: SnapshotStateList<Int>
) : () -> Unit {
    override fun invoke() {
        selectedVerses.clear()
    }
}
