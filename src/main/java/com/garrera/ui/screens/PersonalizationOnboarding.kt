/*
 * Collects first-run preferences in local remembered state and hands them out only when Continue
 * succeeds. The name, error flag, colour and photo path live in this composable. The text scale is
 * hoisted: it is shown from currentScale and changed through onScaleSelected. Picking a photo goes
 * through the GetContent launcher, and the path that copyProfileImage returns is stored. Continue
 * checks the name and then calls onFinished once with everything collected.
 */
package com.garrera.ui.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garrera.AvatarColorRow
import com.garrera.ChoiceRow
import com.garrera.ImagePickerAction
import com.garrera.NameField
import com.garrera.R
import com.garrera.copyProfileImage
import com.garrera.textSizeOptions

/**
 * First-run screen: name, avatar colour, text size and an optional photo. Continue with a blank
 * name shows the error and stays; otherwise onFinished gets (name, colorHex, scale, imagePath).
 */
@Composable
fun PersonalizationOnboarding(
    currentScale: String,
    onScaleSelected: (String) -> Unit,
    onFinished: (String, String, String, String) -> Unit
) {
    val context = LocalContext.current
    // NameField receives these same two holders; the Continue button below sets hasError to true.
    val name = remember { mutableStateOf("") }
    val hasError = remember { mutableStateOf(false) }
    // This is the default if AvatarColorRow is never touched. onFinished receives this string
    // form, not a Color.
    val colorHex = remember { mutableStateOf("0xFF14C69B") }
    // An empty string means no photo was chosen; both the button label and onFinished rely on
    // that.
    val imagePath = remember { mutableStateOf("") }
    // A null uri means the picker was cancelled and leaves any earlier path in place. The launcher
    // is registered during composition, so the onClick below only uses it.
    val imagePickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) imagePath.value = copyProfileImage(context, uri)
    }

    Surface(Modifier.fillMaxSize()) {
        Column(
            Modifier.verticalScroll(rememberScrollState()).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            Text(
                stringResource(R.string.personalization_welcome_title),
                style = MaterialTheme.typography.headlineMedium,
                fontWeight = FontWeight.Bold
            )
            Text(stringResource(R.string.personalization_welcome_subtitle))
            NameField(name, hasError)
            Text(stringResource(R.string.personalization_avatar_color_label))
            AvatarColorRow(colorHex)
            // ImagePickerAction receives the launcher that was registered above.
            OutlinedButton(onClick = { ImagePickerAction(imagePickerLauncher) }) {
                Text(if (imagePath.value.isEmpty()) "Elegir foto (opcional)" else "Cambiar foto")
            }
            Text(stringResource(R.string.text_size_selector_title))
            // The selection is not kept locally. The row shows currentScale, so a choice appears
            // only after the caller passes the new value back.
            ChoiceRow(textSizeOptions(), currentScale, onScaleSelected)
            Text(stringResource(R.string.personalization_font_preview), style = MaterialTheme.typography.bodyLarge)
            // isBlank treats whitespace-only input as empty: "   " sets the error and stays, while
            // " Ana " passes as "Ana". The scale passed on is the caller's currentScale.
            Button(
                onClick = {
                    if (name.value.isBlank()) hasError.value = true
                    else onFinished(name.value.trim(), colorHex.value, currentScale, imagePath.value)
                },
                modifier = Modifier.fillMaxWidth()
            ) { Text(stringResource(R.string.personalization_continue_btn)) }
        }
    }
}
