/*
 * Checks two parts of the movie list under Robolectric: that Ksoup turns a listing page into Movie
 * models, with a link, title and one of two poster fields for each matching block, and that
 * GridAutofitLayoutManager sets its span count from the width it is laid out at.
 */
package com.android.movies

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.movies.adapters.MovieAdapter
import com.android.movies.models.Movie
import com.android.movies.utils.GridAutofitLayoutManager
import com.fcannizzaro.ksoup.Ksoup
import org.jsoup.Jsoup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MovieListTest {
    @Test
    fun aPageParsesIntoMovies() {
        // Three ml-item blocks and one sidebar block; only the three item blocks are expected to
        // become movies, and the sidebar link gives none.
        val page = """
            <div class="ml-item"><a href="/movie/up/"><img data-lazy-src="https://img.example/up.jpg"> Up </a></div>
            <div class="ml-item"><a href="/movie/her/"><picture><img data-lazy-src="https://img.example/her.webp"></picture>Her</a></div>
            <div class="ml-item"><a href="https://other.example/x/">No Poster</a></div>
            <div class="sidebar"><a href="/movie/ad/">Ad</a></div>"""
        val movies = Ksoup(Jsoup.parse(page, "https://site.example/").body()).fromList(Movie())
        assertEquals(listOf("https://site.example/movie/up/", "https://site.example/movie/her/", "https://other.example/x/"),
            movies.map { it.movieLink })
        assertEquals(listOf("Up", "Her", "No Poster"), movies.map { it.movieTitle })
        // An img placed directly in the link lands in moviePoster, and one inside picture lands in
        // moviePosterAlt; a block with no img leaves both null.
        assertEquals(listOf("https://img.example/up.jpg", null, null), movies.map { it.moviePoster })
        assertEquals(listOf(null, "https://img.example/her.webp", null), movies.map { it.moviePosterAlt })
    }

    @Test
    fun theGridFitsColumnsToItsWidthWithAtLeastOne() {
        val context = RuntimeEnvironment.getApplication()
        val list = RecyclerView(context)
        val grid = GridAutofitLayoutManager(context, 100)
        list.layoutManager = grid
        // RecyclerView skips layout while it has no adapter, so an empty one is set to let the
        // manager lay out.
        list.adapter = MovieAdapter(arrayListOf()) {}
        fun layOut(width: Int) {
            list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, width, 400)
        }
        // With 100 passed to the manager, a width of 350 is expected to give 3 spans, and 60,
        // below 100, still gives 1.
        layOut(350)
        assertEquals(3, grid.spanCount)
        layOut(60)
        assertEquals(1, grid.spanCount)
    }
}
