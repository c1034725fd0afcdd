/*
 * Shows search results in a SearchFragment placed in frgContainer. The first query comes from the
 * launching intent's extras. Each query submitted later in this activity's own toolbar search box
 * swaps in a new fragment. The query reaches the fragment as a string argument under a key
 * returned by getString, and both back and the toolbar up arrow finish the activity.
 */
package com.android.movies.activities

import android.app.SearchManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.SearchView
import com.android.movies.R
import com.android.movies.databinding.ActivitySearchBinding
import com.android.movies.fragments.SearchFragment
import com.android.movies.utils.DealWithInternetAvailability
import com.joom.paranoid.`Deobfuscator$app$Release` as Deobfuscator

open class SearchActivity : BaseActivity() {
    private val binding: ActivitySearchBinding by lazy {
        ActivitySearchBinding.inflate(layoutInflater)
    }

    private var searchView: SearchView? = null

    private val backPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Finishing returns the user to whichever activity started this one.
                finish()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        //now getting intent from mainactivity to search fragment that passed the query from searchbar
        val bundle = Bundle()
        // The launching intent must carry extras; MainActivity puts the submitted query there.
        val extras = intent.extras!!
        // The query read under one getString key is copied into the fragment's arguments under
        // another getString key, and SearchFragment reads it from its arguments.
        val query = extras.getString(Deobfuscator.getString(-25306677491473L))
        bundle.putString(Deobfuscator.getString(-25345332197137L), query)
        val frg = SearchFragment()
        frg.arguments = bundle
        // replace, not add, swaps out any fragment already in frgContainer, including one restored
        // after the activity is recreated, for a fresh one built from the intent's query.
        supportFragmentManager.beginTransaction().replace(
            R.id.frgContainer,
            frg
        ).commit()

        //toolbar for this activity
        setSupportActionBar(binding.toolbarSr)
        // This shows the up arrow, which onOptionsItemSelected handles as android.R.id.home.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

    }

    override fun onResume() {
        DealWithInternetAvailability(this)
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.search_act_menu, menu)

        // The service name passed to getSystemService is also returned by getString, and the
        // result is cast to SearchManager.
        val searchManager = getSystemService(Deobfuscator.getString(-25560080561937L)) as SearchManager
        val searchViewMenuItem = menu.findItem(R.id.search_view_sa)
        // The view is stored so the submit listener can collapse it.
        searchView = searchViewMenuItem?.actionView as SearchView
        /*if you want to extend the width dynamically(programmatically instead of xml), you can use the following line*/
        searchView!!.maxWidth = Int.MAX_VALUE //or any number

        //if you want to remove background of searchview
        val searchPlate: View =
            searchView!!.findViewById(androidx.appcompat.R.id.search_plate) //from app.Compat
        searchPlate.setBackgroundResource(R.drawable.background_search_view)

        searchView!!.setSearchableInfo(searchManager.getSearchableInfo(componentName))

        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // The box is collapsed first. Then a new SearchFragment holding the submitted
                // query replaces the current one, so the earlier results are dropped and not
                // updated in place.
                searchView!!.onActionViewCollapsed()
                //sending query from activity to fragment
                val bundle = Bundle()
                bundle.putString(Deobfuscator.getString(-25422641608465L), query!!)
                val frg = SearchFragment()
                frg.arguments = bundle
                supportFragmentManager.beginTransaction().replace(
                    R.id.frgContainer,
                    frg
                ).commit()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Returning false lets SearchView handle typing in its default way.
                return false
            }
        })
        return true // showing the menu
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The up arrow finishes the activity, just as the back callback does.
        if (id == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
