package com.android.movies.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A favourite movie; the id is generated on insert. */
@Entity
data class MovieEntity(
    @PrimaryKey(autoGenerate = true) val id: Int,
    val title: String?,
    val url: String?,
    val poster: String?,
)
