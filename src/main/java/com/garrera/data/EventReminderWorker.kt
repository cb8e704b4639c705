/*
 * Runs as a WorkManager coroutine job that turns one scheduled event reminder into a system
 * notification and then queues the next one. doWork reads the event's id, title, weekday
 * recurrence, date string and precomputed time from the input data, which
 * EventScheduler.scheduleReminder supplies. It checks the reminder flags in PreferencesManager
 * before showing anything, then records the reminder as dismissed. showNotification builds a
 * Spanish message that reads today, tomorrow or a full date, with or without a clock time. Tapping
 * the notification opens MainActivity with a "navigate_to" extra set to "anuncios".
 */
package com.garrera.data

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color

import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.garrera.MainActivity
import com.garrera.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class EventReminderWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val title = inputData.getString("title") ?: "Evento de la Iglesia"
        // The id keys the preference flags, the notification and the PendingIntent request code,
        // so every event that arrives without an id shares the value 1000.
        val id = inputData.getInt("id", 1000)
        val recurrencia = inputData.getString("recurrencia")
        val fechaEvento = inputData.getString("fechaEvento")
        // 0L means no precomputed time was passed, and showNotification then recomputes it from
        // fechaEvento.
        val eventTime = inputData.getLong("eventTime", 0L)
        val prefs = PreferencesManager(applicationContext)

        // The notification is only shown if:
        // 1. Global reminders are enabled.
        // 2. The reminder for this event is active.
        // 3. This event hasn't been dismissed.
        if (prefs.areAllRemindersEnabled() && prefs.isReminderActive(id) && !prefs.isReminderDismissed(id)) {
            // Showing comes before setting the dismissed flag, and that flag is what
            // scheduleReminder checks to avoid firing the same occurrence again once its trigger
            // time has passed.
            showNotification(title, id, recurrencia, fechaEvento, eventTime)
            // Mark as dismissed after showing it
            prefs.setReminderDismissed(id, true)
        }

        // Re-schedule for the next event if it's recurring
        if (!recurrencia.isNullOrEmpty()) {
            // Because the flag was just set, if this occurrence is still upcoming the recomputed
            // time is the same one, and scheduleReminder then returns without enqueuing it again.
            EventScheduler.scheduleReminder(applicationContext, id, title, fechaEvento, recurrencia)
        }

        // Success is returned even when nothing was shown, so WorkManager never retries this run.
        return Result.success()
    }

    private fun showNotification(
        title: String,
        notificationId: Int,
        recurrencia: String?,
        fechaEvento: String?,
        eventTime: Long
    ) {
        // Calculate real event time for the message
        var finalEventTime = eventTime
        // For recurring events the next weekly occurrence is used, and for others the parsed date;
        // a null from either becomes 0 and leads to the generic message.
        if (finalEventTime == 0L && !fechaEvento.isNullOrEmpty()) {
            finalEventTime = if (!recurrencia.isNullOrEmpty()) {
                EventScheduler.calculateNextRecurrence(fechaEvento, recurrencia) ?: 0L
            } else {
                EventScheduler.parseEventDate(fechaEvento) ?: 0L
            }
        }

        val msg = if (finalEventTime > 0) {
            val nowCal = Calendar.getInstance()
            val eventCal = Calendar.getInstance().apply { timeInMillis = finalEventTime }
            // A one-off date with a colon was given as "yyyy-MM-dd HH:mm", while a date-only
            // string is parsed to 08:00 and that hour is not shown. Recurring events always count
            // as timed, with 19:00 as the default.
            val hasTime = if (recurrencia.isNullOrEmpty()) {
                !fechaEvento.isNullOrEmpty() && fechaEvento.contains(":")
            } else true
            
            val timeFormat = SimpleDateFormat("h:mm a", Locale("es", "ES"))
            val timeStr = timeFormat.format(Date(finalEventTime))
            
            // Year and day of year are compared in the device's default zone, so an event at 23:30
            // tonight counts as today.
            val isToday = nowCal.get(Calendar.YEAR) == eventCal.get(Calendar.YEAR) && 
                          nowCal.get(Calendar.DAY_OF_YEAR) == eventCal.get(Calendar.DAY_OF_YEAR)
            
            // Tomorrow is derived by adding a day to now, so on the last day of a year it matches
            // the first day of the next year through the YEAR check.
            val tomorrowCal = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }
            val isTomorrow = tomorrowCal.get(Calendar.YEAR) == eventCal.get(Calendar.YEAR) && 
                             tomorrowCal.get(Calendar.DAY_OF_YEAR) == eventCal.get(Calendar.DAY_OF_YEAR)
             
            when {
                isToday -> {
                    if (hasTime) "Te recordamos que hoy a las $timeStr se llevará a cabo el evento: $title. ¡Te esperamos!"
                    else "Te recordamos que hoy se llevará a cabo el evento: $title. ¡Te esperamos!"
                }
                isTomorrow -> {
                    if (hasTime) "Te recordamos que mañana a las $timeStr se llevará a cabo el evento: $title. ¡Te esperamos!"
                    else "Te recordamos que mañana se llevará a cabo el evento: $title. ¡Te esperamos!"
                }
                else -> {
                    // The weekday comes out lowercase in Spanish, so its first letter is
                    // titlecased, for example "lunes" becomes "Lunes".
                    val dateFormat = SimpleDateFormat("EEEE, d 'de' MMMM", Locale("es", "ES"))
                    val dateStr = dateFormat.format(Date(finalEventTime))
                        .replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale("es", "ES")) else it.toString() }
                    
                    if (hasTime) "Te recordamos que el $dateStr a las $timeStr se llevará a cabo el evento: $title. ¡Te esperamos!"
                    else "Te recordamos que el $dateStr se llevará a cabo el evento: $title. ¡Te esperamos!"
                }
            }
        } else {
            "Te recordamos el evento: $title. ¡Te esperamos!"
        }

        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = "event_reminders_channel"
        
        // Creating a channel that already exists with this id does not change its importance, so
        // calling this on every run is harmless.
        val channel = NotificationChannel(
            channelId,
            "Recordatorios de Eventos",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = "Notificaciones para recordarte los eventos de la iglesia"
        }
        notificationManager.createNotificationChannel(channel)

        // NEW_TASK together with CLEAR_TASK discards any existing task, so MainActivity starts
        // fresh and reads the extra.
        val intent = Intent(applicationContext, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("navigate_to", "anuncios")
        }

        // The event id as request code gives each event its own PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes the extras if one already exists.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext,
            notificationId,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val largeIcon = BitmapFactory.decodeResource(applicationContext.resources, R.drawable.logo)

        // The collapsed view shows only the short title line, while BigTextStyle shows the full
        // message when expanded.
        val notification = NotificationCompat.Builder(applicationContext, channelId)
            .setSmallIcon(R.drawable.logo)
            .setLargeIcon(largeIcon)
            .setColor(Color.parseColor("#006680"))
            .setContentTitle("Recordatorio de Evento 📅")
            .setContentText("No te pierdas: $title")
            .setStyle(NotificationCompat.BigTextStyle().bigText(msg))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
            .setOngoing(false)
            .setAutoCancel(true)
            .build()

        // Notifying with the event id replaces any earlier reminder for the same event instead of
        // stacking them.
        notificationManager.notify(notificationId, notification)
    }
}
