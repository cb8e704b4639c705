/*
 * Wraps one private shared-preferences file with typed properties for the user profile, Bible
 * reading position, display settings, feed markers, raw cache entries and reminder switches. Each
 * getter returns a default when its key is absent. Each setter commits through apply, so a later
 * read in the same process sees the new value while the disk write finishes in the background.
 * Instances keep no state of their own, so separate instances, like the one NotificationWorker
 * creates on each run, read and write the same stored values.
 */
package com.garrera.data

import android.content.Context
import android.content.SharedPreferences

class PreferencesManager(context: Context) {

    /**
     * Every instance opens the same file by name, so all instances share its contents.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(
        "garrera_prefs",
        Context.MODE_PRIVATE
    )

    /**
     * These keys share one namespace with the per-id reminder keys and with the raw keys passed to
     * setCachedData. A cache key equal to any of them would overwrite that setting.
     */
    companion object {
        private const val KEY_USER_NAME = "user_name"
        private const val KEY_USER_PROFILE_IMAGE_PATH = "user_profile_image_path"
        private const val KEY_USER_AVATAR_COLOR = "user_avatar_color"
        private const val KEY_LAST_BIBLE_VERSION = "last_bible_version"
        private const val KEY_LAST_BIBLE_BOOK = "last_bible_book"
        private const val KEY_LAST_BIBLE_CHAPTER = "last_bible_chapter"
        private const val KEY_TEXT_SIZE = "text_size_scale"
        private const val KEY_THEME = "app_theme"
        private const val KEY_LAST_ANNOUNCEMENT_ID = "last_announcement_id"
        private const val KEY_LAST_SERMON_LINK = "last_sermon_link"
        private const val KEY_LAST_BLOG_LINK = "last_blog_link"
        private const val KEY_ALL_REMINDERS_ENABLED = "all_reminders_enabled"
        private const val KEY_REMINDER_LEAD_MINUTES = "reminder_lead_minutes"
    }

    /**
     * The elvis fallback turns the nullable getString result into a non-null String, and the same
     * pattern recurs in the string properties below.
     */
    var userName: String
        get() = prefs.getString(KEY_USER_NAME, "") ?: ""
        set(value) = prefs.edit().putString(KEY_USER_NAME, value).apply()

    var userProfileImagePath: String
        get() = prefs.getString(KEY_USER_PROFILE_IMAGE_PATH, "") ?: ""
        set(value) = prefs.edit().putString(KEY_USER_PROFILE_IMAGE_PATH, value).apply()

    /**
     * The color is kept as a hex-style string, not an Int, and callers must parse it.
     */
    var userAvatarColor: String
        get() = prefs.getString(KEY_USER_AVATAR_COLOR, "0xFF14C69B") ?: "0xFF14C69B"
        set(value) = prefs.edit().putString(KEY_USER_AVATAR_COLOR, value).apply()

    var lastBibleVersion: String
        get() = prefs.getString(KEY_LAST_BIBLE_VERSION, "RVR1960") ?: "RVR1960"
        set(value) = prefs.edit().putString(KEY_LAST_BIBLE_VERSION, value).apply()

    /**
     * Book and chapter both default to 1.
     */
    var lastBibleBook: Int
        get() = prefs.getInt(KEY_LAST_BIBLE_BOOK, 1)
        set(value) = prefs.edit().putInt(KEY_LAST_BIBLE_BOOK, value).apply()

    var lastBibleChapter: Int
        get() = prefs.getInt(KEY_LAST_BIBLE_CHAPTER, 1)
        set(value) = prefs.edit().putInt(KEY_LAST_BIBLE_CHAPTER, value).apply()

    var textSizeScale: String // "normal", "large", "extra_large"
        get() = prefs.getString(KEY_TEXT_SIZE, "normal") ?: "normal"
        set(value) = prefs.edit().putString(KEY_TEXT_SIZE, value).apply()

    var appTheme: String
        get() = prefs.getString(KEY_THEME, "system") ?: "system"
        set(value) = prefs.edit().putString(KEY_THEME, value).apply()

    /**
     * Defaults to 30 minutes, and setting it does not check the range.
     */
    var reminderLeadMinutes: Int
        get() = prefs.getInt(KEY_REMINDER_LEAD_MINUTES, 30)
        set(value) = prefs.edit().putInt(KEY_REMINDER_LEAD_MINUTES, value).apply()

    /**
     * Any stored value other than "large" or "extra_large", including unknown strings, gives scale
     * 1.0.
     */
    fun getTextScaleValue(): Float {
        return when (textSizeScale) {
            "large" -> 1.25f
            "extra_large" -> 1.5f
            else -> 1.0f
        }
    }

    /**
     * -1 means no announcement has been recorded yet, which NotificationWorker uses to detect its
     * first run.
     */
    var lastAnnouncementId: Int
        get() = prefs.getInt(KEY_LAST_ANNOUNCEMENT_ID, -1)
        set(value) = prefs.edit().putInt(KEY_LAST_ANNOUNCEMENT_ID, value).apply()

    /**
     * An empty string means no sermon link has been recorded yet, the first-run signal for the
     * podcast check.
     */
    var lastSermonLink: String
        get() = prefs.getString(KEY_LAST_SERMON_LINK, "") ?: ""
        set(value) = prefs.edit().putString(KEY_LAST_SERMON_LINK, value).apply()

    var lastBlogLink: String
        get() = prefs.getString(KEY_LAST_BLOG_LINK, "") ?: ""
        set(value) = prefs.edit().putString(KEY_LAST_BLOG_LINK, value).apply()

    // Local cache fields
    fun getCachedData(key: String): String? = prefs.getString(key, null)
    /**
     * Takes a raw key, such as the "cache_anuncios" key NotificationWorker passes in, and returns
     * null from the getter when nothing has been stored.
     */
    fun setCachedData(key: String, data: String) = prefs.edit().putString(key, data).apply()

    // Global and per-reminder mute & dismiss registry
    fun areAllRemindersEnabled(): Boolean {
        // Reminders count as enabled until this is explicitly turned off.
        return prefs.getBoolean(KEY_ALL_REMINDERS_ENABLED, true)
    }

    fun setAllRemindersEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_ALL_REMINDERS_ENABLED, enabled).apply()
    }

    fun isReminderActive(id: Int): Boolean {
        // The key is built from the id, and a reminder counts as active until it is set otherwise.
        return prefs.getBoolean("reminder_active_$id", true)
    }

    fun setReminderActive(id: Int, active: Boolean) {
        // Entries are only overwritten, never removed, so one key per id stays in the file.
        prefs.edit().putBoolean("reminder_active_$id", active).apply()
    }

    fun isReminderDismissed(id: Int): Boolean {
        // Defaults to not dismissed and is stored apart from the active flag, so the two can
        // differ.
        return prefs.getBoolean("reminder_dismissed_$id", false)
    }

    fun setReminderDismissed(id: Int, dismissed: Boolean) {
        prefs.edit().putBoolean("reminder_dismissed_$id", dismissed).apply()
    }
}
