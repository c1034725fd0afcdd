/*
 * Hosts the app's main screen: a four-page ViewPager2 of movie lists with matching tabs, a toolbar
 * title that follows the selected page, and a toolbar search box. A submitted query is handed to
 * SearchActivity through an Intent extra. The searchView field is set only once the options menu
 * is built, and until then it is null. The back callback and the page-change callback both read
 * that field and collapse the search box before doing anything else.
 */
package com.android.movies.activities

import android.app.SearchManager
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.SearchView
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.get
import androidx.viewpager2.widget.ViewPager2
import com.android.movies.R
import com.android.movies.databinding.ActivityMainBinding
import com.android.movies.fragments.FavsFragment
import com.android.movies.fragments.NewFragment
import com.android.movies.fragments.PopFragment
import com.android.movies.fragments.TopFragment
import com.android.movies.utils.AboutDialog
import com.android.movies.utils.DealWithInternetAvailability
import com.android.movies.utils.ExitApp
import com.android.movies.utils.ViewPagerAdapter
import com.google.android.material.tabs.TabLayoutMediator

class MainActivity : BaseActivity() {
    /**
     * The binding is inflated lazily, on first access, which is the setContentView call in
     * onCreate; by then layoutInflater is available.
     */
    private val binding: ActivityMainBinding by lazy {
        ActivityMainBinding.inflate(layoutInflater)
    }

    /**
     * This stays null until onCreateOptionsMenu runs, so every reader has to handle the null case.
     */
    private var searchView: SearchView? = null
    /**
     * The callback is created enabled (true) and is registered in onCreate with this activity as
     * lifecycle owner, so it stops receiving back presses when the activity is destroyed.
     */
    private val backPressedCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // An expanded search view is collapsed first; otherwise the app exits
                if (searchView != null) {
                    searchView?.let {
                        // isIconified being false means the box is expanded; returning right after
                        // collapsing makes one back press close the search and a second one exit.
                        if (!it.isIconified) {
                            it.onActionViewCollapsed()
                            return
                        }
                    }
                }
                ExitApp.now(this@MainActivity)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Handle the splash screen transition.
        installSplashScreen()
        // installSplashScreen is called before super.onCreate, as the core splashscreen library
        // requires.
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        binding.toolbarHome.setLogo(R.drawable.app_logo_tb)
        setSupportActionBar(binding.toolbarHome)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // The child is picked by index, so adding views to the toolbar or reordering them changes
        // which view opens AboutDialog.
        binding.toolbarHome[1].setOnClickListener {
            AboutDialog(this@MainActivity).show()
        }

        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        /*FRAGMENTATIONS*/
        val fragments = listOf(
            NewFragment(),
            TopFragment(),
            PopFragment(),
            FavsFragment()
        )

        // The order of the fragments list sets the page positions 0 to 3, and onPageSelected and
        // the tab icons rely on that order.
        binding.navViewPager.adapter = ViewPagerAdapter(
            this@MainActivity,
            fragments
        )

        binding.navViewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Any open search is collapsed on each page change. The title is then picked by
            // position, so swiping to position 2 sets "Popular Movies"; a position outside 0 to 3
            // leaves the title unchanged because the when has no else branch.
            override fun onPageSelected(position: Int) {
                if (searchView != null) {
                    searchView?.let {
                        if (!it.isIconified) {
                            it.onActionViewCollapsed()
                        }
                    }
                }
                super.onPageSelected(position)
                when (position) {
                    0 -> {
                        binding.tvToolbarTitle.text = "New Movies"
                    }

                    1 -> {
                        binding.tvToolbarTitle.text = "Top Movies"
                    }

                    2 -> {
                        binding.tvToolbarTitle.text = "Popular Movies"
                    }

                    3 -> {
                        binding.tvToolbarTitle.text = "My Favourites"
                    }
                }
            }
        })

        // The tab at position pos gets icons[pos], so this array needs at least as many entries as
        // there are fragments, or the mediator goes out of bounds.
        val icons = arrayOf(
            R.drawable.ic_md_eye,
            R.drawable.ic_md_trend,
            R.drawable.ic_md_top,
            R.drawable.ic_md_heart_outline
        )
        // attach links the tabs to the pager and calls the lambda once per page to set that tab's
        // icon.
        TabLayoutMediator(binding.navTabLayout, binding.navViewPager) { tab, pos ->
            tab.setIcon(icons[pos])

        }.attach()

        checkForUpdates()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.main, menu)

        // The searchable configuration for this activity's component is fetched from the system
        // SearchManager and given to the search view below.
        val searchManager = getSystemService(SEARCH_SERVICE) as SearchManager
        val searchViewMenuItem = menu.findItem(R.id.search_view_ac)
        // Keeping the view in the field lets the back and page-change callbacks collapse it later.
        searchView = searchViewMenuItem?.actionView as SearchView
        /*if you want to extend the width dynamically(programmatically instead of xml), you can use the following line*/
        searchView!!.maxWidth = Int.MAX_VALUE //or any number

        //if you want to remove background of searchview
        val searchPlate: View =
            searchView!!.findViewById(androidx.appcompat.R.id.search_plate) //from app.Compat
        // search_plate is the AppCompat view behind the query text; its default background is
        // replaced with the app's own drawable.
        searchPlate.setBackgroundResource(R.drawable.background_search_view)

        searchView!!.setSearchableInfo(searchManager.getSearchableInfo(componentName))

        searchView!!.setOnSearchClickListener {
        }
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // The query is sent to SearchActivity under the extra key "seaQuery" and the box is
            // collapsed. Returning true marks the submit as handled, so SearchView does not fire
            // its own default search action.
            override fun onQueryTextSubmit(query: String?): Boolean {
                val intent = Intent(this@MainActivity, SearchActivity::class.java)
                intent.putExtra("seaQuery", query)
                startActivity(intent)
                searchView!!.onActionViewCollapsed()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Returning false leaves text changes to SearchView's default behaviour.
                return false
            }
        })

        return true // showing the menu
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                Toast.makeText(this, "ajkpp logo Tapped", Toast.LENGTH_LONG).show()
                return true
            }

            R.id.send_feedback -> {
                startActivity(Intent(this, FeedbackActivity::class.java))
                return true
            }

            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onResume() {
        // A new DealWithInternetAvailability is built on every resume, before super.onResume runs.
        DealWithInternetAvailability(this)
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

}
