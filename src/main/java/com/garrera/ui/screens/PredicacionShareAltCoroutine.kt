/*
 * Passes a predicacion's title, the prepared text and its image URL to ShareHelper, sending null
 * when the URL is empty.
 */
package com.garrera.ui.screens

import android.content.Context
import com.garrera.data.Predicacion
import com.garrera.data.ShareHelper

internal suspend fun sharePredicacionWithImageAlt(
    context: Context,
    predicacion: Predicacion,
    shareText: String
) {
    ShareHelper.shareContentWithImage(
        context,
        predicacion.title,
        shareText,
        predicacion.imageUrl.takeIf { it.isNotEmpty() }
    )
}
