package com.android.movies.activities

import androidx.lifecycle.LifecycleOwner

import com.android.movies.rippers.FlmnRipper

class FlmnLinkLoader(private val activity: DetailsActivity) {
    suspend operator fun invoke() {
        val flmnRipper = FlmnRipper(activity)

        flmnRipper.xtLink.observe(activity as LifecycleOwner, DirStreamLinkSetter(activity))

        // Reads fieMoonLink, which StreamLinksLoader fills, so that loader must finish first.
        flmnRipper.rip(activity.fieMoonLink)
    }
}
