/*
 * Shows a grid of movies scraped page by page from a listing address, and opens a details screen
 * when one is tapped. When the view is created, a main-thread coroutine fetches the first page,
 * installs the adapter, then prefetches the next page into a buffer. Each load-more request from
 * the list moves that buffer into the shown list and starts the next prefetch. Page fetches run on
 * the IO dispatcher, parse the HTML body into movies and advance the shared page counter that the
 * next fetch reads.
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

class GenresFragment : Fragment() {
    private lateinit var binding: FragmentSearchBinding
    /**
     * Backing list shared with the movie adapter, so new rows appear by appending here and then
     * notifying the adapter.
     */
    private val allMovies = arrayListOf<Movie>()
    private var tmpMovies = arrayListOf<Movie>()
    /** The fetch that fills tmpMovies; a load-more waits for it. */
    private var tmpLoading: Job? = null

    // Number of the next page to fetch
    private var page = 1
    /**
     * Sent as the User-Agent header on every page request.
     */
    private val uaChromeDesktop = `Deobfuscator$app$Release`.getString(-15917878982417L)
    /**
     * Resolved on first use, which happens inside the first page fetch. Falls back to a fixed
     * value when the fragment has no arguments or no entry under that key.
     */
    val genreUrl by lazy {
        arguments?.getString(`Deobfuscator$app$Release`.getString(-15054590555921L))
            ?: `Deobfuscator$app$Release`.getString(-15110425130769L)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment instance can outlive its view, so the list and the page number are reset
        // to avoid duplicating movies when the view is recreated.
        allMovies.clear()
        page = 1
        binding.listMovies.layoutManager =
            GridAutofitLayoutManager(
                requireActivity().applicationContext,
                requireActivity().applicationContext.resources.getDimension(R.dimen.movie_item_width)
                    .toInt()
            )
        // Until the first load-more starts its own fetch, tmpLoading is this whole job. An early
        // load-more therefore waits for the first page and for the prefetch at the end of this
        // block.
        tmpLoading = lifecycleScope.launch(Dispatchers.Main) {
            allMovies.addAll(
                loadMovies()
            )
            val moviesAdapter = MovieAdapter(allMovies) {
                // Picks the first non-empty of the two poster fields and keeps only the text
                // before a fixed marker. With neither field set, a fixed fallback is passed
                // instead.
                val img = if (!it.moviePoster.isNullOrEmpty()) {
                    it.moviePoster!!.substringBefore(`Deobfuscator$app$Release`.getString(-16360260613905L))
                } else if (!it.moviePosterAlt.isNullOrEmpty()) {
                    it.moviePosterAlt!!.substringBefore(`Deobfuscator$app$Release`.getString(-16386030417681L))
                } else `Deobfuscator$app$Release`.getString(-16377440483089L)
                val intent = Intent(requireContext(), DetailsActivity::class.java)
                intent.putExtra(`Deobfuscator$app$Release`.getString(-16398915319569L), it.movieLink)
                intent.putExtra(`Deobfuscator$app$Release`.getString(-16025253164817L), it.movieTitle)
                intent.putExtra(`Deobfuscator$app$Release`.getString(-16072497805073L), img)
                requireContext().startActivity(intent)
            }
            // The wrapper supplies the load-more callback; finishLoadMore and noMoreData tell it
            // whether paging continues.
            val adapter = LoadMoreAdapter.wrap(moviesAdapter)
            // tmpMovies buffers the next page ahead of time. Each load-more waits for a fetch still
            // running, shows the buffered page and then starts fetching the one after. An empty
            // buffer ends paging for good.
            adapter.setOnLoadMoreListener {
                lifecycleScope.launch {
                    tmpLoading?.join()
                    if (tmpMovies.isNotEmpty()) {
                        allMovies.addAll(tmpMovies)
                        adapter.finishLoadMore()
                        moviesAdapter.notifyDataSetChanged()
                        // The Deferred is stored as a Job so the next load-more joins it.
                        // tmpMovies is replaced only when this fetch completes.
                        tmpLoading = lifecycleScope.async {
                            tmpMovies = loadMovies()
                        }
                    } else adapter.noMoreData()
                }
            }
            binding.listMovies.adapter = adapter
            binding.pbLoading.visibility = View.GONE
            // Prefetches the following page. If the first page had no movies the counter stayed at
            // 1, so this requests page 1 again.
            tmpMovies = loadMovies()
            // Checked after the prefetch, so the failure text appears only once both requests have
            // finished.
            if (allMovies.isEmpty()) {
                binding.pbLoading.visibility = View.GONE
                binding.tvLoadingFailed.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Fetches and parses the current page. The page counter advances only when a page yields at least one
     * movie, so a failed or empty page is requested again under the same number next time.
     */
    private suspend fun loadMovies(): ArrayList<Movie> {
        return coroutineScope {
            async(Dispatchers.IO) {
                val movies = arrayListOf<Movie>()
                try {
                    // The address is genreUrl with the page number and a slash appended; page 3
                    // gives genreUrl followed by "3/". maxBodySize(0) lifts Jsoup's body size
                    // limit and the timeout is 60 seconds. Error statuses and non-HTML content
                    // types are parsed instead of thrown.
                    val allMoviesBody =
                        Jsoup.connect("$genreUrl$page/").userAgent(uaChromeDesktop)
                            .header(
                                `Deobfuscator$app$Release`.getString(-14994461013777L),
                                `Deobfuscator$app$Release`.getString(-14637978728209L)
                            )
                            .maxBodySize(0).timeout(60000).ignoreHttpErrors(true)
                            .ignoreContentType(true)
                            .get().body()
                    // Parses the body into Movie objects using Movie() as the template, then
                    // shuffles them, so a page's order can differ between fetches.
                    movies.addAll(Ksoup(allMoviesBody).fromList(Movie()).shuffled())
                } catch (e: Exception) {
                    // Any failure returns whatever was collected, and the page number moves on
                    // only if movies were already added.
                    if (movies.isNotEmpty()) page++
                    return@async movies
                } catch (e: Throwable) {
                    if (movies.isNotEmpty()) page++
                    return@async movies
                }
                return@async if (movies.isNotEmpty()) {
                    page++
                    movies
                } else movies
            }
        }.await()
    }

    private fun hideKeyboard() {
        // Does nothing when no view in the activity has focus. Otherwise it drops focus and asks
        // the input method service to hide the keyboard for that view's window, with no flags.
        activity?.currentFocus?.let { view ->
            view.clearFocus()
            val inputMethodManager =
                activity?.getSystemService(`Deobfuscator$app$Release`.getString(-16592188847889L)) as? InputMethodManager
            inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
