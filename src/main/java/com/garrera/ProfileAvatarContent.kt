/*
 * Draws a tappable circular profile avatar inside a row. Tapping only sets the shared
 * showProfileDialog flag to true, and this class never sets it back to false.
 */
package com.garrera

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garrera.data.PreferencesManager

internal class ProfileAvatarContent(
    private val showProfileDialog: MutableState<Boolean>,
    private val prefs: PreferencesManager
) {
    @Composable
    operator fun RowScope.invoke() {
        // Clip comes before clickable, so the touch area is circular. The 16dp end padding sits
        // outside the tap target, and the 4dp padding sits inside it.
        Box(
            modifier = Modifier
                .padding(end = 16.dp)
                .clip(CircleShape)
                .clickable { showProfileDialog.value = true }
                .padding(4.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // A 38dp avatar plus 4dp of padding on each side gives a 46dp circular tap target.
            UserProfileAvatar(prefs = prefs, avatarSize = 38.dp, fontSize = 16.sp)
        }
    }
}
