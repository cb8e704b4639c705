/*
 * Keys each hymn by its number; lazy-list keys must be unique.
 */
package com.garrera.ui.screens

import com.garrera.data.Hymn

internal object HymnNumberKey : (Hymn) -> Any {
    override fun invoke(hymn: Hymn): Any = hymn.number
}
