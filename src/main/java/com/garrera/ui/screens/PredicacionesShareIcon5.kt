package com.garrera.ui.screens

import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
private fun ShareIcon() {
    // Icon is fully qualified here because it is not imported; theme primary color tints it.
    androidx.compose.material3.Icon(
        imageVector = androidx.compose.material.icons.Icons.Outlined.Share,
        contentDescription = "Compartir predicación",
        tint = MaterialTheme.colorScheme.primary
    )
}
