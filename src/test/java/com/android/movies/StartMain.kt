/*
 * Takes the activity class from the package's launch intent and builds it with that intent. It
 * runs the main looper for three seconds of wall time, reads the toolbar, tabs and visible texts,
 * and draws the decor view into a bitmap.
 */
package com.android.movies

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The start (README), not a test: launches the app's launcher activity as the launcher does, lets
 * the screen settle, prints what it shows and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartMain {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The launcher intent declared in the manifest; the !! fails here if the package declares
        // none.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launch.component!!.className) as Class<Activity>
        // The launch intent is passed so that getIntent() in the activity sees what a launcher
        // would send; setup() takes the activity through create, start and resume.
        val activity = Robolectric.buildActivity(activityClass, launch).setup().get()
        val settled = System.currentTimeMillis() + 3000
        // Each pass idles the main looper for 50 ms so that queued and delayed work runs; the 3 s
        // deadline ends the wait well before waitUntil's 30 s limit.
        waitUntil { System.currentTimeMillis() > settled }

        println("Launched ${activityClass.simpleName}")
        println("Title: ${activity.findViewById<TextView>(R.id.tv_toolbar_title).text}")
        println("Tabs: ${activity.findViewById<TabLayout>(R.id.nav_tab_layout).tabCount}")
        println("Texts: ${texts(activity.window.decorView)}")
        // The filter drops dialogs that were shown and have since been dismissed.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach {
            println("Dialog: ${texts(it.window!!.decorView)}")
        }

        val screen = activity.window.decorView
        // The size comes from the layout done in setup(); createBitmap throws if either side is 0,
        // and the NATIVE graphics mode is what lets draw() paint real pixels.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val file = File("target/main-screen.png")
        // PNG ignores the quality of 100; the path is relative to the working directory, and
        // opening the stream throws if the target folder does not exist.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    /**
     * Walks the tree depth-first in child order: a hidden view drops its whole subtree, any
     * TextView (buttons included) gives its text unless that text is empty, and other leaves give
     * nothing.
     */
    private fun texts(view: View): List<CharSequence> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
