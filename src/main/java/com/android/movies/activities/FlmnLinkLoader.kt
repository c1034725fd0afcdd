package com.android.movies.activities

import com.android.movies.rippers.FlmnRipper

class FlmnLinkLoader(private val activity: DetailsActivity) {
    suspend operator fun invoke() {
        val flmnRipper = FlmnRipper(activity)

        flmnRipper.xtLink.observe(activity, DirStreamLinkSetter(activity))

        // Reads fileMoonLink, which StreamLinksLoader fills, so that loader must finish first.
        flmnRipper.rip(activity.fileMoonLink)
    }
}
