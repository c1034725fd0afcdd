/*
 * Collects a free-text message and stores it as a Feedback record in a Firestore collection, then
 * closes the screen. onCreate wires the back handling, the toolbar and the send button. The button
 * rejects empty text, shows a loading mask and starts one asynchronous add. Whether the add
 * succeeds or fails, its listener shows a toast and finishes the activity.
 */
package com.android.movies.activities

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.android.movies.databinding.ActivityFeedbackBinding
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import com.joom.paranoid.`Deobfuscator$app$Release`

class FeedbackActivity : AppCompatActivity() {

    private val binding by lazy {
        ActivityFeedbackBinding.inflate(layoutInflater)
    }


    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        setSupportActionBar(binding.toolbarFb)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = `Deobfuscator$app$Release`.getString(-23567215736593L)

        // Setting even a null listener makes the mask clickable, so while it is visible it absorbs
        // taps meant for the form beneath it.
        binding.flLoadingMask.setOnClickListener(null)

        binding.mdbSendFeedback.setOnClickListener {
            // The !! throws if the field has no Editable; whitespace-only text is not empty and
            // passes this check.
            if (binding.editTxtFeedback.text!!.isEmpty()) {
                Toast.makeText(this, `Deobfuscator$app$Release`.getString(-25104814028561L), Toast.LENGTH_LONG)
                    .show()
            }
            else{
                // Shown before the write starts and never hidden again, since both outcomes end
                // the activity.
                binding.flLoadingMask.visibility = View.VISIBLE
                val feedback = Feedback(
                    System.currentTimeMillis(),
                    `Deobfuscator$app$Release`.getString(-25229368080145L), binding.editTxtFeedback.text.toString()
                )

                // add creates a new document with a generated id, so every successful send leaves
                // a separate record.
                val task = Firebase.firestore.collection(`Deobfuscator$app$Release`.getString(-25246547949329L)).add(feedback)

                task.addOnSuccessListener {
                    Toast.makeText(this, `Deobfuscator$app$Release`.getString(-23588690573073L), Toast.LENGTH_LONG)
                        .show()
                    finish()
                }

                task.addOnFailureListener {
                    Toast.makeText(
                        this,
                        `Deobfuscator$app$Release`.getString(-23146308941585L),
                        Toast.LENGTH_LONG
                    ).show()
                    finish()
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var actionConsumed = false
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                actionConsumed = true
            }
        }
        // Home (the toolbar up arrow) is consumed here; any other item falls through to the
        // superclass.
        return actionConsumed || super.onOptionsItemSelected(item)
    }

    /**
     * Firestore maps these properties to fields of the stored document; date holds epoch
     * milliseconds from System.currentTimeMillis.
     */
    data class Feedback(
        val date: Long = 0, val verName:String,
        val message: String = `Deobfuscator$app$Release`.getString(-23786259068689L)
    )
}
