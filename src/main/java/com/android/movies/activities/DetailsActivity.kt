/*
 * Shows one movie: it reads the movie's link, title and poster from the launching intent, fills
 * the page from the movie's web page, and plays or downloads one of the direct stream links
 * gathered for it. In onCreate, a coroutine in the activity's lifecycle scope starts the poster
 * and page parsing, waits for the hosts' links, then starts one loader per host whose link is not
 * empty. The links the player can play sit in dirStreams, which the play button and the player's
 * error listener both draw from at random and shrink. Favourite state lives in isFavMovie, which
 * the options menu and toggleFavMovie keep in step with the database.
 */
package com.android.movies.activities

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.coroutineScope

import coil.Coil
import coil.load
import coil.request.ImageRequest

import com.android.movies.R
import com.android.movies.databinding.ActivityDetailsBinding
import com.android.movies.db.MovieDatabase
import com.android.movies.db.MovieEntity
import com.android.movies.player.MyxoPlayerEvents
import com.android.movies.utils.DealWithInternetAvailability
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.flexbox.FlexboxLayout
import com.joom.paranoid.`Deobfuscator$app$Release` as Deobfuscator

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DetailsActivity : BaseActivity() {
    val cssSelectorDescription = Deobfuscator.getString(-19130514519825)
    val cssSelectorRelease = Deobfuscator.getString(-18812686939921)
    val cssSelectorGenres = Deobfuscator.getString(-18902881253137)
    val cssSelectorStars = Deobfuscator.getString(-18889996351249)
    val cssSelectorStudios = Deobfuscator.getString(-20659522877201)
    val streamLareLink_cssSelector =
        Deobfuscator.getString(-20766897059601)

    val streamVidLink_cssSelector =
        Deobfuscator.getString(-20470544316177)
    val upStreamLink_cssSelector =
        Deobfuscator.getString(-20582213465873)
    val sbembedLink_cssSelector =
        Deobfuscator.getString(-20152716736273)
    val voeSxLink_cssSelector =
        Deobfuscator.getString(-20122651965201)
    val fileMoonLink_cssSelector =
        Deobfuscator.getString(-20204256343825)
    val streamzLink_cssSelector =
        Deobfuscator.getString(-19895018698513)

    val youdBoxLink_cssSelector =
        Deobfuscator.getString(-20006687848209)

    /**
     * These per-host links are read only after loadStreamLinks has returned; an empty value means
     * that host is skipped and gets no loader.
     */
    var streamLareLink: String = Deobfuscator.getString(-19968033142545)
    var streamVidLink: String = Deobfuscator.getString(-19989507979025)
    var upStreamLink: String = Deobfuscator.getString(-19993802946321)
    var sbembedLink: String = Deobfuscator.getString(-19980918044433)
    var voeSxLink: String = Deobfuscator.getString(-19985213011729)
    var fileMoonLink: String = Deobfuscator.getString(-21793394243345)
    var streamzLink: String = Deobfuscator.getString(-21797689210641)
    var youdBoxLink: String = Deobfuscator.getString(-21784804308753)
    var movieUrl = Deobfuscator.getString(-21789099276049)
    private var movieTitle = Deobfuscator.getString(-21810574112529)
    private var moviePoster = Deobfuscator.getString(-21814869079825)
    private var movieDuration = Deobfuscator.getString(-21801984177937)

    /**
     * Links the player may still try; each pick removes its link, so no link is played twice from
     * here.
     */
    val dirStreams = ArrayList<String>()
    /**
     * The download menu item picks from this list at random, and random() throws on an empty list.
     */
    val dirStreamsForDownload = ArrayList<String>()
    var dirStreamLink: String by DirStreamLinkObservable(Deobfuscator.getString(-21806279145233), this)

    private var isFullscreen: Boolean = false


    /**
     * Built on first use; the !! throws if getInstance returns null.
     */
    val movieDb: MovieDatabase by lazy {
        MovieDatabase.getInstance(applicationContext)!!
    }

    /**
     * Writes go through the delegate's setter, which is handed this activity.
     */
    var isFavMovie: Boolean by FavMovieObservable(false, this)
    lateinit var menuItemFavourite: MenuItem

    lateinit var menuItemDownload: MenuItem

    /**
     * Inflated on first access, which is the setContentView call in onCreate, so every later use
     * shares one view tree.
     */
    val binding: ActivityDetailsBinding by lazy {
        ActivityDetailsBinding.inflate(layoutInflater)
    }


    private val backPressedCallback =
        object : OnBackPressedCallback(true) {
            // The player's resources are released before finish(), so playback cannot outlive the
            // activity through this path.
            override fun handleOnBackPressed() {
                // Handle the back button event
                //release online player res
                binding.myxoPlayerView.releasePlayer()
                finish()
            }
        }

    /**
     * The intent must carry all three strings. Each !! throws if the extras or any of these keys
     * are missing, before any loading starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Add this callback to the OnBackPressedDispatcher.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        setSupportActionBar(binding.toolbarDetails)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        //get movie extras
        movieUrl = intent.extras!!.getString(Deobfuscator.getString(-21552876074769))!!
        movieTitle = intent.extras!!.getString(Deobfuscator.getString(-21454091826961))!!
        moviePoster = intent.extras!!.getString(Deobfuscator.getString(-21501336467217))!!

        //set Actvity toolbar text
        supportActionBar?.title = movieTitle

        binding.ivPoster.load(moviePoster)

        //set player view activity
        binding.myxoPlayerView.setMyxoActivity(this)

        //set player view no exo layout
        binding.myxoPlayerView.setNoExoLayout(binding.lyContent)



        // On a playback error, the player moves to another random link that has not been tried
        // yet. For example, with three links, the play button uses one, two errors use up the
        // other two, and a third error only reaches super.
        binding.myxoPlayerView.player!!.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {

                //we r facing here wrong link :..................
                //lets get link from list
                if (dirStreams.size !=0){
                    val streamLink = dirStreams.random()
                    binding.myxoPlayerView.startPlay(streamLink, movieTitle)
                    Toast.makeText(this@DetailsActivity, streamLink, Toast.LENGTH_LONG ).show()
                    //remove this from this list
                    dirStreams.remove(streamLink)
                }
                super.onPlayerError(error)
            }
        })

        // Only the first rendered frame and the fullscreen events change state here; every other
        // event is ignored.
        binding.myxoPlayerView.myxoEvent.observe(this, Observer {
            when (it) {
                MyxoPlayerEvents.MYXO_STATE_IDLE -> {

                }
                MyxoPlayerEvents.MYXO_BACK_PRESSED ->
                {

                }
                MyxoPlayerEvents.MYXO_STATE_BUFFERING -> {
                }
                MyxoPlayerEvents.MYXO_STATE_READY -> {
                }
                MyxoPlayerEvents.MYXO_STATE_ENDED -> {
                }
                //-----------------------------------playstated
                MyxoPlayerEvents.MYXO_RENDERED_FIRST_FRAME ->{
                    // A frame has been shown, so a server-error message from an earlier failed
                    // link no longer applies.
                    binding.tvServerError.visibility = View.GONE
                }
                //------------- fullscreen
                MyxoPlayerEvents.MYXO_FULLSCREEN_ENTER ->{
                    isFullscreen = true
                }
                MyxoPlayerEvents.MYXO_FULLSCREEN_EXIT ->{
                    isFullscreen = false
                }
                //---------errors
                MyxoPlayerEvents.MYXO_PLAYBACK_ERROR -> {

                }
                else -> {

                }
            }


        })

        // With an empty list a tap does nothing. Otherwise each tap plays a new random link and
        // removes it, so repeated taps also use up links.
        binding.ibPlay.setOnClickListener {
            if (dirStreams.size !=0){
            val sourceLink = dirStreams.random()
            // show player view
            binding.myxoPlayerView.startPlay(sourceLink, movieTitle)
            binding.myxoPlayerView.visibility = View.VISIBLE
            //remove this from this list
            dirStreams.remove(sourceLink)
            }
        }

        // Opens GenresActivity with the shown release text and a fixed second extra, the same
        // extras pattern that createAndAddText's chips use.
        binding.tvRelease.setOnClickListener {
            val intentGenre = Intent(this, GenresActivity::class.java)
            intentGenre.putExtra(Deobfuscator.getString(-22532128618257), binding.tvRelease.text)
            intentGenre.putExtra(Deobfuscator.getString(-22433344370449), Deobfuscator.getString(-22467704108817))
            this.startActivity(intentGenre)
        }


        // Runs in the lifecycle scope, so the loaders started below are cancelled when the
        // activity is destroyed.
        lifecycle.coroutineScope.launch(Dispatchers.Main) {
//            Here goes fetching
            async(Dispatchers.IO){
                Coil.imageLoader(this@DetailsActivity).enqueue(
                    ImageRequest.Builder(this@DetailsActivity)
                        .data(moviePoster)
                        .target(binding.ivPoster)
                        .build()
                )
            }
            async(Dispatchers.IO) {
                videosPageParser()
            }

            // withContext suspends until every host link has been read, so the checks below see
            // the final values.
            withContext(Dispatchers.IO){
                    loadStreamLinks(this@DetailsActivity)
                }

            // If no host gave a link, nothing can ever fill dirStreams, so the spinner is replaced
            // with the not-available message.
            if (streamLareLink.isEmpty() &&
                streamVidLink.isEmpty() &&
                upStreamLink.isEmpty() &&
                sbembedLink.isEmpty() &&
                voeSxLink.isEmpty() &&
                fileMoonLink.isEmpty() &&
                streamzLink.isEmpty() &&
                youdBoxLink.isEmpty()
            ){
                binding.pbVideoLoading.visibility = View.GONE
                binding.tvVideoNotAvailable.visibility = View.VISIBLE

            }

            // Each non-empty host link gets its own child coroutine. These run on Main and
            // interleave at their suspension points, and none of them is awaited.
            if (streamzLink.isNotEmpty()){
                async(Dispatchers.Main) {
                    streamzRip(this@DetailsActivity)
                }
            }

            if (streamLareLink.isNotEmpty()) {
                async(Dispatchers.Main) {
                    streamLareRip(this@DetailsActivity)
                }
            }

            if (streamVidLink.isNotEmpty()) {
                async(Dispatchers.Main) {
                    streamVidRip(this@DetailsActivity)
                }
            }

            if (upStreamLink.isNotEmpty()){
                async(Dispatchers.Main) {
                    upStreamRip(this@DetailsActivity)
                }
            }
            if (sbembedLink.isNotEmpty()){
                async(Dispatchers.Main) {
                    sbembedRip(this@DetailsActivity)
                }
            }
            if (voeSxLink.isNotEmpty()){
                async(Dispatchers.Main) {
                    voeRip(this@DetailsActivity)
                }

            }
            if (fileMoonLink.isNotEmpty()){
                async(Dispatchers.Main) {
                    FlmnLinkLoader(this@DetailsActivity)()
                }

            }
            if (youdBoxLink.isNotEmpty()){
                // Unlike the other loaders, this one is started on the IO dispatcher.
                async(Dispatchers.IO) {
                    YoudBoxLinkLoader(this@DetailsActivity)()
                }
            }
        }

    }

    override fun onResume() {
        //check internet connection

        DealWithInternetAvailability(this)


        // Resumes the player that onPause stopped.
        binding.myxoPlayerView.resumePlaying()

        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // stop playing the video
        binding.myxoPlayerView.stopPlaying()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_details, menu)
        menuItemFavourite = menu.findItem(R.id.action_favourite)
        // Assigning the property to itself runs the delegate's setter again, now that
        // menuItemFavourite is initialised.
        isFavMovie = isFavMovie

        menuItemDownload = menu.findItem(R.id.action_download)
        // Hidden when the menu is created; the download action stays unreachable until other code
        // makes it visible.
        menuItemDownload.isVisible = false


        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_favourite ->
                toggleFavMovie(MovieEntity(0, movieTitle, movieUrl, moviePoster), isFavMovie, item)
            android.R.id.home -> {
                finish()
            }
            R.id.action_download ->{
                // The title keeps only letters and digits, so a title of Up & Away: 2 becomes
                // UpAway2 between the two fixed parts.
                val movieFileName = Deobfuscator.getString(-21076134704913) + movieTitle.filter { it.isLetterOrDigit() } + Deobfuscator.getString(-22978805217041)
                // Without the permission, nothing is downloaded. The user is asked for it and has
                // to choose the action again afterwards.
                if (checkHasStoragePermission()){
                    downloadMovie(dirStreamsForDownload.random(), movieFileName)
                    Toast.makeText(this, Deobfuscator.getString(-23000280053521)+movieTitle, Toast.LENGTH_LONG).show()

                }
                else{
                    Toast.makeText(this, Deobfuscator.getString(-22626617898769), Toast.LENGTH_SHORT).show()
                    requestStoragePermission()
                }


            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * The database write runs in a new IO scope that is not tied to the activity, so it finishes
     * even if the activity closes. The icon, toast and isFavMovie change at once, without waiting
     * for the write.
     */
    private fun toggleFavMovie(movie: MovieEntity, isFavouriteMovie: Boolean, menuItem: MenuItem) {

        if (isFavouriteMovie) {
            CoroutineScope(Dispatchers.IO).launch {
                // The entity's url is movieUrl, which onCreate set from a non-null extra, so the
                // !! holds once onCreate has run.
                movieDb.MovieDAO().deleteFavMovieByUrl(movie.url!!)
            }

            menuItem.icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_md_heart_outline, null)
            Toast.makeText(
                this,
                Deobfuscator.getString(-22592258160401), Toast.LENGTH_SHORT
            ).show()

            isFavMovie = false
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                movieDb.MovieDAO().insertMovie(movie)
            }
            menuItem.icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_md_heart_solid, null)
            Toast.makeText(this, Deobfuscator.getString(-22742582015761), Toast.LENGTH_SHORT).show()
            isFavMovie = true
        }
    }


    /** Reads the movie's page: its favourite state, then its description. */
    private suspend fun videosPageParser() {
        // The favourite lookup finishes before the description loader starts, because both are
        // suspend calls made in sequence.
        FavMovieLoader(this)()
        DescriptionLoader(this)()
    }

    /** Reads the hosts' links from the movie's page. */
    private suspend fun loadStreamLinks(activity: DetailsActivity) {
        StreamLinksLoader(activity)()
    }

    /**
     * Compares the permission with PERMISSION_GRANTED, so any other result counts as missing.
     */
    private fun checkHasStoragePermission() = ContextCompat.checkSelfPermission(
        this, Manifest.permission.WRITE_EXTERNAL_STORAGE
    ) == PackageManager.PERMISSION_GRANTED

    private fun requestStoragePermission() {
        // The request code is 1.
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
    }

    /** Downloads url into the public Downloads folder under fileName. */
    private fun downloadMovie(url: String, fileName: String) {
        // Sets the download's title and its file name to the same value. The system
        // DownloadManager performs the transfer and shows a notification while it runs and after
        // it completes.
        val request = DownloadManager.Request(Uri.parse(url))
        request.setTitle(fileName)
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        (getSystemService(DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }

    /**
     * Builds one clickable chip for a value such as a genre or star and appends it to parentFbl.
     * The type travels with the text to GenresActivity.
     */
    fun createAndAddText(
        context: Context,
        parentFbl: FlexboxLayout,
        text: String,
        type: String
    ) {
        val chip = TextView(context)
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Margins and padding are in raw pixels, so their on-screen size changes with screen
        // density.
        params.setMargins(6, 4, 6, 4)
        chip.layoutParams = params
        chip.setPadding(8, 4, 8, 4)
        chip.setBackgroundResource(R.drawable.tv_rect_background)

        // A plain float here is read as scaled pixels.
        chip.textSize = 18f

        chip.setTextColor(ContextCompat.getColor(context, R.color.primary_900))
        chip.gravity = Gravity.CENTER

        chip.text = text

        //add on click listener
        chip.setOnClickListener {
            // The intent is built from this activity rather than the context parameter, so
            // GenresActivity is started from DetailsActivity whatever context is passed.
            val intentGenre = Intent(this, GenresActivity::class.java)
            intentGenre.putExtra(Deobfuscator.getString(-22021027510033), text)
            intentGenre.putExtra(Deobfuscator.getString(-22042502346513), type)
            this.startActivity(intentGenre)
        }
        parentFbl.addView(chip)
    }

}
