/*
 * Exercises event scheduling and reminders against the live clock. It covers weekday recurrence
 * maths, date parsing, how scheduleReminder turns an event date into unique WorkManager work, and
 * the notification text the reminder worker posts. The helpers read the current calendar, the
 * unique work named after an event id, and the big text of the notification posted under that same
 * id. Each test therefore checks the state the code left behind. Many expected values are computed
 * from System.currentTimeMillis when the test runs, so they move with the day the suite runs.
 */
package com.garrera

import android.app.Notification
import android.app.NotificationManager
import androidx.work.WorkInfo.State
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.workDataOf
import com.garrera.data.EventReminderWorker
import com.garrera.data.EventScheduler
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Calendar.*
import java.util.Locale
import kotlin.math.abs

class EventReminderTest : AppTest() {
    /**
     * Spanish weekday names ordered so that Calendar.DAY_OF_WEEK minus one is the index; Calendar
     * counts Sunday as 1, so domingo is at index 0.
     */
    private val days = listOf("domingo", "lunes", "martes", "miércoles", "jueves", "viernes", "sábado")
    private fun cal(ms: Long = System.currentTimeMillis()) = Calendar.getInstance().apply { timeInMillis = ms }
    /**
     * Adding 7 before the modulo keeps the index non-negative for offsets down to -7; on a Sunday,
     * day(-1) is (1 - 1 - 1 + 7) % 7 = 6, sábado.
     */
    private fun day(offset: Int) = days[(cal().get(DAY_OF_WEEK) - 1 + offset + 7) % 7]
    /**
     * Blocks on the future; an empty list means nothing was ever enqueued under that event's
     * unique name.
     */
    private fun work(id: Int) = WorkManager.getInstance(context).getWorkInfosForUniqueWork("event_reminder_$id").get()
    /**
     * Null when no notification was posted under this id.
     */
    private fun bigText(id: Int) = shadowOf(context.getSystemService(NotificationManager::class.java))
        .getNotification(id)?.extras?.getCharSequence(Notification.EXTRA_BIG_TEXT)?.toString()
    private fun fmt(p: String, ms: Long) = SimpleDateFormat(p, Locale.getDefault()).format(ms)

    @Test
    fun nextRecurrenceMapsWeekdaysAndSkipsToNextWeek() {
        val now = System.currentTimeMillis()
        // Mixed case and spellings with and without accents must all map to the same weekday.
        for ((name, d) in listOf("Domingo" to SUNDAY, "lunes" to MONDAY, "martes" to TUESDAY, "Miércoles" to WEDNESDAY,
            "miercoles" to WEDNESDAY, "jueves" to THURSDAY, "viernes" to FRIDAY, "sabado" to SATURDAY, "SÁBADO" to SATURDAY)) {
            val c = cal(EventScheduler.calculateNextRecurrence("10:30", name)!!)
            // The name is the assertion message, so a failure shows which spelling broke.
            assertEquals(name, listOf(d, 10, 30), listOf(c.get(DAY_OF_WEEK), c.get(HOUR_OF_DAY), c.get(MINUTE)))
            // The result must lie strictly after now and less than eight days ahead.
            assertTrue(name, c.timeInMillis > now && c.timeInMillis - now < 8 * 86_400_000L)
        }
        // 00:00 on today's weekday has already passed, so the expected result is midnight of the
        // same weekday one week later.
        val today = cal().apply { set(HOUR_OF_DAY, 0); set(MINUTE, 0); set(SECOND, 0); set(MILLISECOND, 0); add(DAY_OF_YEAR, 7) }
        assertEquals(today.timeInMillis, EventScheduler.calculateNextRecurrence("00:00", day(0)))
        // With no time given, the recurrence is expected at 19:00.
        assertEquals(19, cal(EventScheduler.calculateNextRecurrence(null, "lunes")!!).get(HOUR_OF_DAY))
        // A word that is not a weekday gives null.
        assertNull(EventScheduler.calculateNextRecurrence("10:00", "semanal"))
    }

    @Test
    fun parseEventDateReadsDateTimeOrDateAtEight() {
        assertEquals(at(2035, 5, 15, 19), EventScheduler.parseEventDate("2035-06-15 19:00"))
        // A date with no time is read as 08:00 that day.
        assertEquals(at(2035, 5, 15, 8), EventScheduler.parseEventDate("2035-06-15"))
        // Text that is not a date gives null.
        assertNull(EventScheduler.parseEventDate("pronto"))
        assertNull(EventScheduler.parseEventDate(""))
    }

    /**
     * clear() resets seconds and milliseconds so they don't leak from the current time; the month
     * is zero-based, so at(2035, 5, 15, 19) is 15 June 2035 at 19:00.
     */
    private fun at(y: Int, m: Int, d: Int, h: Int) = Calendar.getInstance().apply { clear(); set(y, m, d, h, 0) }.timeInMillis

