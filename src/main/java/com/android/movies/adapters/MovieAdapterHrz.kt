/*
 * Horizontal variant of the movie list, backed by an AsyncListDiffer instead of a plain list. The
 * constructor's list is submitted once in init, and both onBindViewHolder and getItemCount read
 * asyncDiffer.currentList, so they work from the same snapshot. Rows use MovieItemHrzBinding and
 * are bound the same way as the vertical adapter: the title, a Coil poster load with the query
 * string removed, and a click that reports the movie through onClick. The diff callback uses
 * moviePoster as both the item's identity and its content.
 */
package com.android.movies.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.android.movies.databinding.MovieItemHrzBinding
import com.android.movies.models.Movie

class MovieAdapterHrz(
    arrayList: ArrayList<Movie>, private val onClick: (Movie) -> Unit
) :
    RecyclerView.Adapter<MovieAdapterHrz.ViewHolder>() {

    /**
     * mDiffCallback sits in the companion object, so one stateless callback serves every adapter
     * instance, and the differ sends its update notifications to this adapter.
     */
    private val asyncDiffer = AsyncListDiffer(this, mDiffCallback)

    /**
     * asyncDiffer is private and this is its only submitList call, so the adapter shows the list
     * passed at construction.
     */
    init {
        asyncDiffer.submitList(arrayList)
    }

    companion object {
        private val mDiffCallback = object : DiffUtil.ItemCallback<Movie>() {
            override fun areItemsTheSame(
                oldItem: Movie, newItem: Movie
            ): Boolean {
                // Two movies with the same moviePoster count as the same item even if their titles
                // differ, and two null posters also match.
                return oldItem.moviePoster == newItem.moviePoster
            }

            override fun areContentsTheSame(
                oldItem: Movie, newItem: Movie
            ): Boolean {
                // Content is compared by poster alone, so a title change with an unchanged poster
                // causes no rebind.
                return oldItem.moviePoster == newItem.moviePoster
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            MovieItemHrzBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onClick
        )
    }


    class ViewHolder(
        private val binding: MovieItemHrzBinding,
        val onClick: (Movie) -> Unit,
    ) : RecyclerView.ViewHolder(
        binding.root
    ) {
        /**
         * Called for each bound position. A moviePoster of b.png?size=2 loads b.png, an empty
         * moviePoster falls back to moviePosterAlt, and with neither present an empty string is
         * requested.
         */
        fun bind(
            movie: Movie
        ) =
            with(binding) {
                // Prefer the main poster, fall back to the alternative one, dropping any query string
                val poster = (if (!movie.moviePoster.isNullOrEmpty()) movie.moviePoster!!.substringBefore(
                    "?"
                ) else if (movie.moviePosterAlt?.isNotEmpty() == true) movie.moviePosterAlt!!.substringBefore(
                    "?"
                ) else "")
                tvTitle.text = movie.movieTitle
                Coil.imageLoader(ivPoster.context).enqueue(
                    ImageRequest.Builder(ivPoster.context).data(poster).target(ivPoster).build()
                )

                // The listener is reset on every bind so that a recycled row reports its current
                // movie, not the one it showed before.
                movieItemClick.setOnClickListener {
                    onClick(movie)
                }

            }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(asyncDiffer.currentList[position])
    }

    override fun getItemCount(): Int = asyncDiffer.currentList.size
}
