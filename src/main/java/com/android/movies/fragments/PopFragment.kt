/*
 * Shows a grid of movies scraped page by page from a web listing, with infinite scrolling. When
 * the view is created, a main-thread coroutine fetches the first page, builds the adapter chain
 * and then prefetches the next page into tmpMovies. The load-more listener waits on tmpLoading,
 * appends that prefetch and starts the following one. loadMovies is the only fetch path and
 * advances page after each non-empty result, so page names the next page to fetch. Tapping a movie
 * opens DetailsActivity with its link, title and a poster URL.
 */
package com.android.movies.fragments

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
import com.joom.paranoid.`Deobfuscator$app$Release`
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import me.simple.loadmoreadapter.LoadMoreAdapter
import org.jsoup.Jsoup
import com.fcannizzaro.ksoup.Ksoup

class PopFragment : Fragment() {

	/**
	 * Every movie shown so far; the adapter holds this same list, so it is appended to and then
	 * notified rather than replaced.
	 */
	val allMovies = ArrayList<Movie>()
	/**
	 * Replaced whole, not appended to, by each prefetch; empty means the last fetch found nothing.
	 */
	var tmpMovies = ArrayList<Movie>()
	private var page = 1
	/** The fetch that fills tmpMovies; a load-more waits for it. */
	private var tmpLoading: Job? = null
	val uaChromeDesktop = `Deobfuscator$app$Release`.getString(-3999344736017L)
	private val pageUrlEnd = `Deobfuscator$app$Release`.getString(-3535488268049L)
	private val pageUrlStart = `Deobfuscator$app$Release`.getString(-3526898333457L)

	private lateinit var binding: FragmentNewBinding

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		binding = FragmentNewBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The fragment instance can outlive its view, so the list and the page number are reset
		// before reloading to avoid duplicates.
		allMovies.clear()
		page = 1
		// Column count adapts to the list width using the item width dimension, which getDimension
		// returns in pixels and toInt truncates.
		binding.listMovies.layoutManager =
			GridAutofitLayoutManager(
				this@PopFragment.requireActivity().applicationContext,
				requireActivity().applicationContext.resources.getDimension(R.dimen.movie_item_width)
					.toInt()
			)

		// This job covers the first page and also the prefetch at its end, so the first load-more
		// waits for both.
		tmpLoading = lifecycleScope.launch(Dispatchers.Main) {

			allMovies.addAll(loadMovies())

			val adapt = MovieAdapter(allMovies) { movie ->

				val thumbnailToOpen: String = if (!movie.moviePoster.isNullOrEmpty()) {
					movie.moviePoster!!.substringBefore(`Deobfuscator$app$Release`.getString(-4252747806481L))
				} else {
					if (!movie.moviePosterAlt.isNullOrEmpty()) {
						movie.moviePosterAlt!!.substringBefore(`Deobfuscator$app$Release`.getString(-4244157871889L))
					} else {
						`Deobfuscator$app$Release`.getString(-4132488722193L)
					}
				}

				val intent = Intent(requireContext(), DetailsActivity::class.java).apply {
					putExtra(`Deobfuscator$app$Release`.getString(-4136783689489L), movie.movieLink)
					putExtra(`Deobfuscator$app$Release`.getString(-4158258525969L), movie.movieTitle)
					putExtra(`Deobfuscator$app$Release`.getString(-4360121988881L), thumbnailToOpen)
				}
				requireContext().startActivity(intent)
			}

			val adapter = LoadMoreAdapter.wrap(adapt)
			adapter.setOnLoadMoreListener {
				// tmpMovies holds the prefetched next page, waited for while it is still being
				// fetched; an empty prefetch ends paging via noMoreData.
				lifecycleScope.launch {
					tmpLoading?.join()
					if (tmpMovies.isNotEmpty()) {
						allMovies.addAll(tmpMovies)
						adapter.finishLoadMore()
						adapt.notifyDataSetChanged()
						// Starts the next prefetch without waiting for it; the following load-more
						// joins this job.
						tmpLoading = lifecycleScope.async {
							tmpMovies = loadMovies()
						}
					} else {
						adapter.noMoreData()
					}
				}
			}
			binding.listMovies.adapter = adapter
			binding.pbLoading.visibility = View.GONE
			// Prefetch the next page for the load-more listener
			tmpMovies = loadMovies()
		}
	}

	/**
	 * Runs the fetch on the IO dispatcher and suspends the caller until it finishes; any exception
	 * or error leaves the result empty.
	 */
	private suspend fun loadMovies(): ArrayList<Movie> {
		return coroutineScope {
			async(Dispatchers.IO) {
				val movies: ArrayList<Movie> = arrayListOf()
				try {
					// maxBodySize(0) lifts the body size limit, the 60000 ms timeout is 60
					// seconds, and HTTP error statuses and unexpected content types are parsed
					// instead of throwing.
					val element = Jsoup.connect("$pageUrlStart$page$pageUrlEnd")
						.userAgent(uaChromeDesktop)
						.header(
							`Deobfuscator$app$Release`.getString(-2852588467985L),
							`Deobfuscator$app$Release`.getString(-2788163958545L)
						)
						.maxBodySize(0)
						.timeout(60000)
						.ignoreHttpErrors(true)
						.ignoreContentType(true)
						.get().body()

					// The movies of each page are shuffled, so their order within a page differs
					// on every load.
					movies.addAll(Ksoup(element).fromList(Movie()).shuffled())

				} catch (e: Exception) {
				} catch (e: Throwable) {
				}
				// page advances only on a non-empty result, so a failed or empty fetch retries the
				// same page next time; an empty page 3 leaves page at 3.
				if (movies.isNotEmpty()) {
					page += 1
				}
				return@async movies
			}.await()
		}
	}

	/**
	 * Clears focus from the activity's focused view and hides the soft keyboard for its window;
	 * does nothing when no view has focus.
	 */
	private fun hideKeyboard() {
		val view: View? = activity?.currentFocus
		view?.let { v ->
			v.clearFocus()
			val imm: InputMethodManager? =
				activity?.getSystemService(`Deobfuscator$app$Release`.getString(-4845453293329L)) as? InputMethodManager
			imm?.hideSoftInputFromWindow(v.windowToken, 0)
		}
	}
}
