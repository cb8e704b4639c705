package com.garrera.ui.screens

import com.garrera.data.Anuncio

/**
 * Turns a per-item content-type function into an index lookup; index must be within items.
 */
internal fun itemContentTypeLookup(contentType: (Anuncio) -> Any?, items: List<Anuncio>): (Int) -> Any? {
    return { index: Int ->
        val item = items[index]
        contentType(item)
    }
}
