package com.android.movies.activities

import com.android.movies.rippers.StrmzzRipper

internal fun streamzRip(activity: DetailsActivity) {
    val ripper = StrmzzRipper(activity)
    ripper.xtLink.observe(activity) { activity.dirStreamLink = it }
    ripper.rip(activity.streamzLink)
}
