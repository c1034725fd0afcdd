/*
 * Shows a fixed list of Movie items in a RecyclerView. onCreateViewHolder inflates a
 * MovieItemBinding row, and onBindViewHolder passes the movie at each position to ViewHolder.bind.
 * bind sets the title, queues a Coil poster load and wires the row click to the adapter's onClick
 * callback. The adapter reads moviesList directly, so later changes to that list appear only after
 * the adapter is notified.
 */
package com.android.movies.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.android.movies.databinding.MovieItemBinding
import com.android.movies.models.Movie

/**
 * Movie Adapter to fill the recycler view.
 */

class MovieAdapter(
    private val moviesList: ArrayList<Movie>, private val onClick: (Movie) -> Unit
) : RecyclerView.Adapter<MovieAdapter.ViewHolder>() {

    /**
     * The row is inflated with attachToParent false because RecyclerView attaches it itself, and
     * every holder shares the same onClick.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = MovieItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, onClick)
    }

    override fun getItemCount(): Int {
        return moviesList.size
    }


    class ViewHolder(
        private val binding: MovieItemBinding, private val onClick: (Movie) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Runs each time a recycled holder is rebound, so the title, image request and click
         * listener are replaced for the new movie. Example: a moviePoster of a.jpg?w=200 loads
         * a.jpg, and if both posters are null or empty, an empty string goes to Coil.
         */
        fun bind(movie: Movie) = with(binding) {

            // Prefer the main poster, fall back to the alternative one, dropping any query string
            val poster = (if (!movie.moviePoster.isNullOrEmpty()) movie.moviePoster!!.substringBefore(
                "?"
            ) else if (movie.moviePosterAlt?.isNotEmpty() == true) movie.moviePosterAlt!!.substringBefore(
                "?"
            ) else "")
            tvTitle.text = movie.movieTitle

            // The request targets ivPoster directly and is enqueued asynchronously on that
            // context's image loader, so bind returns before the image arrives.
            Coil.imageLoader(ivPoster.context).enqueue(
                ImageRequest.Builder(ivPoster.context).data(poster).target(ivPoster).build()
            )

            movieItemClick.setOnClickListener {
                onClick(movie)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(moviesList[position])
    }

}
