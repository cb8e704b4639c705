/*
 * Reads a JSON array of hymns from the app assets and turns each entry into a Hymn with ordered
 * sections, combined lyrics, and accent-free lowercase search fields. The result stays in memory
 * after the first load. loadHymns reads the asset and passes the text to parseHymns, which drops
 * any entry that fails and keeps the rest. Favorites are stored separately in shared preferences
 * as a string set of hymn numbers. toggleFavorite writes that set, while getFavoriteHymns and
 * isFavorite read it on every call, so they do not depend on a prior load.
 */
package com.garrera.data

import android.content.Context
import android.util.Log
import java.io.IOException
import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern
import org.json.JSONArray

object HymnRepository {

    /**
     * Cache filled by loadHymns. It is null until the first successful read, and once set, the
     * same list is returned on every later call.
     */
    private var hymns: List<Hymn>? = null
    private const val PREFS_NAME = "favorite_hymns_prefs"
    private const val KEY_FAVORITES = "favorites_set"

    /**
     * Decomposes to NFD so accents become separate combining marks, strips every run of marks
     * (\p{M}), then lowercases with the root locale. For example, "Ángel" becomes "angel", so
     * searches ignore accents and case.
     */
    internal fun normalize(text: String): String {
        val normalized = Normalizer.normalize(text, Normalizer.Form.NFD)
        val pattern = Pattern.compile("\\p{M}+")
        val matcher = pattern.matcher(normalized)
        val result = matcher.replaceAll("")
        return result.lowercase(Locale.ROOT)
    }

