/*
 * Loads the announcements from the network, or from the cache when the fetch yields null, parses
 * the JSON into a list sorted newest id first and publishes it through the anuncios state. A
 * parsed response also refreshes the cache and schedules a reminder per announcement via
 * EventScheduler; isError is set only when no list exists to show.
 */
package com.garrera.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.garrera.data.Anuncio
import com.garrera.data.EventScheduler
import com.garrera.data.NetworkClient
import com.garrera.data.PreferencesManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

internal suspend fun loadAnuncios(
    preferencesManager: PreferencesManager,
    context: Context,
    anuncios: MutableState<List<Anuncio>>,
    isError: MutableState<Boolean>
) {
    var jsonString = NetworkClient.fetchUrl("https://church.example/assets/anuncios.json")

    // The toast is shown on the main dispatcher and only when a list is already displayed; with
    // nothing shown, isError reports the failure below.
    if (jsonString == null && anuncios.value.isNotEmpty()) {
        withContext(Dispatchers.Main) {
            showCacheFailureToast(context)
        }
    }

    // A failed fetch falls back to the last cached copy, if any.
    if (jsonString == null) {
        jsonString = preferencesManager.getCachedData("cache_anuncios")
    }

    if (jsonString != null) {
        try {
            val jsonArray = JSONArray(jsonString)
            val list = mutableListOf<Anuncio>()
            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.getJSONObject(i)
                // optString gives an empty string for a missing key, which takeIf turns into null;
                // the other fields are required and a missing one throws into the catch.
                list.add(
                    Anuncio(
                        id = obj.getInt("id"),
                        titulo = obj.getString("titulo"),
                        fecha = obj.getString("fecha"),
                        reflexion = obj.getString("reflexion"),
                        imagenUrl = obj.getString("imagenUrl"),
                        fechaEvento = obj.optString("fechaEvento").takeIf { it.isNotEmpty() },
                        recurrencia = obj.optString("recurrencia").takeIf { it.isNotEmpty() }
                    )
                )
            }
            // For example, ids 3, 7, 5 become 7, 5, 3.
            list.sortByDescending { it.id }
            anuncios.value = list
            isError.value = false
            // Only a response that parsed replaces the cache.
            preferencesManager.setCachedData("cache_anuncios", jsonString)

            // Schedule reminders for the announced events
            list.forEach { anuncio ->
                EventScheduler.scheduleReminder(
                    context = context,
                    id = anuncio.id,
                    title = anuncio.titulo,
                    dateStr = anuncio.fechaEvento,
                    recurrencia = anuncio.recurrencia
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // A bad payload leaves any list already shown in place.
            if (anuncios.value.isEmpty()) {
                isError.value = true
            }
        }
    } else {
        if (anuncios.value.isEmpty()) {
            isError.value = true
        }
    }
}
