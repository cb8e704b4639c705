/*
 * Builds a share message from a predicacion's title, description and link, then shares it with its
 * image in a coroutine, so the click handler returns at once.
 */
package com.garrera.ui.screens

import android.content.Context
import com.garrera.data.Predicacion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PredicacionShareAction(
    private val predicacion: Predicacion,
    private val scope: CoroutineScope,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        val shareText = "🎧 *Nueva Predicación - Congregación Monte Claro*\n\n" +
            "*Título:* ${predicacion.title}\n${predicacion.description}\n\n" +
            "Escuchar en Spotify: ${predicacion.link}"
        // Launched on the caller's scope, so cancelling that scope also cancels a share still in
        // progress.
        scope.launch { sharePredicacionWithImage(context, predicacion, shareText) }
    }
}
