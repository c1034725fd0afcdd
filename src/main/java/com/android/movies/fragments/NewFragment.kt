/*
 * Shows a grid of movies scraped page by page from a web listing, and opens DetailsActivity for a
 * tapped movie. onViewCreated resets the shared state, loads the first page, builds the adapter
 * over allMovies, and then prefetches the next page into tmpMovies. Each load-more request waits
 * on tmpLoading, appends the prefetched items and starts the next prefetch. loadMovies does the
 * network work on the IO dispatcher and is the only code that advances page.
 */
package com.android.movies.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.android.movies.R
import com.android.movies.activities.DetailsActivity
import com.android.movies.adapters.MovieAdapter
import com.android.movies.databinding.FragmentNewBinding
import com.android.movies.models.Movie
import com.android.movies.utils.GridAutofitLayoutManager
import com.fcannizzaro.ksoup.Ksoup
import com.joom.paranoid.`Deobfuscator$app$Release`
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import me.simple.loadmoreadapter.LoadMoreAdapter
import org.jsoup.Jsoup

/**
 * The adapter is refreshed with notifyDataSetChanged after each page is appended, so this lint
 * warning is suppressed for the class.
 */
@SuppressLint("NotifyDataSetChanged")
class NewFragment : Fragment() {
    private lateinit var binding: FragmentNewBinding
    /**
     * This is the list handed to MovieAdapter, so appending to it and notifying is how new pages
     * appear on screen.
     */
    val allMovies = arrayListOf<Movie>()
    var tmpMovies = arrayListOf<Movie>()
    /** The fetch that fills tmpMovies; a load-more waits for it. */
    private var tmpLoading: Job? = null
    /**
     * This is the next page number to request, and only loadMovies increments it.
     */
    var page = 1
    private val uaChromeDesktop =
        `Deobfuscator$app$Release`.getString(-185413777169L)
    private val pageUrlEnd = `Deobfuscator$app$Release`.getString(-1920580564753L)
    /**
     * The request URL is pageUrlStart, then page, then pageUrlEnd; page 3 gives pageUrlStart + "3"
     * + pageUrlEnd.
     */
    private val pageUrlStart = `Deobfuscator$app$Release`.getString(-1911990630161L)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentNewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment instance and its fields outlive its view, so the list is emptied and the
        // page number reset here to avoid duplicates when the view is recreated.
        allMovies.clear()
        page = 1

        val moviesList = binding.listMovies
        // getDimension returns pixels as a float, and toInt truncates it before it is passed as
        // the item width.
        moviesList.layoutManager = GridAutofitLayoutManager(requireActivity().applicationContext, requireActivity().applicationContext.resources.getDimension(R.dimen.movie_item_width).toInt())

        // This job also covers the prefetch at the end of the block, so the first load-more join
        // waits for both.
        tmpLoading = lifecycleScope.launch(Dispatchers.Main) {
            allMovies.addAll(loadMovies())
            val movieAdapter = MovieAdapter(allMovies) { movie -> // при этом надо "передать" нажатый фильм
                val mp = movie.moviePoster
                // The poster is taken from moviePoster, then moviePosterAlt, then a fixed string.
                // substringBefore returns the whole value when the marker is absent.
                val posterUrl = if (!mp.isNullOrEmpty()) {
                    mp.substringBefore(`Deobfuscator$app$Release`.getString(-301377894161L))
                } else {
                    if (!movie.moviePosterAlt.isNullOrEmpty()) {
                        movie.moviePosterAlt!!.substringBefore(`Deobfuscator$app$Release`.getString(-292787959569L))
                    } else {
                        `Deobfuscator$app$Release`.getString(-318557763345L)
                    }
                }
                val intent = Intent(requireContext(), DetailsActivity::class.java)
                intent.putExtra(
                    `Deobfuscator$app$Release`.getString(-322852730641L), movie.movieLink
                )
                intent.putExtra(
                    `Deobfuscator$app$Release`.getString(-481766520593L), movie.movieTitle
                )
                intent.putExtra(
                    `Deobfuscator$app$Release`.getString(-546191030033L), posterUrl
                )
                requireContext().startActivity(intent)
            }
            val movieAdapterWrapped = LoadMoreAdapter.wrap(movieAdapter)
            movieAdapterWrapped.setOnLoadMoreListener {
                // The next page is prefetched into tmpMovies; a fetch still running is waited for.
                // An empty prefetch, whether from the last page or a failed request, ends paging
                // for good.
                lifecycleScope.launch {
                    // Without this join, a load-more could read tmpMovies before the prefetch has
                    // replaced it, and append a stale page.
                    tmpLoading?.join()
                    if (tmpMovies.isNotEmpty()) {
                        allMovies.addAll(tmpMovies)
                        movieAdapterWrapped.finishLoadMore()
                        movieAdapter.notifyDataSetChanged()
                        // Starts fetching the following page without waiting; tmpMovies is
                        // replaced when the fetch completes.
                        tmpLoading = lifecycleScope.async {
                            tmpMovies = loadMovies()
                        }
                    } else {
                        movieAdapterWrapped.noMoreData()
                    }
                }
            }
            moviesList.adapter = movieAdapterWrapped
            // The progress bar is hidden only once the first page is shown, and the prefetch on
            // the next line runs after that.
            binding.pbLoading.visibility = View.GONE
            tmpMovies = loadMovies() // заранее!!
        }
    }

    /**
     * async and await only move the work onto the IO dispatcher. For example, with page = 1 and 20
     * items parsed, page becomes 2, but an empty result keeps page at 1.
     */
    suspend fun loadMovies(): ArrayList<Movie> = coroutineScope {
        async(Dispatchers.IO) {
            val newFromApi = arrayListOf<Movie>()

            try { // страница page; номер растёт только если что-то пришло
                // In Jsoup, maxBodySize(0) removes the size limit, and the timeout is 60 seconds.
                // HTTP error pages and non-HTML content are parsed instead of throwing.
                val body =
                    Jsoup.connect(pageUrlStart + page + pageUrlEnd)
                        .userAgent(uaChromeDesktop).header(`Deobfuscator$app$Release`.getString(-16493404600081L), `Deobfuscator$app$Release`.getString(-16703857997585L))
                        .maxBodySize(0).timeout(60000).ignoreHttpErrors(true)
                        .ignoreContentType(true).get().body()
                newFromApi.addAll(Ksoup(body).fromList(Movie()))
            } catch (e: Exception) {
                if (newFromApi.isNotEmpty()) {
                    page++
                }
                return@async newFromApi
            } catch (e: Throwable) {
                if (newFromApi.isNotEmpty()) {
                    page++
                }
                return@async newFromApi
            }
            if (newFromApi.isNotEmpty()) {
                page++
            }
            newFromApi
        }
    }.await()

    /**
     * This does nothing when no view has focus or the fragment has no activity. Otherwise it
     * clears the focus and hides the soft keyboard for that view's window.
     */
    private fun hideKeyboard() {
        val view = activity?.currentFocus
        if (view != null) {
            view.clearFocus()
            val imm = activity?.getSystemService(
                `Deobfuscator$app$Release`.getString(-3226250622737L)
            ) as? InputMethodManager
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