    fun loadHymns(context: Context): List<Hymn> {
        hymns?.let { return it }

        val json: String = try {
            context.assets.open("hymns.json").bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            Log.e("HymnRepository", "Error reading hymns.json", e)
            // A read failure returns an empty list without caching it, so the next call tries the
            // asset again.
            return emptyList()
        }

        val hymnList = try {
            parseHymns(json)
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
        // Stored even when empty, so a parse failure is not retried on later calls.
        hymns = hymnList
        return hymnList
    }

    /**
     * Builds one Hymn per array element, in array order. Text that is not a JSON array gives an
     * empty list. An element that is not an object stops parsing and returns the hymns built so
     * far. Any other error inside an element drops only that element.
     */
    fun parseHymns(jsonString: String): List<Hymn> {
        val hymnList = mutableListOf<Hymn>()
        val jsonArray: JSONArray = try {
            JSONArray(jsonString)
        } catch (e: Exception) {
            Log.e("HymnRepository", "Critical error parsing hymns JSON", e)
            return hymnList
        }

        for (i in 0 until jsonArray.length()) {
            val (jsonObject, hymnNumberForLog) = try {
                val obj = jsonArray.getJSONObject(i)
                // The number used in log messages falls back to the array position when
                // index_number is missing or not an int.
                obj to obj.optInt("index_number", i)
            } catch (e: Exception) {
                Log.e("HymnRepository", "Critical error parsing hymns JSON", e)
                return hymnList
            }

            try {
                // index_number and title are required: getInt and getString throw when they are
                // absent, which drops the hymn.
                val index_number = jsonObject.getInt("index_number")
                val title = jsonObject.getString("title")
                // Checking isNull first makes both a missing field and an explicit JSON null come
                // out as null.
                val key = if (jsonObject.isNull("key")) null else jsonObject.optString("key", null)
                val mood = if (jsonObject.isNull("mood")) null else jsonObject.optString("mood", null)
                val bible_passage = if (jsonObject.isNull("bible_passage")) null else jsonObject.optString("bible_passage", null)
                val category = if (jsonObject.isNull("category")) null else jsonObject.optString("category", null)

                val creditsJSONArray: JSONArray? = jsonObject.optJSONArray("credits")
                val credits = mutableListOf<String>()
                if (creditsJSONArray != null) {
                    for (j in 0 until creditsJSONArray.length()) {
                        credits.add(creditsJSONArray.getString(j))
                    }
                }

                val notesJSONArray: JSONArray? = jsonObject.optJSONArray("notes")
                val notes = mutableListOf<String>()
                if (notesJSONArray != null) {
                    for (j in 0 until notesJSONArray.length()) {
                        notes.add(notesJSONArray.getString(j))
                    }
                }

                val mp3UrlsArray = jsonObject.optJSONArray("mp3_urls")
                val mp3Urls = mutableListOf<String>()
                if (mp3UrlsArray != null) {
                    for (j in 0 until mp3UrlsArray.length()) {
                        val url = mp3UrlsArray.getString(j)
                        // Blank URLs are skipped, so audioUrls holds only non-blank entries.
                        if (url.isNotBlank()) {
                            mp3Urls.add(url)
                        }
                    }
                }

                // Entries without a type count as songs; only the exact value "reading" takes the
                // paragraph branch.
                val type = jsonObject.optString("type", "song")
                val sections = mutableListOf<HymnSection>()

                if (type == "reading") {
                    val paragraphsArray = jsonObject.optJSONArray("paragraphs")
                    if (paragraphsArray != null) {
                        for (j in 0 until paragraphsArray.length()) {
                            // Each paragraph becomes its own unlabeled section typed "verse".
                            sections.add(HymnSection("verse", paragraphsArray.getString(j)))
                        }
                    }
                } else {
                    val versesArray = jsonObject.optJSONArray("stanzas")
                    val chorusesArray = jsonObject.optJSONArray("choruses")

                    val parsedVerses = mutableListOf<HymnSection>()
                    if (versesArray != null) {
                        for (j in 0 until versesArray.length()) {
                            val verseObj = versesArray.getJSONObject(j)
                            // The label is kept only when it is present and not null, and it
                            // becomes the section's number field.
                            val label = if (verseObj.has("label") && !verseObj.isNull("label")) {
                                verseObj.optString("label")
                            } else null

                            val linesArr = verseObj.optJSONArray("lines")
                            val lines = mutableListOf<String>()
                            if (linesArr != null) {
                                for (k in 0 until linesArr.length()) {
                                    lines.add(linesArr.getString(k))
                                }
                            }
                            // A stanza's lines are joined with single newlines; a stanza without
                            // lines gives empty text.
                            parsedVerses.add(HymnSection("verse", lines.joinToString("\n"), label))
                        }
                    }

                    val parsedChoruses = mutableListOf<HymnSection>()
                    if (chorusesArray != null) {
                        for (j in 0 until chorusesArray.length()) {
                            val chorusObj = chorusesArray.getJSONObject(j)
                            val linesArr = chorusObj.optJSONArray("lines")
                            val lines = mutableListOf<String>()
                            if (linesArr != null) {
                                for (k in 0 until linesArr.length()) {
                                    lines.add(linesArr.getString(k))
                                }
                            }
                            parsedChoruses.add(HymnSection("chorus", lines.joinToString("\n"), null))
                        }
                    }

                    // These hymns list all choruses before the stanzas
                    val alternatingHymns = setOf(19, 176, 204, 301, 379, 481, 525, 547)
                    if (index_number in alternatingHymns) {
                        sections.addAll(parsedChoruses)
                        sections.addAll(parsedVerses)
                    } else {
                        // Default order is the first stanza, the first chorus, the remaining
                        // stanzas, then the remaining choruses. For example, stanzas S1, S2, S3
                        // with choruses C1, C2 give S1, C1, S2, S3, C2. The chorus is not repeated
                        // between later stanzas.
                        if (parsedVerses.isNotEmpty()) {
                            sections.add(parsedVerses[0])
                            if (parsedChoruses.isNotEmpty()) {
                                sections.add(parsedChoruses[0])
                            }
                            for (j in 1 until parsedVerses.size) {
                                sections.add(parsedVerses[j])
                            }
                            for (j in 1 until parsedChoruses.size) {
                                sections.add(parsedChoruses[j])
                            }
                        } else {
                            // With no stanzas, the choruses appear in their listed order.
                            sections.addAll(parsedChoruses)
                        }
                    }
                }

                // Sections are separated by blank lines. The same text becomes fullText and, once
                // normalized, searchLyrics.
                val lyrics = sections.joinToString("\n\n") { it.text }

                val hymn = Hymn(
                    number = index_number,
                    title = title,
                    key = key,
                    mood = mood,
                    biblePassage = bible_passage,
                    credits = credits,
                    sections = sections,
                    fullText = lyrics,
                    searchTitle = normalize(jsonObject.optString("index_title", title)),
                    searchLyrics = normalize(lyrics),
                    bibleVerse = null,
                    bibleReference = null,
                    authorLyrics = null,
                    authorMusic = null,
                    category = category,
                    footnotes = notes,
                    audioUrls = mp3Urls
                )
                hymnList.add(hymn)
            } catch (e: Exception) {
                Log.e("HymnRepository", "Error parsing hymn $hymnNumberForLog (index $i)", e)
            }
        }
        return hymnList
    }

    /**
     * Values are stored as strings, and any that do not parse as integers are dropped.
     */
    fun getFavoriteHymns(context: Context): Set<Int> {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val savedSet = prefs.getStringSet(KEY_FAVORITES, emptySet()) ?: emptySet()
        return savedSet.mapNotNull { it.toIntOrNull() }.toSet()
    }

    fun toggleFavorite(context: Context, hymnNumber: Int): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val currentSet = prefs.getStringSet(KEY_FAVORITES, emptySet()) ?: emptySet()
        // The set returned by getStringSet is copied before editing, and the copy is what gets
        // written back.
        val newSet = currentSet.toMutableSet()
        val hymnStr = hymnNumber.toString()
        
        // Returns true when the hymn was added and false when it was removed.
        val isAdded = if (newSet.contains(hymnStr)) {
            newSet.remove(hymnStr)
            false
        } else {
            newSet.add(hymnStr)
            true
        }
        
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so an isFavorite call right after this sees the change.
        prefs.edit().putStringSet(KEY_FAVORITES, newSet).apply()
        return isAdded
    }

    fun isFavorite(context: Context, hymnNumber: Int): Boolean {
        // Re-reads and parses the whole favorites set on every call.
        return getFavoriteHymns(context).contains(hymnNumber)
    }
}
