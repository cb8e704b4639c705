/*
 * Renders the app's Spotify drawable as a fixed 24dp Compose icon that keeps its own colors
 * instead of a theme tint.
 */
package com.garrera.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
internal fun SpotifyIcon() {
    // The drawable is referenced through the generated R class, so a missing resource fails the
    // build.
    val painter = painterResource(com.garrera.R.drawable.ic_spotify)
    Icon(
        painter = painter,
        contentDescription = "Spotify",
        modifier = Modifier.size(24.dp),
        tint = Color.Unspecified // usa colores originales
    )
}
