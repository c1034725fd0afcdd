package com.android.movies.activities

import com.android.movies.rippers.StrmlrRipper

internal fun streamLareRip(activity: DetailsActivity) {
    val ripper = StrmlrRipper(activity)
    ripper.xtLink.observe(activity) { activity.dirStreamLink = it }
    ripper.rip(activity.streamLareLink)
}
