package com.android.movies.activities

import com.android.movies.rippers.VoeRipper

internal fun voeRip(activity: DetailsActivity) {
    val ripper = VoeRipper(activity)
    ripper.xtLink.observe(activity) { activity.dirStreamLink = it }
    ripper.rip(activity.voeSxLink)
}
