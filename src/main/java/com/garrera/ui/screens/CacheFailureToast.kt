/*
 * Shows a short Spanish toast saying the update failed and saved data is shown.
 */
package com.garrera.ui.screens

import android.content.Context
import android.widget.Toast

internal fun showCacheFailureToast(context: Context) {
    Toast.makeText(
        context,
        "No se pudo actualizar. Mostrando datos guardados.",
        Toast.LENGTH_SHORT
    ).show()
}
