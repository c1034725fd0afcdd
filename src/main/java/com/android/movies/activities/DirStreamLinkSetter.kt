/*
 * Observer that overwrites the activity's dirStreamLink with each emitted value.
 */
package com.android.movies.activities

class DirStreamLinkSetter(private val activity: DetailsActivity) : (String) -> Unit {
     override fun invoke(xtLinkResult: String) {
        activity.dirStreamLink = xtLinkResult
    }
}
