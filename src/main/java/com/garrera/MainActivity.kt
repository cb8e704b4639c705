/*
 * Starts the app by scheduling the background notification worker, asking for notification
 * permission on Android 13 and newer, and building the Compose UI from stored preferences. Three
 * state holders seeded from PreferencesManager control text scale, dark mode and whether
 * onboarding or the main screen appears. Callbacks write preferences first and then update state,
 * so the UI recomposes. A counter used as a composition key lets the main screen force a full
 * rebuild.
 */
package com.garrera

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.garrera.data.NotificationWorker
import com.garrera.ui.screens.PersonalizationOnboarding
import com.garrera.ui.theme.IglesiaSumapazTheme

class MainActivity : ComponentActivity() {

    /**
     * Registered as a property initializer so it exists before the activity starts. The result is
     * ignored, so the app carries on whether or not the user grants it.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { // Lambda para manejar el resultado del permiso (opcional si no necesitas feedback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val context = this
        val prefsManager = com.garrera.data.PreferencesManager(context)

        // Runs on every onCreate, including recreation after configuration changes.
        NotificationWorker.schedule(context)

        // Solicitar permiso de notificación en Android 13+
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // The system dialog is launched only while the permission is still missing.
            if (androidx.core.content.ContextCompat.checkSelfPermission(
                    context,
                    android.Manifest.permission.POST_NOTIFICATIONS
                ) != android.content.pm.PackageManager.PERMISSION_GRANTED
            ) {
                requestPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
            }
        }

        // Capturar navegación desde notificación
        val initialNavDestination = intent.getStringExtra("navigate_to")

        setContent {
            // These states are seeded from preferences once per composition. Every setter below
            // persists to prefsManager before or alongside changing state, so values read back
            // later match.
            val scaleState = remember { mutableStateOf(prefsManager.textSizeScale) }
            val userNameState = remember { mutableStateOf(prefsManager.userName) }
            val themeState = remember { mutableStateOf(prefsManager.appTheme) }
            
            // Used as the key below. Incrementing it discards all remembered state inside that
            // block.
            val refreshTrigger = remember { mutableStateOf(0) }

            // For example, "large" gives 1.25. Any other string, including unknown ones, gives
            // 1.0.
            val fontScaleValue = when (scaleState.value) {
                "large" -> 1.25f
                "extra_large" -> 1.5f
                else -> 1.0f
            }

            // Any value other than "light" or "dark" follows the system setting.
            val actualDarkTheme = when (themeState.value) {
                "light" -> false
                "dark" -> true
                "system" -> isSystemInDarkTheme()
                else -> isSystemInDarkTheme()
            }
            
            // Recrear toda la interfaz cuando cambia el perfil
            key(refreshTrigger.value) {
                IglesiaSumapazTheme(
                    darkTheme = actualDarkTheme,
                    fontScale = fontScaleValue
                ) {
                    // An empty stored name means onboarding has not been finished.
                    if (userNameState.value.isEmpty()) {
                        // The scale is saved on each selection so the theme previews it live.
                        // Setting userNameState last switches to MainScreen, but only when
                        // finalName is non-empty.
                        PersonalizationOnboarding(
                            currentScale = scaleState.value,
                            onScaleSelected = { newScale ->
                                prefsManager.textSizeScale = newScale
                                scaleState.value = newScale
                            },
                            onFinished = { finalName, finalColor, finalScale, finalImagePath ->
                                prefsManager.userName = finalName
                                prefsManager.userAvatarColor = finalColor
                                prefsManager.textSizeScale = finalScale
                                prefsManager.userProfileImagePath = finalImagePath
                                
                                scaleState.value = finalScale
                                userNameState.value = finalName
                            }
                        )
                    } else {
                        // triggerRecreation reloads all three values from preferences and then
                        // bumps the key. Without an extra, navigation starts at "anuncios".
                        MainScreen(
                            preferencesManager = prefsManager,
                            triggerRecreation = {
                                userNameState.value = prefsManager.userName
                                scaleState.value = prefsManager.textSizeScale
                                themeState.value = prefsManager.appTheme
                                refreshTrigger.value += 1
                            },
                            initialDestination = initialNavDestination ?: "anuncios"
                        )
                    }
                }
            }
        }
    }
}
