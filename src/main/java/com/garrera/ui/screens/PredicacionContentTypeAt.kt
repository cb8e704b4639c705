package com.garrera.ui.screens

import com.garrera.data.Predicacion

/**
 * Devuelve el tipo de contenido de cada predicación.
 */
internal class PredicacionContentTypeAt(
    private val contentType: (Predicacion) -> Any?,
    private val items: List<Predicacion>
) : (Int) -> Any? {
    /**
     * Same indexing as PredicacionKeyAt; an out-of-range index throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
