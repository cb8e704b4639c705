/*
 * Ends a download by clearing the downloading flag, then setting the downloaded flag on success or
 * the error flag otherwise.
 */
package com.garrera.ui.screens

import androidx.compose.runtime.MutableState

internal fun finishDownload(
    success: Boolean,
    isDownloading: MutableState<Boolean>,
    isDownloaded: MutableState<Boolean>,
    downloadError: MutableState<Boolean>,
) {
    isDownloading.value = false
    if (success) {
        isDownloaded.value = true
    } else {
        downloadError.value = true
    }
}
