/*
 * Validates the edited profile name and, if it is not blank, copies every form state value into
 * PreferencesManager, reschedules events, and then calls onSave. A blank name only sets the error
 * flag.
 */
package com.garrera

import android.content.Context
import androidx.compose.runtime.MutableState
import com.garrera.data.EventScheduler
import com.garrera.data.PreferencesManager

private fun setHasError(hasError: MutableState<Boolean>, value: Boolean) {
    hasError.value = value
}

// Stores the profile settings, or flags an error when the name is blank
internal fun saveProfile(
    prefs: PreferencesManager,
    context: Context,
    onSave: () -> Unit,
    name: MutableState<String>,
    hasError: MutableState<Boolean>,
    selectedColorHex: MutableState<String>,
    selectedBibleVersion: MutableState<String>,
    profileImagePath: MutableState<String>,
    selectedTheme: MutableState<String>,
    selectedTextScale: MutableState<String>,
    allRemindersEnabled: MutableState<Boolean>,
    reminderLeadMinutes: MutableState<Int>
) {
    // Trimming means a name made only of spaces, such as "   ", counts as empty and is rejected;
    // the trimmed form is what gets stored.
    val trimmedName = name.value.trim()
    if (trimmedName.isEmpty()) {
        setHasError(hasError, true)
        return
    }
    prefs.userName = trimmedName
    prefs.userAvatarColor = selectedColorHex.value
    prefs.lastBibleVersion = selectedBibleVersion.value
    prefs.userProfileImagePath = profileImagePath.value
    prefs.appTheme = selectedTheme.value
    prefs.textSizeScale = selectedTextScale.value
    prefs.setAllRemindersEnabled(allRemindersEnabled.value)
    prefs.reminderLeadMinutes = reminderLeadMinutes.value
    // Reminder settings may have changed
    EventScheduler.rescheduleAll(context)
    // onSave runs only after the preferences are written and rescheduling returns, so the caller
    // sees the saved values.
    onSave()
}
