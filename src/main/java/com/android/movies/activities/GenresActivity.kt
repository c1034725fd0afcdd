/*
 * Opens a list screen for one genre, driven by two intent extras: a genre name and a choice. The
 * genre is lowercased and run through a chain of replacements to form the part used inside the
 * URL, while the toolbar title uses the genre as it was passed. The choice selects a fixed URL
 * prefix, suffix and title prefix, and the finished URL reaches a GenresFragment through its
 * arguments Bundle. onCreate also starts a ByflRipper whose xtLink values are only logged.
 */
package com.android.movies.activities

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import com.android.movies.R
import com.android.movies.databinding.ActivityGenresBinding
import com.android.movies.fragments.GenresFragment
import com.android.movies.rippers.ByflRipper
import com.android.movies.utils.DealWithInternetAvailability
import com.joom.paranoid.`Deobfuscator$app$Release`

class GenresActivity : BaseActivity() {

    private val binding by lazy {
        ActivityGenresBinding.inflate(layoutInflater)
    }

    /**
     * Every URL built by the choice branches starts with this base.
     */
    private val baseUrl = `Deobfuscator$app$Release`.getString(-24975965009681L)

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        setSupportActionBar(binding.toolbarSr)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // The genre extra is required: with no extras or no such key the !! throws. choice may be
        // null, in which case no branch below matches.
        val genre = intent.extras!!.getString(`Deobfuscator$app$Release`.getString(-24928720369425L))!!
        val choice = intent.extras!!.getString(`Deobfuscator$app$Release`.getString(-24555058214673L))
        // The replacements run in order, each on the output of the one before, so text produced by
        // an earlier replace can be matched by a later one.
        var parsedGenre = genre
            .lowercase()
            .replace(`Deobfuscator$app$Release`.getString(-24258705471249L), `Deobfuscator$app$Release`.getString(-24284475275025L))
            .replace(`Deobfuscator$app$Release`.getString(-24275885340433L), `Deobfuscator$app$Release`.getString(-24293065209617L))
            .replace(`Deobfuscator$app$Release`.getString(-24318835013393L), `Deobfuscator$app$Release`.getString(-24314540046097L))
            .replace(`Deobfuscator$app$Release`.getString(-24202870896401L), `Deobfuscator$app$Release`.getString(-24194280961809L))
            .replace(`Deobfuscator$app$Release`.getString(-24215755798289L), `Deobfuscator$app$Release`.getString(-24207165863697L))

        // This and the listUrl below are kept when choice matches no branch, and the fragment then
        // receives that default URL.
        var actionBarTitle = `Deobfuscator$app$Release`.getString(-24232935667473L)

        var listUrl = `Deobfuscator$app$Release`.getString(-24211460830993L)

        // Each branch compares choice by string equality and the first match wins; the branches
        // differ only in the fixed pieces placed around parsedGenre and before genre.
        when (choice) {
            `Deobfuscator$app$Release`.getString(-24443389064977L) -> {
                // URL shape is baseUrl + prefix + parsedGenre + suffix; the title is a fixed
                // prefix followed by the unmodified genre.
                listUrl =
                    baseUrl + `Deobfuscator$app$Release`.getString(-26148491081489L) + parsedGenre + `Deobfuscator$app$Release`.getString(-26346059577105L)
                actionBarTitle = `Deobfuscator$app$Release`.getString(-26358944478993L) + genre
            }

            `Deobfuscator$app$Release`.getString(-24237230634769L) -> {
                listUrl = baseUrl + `Deobfuscator$app$Release`.getString(-26200030689041L) + parsedGenre + `Deobfuscator$app$Release`.getString(-26242980362001L)
                actionBarTitle = `Deobfuscator$app$Release`.getString(-26118426310417L) + genre
            }

            `Deobfuscator$app$Release`.getString(-24241525602065L) -> {
                listUrl = baseUrl + `Deobfuscator$app$Release`.getString(-26277340100369L) + parsedGenre + `Deobfuscator$app$Release`.getString(-25907972912913L)
                actionBarTitle = `Deobfuscator$app$Release`.getString(-25955217553169L) + genre
            }

            `Deobfuscator$app$Release`.getString(-24400439392017L) -> {
                listUrl = baseUrl + `Deobfuscator$app$Release`.getString(-24336014882577L) + parsedGenre + `Deobfuscator$app$Release`.getString(-24348899784465L)
                actionBarTitle = `Deobfuscator$app$Release`.getString(-24378964555537L) + genre
            }


        }

        supportActionBar?.title = actionBarTitle

        // The key used here has to match the one GenresFragment reads from its arguments.
        val bundle = Bundle()
        bundle.putString(
            `Deobfuscator$app$Release`.getString(-25847843370769L),
            listUrl
        )
        val fragment = GenresFragment()
        fragment.arguments = bundle

        // replace removes whatever fragment sits in frgContainer, so a recreated activity swaps
        // the restored fragment for this new one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.frgContainer, fragment)
            .commit()
        val ripper = ByflRipper(this)
        // Observing with this activity as owner ties the observer to its lifecycle; the values are
        // only written to the log.
        ripper.xtLink.observe(this) {

            Log.d(`Deobfuscator$app$Release`.getString(-24799871350545L), it)
        }
        // The argument is a fixed string and does not depend on the genre or the choice.
        ripper.rip(`Deobfuscator$app$Release`.getString(-25886498076433L))
    }

    override fun onResume() {
        // Runs before super.onResume on every return to the foreground, not only on first start.
        DealWithInternetAvailability(this)
        super.onResume()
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
        // Only home is consumed; it finishes the activity just as the back callback does.
        return actionConsumed || super.onOptionsItemSelected(item)
    }
}
