/*
 * Shows an update screen that reads version details and a download link from the launching
 * intent's extras and lets the user either open the link in another app or download the package in
 * place. The in-place path hands a request to DownloadManager, registers a broadcast receiver
 * before enqueueing so it can launch an installer intent when the download finishes, and watches a
 * content URI to mirror progress into the progress bar. The downloadProgress property is the
 * shared state between the observer and the UI.
 */
package com.android.movies.activities

import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.android.movies.R
import com.android.movies.databinding.ActivityUpdateBinding
import com.joom.paranoid.`Deobfuscator$app$Release` as Deobfuscator
import java.io.File
import kotlin.properties.Delegates

class UpdateActivity : AppCompatActivity() {

    /**
     * Inflated lazily on first access, which happens in onCreate before setContentView uses its
     * root.
     */
    private val binding: ActivityUpdateBinding by lazy { ActivityUpdateBinding.inflate(layoutInflater) }
    /**
     * Enabled from construction and registered in onCreate, so the back gesture does nothing while
     * this screen is shown.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Back press is ignored on this screen
        }
    }
    /**
     * Each assignment posts the new value to the progress bar on the UI thread, so callers need
     * not be on the main thread.
     */
    var downloadProgress: Int by Delegates.observable(0) { _, _, newValue ->
        runOnUiThread { binding.hnProgressBar.progress = newValue }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // All six extras are required: a missing bundle or key makes the non-null assertion throw
        // and onCreate fails.
        val downloadUrl = intent.extras!!.getString(Deobfuscator.getString(-12043818481425L))!!
        val versionLog = intent.extras!!.getString(Deobfuscator.getString(-12091063121681L))!!
        val versionSize = intent.extras!!.getString(Deobfuscator.getString(-11979393971985L))!!
        val versionReleaseDate = intent.extras!!.getString(Deobfuscator.getString(-12013753710353L))!!
        val versionName = intent.extras!!.getString(Deobfuscator.getString(-11652976457489L))!!
        val outputFileName = intent.extras!!.getString(Deobfuscator.getString(-11562782144273L))!!

        binding.tvVerNameSize.text =
            Deobfuscator.getString(-11601436849937L) + versionName + Deobfuscator.getString(-11799005345553L) + versionSize + " "
        binding.tvReleaseDate.text =
            Deobfuscator.getString(-11687336195857L) + versionReleaseDate
        binding.tvUpdateLog.text = versionLog

        // Delete a previously downloaded apk in the public Downloads folder when the update screen opens
        val downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val apkFile =
            File(downloadsDir, outputFileName)
        // The canonical-path check keeps a name such as "../x.apk", which resolves outside
        // Downloads, from deleting anything there.
        if (isInsideDir(downloadsDir, apkFile) && apkFile.exists()) apkFile.delete()

        // Auto update
        binding.mdbUpdateNow.setOnClickListener {
            // Hiding both buttons right after enqueueing means this screen can start only one
            // download through them.
            downloadAndInstall(this, downloadUrl, outputFileName, versionName)
            binding.mdbOpenBrowser.visibility = View.GONE // Hide open on web button
            binding.mdbUpdateNow.visibility = View.GONE // Hide update now button
            binding.tvAutoUpdateNotice.visibility = View.VISIBLE // Show auto update notice
            binding.hnProgressBar.visibility = View.VISIBLE // Show update progress bar
        }

        // Open download link from browser
        binding.mdbOpenBrowser.setOnClickListener {
            val uIntent = Intent(Deobfuscator.getString(-12503379982097L), Uri.parse(downloadUrl))
            // If no installed app can handle the intent, startActivity throws and the user gets a
            // toast instead of a crash.
            try {
                startActivity(uIntent)
            } catch (e: java.lang.Exception) {
                Toast.makeText(this, Deobfuscator.getString(-12619344099089L), Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun isInsideDir(baseDir: File, file: File): Boolean {
        return try {
            // The appended separator stops a sibling like "/sdcard/Download2/a.apk" from matching
            // base "/sdcard/Download", and the base directory itself never counts as inside; an
            // IOException while resolving paths yields false.
            file.canonicalPath.startsWith(baseDir.canonicalPath + File.separator)
        } catch (e: java.io.IOException) {
            false
        }
    }

    override fun onStop() {
        super.onStop()
    }

    private fun downloadAndInstall(context: Context, downloadUrl: String, outputFileName: String, versionName: String) {
        // Unregisters itself on the first broadcast whose action matches, then uses the download
        // id carried by that broadcast, -1 when absent.
        val onDownloadComplete: BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(ctxt: Context, intent: Intent) {
                // Any exception in this handler, including a missing URI or MIME type, is
                // swallowed, leaving the screen open with no install started.
                try {
                    // Only react to a completed download
                    if (intent.action.equals(Deobfuscator.getString(-10811162867473L))) {
                        context.unregisterReceiver(this)

                        val downloadID = intent.getLongExtra(Deobfuscator.getString(-10982961559313L), -1)

                        //DOWNLOADED APK FILE
                        val downloadManager = context.getSystemService(Deobfuscator.getString(-10527695025937L)) as DownloadManager
                        val uri: Uri = downloadManager.getUriForDownloadedFile(downloadID)
                        val mimeType: String = downloadManager.getMimeTypeForDownloadedFile(downloadID)
                        val install = Intent(Deobfuscator.getString(-9930694571793L))
                        // The installer needs read permission on the content URI, and the new-task
                        // flag is required because the intent is started from a plain Context.
                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        install.putExtra(Deobfuscator.getString(-10063838557969L), true)
                        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        install.setDataAndType(uri, mimeType)
                        context.startActivity(install)
                        // Closes the update screen once the installer intent has been handed off.
                        finish()
                    }
                } catch (e: java.lang.Exception) {
                    // Ignored
                }
            }
        }
        val downloadManager = context.getSystemService(Deobfuscator.getString(-11339443844881L)) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(downloadUrl))
        request.setMimeType(Deobfuscator.getString(-11124695480081L))
        request.setTitle(Deobfuscator.getString(-11159055218449L) + context.getString(R.string.app_name) + Deobfuscator.getString(-11154760251153L) + versionName)
        request.setDescription(Deobfuscator.getString(-13001596188433L))
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, outputFileName)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
        // Registered before enqueue so a fast completion broadcast cannot be missed.
        context.registerReceiver(onDownloadComplete, IntentFilter(Deobfuscator.getString(-12928581744401L)))
        val idDownloaded = downloadManager.enqueue(request)

        val downloadUri = Uri.parse(Deobfuscator.getString(-13100380436241L))
        val query = DownloadManager.Query().setFilterById(idDownloaded)
        val foregroundHandler = Handler(Looper.getMainLooper())
        // Notifications for descendant URIs are included, and the main-looper handler delivers
        // onChange on the main thread.
        contentResolver.registerContentObserver(downloadUri, true, object :
            ContentObserver(foregroundHandler) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                // Called whenever the download content changes
                val cursor = downloadManager.query(query)
                if (cursor != null && cursor.moveToFirst()) {
                    // get the downloaded and total size
                    val sizeIndex = cursor.getColumnIndex(Deobfuscator.getString(-8856952747793L))
                    val downloadedIndex = cursor.getColumnIndex(Deobfuscator.getString(-9024456472337L))
                    val size = cursor.getLong(sizeIndex)
                    val downloaded = cursor.getLong(downloadedIndex)
                    // get the download status
                    val statusIndex = cursor.getColumnIndex(Deobfuscator.getString(-8960031962897L))
                    // Only running and successful states update progress; any other status leaves
                    // the bar unchanged and the observer registered.
                    when (cursor.getInt(statusIndex)) {
                        DownloadManager.STATUS_RUNNING -> {
                            var progress = 25
                            try {
                                // Example: 5,000,000 of 20,000,000 bytes gives 500,000,000 /
                                // 20,000,000 = 25; a size of 0 throws ArithmeticException and the
                                // default 25 is kept.
                                progress = (downloaded * 100 / size).toInt()
                            } catch (e: Exception) {
                                //DivisionByZero
                            }
                            downloadProgress = progress
                        }
                        DownloadManager.STATUS_SUCCESSFUL -> {
                            //Download completed
                            downloadProgress = 100
                            // Stops observing after success so later changes no longer query this
                            // download.
                            contentResolver.unregisterContentObserver(this)
                        }
                    }
                }
            }
        })
    }
}
