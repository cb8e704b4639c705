/*
 * Wraps one predicación as a no-argument callback that, when invoked, asks the system to open its
 * link with an app handling ACTION_VIEW.
 */
package com.garrera.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.garrera.data.Predicacion

/**
 * Abre el link original de la predicación.
 */
internal class OpenPredicacionLinkAction(
    private val predicacion: Predicacion,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(predicacion.link))
        // Started from the context passed in.
        context.startActivity(intent)
    }
}
