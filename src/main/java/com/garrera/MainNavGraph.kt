/*
 * Registers six composable destinations, one per tab route, each showing its screen with no
 * arguments. The route strings are the same literals that FloatingNavBar navigates to and compares
 * against, so the two files must change together.
 */
package com.garrera

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.garrera.ui.screens.AnunciosScreen
import com.garrera.ui.screens.BibliaScreen
import com.garrera.ui.screens.BlogScreen
import com.garrera.ui.screens.HimnarioScreen
import com.garrera.ui.screens.InfoScreen
import com.garrera.ui.screens.PredicacionesScreen

fun NavGraphBuilder.mainNavGraph() {
    composable(route = "anuncios") { AnunciosScreen() }
    composable(route = "predicaciones") { PredicacionesScreen() }
    composable(route = "blog") { BlogScreen() }
    composable(route = "biblia") { BibliaScreen() }
    composable(route = "himnario") { HimnarioScreen() }
    composable(route = "info") { InfoScreen() }
}
