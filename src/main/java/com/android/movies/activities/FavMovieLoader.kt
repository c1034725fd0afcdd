/*
 * Stores in isFavMovie whether the database marks movieUrl as a favourite.
 */
package com.android.movies.activities

class FavMovieLoader(private val activity: DetailsActivity) {
    suspend operator fun invoke() {
        activity.isFavMovie = activity.movieDb.MovieDAO().isFavMovie(activity.movieUrl)
    }
}
