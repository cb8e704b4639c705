/*
 * Copies each reported download progress value into shared Compose state.
 */
package com.garrera.ui.screens

import androidx.compose.runtime.MutableState

internal class DownloadProgressUpdater(
    private val downloadProgress: MutableState<Int>
) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        downloadProgress.value = progress
    }
}
