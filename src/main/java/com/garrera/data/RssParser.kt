package com.garrera.data

import android.text.Html
import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Reads the podcast and blog RSS feeds. Tags are matched by their prefixed names
 * ("itunes:image", "content:encoded"), so namespace processing stays off.
 */
object RssParser {

    /** Walks every element, handing each item's tag name, attributes and text to onTag. */
    private fun parseItems(
        xml: String,
        onChannelTag: (String, XmlPullParser) -> Unit,
        onTag: (MutableMap<String, String>, String, XmlPullParser) -> Unit
    ): List<Map<String, String>> {
        val parser = Xml.newPullParser()
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        parser.setInput(xml.trim().reader())
        val items = mutableListOf<Map<String, String>>()
        var item: MutableMap<String, String>? = null
        // A feed that is not well-formed XML (an error page, say) reads as no items, which the
        // callers treat as a failed load.
        try {
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.eventType == XmlPullParser.END_TAG && parser.name == "item") {
                    item?.let { items.add(it) }
                    item = null
                } else if (parser.eventType == XmlPullParser.START_TAG) {
                    when {
                        parser.name == "item" -> item = mutableMapOf()
                        item != null -> onTag(item, parser.name, parser)
                        else -> onChannelTag(parser.name, parser)
                    }
                }
            }
        } catch (e: XmlPullParserException) {
            return emptyList()
        }
        return items
    }

    fun parseSpotify(xml: String): List<Predicacion> {
        var channelImage = ""
        val items = parseItems(xml, { name, p ->
            if (name == "itunes:image") channelImage = p.getAttributeValue(null, "href") ?: ""
            else if (name == "url" && channelImage.isEmpty()) channelImage = p.nextText().trim()
        }) { item, name, p ->
            when (name) {
                "enclosure" -> item["audio"] = p.getAttributeValue(null, "url") ?: ""
                "itunes:image" -> item["image"] = p.getAttributeValue(null, "href") ?: ""
                "title", "description", "link", "pubDate", "itunes:duration" -> item[name] = p.nextText().trim()
            }
        }
        return items.map {
            Predicacion(
                title = it["title"] ?: "",
                description = stripHtml(it["description"] ?: ""),
                link = it["link"] ?: "",
                pubDate = it["pubDate"] ?: "",
                duration = it["itunes:duration"] ?: "",
                audioUrl = it["audio"] ?: "",
                imageUrl = it["image"]?.ifEmpty { null } ?: channelImage
            )
        }
    }

    fun parseWordPress(xml: String): List<BlogPost> {
        val items = parseItems(xml, { _, _ -> }) { item, name, p ->
            when (name) {
                "media:content", "media:thumbnail" -> item.putIfAbsent("image", p.getAttributeValue(null, "url") ?: "")
                "title", "link", "pubDate", "description", "content:encoded" -> item[name] = p.nextText().trim()
            }
        }
        val imgSrc = Regex("<img[^>]+src=[\"']([^\"']+)[\"']", RegexOption.IGNORE_CASE)
        return items.map {
            val content = it["content:encoded"] ?: it["description"] ?: ""
            BlogPost(
                title = stripHtml(it["title"] ?: ""),
                link = it["link"] ?: "",
                pubDate = it["pubDate"] ?: "",
                content = content,
                imageUrl = it["image"] ?: imgSrc.find(content)?.groupValues?.get(1) ?: ""
            )
        }
    }

    /** Plain text of an HTML fragment: tags dropped, entities decoded, blank runs collapsed. */
    fun stripHtml(html: String): String =
        Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString()
            .replace('\uFFFC', ' ')
            .replace(Regex("[ \\t\\u00A0]+"), " ")
            .replace(Regex(" ?\\n ?"), "\n")
            .replace(Regex("\\n{3,}"), "\n\n")
            .trim()
}
