package com.garrera

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

/**
 * These route strings must match the ones FloatingNavBar navigates to and compares against.
 */
fun NavGraphBuilder.mainNavGraph() {
    composable(route = "anuncios") { AnunciosScreen() }
    composable(route = "predicaciones") { PredicacionesScreen() }
    composable(route = "blog") { BlogScreen() }
    composable(route = "biblia") { BibliaMainScreen() }
    composable(route = "himnario") { HimnarioMainScreen() }
    composable(route = "info") { InfoMainScreen() }
}
