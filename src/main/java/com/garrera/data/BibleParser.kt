package com.garrera.data

import android.content.Context
import android.util.Xml
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.xmlpull.v1.XmlPullParser

/**
 * Downloads Bible versions (Zefania XML) into the app's files and parses them.
 */
object BibleParser {

    val VERSIONS = listOf("RVR1960", "RV1909")

    fun getBibleFile(context: Context, version: String): File = File(context.filesDir, "biblia_$version.xml")

    /** Reports progress 0-100; the file is kept only when it is complete and parses. */
    suspend fun downloadBible(context: Context, version: String, onProgress: (Int) -> Unit): Boolean =
        withContext(Dispatchers.IO) {
            val target = getBibleFile(context, version)
            val part = File(target.path + ".part")
            try {
                val connection = URL("https://church.example/biblias/$version.xml").openConnection() as HttpURLConnection
                connection.connectTimeout = 10000
                connection.readTimeout = 10000
                if (connection.responseCode != HttpURLConnection.HTTP_OK) return@withContext false
                val total = connection.contentLengthLong
                connection.inputStream.use { input ->
                    part.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var done = 0L
                        var read = input.read(buffer)
                        while (read >= 0) {
                            output.write(buffer, 0, read)
                            done += read
                            if (total > 0) onProgress((done * 100 / total).toInt())
                            read = input.read(buffer)
                        }
                    }
                }
                onProgress(100)
                parseBibleXml(part) != null && part.renameTo(target)
            } catch (e: Exception) {
                e.printStackTrace()
                false
            } finally {
                part.delete()
            }
        }

    /** Null for a missing, broken or empty file. */
    fun parseBibleXml(file: File): BibleData? {
        if (!file.exists()) return null
        return try {
            file.inputStream().use { input ->
                val parser = Xml.newPullParser()
                parser.setInput(input, "UTF-8")
                var translation = ""
                val books = mutableListOf<Book>()
                var bookNumber = 0
                var bookName = ""
                val chapters = mutableListOf<Chapter>()
                var chapterNumber = 0
                val verses = mutableListOf<Verse>()
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    val attr = { name: String -> parser.getAttributeValue(null, name) ?: "" }
                    if (parser.eventType == XmlPullParser.START_TAG) when (parser.name) {
                        "XMLBIBLE" -> translation = attr("biblename")
                        "BIBLEBOOK" -> { bookNumber = attr("bnumber").toInt(); bookName = attr("bname"); chapters.clear() }
                        "CHAPTER" -> { chapterNumber = attr("cnumber").toInt(); verses.clear() }
                        "VERS" -> verses.add(Verse(attr("vnumber").toInt(), parser.nextText().trim()))
                    } else if (parser.eventType == XmlPullParser.END_TAG) when (parser.name) {
                        "CHAPTER" -> chapters.add(Chapter(chapterNumber, verses.toList()))
                        "BIBLEBOOK" -> books.add(Book(bookNumber, bookName, chapters.toList()))
                    }
                }
                if (books.isEmpty()) null else BibleData(translation, books)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
