package com.android.movies.activities

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.android.movies.BuildConfig
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.joom.paranoid.`Deobfuscator$app$Release` as Deobfuscator

open class BaseActivity : AppCompatActivity() {

    /**
     * Reads the release records (one per release) and opens UpdateActivity for the newest one
     * when its version code is above this build's. No record, or none newer, opens nothing.
     */
    fun checkForUpdates() {
        Firebase.firestore.collection("releases").get().addOnSuccessListener { releases ->
            val newest = releases.documents.maxByOrNull { it.getLong("versionCode") ?: 0 }
            if (newest != null && (newest.getLong("versionCode") ?: 0) > BuildConfig.VERSION_CODE) {
                // the keys are the ones UpdateActivity reads
                val intent = Intent(this, UpdateActivity::class.java)
                intent.putExtra(Deobfuscator.getString(-12043818481425L), newest.getString("downloadUrl"))
                intent.putExtra(Deobfuscator.getString(-12091063121681L), newest.getString("versionLog"))
                intent.putExtra(Deobfuscator.getString(-11979393971985L), newest.getString("versionSize"))
                intent.putExtra(Deobfuscator.getString(-12013753710353L), newest.getString("versionReleaseDate"))
                intent.putExtra(Deobfuscator.getString(-11652976457489L), newest.getString("versionName"))
                intent.putExtra(Deobfuscator.getString(-11562782144273L), newest.getString("outputFileName"))
                startActivity(intent)
            }
        }
    }
}
