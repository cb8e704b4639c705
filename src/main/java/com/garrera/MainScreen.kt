package com.garrera

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.garrera.data.AudioPlayerManager
import com.garrera.data.PreferencesManager
import com.garrera.ui.screens.PlayPauseIcon
import com.garrera.ui.screens.StopPlaybackAction
import com.garrera.ui.screens.TogglePlaybackAction

/**
 * Top bar with the profile avatar, the six tab routes, the now-playing bar and the tab bar.
 */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainScreen(preferencesManager: PreferencesManager, triggerRecreation: () -> Unit, initialDestination: String) {
    val navController = rememberNavController()
    val showProfileDialog = remember { mutableStateOf(false) }
    val avatar = remember { ProfileAvatarContent(showProfileDialog, preferencesManager) }
    val currentRoute = navController.currentBackStackEntryAsState().value?.destination?.route
    val context = LocalContext.current

    Scaffold(
        topBar = {
            TopAppBar(
                title = ComposableSingletonsMainActivityKt.topBarTitle as @Composable () -> Unit,
                actions = { with(avatar) { invoke() } }
            )
        },
        bottomBar = {
            Column {
                if (AudioPlayerManager.playingUrl != null) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp, vertical = 4.dp)
                            .clip(RoundedCornerShape(16.dp))
                            .background(MaterialTheme.colorScheme.primaryContainer)
                            .padding(horizontal = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = AudioPlayerManager.currentTitle,
                            modifier = Modifier.weight(1f),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            color = MaterialTheme.colorScheme.onPrimaryContainer
                        )
                        IconButton(onClick = TogglePlaybackAction(AudioPlayerManager.isPlaying, context)) {
                            PlayPauseIcon(AudioPlayerManager.isPlaying)()
                        }
                        IconButton(
                            onClick = StopPlaybackAction(context),
                            content = ComposableSingletonsMainActivityKt.stopIcon as @Composable () -> Unit
                        )
                    }
                }
                FloatingNavBar(currentRoute, navController)
            }
        }
    ) { padding ->
        NavHost(
            navController = navController,
            startDestination = initialDestination,
            modifier = Modifier.padding(padding)
        ) { mainNavGraph() }
    }

    if (showProfileDialog.value) {
        ProfileDialog(
            prefs = preferencesManager,
            onDismiss = { showProfileDialog.value = false },
            onSave = {
                showProfileDialog.value = false
                triggerRecreation()
            }
        )
    }
}

/**
 * One tab of FloatingNavBar: the filled icon and primary colour while selected.
 */
@Composable
fun FloatingNavItem(
    selected: Boolean,
    onClick: () -> Unit,
    selectedIcon: ImageVector,
    unselectedIcon: ImageVector,
    label: String
) {
    val color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .selectable(selected = selected, onClick = onClick)
            .padding(horizontal = 4.dp, vertical = 4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(if (selected) selectedIcon else unselectedIcon, contentDescription = null, tint = color, modifier = Modifier.size(24.dp))
        Text(label, color = color, fontSize = 10.sp, maxLines = 1)
    }
}
