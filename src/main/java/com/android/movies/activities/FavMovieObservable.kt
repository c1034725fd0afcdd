package com.android.movies.activities

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class FavMovieObservable(
    initialValue: Boolean,
    private val activity: DetailsActivity,
) : ObservableProperty<Boolean>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        activity.runOnUiThread(FavouriteIconRunnable(activity, newValue))
    }
}
