/*
 * Checks connectivity as soon as it is constructed, by opening and closing an HTTP connection on a
 * background thread. If that attempt throws, it switches to the UI thread and shows a dialog that
 * can't be dismissed. The dialog offers to exit the task or restart MainActivity. Errors while
 * building or showing the dialog are swallowed.
 */
package com.android.movies.utils

import android.app.Activity
import android.content.Intent
import com.android.movies.activities.MainActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.net.HttpURLConnection
import java.net.URL

class DealWithInternetAvailability(private val activity: Activity) {
    init {
        // Network calls on the main thread throw on Android, so the probe runs here.
        Thread {
            try {
                (URL("https://www.google.com/").openConnection() as HttpURLConnection).run { connect(); disconnect() }
            } catch (e: Exception) {
                // Dialogs must be built on the UI thread.
                activity.runOnUiThread {
                    safeShowNoInternetDialog(activity)
                }
            }
        }.start()
    }

    private fun safeShowNoInternetDialog(activity: Activity) {
        // The activity may have finished during the check, and then showing the dialog can throw.
        try {
            MaterialAlertDialogBuilder(activity)
                .setCancelable(false)
                .setTitle("No Internet Connection.")
                .setMessage("Connect to Internet and Restart!")
                .setPositiveButton("Exit") { _, _ ->
                    activity.finishAffinity()
                }
                .setNegativeButton("Restart") { dialog, _ ->
                    dialog.dismiss()
                    // A fresh task, so the screens below are closed and not stacked under the new one.
                    activity.startActivity(Intent(activity, MainActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                    // Zero animations make the restart look immediate.
                    activity.overridePendingTransition(0, 0)
                }.show()
        } catch (e: Exception) {
        }
    }
}
