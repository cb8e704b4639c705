/*
 * Picks a light or dark Material 3 colour scheme and scales text by overriding LocalDensity inside
 * it. Each scheme sets four roles, and every other role keeps the library default.
 */
package com.garrera.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

private val LightColors = lightColorScheme(
    primary = Color(0xFF006680),
    secondary = Color(0xFF14C69B),
    primaryContainer = Color(0xFFBDE9F5),
    onPrimaryContainer = Color(0xFF001F28)
)

private val DarkColors = darkColorScheme(
    primary = Color(0xFF63D3F2),
    secondary = Color(0xFF14C69B),
    primaryContainer = Color(0xFF004D61),
    onPrimaryContainer = Color(0xFFBDE9F5)
)

/**
 * Material 3 theme of the app; fontScale multiplies the system font scale, so every sp text grows.
 */
@Composable
fun IglesiaSumapazTheme(darkTheme: Boolean, fontScale: Float, content: @Composable () -> Unit) {
    // The outer density is read before providing the new one, so the scale multiplies the one
    // already in effect. For example, a system scale of 1.15 with fontScale 1.2 gives 1.38. dp
    // sizes keep the same density.
    val density = LocalDensity.current
    MaterialTheme(colorScheme = if (darkTheme) DarkColors else LightColors) {
        // The override is provided inside MaterialTheme, so content sees both the colour scheme
        // and the scaled density.
        CompositionLocalProvider(
            LocalDensity provides Density(density.density, density.fontScale * fontScale),
            content = content
        )
    }
}
