/*
 * Hides the video loading spinner and shows the play button; post it to the UI thread.
 */
package com.android.movies.activities

import android.view.View

class PlayButtonShowRunnable(private val activity: DetailsActivity) : Runnable {
     override fun run() {
        activity.binding.ibPlay.visibility = View.VISIBLE
        activity.binding.pbVideoLoading.visibility = View.GONE
    }
}
