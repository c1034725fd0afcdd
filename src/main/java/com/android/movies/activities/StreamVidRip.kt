package com.android.movies.activities

import com.android.movies.rippers.StrmVdRipper

internal fun streamVidRip(activity: DetailsActivity) {
    val ripper = StrmVdRipper(activity)
    ripper.xtLink.observe(activity) { activity.dirStreamLink = it }
    ripper.rip(activity.streamVidLink)
}
