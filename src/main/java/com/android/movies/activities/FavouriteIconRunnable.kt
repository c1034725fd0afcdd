package com.android.movies.activities

import androidx.core.content.res.ResourcesCompat

import com.android.movies.R

class FavouriteIconRunnable(private val activity: DetailsActivity, private val isFavourite: Boolean) : Runnable {
     override fun run() {
        // the menu item is only set once the options menu has been created
        val menuItemFavourite = try {
            activity.menuItemFavourite
        } catch (_: UninitializedPropertyAccessException) {
            null
        }
        // Only ever sets the solid heart; with isFavourite false, or no menu item yet, the icon
        // stays unchanged.
        if (menuItemFavourite != null && isFavourite)
            menuItemFavourite.icon =
                ResourcesCompat.getDrawable(activity.resources, R.drawable.ic_md_heart_solid, null)
    }
}
