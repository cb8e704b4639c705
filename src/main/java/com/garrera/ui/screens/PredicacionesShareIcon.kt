/*
 * Renders the outlined Material share glyph as a Compose icon, with a Spanish content description
 * for screen readers.
 */
package com.garrera.ui.screens

import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

// Icono de compartir con el color primario del tema
@Composable
internal fun ShareIcon() {
    // The tint is read from MaterialTheme when composed, so it follows whatever color scheme
    // encloses this call.
    Icon(
        imageVector = androidx.compose.material.icons.Icons.Outlined.Share,
        contentDescription = "Compartir predicación",
        tint = MaterialTheme.colorScheme.primary
    )
}
