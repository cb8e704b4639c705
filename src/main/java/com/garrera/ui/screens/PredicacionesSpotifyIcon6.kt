package com.garrera.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
private fun SpotifyIcon() {
    val painter = painterResource(com.garrera.R.drawable.ic_spotify)
    // Color.Unspecified keeps the drawable's own colors; any other tint would render the logo as
    // one flat color.
    androidx.compose.material3.Icon(
        painter = painter,
        contentDescription = "Spotify",
        modifier = Modifier.size(24.dp),
        tint = Color.Unspecified
    )
}
