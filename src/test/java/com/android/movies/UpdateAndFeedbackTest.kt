package com.android.movies

import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.android.movies.activities.FeedbackActivity
import com.android.movies.activities.MainActivity
import com.android.movies.activities.UpdateActivity
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.joom.paranoid.`Deobfuscator$app$Release` as Deobfuscator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UpdateAndFeedbackTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun update(): UpdateActivity {
        // the six extras under the keys that checkForUpdates puts them
        val intent = Intent(app, UpdateActivity::class.java)
            .putExtra(Deobfuscator.getString(-12043818481425L), "https://site.example/movies.apk")
            .putExtra(Deobfuscator.getString(-12091063121681L), "Fixes")
            .putExtra(Deobfuscator.getString(-11979393971985L), "9 MB")
            .putExtra(Deobfuscator.getString(-12013753710353L), "2026-12-01")
            .putExtra(Deobfuscator.getString(-11652976457489L), "2.4")
            .putExtra(Deobfuscator.getString(-11562782144273L), "movies-24.apk")
        // setup() runs create, start and resume, so the views are filled from the extras before
        // the tests read them.
        return Robolectric.buildActivity(UpdateActivity::class.java, intent).setup().get()
    }

    private fun feedback(): FeedbackActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Robolectric only records the start; startedActivity picks out the FeedbackActivity
        // intent that MainActivity sent, and that intent then builds the real screen.
        shadowOf(main).clickMenuItem(R.id.send_feedback)
        return Robolectric.buildActivity(FeedbackActivity::class.java, startedActivity(FeedbackActivity::class.java)).setup().get()
    }

    /**
     * This is a getter, so each read queries the collection again; result throws unless get()
     * returns a completed task.
     */
    private val feedbackDocuments get() =
        Firebase.firestore.collection(Deobfuscator.getString(-25246547949329L)).get().result.documents

    @Test
    fun updateShowsTheReleaseAndBackStaysThere() {
        val activity = update()
        // Reads each value back from the activity's own intent rather than repeating the literals.
        val extra = { id: Long -> activity.intent.getStringExtra(Deobfuscator.getString(id))!! }
        val versionNameSize = activity.findViewById<TextView>(R.id.tv_ver_name_size).text
        assertTrue(versionNameSize.contains(extra(-11652976457489L)) && versionNameSize.contains(extra(-11979393971985L)))
        assertTrue(activity.findViewById<TextView>(R.id.tv_release_date).text.contains(extra(-12013753710353L)))
        assertEquals(extra(-12091063121681L), activity.findViewById<TextView>(R.id.tv_update_log).text)
        activity.onBackPressedDispatcher.onBackPressed()
        // Back is handled on this screen: after it, the activity is still not finishing.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun updateNowFailsAtTheHiddenDownloadServiceName() {
        val activity = update()
        assertThrows(NullPointerException::class.java) { activity.findViewById<TextView>(R.id.mdb_update_now).performClick() }
    }

    @Test
    fun openInBrowserViewsTheDownloadAddress() {
        val activity = update()
        activity.findViewById<TextView>(R.id.mdb_open_browser).performClick()
        val download = activity.intent.getStringExtra(Deobfuscator.getString(-12043818481425L))
        // nextStartedActivity takes the intent that the click started; its data must be the
        // download address parsed as a Uri.
        assertEquals(Uri.parse(download), shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun emptyFeedbackIsRefused() {
        val activity = feedback()
        // The count is taken first because the collection may already hold documents; an unchanged
        // count means nothing was added.
        val stored = feedbackDocuments.size
        activity.findViewById<TextView>(R.id.mdb_send_feedback).performClick()
        // The condition is always true, so this runs the main looper once, for 50 ms, letting the
        // click's posted work and toast happen.
        waitUntil { true }
        assertNotNull(ShadowToast.getLatestToast())
        assertEquals(stored, feedbackDocuments.size)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun feedbackIsStoredWithItsDateThenTheScreenCloses() {
        val activity = feedback()
        activity.findViewById<TextView>(R.id.edit_txt_feedback).text = "Great app"
        val before = System.currentTimeMillis()
        activity.findViewById<TextView>(R.id.mdb_send_feedback).performClick()
        // The screen finishing marks the send as done; waitUntil fails after 30 s if the screen
        // never closes.
        waitUntil { activity.isFinishing }
        // The new document is taken to be the last one in the collection.
        val stored = feedbackDocuments.last()
        assertEquals("Great app", stored.getString("message"))
        // date is in milliseconds and must not precede the click, so it was taken at send time or
        // later.
        assertTrue(stored.getLong("date")!! >= before)
        assertEquals(Deobfuscator.getString(-25229368080145L), stored.getString("verName"))
        assertNotNull(ShadowToast.getLatestToast())
    }
}
