/*
 * Shows the download menu item, doing nothing while it is still null.
 */
package com.android.movies.activities

class DownloadItemVisibleRunnable(private val activity: DetailsActivity) : Runnable {
     override fun run() {try{activity.menuItemDownload!!.isVisible = true}catch (_:Exception){} }
}
