package com.android.movies.utils

import android.app.Activity

object ExitApp {
    /** Leaves the app: finishes the activity and every one below it in its task. */
    fun now(activity: Activity) {
        activity.finishAffinity()
    }
}
