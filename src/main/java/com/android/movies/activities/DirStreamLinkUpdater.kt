/*
 * Callable that overwrites the activity's dirStreamLink with the string it receives.
 */
package com.android.movies.activities

class DirStreamLinkUpdater(private val activity: DetailsActivity) : (String) -> Unit {
    override fun invoke(xtLinkResult: String) {
        activity.dirStreamLink = xtLinkResult
    }
}
