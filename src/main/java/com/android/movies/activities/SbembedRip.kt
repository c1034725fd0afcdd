package com.android.movies.activities

import com.android.movies.rippers.SbmbdRipper

internal fun sbembedRip(activity: DetailsActivity) {
    val ripper = SbmbdRipper(activity)
    ripper.xtLink.observe(activity) { activity.dirStreamLink = it }
    ripper.rip(activity.sbembedLink)
}
