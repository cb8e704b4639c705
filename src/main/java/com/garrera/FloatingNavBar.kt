/*
 * Renders a bottom tab row of six items, each tied to one route string that must match a
 * destination registered by mainNavGraph. Each item's selection comes only from comparing
 * currentRoute with that item's route, so the caller must pass the route of the current back stack
 * entry. Every click navigates with the same options: pop back to the graph's start destination
 * while saving state, avoid duplicate entries, and restore previously saved state. This keeps one
 * entry per tab above the start destination.
 */
package com.garrera

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Article
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material.icons.automirrored.outlined.Article
import androidx.compose.material.icons.automirrored.outlined.MenuBook
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.Church
import androidx.compose.material.icons.filled.Headset
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.outlined.Campaign
import androidx.compose.material.icons.outlined.Church
import androidx.compose.material.icons.outlined.Headset
import androidx.compose.material.icons.outlined.MusicNote
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController

/**
 * navController must own a graph that contains all six routes, because navigating to a route
 * missing from that graph throws IllegalArgumentException.
 */
@Composable
fun FloatingNavBar(currentRoute: String?, navController: NavHostController) {
    // A fixed 66dp height with SpaceEvenly spreads the six items across the full width with equal
    // gaps between them.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(66.dp)
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With no route yet, the start tab counts as selected
        FloatingNavItem(
            selected = currentRoute == "anuncios" || currentRoute == null,
            onClick = {
                navController.navigate("anuncios") {
                    // Pops every entry above the start destination before pushing this route, so
                    // switching tabs never stacks one tab on another; saveState keeps the popped
                    // entries' saved state so it can be restored later.
                    popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                    // Tapping the tab that is already on top reuses that entry instead of pushing
                    // a second copy.
                    launchSingleTop = true
                    // Returns the tab to the state saved when an earlier tab switch popped it,
                    // rather than showing a fresh screen.
                    restoreState = true
                }
            },
            selectedIcon = Icons.Filled.Campaign,
            unselectedIcon = Icons.Outlined.Campaign,
            label = stringResource(R.string.tab_anuncios)
        )
        // Each following item repeats the same pattern; a typo in its route string would leave the
        // item never selected and would make navigate fail.
        FloatingNavItem(
            selected = currentRoute == "predicaciones",
            onClick = {
                navController.navigate("predicaciones") {
                    popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                    launchSingleTop = true
                    restoreState = true
                }
            },
            selectedIcon = Icons.Filled.Headset,
            unselectedIcon = Icons.Outlined.Headset,
            label = stringResource(R.string.tab_predicaciones)
        )
        FloatingNavItem(
            selected = currentRoute == "blog",
            onClick = {
                navController.navigate("blog") {
                    popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                    launchSingleTop = true
                    restoreState = true
                }
            },
            selectedIcon = Icons.AutoMirrored.Filled.Article,
            unselectedIcon = Icons.AutoMirrored.Outlined.Article,
            label = stringResource(R.string.tab_blog)
        )
        FloatingNavItem(
            selected = currentRoute == "biblia",
            onClick = {
                navController.navigate("biblia") {
                    popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                    launchSingleTop = true
                    restoreState = true
                }
            },
            selectedIcon = Icons.AutoMirrored.Filled.MenuBook,
            unselectedIcon = Icons.AutoMirrored.Outlined.MenuBook,
            label = stringResource(R.string.tab_biblia)
        )
        FloatingNavItem(
            selected = currentRoute == "himnario",
            onClick = {
                navController.navigate("himnario") {
                    popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                    launchSingleTop = true
                    restoreState = true
                }
            },
            selectedIcon = Icons.Filled.MusicNote,
            unselectedIcon = Icons.Outlined.MusicNote,
            label = stringResource(R.string.tab_himnario)
        )
        // Last tab; unlike the first, it is not treated as selected when currentRoute is null.
        FloatingNavItem(
            selected = currentRoute == "info",
            onClick = {
                navController.navigate("info") {
                    popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                    launchSingleTop = true
                    restoreState = true
                }
            },
            selectedIcon = Icons.Filled.Church,
            unselectedIcon = Icons.Outlined.Church,
            label = stringResource(R.string.tab_info)
        )
    }
}
