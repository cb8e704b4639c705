/*
 * Writes the given minutes value as-is into the Compose state holder.
 */
package com.garrera

import androidx.compose.runtime.MutableState

internal fun setReminderLeadMinutes(reminderLeadMinutes: MutableState<Int>, minutes: Int) {
    reminderLeadMinutes.value = minutes
}
