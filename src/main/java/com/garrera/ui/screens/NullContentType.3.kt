package com.garrera.ui.screens

/**
 * Singleton que retorna null como tipo de contenido.
 */
internal object NullContentType : (Any?) -> Nothing? {
    /**
     * The Nothing? return type allows only null, so every call returns null.
     */
    override fun invoke(item: Any?): Nothing? = null
}
