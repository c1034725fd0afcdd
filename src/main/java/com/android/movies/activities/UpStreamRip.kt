package com.android.movies.activities

import com.android.movies.rippers.UpstrmRipper

internal fun upStreamRip(activity: DetailsActivity) {
    val ripper = UpstrmRipper(activity)
    ripper.xtLink.observe(activity) { activity.dirStreamLink = it }
    ripper.rip(activity.upStreamLink)
}
