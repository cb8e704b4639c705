/*
 * Immutable record of an id and text fields; event date and recurrence default to null.
 */
package com.garrera.data

data class Anuncio(
    val id: Int,
    val titulo: String,
    val fecha: String,
    val reflexion: String,
    val imagenUrl: String,
    val fechaEvento: String? = null,
    val recurrencia: String? = null
)
