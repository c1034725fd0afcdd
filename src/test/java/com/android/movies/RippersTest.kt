package com.android.movies

import com.android.movies.activities.FeedbackActivity
import com.android.movies.rippers.FlmnRipper
import org.junit.Assert.assertEquals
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
        assertEquals("https://host.example/e/up", shadowOf(ripper).lastLoadedUrl)
        // a WebView runs no page here: the resource it would load is handed to its client
        shadowOf(ripper).webViewClient.onLoadResource(ripper, "https://cdn.example/up/master.m3u8")
        waitUntil { ripper.xtLink.value == "https://cdn.example/up/master.m3u8" }
    }
}
