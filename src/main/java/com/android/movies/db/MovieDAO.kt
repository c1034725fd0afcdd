/*
 * Gives Room access to the favourites table: read all rows, insert one, and delete a row or test
 * whether one exists by url, which is how favourites are matched.
 */
package com.android.movies.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface MovieDAO {
    @Query("SELECT * FROM MovieEntity")
    fun getAllMovies(): List<MovieEntity>

    @Insert
    fun insertMovie(movie: MovieEntity)

    @Query("DELETE FROM MovieEntity WHERE url = :url")
    fun deleteFavMovieByUrl(url: String)

    @Query("SELECT EXISTS(SELECT 1 FROM MovieEntity WHERE url = :url)")
    fun isFavMovie(url: String): Boolean
}
