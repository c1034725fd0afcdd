/*
 * Robolectric tests of the home screen. Each test starts from a fresh MainActivity that is set up
 * after the database singleton is cleared. The tests cover the four tabs and the toolbar title
 * that follows the page, the three movie lists and the favourites list with rows that open
 * details, the search box passing its query to the search screen, back handling, the about dialog,
 * the no-connection dialog, the feedback menu and the update check against Firestore release
 * records. Pages are reached through the ViewPager2, and their fragments are found under the tags
 * FragmentStateAdapter gives them.
 */
package com.android.movies

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.android.movies.activities.DetailsActivity
import com.android.movies.activities.FeedbackActivity
import com.android.movies.activities.MainActivity
import com.android.movies.activities.SearchActivity
import com.android.movies.activities.UpdateActivity
import com.android.movies.db.MovieDatabase
import com.android.movies.db.MovieEntity
import com.android.movies.fragments.NewFragment
import com.android.movies.models.Movie
import com.android.movies.utils.AboutDialog
import com.fcannizzaro.ksoup.Ksoup
import com.google.android.material.tabs.TabLayout
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.joom.paranoid.`Deobfuscator$app$Release` as Deobfuscator
import kotlin.concurrent.thread
import org.jsoup.Jsoup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()
    private val pager get() = activity.findViewById<ViewPager2>(R.id.nav_view_pager)

    @Before
    fun start() {
        // The singleton is cleared before setup so that the activity's first database use builds a
        // new one for this test.
        MovieDatabase.INSTANCE = null
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil { true }
    }

    /** The view of the page's fragment. */
    private fun page(position: Int): View {
        // Setting currentItem makes the pager create that page. Its fragment is then found under
        // the f-plus-position tag FragmentStateAdapter assigns, and the non-null assertion fails
        // if the page was never created.
        pager.currentItem = position
        waitUntil { true }
        return activity.supportFragmentManager.findFragmentByTag("f$position")!!.requireView()
    }

    private fun tapFirstRow(list: RecyclerView) {
        // The first row may not be laid out yet, so its holder is awaited before the row's click
        // target is tapped.
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.movie_item_click).performClick()
    }

    @Test
    fun startShowsFourTabsAndTheTitleFollowsThePage() {
        val tabs = activity.findViewById<TabLayout>(R.id.nav_tab_layout)
        assertEquals(4, tabs.tabCount)
        assertTrue((0 until 4).all { tabs.getTabAt(it)!!.icon != null })
        // the toolbar from the layout takes the theme's toolbar style
        assertTrue(activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar_home).contentInsetStart > 0)
        // The titles are given in page order, and each is checked right after the page changes,
        // without waiting.
        listOf("New Movies", "Top Movies", "Popular Movies", "My Favourites").forEachIndexed { position, title ->
            pager.currentItem = position
            assertEquals(title, activity.findViewById<TextView>(R.id.tv_toolbar_title).text)
        }
    }

    @Test
    fun movieTabsEndEmptyWithoutTheSiteAndARowOpensDetails() {
        for (position in 0..2) {
            val view = page(position)
            waitUntil { view.findViewById<View>(R.id.pb_loading).visibility == View.GONE }
            // only the load-more footer: the hidden site address yields no movies
            assertEquals(1, view.findViewById<RecyclerView>(R.id.list_movies).adapter!!.itemCount)
        }
        // One parsed item is appended by hand to the new-movies fragment's list and the adapter is
        // notified, so a real row exists to tap.
        val list = page(0).findViewById<RecyclerView>(R.id.list_movies)
        // The markup is a minimal list entry with a link, a lazily loaded poster and a title. It
        // is parsed against a base url so its relative paths resolve.
        val html = """<div class="ml-item"><a href="/up/"><img data-lazy-src="/up.jpg">Up</a></div>"""
        (activity.supportFragmentManager.findFragmentByTag("f0") as NewFragment).allMovies +=
            Ksoup(Jsoup.parse(html, "https://site.example/").body()).fromList(Movie())
        list.adapter!!.notifyDataSetChanged()
        tapFirstRow(list)
        assertNotNull(startedActivity(DetailsActivity::class.java))
    }

    @Test
    fun favouritesTabListsRoomOrSaysNoneAndARowOpensDetails() {
        val view = page(3)
        // With the favourites table empty, the page shows the no-videos text first.
        waitUntil { view.findViewById<View>(R.id.tv_no_videos_found).visibility == View.VISIBLE }
        val dao = MovieDatabase.getInstance(activity)!!.MovieDAO()
        thread { dao.insertMovie(MovieEntity(0, "Up", "https://site.example/up/", "https://site.example/up.jpg")) }.join()
        // Pausing and resuming is expected to make the favourites page read Room again and pick up
        // the row inserted on the worker thread.
        controller.pause().resume()
        val list = view.findViewById<RecyclerView>(R.id.list_movies)
        waitUntil { list.adapter!!.itemCount == 1 }
        assertEquals(View.GONE, view.findViewById<View>(R.id.tv_no_videos_found).visibility)
        tapFirstRow(list)
        // The tapped favourite's poster url must reach the details screen under its own extra key.
        assertEquals("https://site.example/up.jpg", startedActivity(DetailsActivity::class.java)!!
            .getStringExtra(Deobfuscator.getString(-13813345007377L)))
    }

    @Test
    fun searchSubmitOpensSearchActivityWithTheQuery() {
        val searchView = shadowOf(activity).optionsMenu.findItem(R.id.search_view_ac).actionView as SearchView
        searchView.isIconified = false
        // The second argument submits the query. The search screen should start with the query
        // under seaQuery, and the search box should close again.
        searchView.setQuery("matrix", true)
        assertEquals("matrix", startedActivity(SearchActivity::class.java)!!.getStringExtra("seaQuery"))
        assertTrue(searchView.isIconified)
    }

    @Test
    fun backCollapsesAnOpenSearchElseLeavesTheApp() {
        val searchView = shadowOf(activity).optionsMenu.findItem(R.id.search_view_ac).actionView as SearchView
        searchView.isIconified = false
        // The first back only closes the expanded search box. The second, with nothing left to
        // close, finishes the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(searchView.isIconified)
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun toolbarLogoOpensTheAboutDialog() {
        // The logo is taken to be the toolbar's second child, so this test depends on the order of
        // the toolbar's children.
        activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar_home).getChildAt(1).performClick()
        assertTrue(ShadowDialog.getShownDialogs().any { it is AboutDialog && it.isShowing })
    }

    @Test
    fun offlineDialogRestartsOrExits() {
        // Waits until an AlertDialog is showing and returns the latest one, which is expected to
        // be the no-connection dialog.
        fun noConnectionDialog(): AlertDialog {
            waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
            return ShadowDialog.getLatestDialog() as AlertDialog
        }
        // The negative button restarts the app by starting MainActivity again. After a pause and
        // resume the dialog shows once more, and the positive button then finishes the activity.
        noConnectionDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        waitUntil { true }
        assertNotNull(startedActivity(MainActivity::class.java))
        controller.pause().resume()
        noConnectionDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { true }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun feedbackMenuOpensFeedback() {
        shadowOf(activity).clickMenuItem(R.id.send_feedback)
        assertNotNull(startedActivity(FeedbackActivity::class.java))
    }

    @Test
    fun onlyANewerReleaseOpensTheUpdateScreen() {
        val releases = Firebase.firestore.collection("releases")
        // Builds a release record with every field checkForUpdates reads. Its name, url and output
        // file name are all derived from the version code.
        fun release(code: Int) = mapOf(
            "versionCode" to code, "versionName" to "$code.0", "versionSize" to "9 MB",
            "versionReleaseDate" to "2026-12-01", "versionLog" to "Fixes", "downloadUrl" to "https://site.example/$code.apk",
            "outputFileName" to "movies-$code.apk"
        )
        // A release with this build's own version code is not newer, so no update screen opens.
        releases.add(release(BuildConfig.VERSION_CODE))
        activity.checkForUpdates()
        waitUntil { true }
        assertNull(startedActivity(UpdateActivity::class.java))
        // A release one above the build becomes the newest record, so checkForUpdates sends its
        // fields to UpdateActivity. The expected file name is that record's outputFileName.
        releases.add(release(BuildConfig.VERSION_CODE + 1))
        activity.checkForUpdates()
        waitUntil { true }
        val intent = startedActivity(UpdateActivity::class.java)!!
        assertEquals("movies-24.apk", intent.getStringExtra(Deobfuscator.getString(-11562782144273L)))
    }
}