    @Test
    fun futureTriggerIsDelayedAndResetsDismissal() {
        // Marked dismissed first, so the test can see that scheduling a future reminder clears the
        // flag.
        prefs.setReminderDismissed(7, true)
        EventScheduler.scheduleReminder(context, 7, "Vigilia", "2035-06-15 19:00")
        val w = work(7).single()
        assertEquals(State.ENQUEUED, w.state)
        // Expected delay is the event time minus 30 minutes minus now; the one-minute tolerance
        // covers the time spent between scheduling and this line.
        val expected = at(2035, 5, 15, 19) - 30 * 60_000L - System.currentTimeMillis()
        assertTrue(abs(w.initialDelayMillis - expected) < 60_000)
        assertFalse(prefs.isReminderDismissed(7))
    }

    @Test
    fun passedTriggerFiresNowUnlessDismissed() {
        // Ten minutes ahead is inside the 30-minute lead, so the trigger time has already passed
        // while the event has not.
        val soon = fmt("yyyy-MM-dd HH:mm", System.currentTimeMillis() + 10 * 60_000L)
        prefs.setReminderDismissed(8, true)
        EventScheduler.scheduleReminder(context, 8, "Ayuno", soon)
        // While the reminder is dismissed, a passed trigger enqueues nothing at all.
        assertTrue(work(8).isEmpty())
        prefs.setReminderDismissed(8, false)
        EventScheduler.scheduleReminder(context, 8, "Ayuno", soon)
        compose.waitUntil { work(8).single().state == State.SUCCEEDED }
        assertNotNull(bigText(8))
        // Firing marks the reminder dismissed, so scheduling again with a passed trigger would
        // enqueue nothing, as the first half of this test shows.
        assertTrue(prefs.isReminderDismissed(8))
    }

    @Test
    fun passedEventOrRemindersOffCancelQueuedWork() {
        EventScheduler.scheduleReminder(context, 9, "Retiro", "2035-06-15")
        // A past event cancels the work queued by the first call; the unique name still holds one
        // entry, now CANCELLED.
        EventScheduler.scheduleReminder(context, 9, "Retiro", "2000-01-01 10:00")
        assertEquals(State.CANCELLED, work(9).single().state)
        EventScheduler.scheduleReminder(context, 10, "Bautismos", "2035-06-15")
        // With reminders off, the next call cancels any work already queued for that id.
        prefs.setAllRemindersEnabled(false)
        EventScheduler.scheduleReminder(context, 10, "Bautismos", "2035-06-15")
        assertEquals(State.CANCELLED, work(10).single().state)
    }

    /**
     * Builds the worker with the given input and calls doWork directly inside runBlocking, without
     * going through WorkManager.
     */
    private fun runWorker(vararg data: Pair<String, Any?>) = runBlocking {
        TestListenableWorkerBuilder<EventReminderWorker>(context).setInputData(workDataOf(*data)).build().doWork()
    }

    @Test
    fun reminderTextSaysTodayTomorrowOrDateAndRecurringIsRescheduled() {
        val noon = cal().apply { set(HOUR_OF_DAY, 12); set(MINUTE, 0) }.timeInMillis
        // A time-only fechaEvento with eventTime today gives the "hoy a las" wording, with the
        // time in Spanish format.
        runWorker("id" to 11, "title" to "Culto", "fechaEvento" to "12:00", "eventTime" to noon)
        assertEquals("Te recordamos que hoy a las ${fmtEs("h:mm a", noon)} se llevará a cabo el evento: Culto. ¡Te esperamos!", bigText(11))

        // A date-only fechaEvento for tomorrow gives "mañana" with no time.
        runWorker("id" to 12, "title" to "Cena", "fechaEvento" to fmt("yyyy-MM-dd", noon + 86_400_000L))
        assertEquals("Te recordamos que mañana se llevará a cabo el evento: Cena. ¡Te esperamos!", bigText(12))

        // The recurrence is yesterday's weekday, so the next occurrence is six days ahead and the
        // text names its date instead of hoy or mañana.
        runWorker("id" to 13, "title" to "Oración", "fechaEvento" to "10:00", "recurrencia" to day(-1))
        val next = cal(EventScheduler.calculateNextRecurrence("10:00", day(-1))!!)
        // The text shows the capitalised weekday, then the day of the month, "de" and the Spanish
        // month name.
        val date = day(-1).replaceFirstChar { it.uppercase() } + ", " + next.get(DAY_OF_MONTH) + " de " + fmtEs("MMMM", next.timeInMillis)
        assertEquals("Te recordamos que el $date a las ${fmtEs("h:mm a", next.timeInMillis)} se llevará a cabo el evento: Oración. ¡Te esperamos!", bigText(13))
        // A recurring reminder leaves new work queued for its next occurrence.
        assertEquals(State.ENQUEUED, work(13).single().state)
    }

    /**
     * Spanish locale for the parts of the text that are written in Spanish, such as month names
     * and the am/pm marker.
     */
    private fun fmtEs(p: String, ms: Long) = SimpleDateFormat(p, Locale("es", "ES")).format(ms)
}
