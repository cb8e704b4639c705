/*
 * Checks an announcements JSON list, a podcast RSS feed and a blog RSS feed, and posts a
 * notification when a feed shows an item newer than the marker kept in PreferencesManager. The
 * schedule function registers one unique job that runs every four hours on any network connection.
 * doWork fetches each feed through NetworkClient inside its own try block, so when one feed fails
 * the error is printed and the next feed still runs. On the first run each marker is only
 * recorded, with no notification, and showNotification builds the channel, the tap intent and the
 * notification for all three feeds.
 */
package com.garrera.data

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.garrera.MainActivity
import com.garrera.R

import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONObject

class NotificationWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    companion object {
        /**
         * Calling this again while the job exists keeps the current schedule, because the KEEP
         * policy leaves work already queued under that unique name untouched.
         */
        fun schedule(context: Context) {
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val periodicRequest = PeriodicWorkRequest.Builder(NotificationWorker::class.java, 4L, TimeUnit.HOURS)
                .setConstraints(constraints)
                .build()

            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "announcements_checker",
                ExistingPeriodicWorkPolicy.KEEP,
                periodicRequest
            )
        }
    }

    /**
     * Returns success even when every feed fails, so failures only wait for the next periodic run.
     */
    override suspend fun doWork(): Result {
        val context = applicationContext
        val prefs = PreferencesManager(context)

        // 1. Check Announcements (JSON)
        try {
            val announcementsUrl = "https://church.example/assets/anuncios.json"
            val jsonString = NetworkClient.fetchUrl(announcementsUrl)
            if (jsonString != null) {
                // The JSON is parsed before it is cached, so a body that is not a JSON array
                // throws into the catch below and the previous cache stays in place.
                val anuncios = JSONArray(jsonString)
                // Cache locally, once it has parsed
                prefs.setCachedData("cache_anuncios", jsonString)
                if (anuncios.length() > 0) {
                    // -1 marks that no id has been seen yet. For ids 3, 7, 5 this ends at 7 with
                    // latestAnnouncement set to the id-7 object. On a tie the first object wins,
                    // because the test is strict.
                    var highestId = -1
                    var latestAnnouncement: JSONObject? = null

                    // Schedule reminders for all events in the list
                    for (i in 0 until anuncios.length()) {
                        val announcementObj = anuncios.getJSONObject(i)
                        // getInt and getString throw when the key is missing, which stops the loop
                        // and skips reminders for all later items in this run.
                        val id = announcementObj.getInt("id")
                        val title = announcementObj.getString("titulo")
                        // optString gives "" for an absent key, and takeIf turns that into null
                        // before it reaches the scheduler.
                        val fechaEvento = announcementObj.optString("fechaEvento").takeIf { it.isNotEmpty() }
                        val recurrencia = announcementObj.optString("recurrencia").takeIf { it.isNotEmpty() }

                        // Schedule reminder
                        EventScheduler.scheduleReminder(
                            applicationContext,
                            id,
                            title,
                            fechaEvento,
                            recurrencia
                        )

                        // Find latest ID for generic announcement notification
                        if (id > highestId) {
                            highestId = id
                            latestAnnouncement = announcementObj
                        }
                    }

                    // The stored marker defaults to -1. With 5 stored and 7 found, a notification
                    // is shown for id 7. With -1 stored (first run), none is shown, but 7 is still
                    // recorded, so only later additions notify.
                    val lastNotifiedId = prefs.lastAnnouncementId
                    // Notify only on new IDs above last recorded (skip first run)
                    if (highestId > lastNotifiedId && lastNotifiedId != -1) {
                        latestAnnouncement?.let { anuncio ->
                            val title = anuncio.getString("titulo")
                            val rawDesc = anuncio.getString("reflexion")
                            // HTML is stripped, the text is cut to 120 characters, and "..." is
                            // appended whatever the length.
                            val cleanDesc = RssParser.stripHtml(rawDesc).take(120) + "..."
                            // The fixed id 1001 makes a newer announcement replace the older
                            // notification instead of stacking.
                            showNotification("Nuevo Anuncio: $title", cleanDesc, "anuncios", 1001)
                        }
                    }

                    // Record highest ID seen
                    if (highestId > lastNotifiedId) {
                        // The marker only rises. If higher ids later disappear from the feed, ids
                        // at or below the stored value never notify again.
                        prefs.lastAnnouncementId = highestId
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 2. Check Podcast (Spotify RSS)
        try {
            val podcastUrl = "https://podcast.example/podcast/rss"
            val rssXml = NetworkClient.fetchUrl(podcastUrl)
            if (rssXml != null) {
                val predicaciones = RssParser.parseSpotify(rssXml)
                if (predicaciones.isNotEmpty()) {
                    // The first parsed item is treated as the newest, so this depends on the order
                    // the parser returns.
                    val latest = predicaciones.first()
                    val lastLink = prefs.lastSermonLink
                    // An empty stored link means the first run, which records without notifying.
                    // Any different link notifies, because the links are compared for equality and
                    // not for order.
                    if (lastLink.isNotEmpty() && latest.link != lastLink) {
                        showNotification("Nueva Predicación Disponible 🎧", latest.title, "predicaciones", 1002)
                    }
                    // Written after every successful parse, even when unchanged.
                    prefs.lastSermonLink = latest.link
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 3. Check Blog (WordPress RSS)
        try {
            val blogUrl = "https://blog.example/feed/"
            val rssXml = NetworkClient.fetchUrl(blogUrl)
            if (rssXml != null) {
                val posts = RssParser.parseWordPress(rssXml)
                if (posts.isNotEmpty()) {
                    val latest = posts.first()
                    val lastLink = prefs.lastBlogLink
                    // Same first-run and equality rule as the podcast check above.
                    if (lastLink.isNotEmpty() && latest.link != lastLink) {
                        showNotification("Nueva Reflexión en el Blog ✍️", latest.title, "blog", 1003)
                    }
                    prefs.lastBlogLink = latest.link
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return Result.success()
    }

    private fun showNotification(title: String, message: String, targetTab: String, notificationId: Int) {
        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = "church_updates_channel"
        val channelName = "Actualizaciones de la Iglesia"

        // Create Notification Channel for Android 8.0+
        val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT).apply {
            description = "Notificaciones sobre nuevos anuncios, predicaciones y artículos del blog"
        }
        // Runs on every notification. Recreating a channel with the same id updates its name and
        // description but keeps the importance the user has set.
        notificationManager.createNotificationChannel(channel)

        // Setup Intent to launch the specific tab in MainActivity
        val intent = Intent(applicationContext, MainActivity::class.java).apply {
            // Clearing the task makes MainActivity start fresh, so it receives the extra below.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // The value is the tab key passed by doWork: "anuncios", "predicaciones" or "blog".
            putExtra("navigate_to", targetTab)
        }

        // The notification id doubles as the request code, so each feed gets its own
        // PendingIntent. Under a shared code, FLAG_UPDATE_CURRENT would overwrite the other feed's
        // extra.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            applicationContext,
            notificationId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val notification = NotificationCompat.Builder(applicationContext, channelId)
            .setSmallIcon(R.drawable.logo) // Church logo icon
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true) // Dismisses on tap
            .build()

        // Reusing an id replaces that feed's earlier notification.
        notificationManager.notify(notificationId, notification)
    }
}
