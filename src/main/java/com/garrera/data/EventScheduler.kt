/*
 * Decides when each event's reminder should fire and enqueues one EventReminderWorker per event as
 * unique work named "event_reminder_<id>". The event time comes from calculateNextRecurrence for
 * weekday recurrences or parseEventDate for dated events, and the trigger is that time minus the
 * lead minutes stored in preferences. The dismissed flag is shared with the worker: scheduling a
 * future trigger clears it and the worker sets it after showing. rescheduleAll replays
 * scheduleReminder for every cached announcement.
 */
package com.garrera.data

import android.content.Context

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

import org.json.JSONArray

object EventScheduler {

    fun scheduleReminder(
        context: Context,
        id: Int,
        title: String,
        dateStr: String?,
        recurrencia: String? = null
    ) {
        val prefs = PreferencesManager(context)
        // Cancelling here makes switching reminders off remove any reminder that is already
        // queued.
        if (!prefs.areAllRemindersEnabled() || !prefs.isReminderActive(id)) {
            WorkManager.getInstance(context).cancelUniqueWork("event_reminder_$id")
            return
        }

        // The elvis applies to the whole if expression. A recurrence that is not a weekday name,
        // or an unparseable date, returns without scheduling and leaves any queued work in place.
        val eventTimeMillis = if (!recurrencia.isNullOrEmpty()) {
            calculateNextRecurrence(dateStr, recurrencia)
        } else {
            parseEventDate(dateStr)
        } ?: return

        val leadMinutes = prefs.reminderLeadMinutes
        // With a lead of 30 minutes the trigger is 1,800,000 ms before the event.
        val triggerTime = eventTimeMillis - (leadMinutes * 60 * 1000L)

        val delay: Long
        // Three cases follow: a trigger still in the future, a trigger already missed but an event
        // not yet started, and an event already over.
        if (triggerTime > System.currentTimeMillis()) {
            // Future trigger: reset dismissal status for this specific event instance
            prefs.setReminderDismissed(id, false)
            delay = triggerTime - System.currentTimeMillis()
        } else if (eventTimeMillis > System.currentTimeMillis()) {
            // We are past the trigger window (e.g., event is today at 3PM but reminder was at 8AM)
            // Check if it's ALREADY dismissed
            if (prefs.isReminderDismissed(id)) {
                // Already shown for this occurrence, so it is not repeated.
                return
            }
            // Not dismissed? Trigger it now!
            delay = 0L
        } else {
            // Passed event
            WorkManager.getInstance(context).cancelUniqueWork("event_reminder_$id")
            return
        }

        // The computed event time is passed along so the worker does not recompute it. A null
        // recurrencia is stored as a missing key, which getString reads back as null.
        val data = workDataOf(
            "id" to id,
            "title" to title,
            "recurrencia" to recurrencia,
            "fechaEvento" to dateStr,
            "eventTime" to eventTimeMillis
        )

        val workRequest = OneTimeWorkRequestBuilder<EventReminderWorker>()
            .setInputData(data)
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .build()

        // REPLACE cancels any pending request under the same name, so each event id has at most
        // one queued reminder.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "event_reminder_$id",
            ExistingWorkPolicy.REPLACE,
            workRequest
        )
    }

    fun rescheduleAll(context: Context) {
        val prefs = PreferencesManager(context)
        // The cache holds a JSON array of objects with "id", "titulo" and optional "fechaEvento"
        // and "recurrencia".
        val cachedJson = prefs.getCachedData("cache_anuncios") ?: return
        // Any exception stops the whole loop, so entries before the bad one stay scheduled and
        // later ones are skipped.
        try {
            val arr = JSONArray(cachedJson)
            for (i in 0 until arr.length()) {
                val obj = arr.getJSONObject(i)
                val id = obj.getInt("id")
                val title = obj.getString("titulo")
                // A missing key yields an empty string, which is turned into null so
                // scheduleReminder treats it as absent.
                val fecha = obj.optString("fechaEvento").ifEmpty { null }
                val recurrencia = obj.optString("recurrencia").ifEmpty { null }
                scheduleReminder(context, id, title, fecha, recurrencia)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun calculateNextRecurrence(dateStr: String?, recurrencia: String): Long? {
        // Matching ignores case and accepts both accented and unaccented spellings for miércoles
        // and sábado.
        val targetDay = when (recurrencia.lowercase()) {
            "domingo" -> Calendar.SUNDAY
            "lunes" -> Calendar.MONDAY
            "martes" -> Calendar.TUESDAY
            "miércoles", "miercoles" -> Calendar.WEDNESDAY
            "jueves" -> Calendar.THURSDAY
            "viernes" -> Calendar.FRIDAY
            "sabado", "sábado" -> Calendar.SATURDAY
            else -> return null // Not a weekly recurrence
        }

        val nextCal = Calendar.getInstance()
        val nowMillis = nextCal.timeInMillis

        // For recurring events dateStr is read as "HH:mm". Null gives 19:00, and each part falls
        // back separately, so "7:xx" gives 07:00.
        val timeParts = dateStr?.split(":") ?: listOf("19", "00")
        val hour = timeParts.getOrNull(0)?.toIntOrNull() ?: 19
        val minute = timeParts.getOrNull(1)?.toIntOrNull() ?: 0

        nextCal.set(Calendar.HOUR_OF_DAY, hour)
        nextCal.set(Calendar.MINUTE, minute)
        nextCal.set(Calendar.SECOND, 0)
        nextCal.set(Calendar.MILLISECOND, 0)

        val currentDay = nextCal.get(Calendar.DAY_OF_WEEK)
        var daysToAdd = targetDay - currentDay
        
        // If today is Wednesday (4) and the target is Monday (2), -2 becomes 5 days. The same
        // weekday with its time already past becomes 7.
        if (daysToAdd < 0 || (daysToAdd == 0 && nextCal.timeInMillis <= nowMillis)) {
            daysToAdd += 7
        }

        // Adding to DAY_OF_YEAR rolls over month and year ends.
        nextCal.add(Calendar.DAY_OF_YEAR, daysToAdd)
        return nextCal.timeInMillis
    }

    fun parseEventDate(dateStr: String?): Long? {
        if (dateStr.isNullOrEmpty()) return null
        // The longer pattern goes first because parse(String) ignores trailing text, so the
        // date-only pattern would also accept "yyyy-MM-dd HH:mm" and drop the time.
        val formats = listOf(
            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()),
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        )
        for (format in formats) {
            try {
                val date = format.parse(dateStr)
                if (date != null) {
                    // A date-only event is set to 08:00 local time.
                    if (format.toPattern() == "yyyy-MM-dd") {
                        val cal = Calendar.getInstance()
                        cal.time = date
                        cal.set(Calendar.HOUR_OF_DAY, 8)
                        cal.set(Calendar.MINUTE, 0)
                        cal.set(Calendar.SECOND, 0)
                        return cal.timeInMillis
                    }
                    return date.time
                }
            } catch (e: Exception) {
            }
        }
        // Null when neither pattern parses the string.
        return null
    }
}
