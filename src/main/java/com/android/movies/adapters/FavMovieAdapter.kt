/*
 * Shows a fixed list of MovieEntity rows in a RecyclerView. onCreateViewHolder inflates one
 * MovieItemBinding per row and gives it the click callback. onBindViewHolder passes the movie at
 * that position to ViewHolder.bind, which sets the title, queues a Coil load of the poster into
 * the image view and makes the whole row report that movie. The adapter only reads the list it was
 * given and never changes it.
 */
package com.android.movies.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.android.movies.databinding.MovieItemBinding
import com.android.movies.db.MovieEntity

/**
 * Fills the favourites grid with the movies kept in Room; a tap reports the row's movie.
 */
class FavMovieAdapter(
    private val favMovies: List<MovieEntity>, private val onClick: (MovieEntity) -> Unit
) : RecyclerView.Adapter<FavMovieAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = MovieItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, onClick)
    }

    override fun getItemCount() = favMovies.size

    /**
     * Position indexes straight into the list, so the position must stay below favMovies.size,
     * which getItemCount reports.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(favMovies[position])
    }

    class ViewHolder(
        private val binding: MovieItemBinding, private val onClick: (MovieEntity) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(movie: MovieEntity) = with(binding) {
            tvTitle.text = movie.title
            Coil.imageLoader(ivPoster.context).enqueue(
                ImageRequest.Builder(ivPoster.context).data(movie.poster).target(ivPoster).build()
            )
            // The listener is set again on every bind, so a recycled row reports the movie it
            // shows now, not the one it showed before.
            movieItemClick.setOnClickListener {
                onClick(movie)
            }
        }
    }
}
