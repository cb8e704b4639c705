/*
 * Feeds hand-written RSS strings to RssParser's WordPress and Spotify readers and to stripHtml,
 * checking the exact records returned. rss wraps items in a channel whose media, content and
 * itunes prefixes are bound to one-letter namespace URIs, so the parser must not depend on the
 * usual URIs. Missing elements are expected as empty strings, not null.
 */
package com.garrera

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.garrera.data.BlogPost
import com.garrera.data.Predicacion
import com.garrera.data.RssParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class RssParserTest {
    private fun rss(items: String, channel: String = "") =
        """<?xml version="1.0"?><rss xmlns:media="m" xmlns:content="c" xmlns:itunes="i"><channel><title>C</title>$channel$items</channel></rss>"""

    @Test
    fun parseWordPressPrefersMediaImageThenImgInContentAndDecodesTitles() {
        // This post has a media thumbnail, media content and an inline img; the thumbnail is
        // expected to win.
        val one = """<p><img src="https://b/inline.png"/>Uno &amp; dos</p>"""
        // An upper-case tag with single quotes, so the img lookup must ignore case and accept
        // either quote.
        val two = "<p>Texto <IMG alt='x' SRC='https://b/2.jpg'></p>"
        val posts = RssParser.parseWordPress(rss("""
<item><title><![CDATA[Fe &#8220;viva&#8221;]]></title><link>https://b/1</link><pubDate>P1</pubDate>
<media:thumbnail url="https://b/thumb.png"/><media:content url="https://b/media.png"/>
<description>Resumen</description><content:encoded><![CDATA[$one]]></content:encoded></item>
<item><title>Dos &amp; tres</title><link>https://b/2</link><description><![CDATA[$two]]></description></item>
<item><title>Tres</title><content:encoded>Sin imagen</content:encoded></item>"""))
        // Titles come back with entities decoded, with or without CDATA. The body keeps its raw
        // HTML, taken from content:encoded when present and otherwise from description.
        assertEquals(listOf(
            BlogPost("Fe “viva”", "https://b/1", "P1", one, "https://b/thumb.png"),
            BlogPost("Dos & tres", "https://b/2", "", two, "https://b/2.jpg"),
            BlogPost("Tres", "", "", "Sin imagen", "")
        ), posts)
    }

    @Test
    fun stripHtmlDropsTagsDecodesEntitiesAndCollapsesBlanks() {
        // Tags are removed and runs of &nbsp; and spaces become one space. Each paragraph ends in
        // one blank line, <br/> becomes a newline, and empty paragraphs add no extra blank lines.
        assertEquals("Uno & dos “tres”\n\ncuatro\ncinco\n\nseis",
            RssParser.stripHtml("<p>Uno &amp; dos&nbsp;&nbsp; &#8220;tres&#8221;</p>\n<p><img src='x'/> cuatro<br/>cinco</p><p></p><p></p><p>seis</p>"))
    }

    @Test
    fun parseSpotifyKeepsFeedOrderFallsBackToChannelImageAndStripsDescription() {
        // The channel has both itunes:image and image/url; itunes:image is expected as the
        // fallback.
        val eps = RssParser.parseSpotify(rss(channel = """<itunes:image href="https://p/canal.png"/><image><url> https://p/url.png </url></image>""", items = """
<item><title>Uno</title><description><![CDATA[<p>Hola <b>mundo</b> &amp; más</p>]]></description><link>https://p/1</link>
<pubDate>D1</pubDate><itunes:duration>10:00</itunes:duration><itunes:image href="https://p/1.png"/><enclosure url="https://p/1.mp3"/></item>
<item><title>Dos</title><enclosure url="https://p/2.mp3"/></item>"""))
        // The description is reduced to plain text. Duration, enclosure URL and item image are
        // copied, and the second item, with no image, takes the channel's.
        assertEquals(listOf(
            Predicacion("Uno", "Hola mundo & más", "https://p/1", "D1", "10:00", "https://p/1.mp3", "https://p/1.png"),
            Predicacion("Dos", "", "", "", "", "https://p/2.mp3", "https://p/canal.png")
        ), eps)
        // With only image/url present, its value is used after trimming the surrounding spaces.
        val urlOnly = rss(channel = "<image><url> https://p/url.png </url></image>", items = "<item><title>T</title></item>")
        assertEquals("https://p/url.png", RssParser.parseSpotify(urlOnly).single().imageUrl)
        // An error page served in place of the feed reads as no episodes, which the screen shows as a failed load.
        assertEquals(emptyList<Predicacion>(), RssParser.parseSpotify("<html><body>Error<br></body></html>"))
    }
}
