/*
 * Shows the favourite movies stored in MovieDatabase as a grid, and opens DetailsActivity when one
 * is tapped. onCreateView inflates the binding. onViewCreated sets the action bar title and the
 * grid layout, then calls loadFavMovies, and onResume calls it again. loadFavMovies reads every
 * row on the IO dispatcher, then on the main thread toggles the loading and empty-state views and
 * attaches a new adapter. The binding has to exist from onCreateView before any load touches it.
 */
package com.android.movies.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.android.movies.R
import com.android.movies.activities.DetailsActivity
import com.android.movies.adapters.FavMovieAdapter
import com.android.movies.databinding.FragmentFavsBinding
import com.android.movies.db.MovieDatabase
import com.android.movies.db.MovieEntity
import com.android.movies.utils.GridAutofitLayoutManager
import com.joom.paranoid.`Deobfuscator$app$Release`
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FavsFragment : Fragment() {
    /**
     * The lazy delegate defers requireContext until first use, when the fragment is attached; the
     * !! throws if getInstance returns null.
     */
    private val movieDb by lazy {
        MovieDatabase.getInstance(requireContext().applicationContext)!!
    }
    private lateinit var binding: FragmentFavsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFavsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val actionBar = (activity as? AppCompatActivity)?.supportActionBar
        actionBar?.title = `Deobfuscator$app$Release`.getString(-15166259705617L)
        //Megyeleti réteg propertyje
        binding.listMovies.layoutManager = GridAutofitLayoutManager(
            requireActivity().applicationContext,
            requireActivity().applicationContext.resources.getDimension
                (R.dimen.movie_item_width).toInt()
        )
        //Falvorintezés frissítése
        loadFavMovies()
    }

    /**
     * Reloads each time the fragment resumes, so changes made elsewhere appear; on first display
     * this repeats the query already started from onViewCreated.
     */
    override fun onResume() {
        loadFavMovies()
        super.onResume()
    }

    private fun hideKeyboard() {
        val v = activity?.currentFocus
        v?.let {
            v.clearFocus()
            (activity?.getSystemService(`Deobfuscator$app$Release`.getString(-14861317027601L))
                    as? InputMethodManager)?.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    // Falvor a listába
    private fun loadFavMovies() {
        lifecycleScope.launch(Dispatchers.Main) {
            var favMovies: List<MovieEntity> = emptyList()
            // The query runs off the main thread; favMovies is assigned inside withContext and
            // read only after it returns.
            withContext(Dispatchers.IO) {
                favMovies = movieDb.MovieDAO().getAllMovies()
            }
            // An empty list hides the spinner and shows the no-results text, and a non-empty list
            // hides both.
            if (favMovies.isNullOrEmpty()) {
                binding.pbLoading.visibility = View.GONE
                binding.tvNoVideosFound.visibility = View.VISIBLE
            } else {
                binding.pbLoading.visibility = View.GONE
                binding.tvNoVideosFound.visibility = View.GONE
            }
            // A fresh adapter is built on every load, even for an empty list; the click lambda
            // receives the tapped MovieEntity and passes its url, title and poster as extras.
            val adapter = FavMovieAdapter(favMovies) {
                val intent = Intent(requireActivity(), DetailsActivity::class.java)
                intent.putExtra(`Deobfuscator$app$Release`.getString(-14277201475345L), it.url)
                intent.putExtra(`Deobfuscator$app$Release`.getString(-14178417227537L), it.title)
                intent.putExtra(`Deobfuscator$app$Release`.getString(-13813345007377L), it.poster)
                requireActivity().startActivity(intent)
            }
            binding.listMovies.adapter = adapter
            binding.pbLoading.visibility = View.GONE

        }
    }
}
