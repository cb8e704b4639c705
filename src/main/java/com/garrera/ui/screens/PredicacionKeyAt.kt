package com.garrera.ui.screens

import com.garrera.data.Predicacion

/**
 * Devuelve la clave de cada predicación.
 */
internal class PredicacionKeyAt(
    private val key: (Predicacion) -> Any,
    private val items: List<Predicacion>
) : (Int) -> Any {
    /**
     * index must be within items, or items[index] throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
