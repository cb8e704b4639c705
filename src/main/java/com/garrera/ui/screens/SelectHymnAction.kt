/*
 * Click handler that writes its hymn into the shared selectedHymn state, replacing any earlier
 * selection.
 */
package com.garrera.ui.screens

import androidx.compose.runtime.MutableState
import com.garrera.data.Hymn

internal class SelectHymnAction(
    private val hymn: Hymn,
    private val selectedHymn: MutableState<Hymn?>,
) : () -> Unit {
    override fun invoke() {
        selectedHymn.value = hymn
    }
}
