/*
 * Holds a favorite movie's id, title, link and poster image address.
 */
package com.android.movies.models

data class FavMovie(
    val id: String,
    var title: String?,
    var url: String?,
    var poster: String?,
)
