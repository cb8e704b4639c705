/*
 * Switches to the "biblia" route as a tab-style jump, saving the state of the screens it leaves
 * and restoring any saved state for that route.
 */
package com.garrera

import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController

private class NavigateToBiblia(private val navController: NavHostController) : () -> Unit {
    override fun invoke() = navController.navigate("biblia") {
        // Clears everything above the start destination, so repeated switches never grow the back
        // stack.
        popUpTo(navController.graph.findStartDestination().id) {
            saveState = true
        }
        launchSingleTop = true
        restoreState = true
    }
}
