/*
 * Formats one hymn section as shareable text, giving choruses a header line and other sections
 * their number.
 */
package com.garrera.ui.screens

import com.garrera.data.HymnSection

internal object LyricsSectionText : (HymnSection) -> CharSequence {
    override fun invoke(section: HymnSection): CharSequence =
        buildString {
            if (section.type.equals("chorus", ignoreCase = true)) {
                append("[CORO]")
                append("\n")
            } else {
                // A verse numbered 2 with text "Amen" gives "2. Amen"; with no number there is no
                // prefix.
                section.number?.let {
                    append(it)
                    append(". ")
                }
            }
            append(section.text)
        }
}
