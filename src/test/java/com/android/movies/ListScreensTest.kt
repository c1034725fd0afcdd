/*
 * Robolectric tests for the two list screens that each host one fragment in frgContainer: search,
 * started with a query, and genres, started with a name and a type. Each test checks that the
 * right fragment is attached and then waits until that fragment shows its loading-failed text, the
 * state both screens reach in this setup.
 */
package com.android.movies

import android.content.Intent
import android.view.View
import com.android.movies.activities.GenresActivity
import com.android.movies.activities.SearchActivity
import com.android.movies.fragments.GenresFragment
import com.android.movies.fragments.SearchFragment
import com.joom.paranoid.`Deobfuscator$app$Release` as Deobfuscator
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ListScreensTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun searchShowsItsFragmentAndFailsAtItsMenuWithTheHiddenServiceName() {
        val controller = Robolectric.buildActivity(
            SearchActivity::class.java, Intent(app, SearchActivity::class.java).putExtra("seaQuery", "matrix")
        ).create().start().resume()
        val fragment = controller.get().supportFragmentManager.findFragmentById(R.id.frgContainer)
        assertTrue(fragment is SearchFragment)
        // The failed text is looked up inside the fragment's own view, which requireView needs to
        // exist by now.
        waitUntil { fragment!!.requireView().findViewById<View>(R.id.tv_loading_failed).visibility == View.VISIBLE }
        // the menu looks SearchManager up under a hidden name, which reads empty here
        assertThrows(NullPointerException::class.java) { controller.visible() }
    }

    @Test
    fun genresBuildsItsListAndShowsGenresFragment() {
        // The two extras carry the value drama and the type genre, the same pair a genre chip on
        // the details screen is expected to send.
        val intent = Intent(app, GenresActivity::class.java)
            .putExtra(Deobfuscator.getString(-24928720369425L), "drama")
            .putExtra(Deobfuscator.getString(-24555058214673L), "genre")
        val activity = Robolectric.buildActivity(GenresActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.frgContainer)
        assertTrue(fragment is GenresFragment)
        waitUntil { fragment!!.requireView().findViewById<View>(R.id.tv_loading_failed).visibility == View.VISIBLE }
    }
}
