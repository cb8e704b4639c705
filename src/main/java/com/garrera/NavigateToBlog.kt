/*
 * Switches to the "blog" route as a tab-style jump, saving the state of the screens it leaves and
 * restoring any saved state for that route.
 */
package com.garrera

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController

private class NavigateToBlog(private val navController: NavHostController) : () -> Unit {
    override fun invoke() = navController.navigate("blog") {
        popUpTo(navController.graph.findStartDestination().id) {
            saveState = true
        }
        // Tapping again while already on this route adds no duplicate entry.
        launchSingleTop = true
        restoreState = true
    }
}
