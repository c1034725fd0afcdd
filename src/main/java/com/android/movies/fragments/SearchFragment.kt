/*
 * Shows a grid of movies matching a search query, fetched page by page from a web search and
 * parsed into Movie objects, with endless scrolling. onViewCreated starts a coroutine that loads
 * the first page, builds the adapter around allMovies and wraps it for load-more, then prefetches
 * the next page into tmpMovies. Each load-more waits for the pending prefetch through tmpLoading,
 * appends its results and starts another prefetch. loadMovies reads and advances the shared page
 * counter, so fetches must run one after another to request consecutive pages.
 */
package com.android.movies.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.android.movies.R
import com.android.movies.activities.DetailsActivity
import com.android.movies.adapters.MovieAdapter
import com.android.movies.databinding.FragmentSearchBinding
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

class SearchFragment : Fragment() {

    private lateinit var binding: FragmentSearchBinding

    /**
     * Read once from the fragment arguments, with a fixed fallback when the argument is missing;
     * lazy so the arguments are already attached on first use.
     */
    val searchQuery: String by lazy {
        arguments?.getString(`Deobfuscator$app$Release`.getString(-5687266883345L))
            ?: `Deobfuscator$app$Release`.getString(-7512627984145L)
    }

    /**
     * The list the adapter displays, passed to it by reference, so appending here plus a notify
     * updates the grid.
     */
    private val allMovies = ArrayList<Movie>()
    private var tmpMovies = ArrayList<Movie>()
    /** The fetch that fills tmpMovies; a load-more waits for it. */
    private var tmpLoading: Job? = null
    /**
     * Next page number to request; loadMovies reads it and increments it only after a non-empty
     * result.
     */
    private var page = 1

    private val uaChromeDesktop = `Deobfuscator$app$Release`.getString(-7551282689809L)

    private val pageUrlStart = `Deobfuscator$app$Release`.getString(-6949987268369L)
    private val searchParam = `Deobfuscator$app$Release`.getString(-6924217464593L)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fields outlive the view, so a recreated view would otherwise show duplicates or
        // start at a later page.
        allMovies.clear()
        page = 1

        val actionBar = (activity as? AppCompatActivity)?.supportActionBar
        actionBar?.title = searchQuery

        binding.listMovies.layoutManager = GridAutofitLayoutManager(
            requireActivity().applicationContext,
            requireActivity().applicationContext.resources.getDimension(R.dimen.movie_item_width)
                .toInt()
        )

        // Stored as tmpLoading so a load-more fired before the first prefetch finishes joins this
        // whole job and waits for it.
        tmpLoading = lifecycleScope.launch(Dispatchers.Main) {

            allMovies.addAll(loadMovies())

            // On click, the poster link is moviePoster cut before a marker, else moviePosterAlt
            // cut the same way, else a fixed default, and it is passed with the movie link and
            // title to DetailsActivity.
            val moviesAdapter = MovieAdapter(allMovies) { movie ->
                val link = if (!movie.moviePoster.isNullOrEmpty())
                    movie.moviePoster!!.substringBefore(`Deobfuscator$app$Release`.getString(-5889130346257L))
                else {
                    if (!movie.moviePosterAlt.isNullOrEmpty())
                        movie.moviePosterAlt!!.substringBefore(`Deobfuscator$app$Release`.getString(-5880540411665L))
                    else
                        `Deobfuscator$app$Release`.getString(-5906310215441L)
                }

                requireContext().startActivity(Intent(requireContext(), DetailsActivity::class.java).apply {
                    putExtra(`Deobfuscator$app$Release`.getString(-5893425313553L), movie.movieLink)
                    putExtra(`Deobfuscator$app$Release`.getString(-5794641065745L), movie.movieTitle)
                    putExtra(`Deobfuscator$app$Release`.getString(-5979324659473L), link)
                })
            }

            val adapterWrapper = LoadMoreAdapter.wrap(moviesAdapter).apply {
                setOnLoadMoreListener {
                    lifecycleScope.launch {
                        // A prefetch still running is waited for. An empty prefetch means the last
                        // request returned nothing, so paging stops.
                        tmpLoading?.join()
                        if (tmpMovies.isNotEmpty()) {
                            allMovies.addAll(tmpMovies)
                            finishLoadMore()
                            // A full refresh is used because a whole page was appended to the list
                            // the adapter shares.
                            moviesAdapter.notifyDataSetChanged()
                            // prefetch the next page for the following load-more
                            tmpLoading = lifecycleScope.async {
                                tmpMovies = loadMovies()
                            }
                        } else
                            noMoreData()
                    }
                }
            }

            binding.listMovies.adapter = adapterWrapper

            // The spinner is hidden once the first page is in the grid, before the prefetch runs.
            binding.pbLoading.visibility = View.GONE

            // If page 1 had results, page is now 2, so this prefetch fetches page 2; if page 1 was
            // empty, page stays 1 and the same page is requested again.
            tmpMovies = loadMovies()

            // An empty first page swaps the spinner for the failure text; the load-more listener
            // then sees the empty prefetch and ends paging.
            if (allMovies.isEmpty()) {
                binding.pbLoading.visibility = View.GONE
                binding.tvLoadingFailed.visibility = View.VISIBLE
            }

        }

    }

    /**
     * Each call fetches the current page on the IO dispatcher and suspends until it finishes. A failed load
     * returns an empty list instead of throwing.
     */
    private suspend fun loadMovies() = coroutineScope {
        async(Dispatchers.IO) {
            val movies = ArrayList<Movie>()
            try {
                // The URL joins prefix, page number, search parameter and query. maxBodySize(0)
                // lifts Jsoup's body size limit, the timeout is 60 seconds, and ignoreHttpErrors
                // lets an error page's body be parsed instead of throwing.
                val body = Jsoup
                    .connect("$pageUrlStart$page$searchParam$searchQuery")
                    .userAgent(uaChromeDesktop)
                    .header(
                        `Deobfuscator$app$Release`.getString(-4488971007761L),
                        `Deobfuscator$app$Release`.getString(-4441726367505L)
                    )
                    .maxBodySize(0)
                    .timeout(60 * 1000)
                    .ignoreHttpErrors(true)
                    .ignoreContentType(true)
                    .get()
                    .body()

                // Ksoup maps the body into Movie items using Movie() as the template, and the
                // order within a page is shuffled.
                movies.addAll(Ksoup(body).fromList(Movie()).shuffled())
            } catch (e: Exception) {
                // a failed page load yields whatever was collected so far
            } catch (e: Throwable) {
            }

            // advance to the next page only when this one returned results
            if (movies.isNotEmpty())
                page += 1

            movies
        }
    }.await()

    /**
     * Does nothing when no view has focus; otherwise it clears that focus and hides the soft
     * keyboard for its window.
     */
    private fun hideKeyboard() {
        val view = activity?.currentFocus
        view?.let { v ->
            v.clearFocus()

            // The safe cast yields null if the service is not an InputMethodManager, which skips
            // the hide call.
            val imm =
                activity?.getSystemService(`Deobfuscator$app$Release`.getString(-8375916410641L)) as? InputMethodManager
            imm?.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

}
