/*
 * Exercises the ripper classes, which are WebViews built on an activity: one ripper must load the
 * page it is given and publish a stream URL that its client sees, and every one of the twelve must
 * confirm a page alert.
 */
package com.android.movies

import android.webkit.JsResult
import com.android.movies.activities.FeedbackActivity
import com.android.movies.rippers.ByflRipper
import com.android.movies.rippers.FlmnRipper
import com.android.movies.rippers.GflRipper
import com.android.movies.rippers.KrknRipper
import com.android.movies.rippers.SbmbdRipper
import com.android.movies.rippers.StrmVdRipper
import com.android.movies.rippers.StrmlrRipper
import com.android.movies.rippers.StrmzzRipper
import com.android.movies.rippers.UpstrmRipper
import com.android.movies.rippers.UsrcldRipper
import com.android.movies.rippers.VoeRipper
import com.android.movies.rippers.ZpyRipper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RippersTest {
    @Test
    fun aRipperLoadsTheHostPageAndPostsTheStreamItCatches() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val ripper = FlmnRipper(activity)
        ripper.rip("https://host.example/e/up")
        // rip must load the host page itself; the shadow records the last URL passed to loadUrl.
        assertEquals("https://host.example/e/up", shadowOf(ripper).lastLoadedUrl)
        // a WebView runs no page here: the resource it would load is handed to its client
        shadowOf(ripper).webViewClient.onLoadResource(ripper, "https://cdn.example/up/master.m3u8")
        // The caught link may arrive through the main looper, so the looper runs until xtLink
        // holds the URL; waitUntil fails after 30 s.
        waitUntil { ripper.xtLink.value == "https://cdn.example/up/master.m3u8" }
    }

    @Test
    fun everyRipperAnswersAPageAlertSoThePageScriptGoesOn() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        val rippers = listOf(
            ByflRipper(activity), FlmnRipper(activity), GflRipper(activity), KrknRipper(activity),
            SbmbdRipper(activity), StrmVdRipper(activity), StrmlrRipper(activity), StrmzzRipper(activity),
            UpstrmRipper(activity), UsrcldRipper(activity), VoeRipper(activity), ZpyRipper(activity)
        )
        for (ripper in rippers) {
            var answered = false
            // The receiver runs on confirm or cancel, but result reads true only after confirm, so
            // the two checks together require confirm().
            val result = JsResult { answered = true }
            // Returning true means the client handled the alert itself, so the WebView shows no
            // dialog of its own.
            assertTrue(shadowOf(ripper).webChromeClient.onJsAlert(ripper, "https://host.example/e/up", "Hello", result))
            // The class name labels the failure, showing which ripper did not confirm.
            assertTrue(ripper.javaClass.simpleName, answered && result.result)
        }
    }
}
