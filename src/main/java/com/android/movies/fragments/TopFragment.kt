/*
 * Shows a grid of movies read from a paged web listing and opens a details screen for a tapped
 * movie. onViewCreated resets the shared list and page counter, loads the first page with
 * loadMovies and builds the adapter. It then fetches the next page ahead into tmpMovies. Each
 * load-more request waits on tmpLoading, appends tmpMovies and starts the next fetch. loadMovies
 * fetches and parses on the IO dispatcher, shuffles each page and advances page only when movies
 * came back.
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

class TopFragment : Fragment() {

    /**
     * A page URL is pageUrlStart, then the page number, then pageUrlEnd.
     */
    private val uaChromeDesktop : String = `Deobfuscator$app$Release`.getString(-61925568657169L)
    private val pageUrlEnd : String = `Deobfuscator$app$Release`.getString(-61736590096145L)
    private val pageUrlStart : String = `Deobfuscator$app$Release`.getString(-61728000161553L)

    /**
     * MovieAdapter is given this list itself, so appending to it and then notifying the adapter
     * shows new rows.
     */
    private val allMovies = ArrayList<Movie>()
    /**
     * Replaced as a whole by each fetch, never appended to.
     */
    private var tmpMovies = ArrayList<Movie>()
    /** The fetch that fills tmpMovies; a load-more waits for it. */
    private var tmpLoading: Job? = null
    /**
     * Number of the next page to fetch; only loadMovies advances it.
     */
    private var page = 1

    private lateinit var binding: FragmentNewBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is set here, before onViewCreated reads it.
        binding = FragmentNewBinding.inflate(inflater, container, false)

        return binding.root
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment instance and its fields can outlive its view, so the list and the page
        // number are reset before the first page is loaded again.
        allMovies.clear()
        page = 1

        binding.listMovies.apply {
            // The item width dimension is converted to whole pixels with toInt, which drops any
            // fraction.
            layoutManager = GridAutofitLayoutManager(
                requireActivity().applicationContext,
                requireActivity().applicationContext.resources.getDimension(R.dimen.movie_item_width).toInt()
            )
        }

        // This job covers the first page, the adapter setup and the first ahead-fetch, so a
        // load-more that joins it sees a filled tmpMovies.
        tmpLoading = lifecycleScope.launch(Dispatchers.Main) {
            allMovies.addAll(loadMovies())

            val movieAdapter = MovieAdapter(allMovies) { movie ->

                val finalImg = when {
                    !movie.moviePoster.isNullOrEmpty() ->
                        movie.moviePoster!!.substringBefore(`Deobfuscator$app$Release`.getString(-62436669765393L))
                    movie.moviePosterAlt.isNullOrEmpty().not() ->
                        movie.moviePosterAlt!!.substringBefore(`Deobfuscator$app$Release`.getString(-62462439569169L))
                    else -> `Deobfuscator$app$Release`.getString(-62453849634577L)
                }

                val intent = Intent(requireContext(), DetailsActivity::class.java)
                // Link, title and chosen image are passed as extras under keys read from
                // getString.
                intent.putExtra(`Deobfuscator$app$Release`.getString(-62612763424529L), movie.movieLink)
                intent.putExtra(`Deobfuscator$app$Release`.getString(-62651418130193L), movie.movieTitle)
                intent.putExtra(`Deobfuscator$app$Release`.getString(-62561223816977L), finalImg)
                requireContext().startActivity(intent)
            }
            val loadMoreAdapter = LoadMoreAdapter.wrap(movieAdapter)

            loadMoreAdapter.setOnLoadMoreListener {
                lifecycleScope.launch {
                    // Without this wait, a fetch still running would leave the previous page in
                    // tmpMovies, and that page would be appended again.
                    tmpLoading?.join()
                    when {
                        // tmpMovies holds the next page, fetched ahead of time and waited for when
                        // still running. It is appended now, then the following page is fetched in
                        // the background. An empty tmpMovies, including one from a failed fetch,
                        // ends paging.
                        tmpMovies.isNotEmpty() -> {
                            allMovies.addAll(tmpMovies)

                            loadMoreAdapter.finishLoadMore()
                            movieAdapter.notifyDataSetChanged()

                            // Only the Job is kept for the next join; the fetched list reaches
                            // tmpMovies by assignment.
                            tmpLoading = lifecycleScope.async {
                                tmpMovies = loadMovies()
                            }
                        }
                        else -> {
                            // Once set, the load-more adapter is told there is nothing left to
                            // load.
                            loadMoreAdapter.noMoreData()
                        }
                    }
                }
            }

            // The grid gets its adapter and the spinner hides only after the first page has
            // loaded.
            binding.listMovies.adapter = loadMoreAdapter
            binding.pbLoading.visibility = View.GONE

            // Init tmp
            tmpMovies = loadMovies()
        }

    }

    /**
     * The IO work runs inside coroutineScope and is awaited, so callers resume on their own
     * dispatcher with the list.
     */
    private suspend fun loadMovies(): ArrayList<Movie> = coroutineScope {
        async(Dispatchers.IO) {
            val movies = ArrayList<Movie>()

            try {
                // For page 2 the URL is start + "2" + end. In Jsoup, maxBodySize(0) lifts the size
                // limit, the timeout is 60 seconds, and error statuses and non-HTML bodies are
                // still parsed.
                val document = Jsoup.connect("$pageUrlStart$page$pageUrlEnd")
                    .userAgent(uaChromeDesktop)
                    .header(
                        /* Name= */`Deobfuscator$app$Release`.getString(-8294312032017L),
                        /* Value= */`Deobfuscator$app$Release`.getString(-8487585560337L)
                    )
                    .maxBodySize(0)
                    .timeout(60000)
                    .ignoreHttpErrors(true)
                    .ignoreContentType(true)
                    .get()

                val data = Ksoup(document.body()).fromList(Movie())

                // The order within each page is shuffled on every fetch.
                movies.addAll(data.shuffled())
            } catch (e: Exception) {
                // Ignored
            } finally {
            }

            // Advance to the next page only when this one returned movies
            if (movies.isNotEmpty()) page += 1

            return@async movies
        }
    }.await()

    private fun hideKeyboard() {
        // Get focus for currentFocus from activity context
        val view = activity?.currentFocus
        // Nothing happens when no view in the activity has focus; a null or non-InputMethodManager
        // service also skips hiding.
        if (view != null) {
            view.clearFocus()

            val imm = activity?.getSystemService(`Deobfuscator$app$Release`.getString(-62788857083665L)) as? InputMethodManager

            // Hide the keyboard
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
