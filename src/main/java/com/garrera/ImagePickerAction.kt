package com.garrera

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

/**
 * Asks the picker for any image MIME type; the chosen Uri reaches the launcher's callback.
 */
internal fun ImagePickerAction(imagePickerLauncher: ManagedActivityResultLauncher<String, Uri?>) {
    imagePickerLauncher.launch("image/*")
}
