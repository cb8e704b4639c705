package com.garrera.ui.screens

import com.garrera.data.Verse

/** Formatea un versículo para compartir: "número texto". */
internal object VerseTextFormatter : (Verse) -> CharSequence {
    /**
     * Verse 16 with text "t" gives "16 t".
     */
    override fun invoke(v: Verse): CharSequence = "${v.number} ${v.text}"
}
