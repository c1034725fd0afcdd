/*
 * Robolectric tests of the movie details screen. Each test opens the screen with the same intent
 * and waits for its video loading spinner to go away before acting. The tests cover the title and
 * the no-video state, how found stream links fill the play list and reveal play and download,
 * moving on from a broken link, the player's volume and fullscreen controls, the favourite toggle
 * stored in Room, the storage permission asked before a download is queued, and genre chips that
 * open the genres screen.
 */
package com.android.movies

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.android.movies.activities.DetailsActivity
import com.android.movies.activities.GenresActivity
import com.android.movies.db.MovieDatabase
import com.android.movies.db.MovieEntity
import com.joom.paranoid.`Deobfuscator$app$Release` as Deobfuscator
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DetailsActivityTest {
    @Before
    fun freshDatabase() {
        // Clearing the cached singleton makes the next getInstance build a database for this
        // test's application instead of reusing one from an earlier test.
        MovieDatabase.INSTANCE = null
    }

    /** As a list row opens it: url, title and poster under the keys that the screen reads. */
    private val intent = Intent(RuntimeEnvironment.getApplication(), DetailsActivity::class.java)
        .putExtra(Deobfuscator.getString(-21552876074769), "https://site.example/up/")
        .putExtra(Deobfuscator.getString(-21454091826961), "Up")
        .putExtra(Deobfuscator.getString(-21501336467217), "https://site.example/up.jpg")

    private fun open(): DetailsActivity {
        val activity = Robolectric.buildActivity(DetailsActivity::class.java, intent).setup().get()
        // The spinner disappearing is taken as the end of the screen's own loading, so later steps
        // act on its settled state.
        waitUntil { activity.binding.pbVideoLoading.visibility == View.GONE }
        return activity
    }

    private fun isFavourite(activity: DetailsActivity): Boolean {
        var favourite = false
        // The DAO is queried on a separate thread that is joined at once, because Room rejects
        // main-thread queries by default.
        thread { favourite = activity.movieDb.MovieDAO().isFavMovie(activity.movieUrl) }.join()
        return favourite
    }

    /**
     * This reads the drawable resource the menu icon was created from, which tells the solid heart
     * from the outline heart.
     */
    private fun iconOf(activity: DetailsActivity) = shadowOf(activity.menuItemFavourite.icon).createdFromResId

    @Test
    fun opensWithTitleAndSaysNoVideoWithoutLinks() {
        val activity = open()
        // The action bar title must match the title extra the screen was opened with.
        assertEquals(activity.intent.getStringExtra(Deobfuscator.getString(-21454091826961)), activity.supportActionBar!!.title)
        assertEquals(View.VISIBLE, activity.binding.tvVideoNotAvailable.visibility)
        assertEquals(View.GONE, activity.binding.ibPlay.visibility)
    }

    @Test
    fun aFoundLinkJoinsThePlayListAndShowsPlayAndDownload() {
        val activity = open()
        // Assigning dirStreamLink is how a found link is handed to the screen, and each assignment
        // is expected to add to dirStreams.
        activity.dirStreamLink = "https://cdn.example/up.mp4"
        waitUntil { true }
        assertEquals(listOf("https://cdn.example/up.mp4"), activity.dirStreams)
        assertEquals(View.VISIBLE, activity.binding.ibPlay.visibility)
        // every link is downloadable while the suffixes are hidden
        assertTrue(activity.menuItemDownload.isVisible)
    }

    @Test
    fun playStartsALinkAndAFailedLinkFallsOverToTheNext() {
        val activity = open()
        activity.dirStreamLink = "file:///missing/first.mp4"
        // Two links are queued one after the other, and both point to files that do not exist.
        activity.dirStreamLink = "file:///missing/second.mp4"
        waitUntil { true }
        activity.binding.ibPlay.performClick()
        assertEquals(View.VISIBLE, activity.binding.myxoPlayerView.visibility)
        // Starting playback takes the first link off the list, leaving only the second.
        assertEquals(1, activity.dirStreams.size)
        val left = activity.dirStreams.single()
        // When the playing link fails, the player moves on to the remaining link and removes it
        // from the list, and the latest toast names that link.
        waitUntil { activity.dirStreams.isEmpty() }
        assertEquals(left, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun volumeButtonUnmutesAndMutes() {
        val activity = open()
        val player = activity.binding.myxoPlayerView.player!!
        val volume = activity.findViewById<View>(R.id.img_btn_volume)
        // The player starts muted. The first click gives it a non-zero volume and the second click
        // mutes it again.
        assertEquals(0f, player.volume)
        volume.performClick()
        assertNotEquals(0f, player.volume)
        volume.performClick()
        assertEquals(0f, player.volume)
    }

    @Test
    fun fullscreenHidesTheBarsAndThePlayersBackLeavesIt() {
        val activity = open()
        // Fullscreen hides the action bar and the content below the player, and the player's own
        // back button restores both.
        activity.findViewById<View>(R.id.img_btn_fullscreen).performClick()
        assertFalse(activity.supportActionBar!!.isShowing)
        assertEquals(View.GONE, activity.binding.lyContent.visibility)
        activity.findViewById<View>(R.id.back_btn).performClick()
        assertTrue(activity.supportActionBar!!.isShowing)
        assertEquals(View.VISIBLE, activity.binding.lyContent.visibility)
    }

    @Test
    fun favouriteIsReadOnOpenAndToggledInRoom() {
        val dao = MovieDatabase.getInstance(RuntimeEnvironment.getApplication())!!.MovieDAO()
        val url = intent.getStringExtra(Deobfuscator.getString(-21552876074769))
        // The favourite is stored before the screen opens, under the same url the intent carries,
        // so the screen should find it on open. An id of 0 lets Room generate the key.
        thread { dao.insertMovie(MovieEntity(0, "Up", url, "https://site.example/up.jpg")) }.join()
        val activity = open()
        // The solid heart shows the stored favourite was read. Each menu action then flips both
        // the Room row and the icon, checked in that order.
        waitUntil { iconOf(activity) == R.drawable.ic_md_heart_solid }
        shadowOf(activity).optionsMenu.performIdentifierAction(R.id.action_favourite, 0)
        waitUntil { !isFavourite(activity) }
        assertEquals(R.drawable.ic_md_heart_outline, iconOf(activity))
        shadowOf(activity).optionsMenu.performIdentifierAction(R.id.action_favourite, 0)
        waitUntil { isFavourite(activity) }
        assertEquals(R.drawable.ic_md_heart_solid, iconOf(activity))
        // At least one toast per toggle is expected, and their text is not checked.
        assertTrue(ShadowToast.shownToastCount() >= 2)
    }

    @Test
    fun downloadAsksForStorageThenEnqueues() {
        val activity = open()
        activity.dirStreamLink = "https://cdn.example/up.mp4"
        waitUntil { true }
        shadowOf(activity).optionsMenu.performIdentifierAction(R.id.action_download, 0)
        // The first download tap only requests write access. Nothing is queued until the
        // permission is granted and the action is repeated.
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(activity).optionsMenu.performIdentifierAction(R.id.action_download, 0)
        val downloads = shadowOf(activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // Exactly one request shows that the first tap, made without permission, queued nothing.
        assertEquals(1, downloads.requestCount)
    }

    @Test
    fun aChipOrTheReleaseOpensGenresWithItsTextAndType() {
        val activity = open()
        // A chip is built directly with its text and its type. Tapping it must pass the type to
        // the genres screen, and the chip keeps its text.
        activity.createAndAddText(activity, activity.binding.fblGenres, "drama", "genre")
        activity.binding.fblGenres.getChildAt(0).performClick()
        val intent = startedActivity(GenresActivity::class.java)!!
        assertEquals("genre", intent.getStringExtra(Deobfuscator.getString(-22042502346513)))
        assertEquals("drama", (activity.binding.fblGenres.getChildAt(0) as TextView).text)
        activity.binding.tvRelease.performClick()
        // The release text is clickable too and also starts the genres screen. Its extras are not
        // checked here.
        assertTrue(startedActivity(GenresActivity::class.java) != null)
    }
}
