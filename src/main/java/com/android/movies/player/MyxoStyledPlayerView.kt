/*
 * Wraps an ExoPlayer in a StyledPlayerView with its own title, back, fullscreen and volume
 * controls, and reports player activity as strings on a LiveData. The host first hands over its
 * activity and the layout to hide in fullscreen, then calls startPlay, which builds an HLS or
 * progressive source for the URL and starts playback. The view registers itself as the player's
 * listener, so state changes, the first rendered frame and errors come back here, update the
 * centre controls and post matching MyxoPlayerEvents values. Fullscreen switches the view between
 * a 300dp portrait strip and a full-parent landscape layout, and hides or shows the sibling
 * layout, the action bar and the system bars along with it.
 */
package com.android.movies.player

import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.movies.R
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource

public class MyxoStyledPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StyledPlayerView(context, attrs, defStyleAttr), Player.Listener {

    /**
     * Written with postValue from several callbacks; if several events are posted before the main
     * thread dispatches them, observers see only the latest one.
     */
    private val _myxoEvent = MutableLiveData<String>()
    val myxoEvent: LiveData<String> = _myxoEvent

    private var myxoPlayer: ExoPlayer
    /**
     * Must be set through setMyxoActivity before toggleFullscreen, hideBars or showBars run, or
     * reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var myxoActivity: AppCompatActivity

    private val myxoTitleTextView:TextView
    private val myxoBackButton: ImageButton
    private val myxoFullscreenButton: ImageButton
    private val myxoVolumeButton: ImageButton
    private val myxoCenterControlsContainer: FrameLayout
    /**
     * Must be set through setNoExoLayout before fullscreen is toggled, for the same reason as
     * myxoActivity.
     */
    private lateinit var noExoLayout:ViewGroup
    private val myxoTopControlView:RelativeLayout
    private var currentVolume:Float = 0F

    /**
     * Decides whether the back button leaves fullscreen or closes the player, and which branch
     * toggleFullscreen takes.
     */
    private var isFullScreen = false

    init {
        myxoPlayer = ExoPlayer.Builder(context)
            .setSeekBackIncrementMs(15000L)
            .setSeekForwardIncrementMs(15000L)
            .setDeviceVolumeControlEnabled(true)
            .build()
        // These ids must exist in the layout this player view inflates.
        myxoTitleTextView = findViewById(R.id.tv_title)
        myxoBackButton = findViewById(R.id.back_btn)
        myxoFullscreenButton = findViewById(R.id.img_btn_fullscreen)
        myxoVolumeButton = findViewById(R.id.img_btn_volume)
        myxoCenterControlsContainer = findViewById(R.id.myxo_center_controls_container)
        myxoTopControlView = findViewById(R.id.layout_top)
        myxoPlayer.addListener(this)
        // The listener is added before the player is attached, so every state change after
        // attachment reaches this view.
        player = myxoPlayer
        // The centre controls stay hidden until onPlaybackStateChanged reports STATE_READY, and
        // the top bar stays hidden until fullscreen is entered.
        myxoCenterControlsContainer.visibility = INVISIBLE
        myxoTopControlView.visibility = INVISIBLE


        // Playback starts muted. This is the player's own volume, and the device volume is left
        // unchanged.
        myxoPlayer.volume = 0F

        myxoVolumeButton.setOnClickListener {
            // There are three cases. A device volume of 0 is raised to 3 and the player volume is
            // set to 0.3. A muted player on an unmuted device copies the device level into the
            // player volume. Any other state mutes only the player and shows the volume-off icon.
            if (myxoPlayer.deviceVolume == 0){
                Toast.makeText(context, "Device is muted. Increasing volume!", Toast.LENGTH_SHORT).show()
                myxoPlayer.deviceVolume = 3
                myxoPlayer.volume = 0.3F
                myxoVolumeButton.setImageResource(R.drawable.ic_md_volume_on)
            } else if (myxoPlayer.volume == 0F && !myxoPlayer.isDeviceMuted){
                myxoPlayer.volume = myxoPlayer.deviceVolume.toFloat()
                myxoVolumeButton.setImageResource(R.drawable.ic_md_volume_on)
            } else {
                myxoVolumeButton.setImageResource(R.drawable.ic_md_volume_off)
                myxoPlayer.volume = 0F
            }
        }


        //--- Click listeners
        myxoBackButton.setOnClickListener{
            // In fullscreen, back only restores the normal layout. Otherwise the player is
            // released and the host is told to leave.
            if (isFullScreen){
                toggleFullscreen()
            } else {
                releasePlayer()
                _myxoEvent.postValue(MyxoPlayerEvents.MYXO_BACK_PRESSED)
            }
        }

        //--- Toggle fullScreen
        myxoFullscreenButton.setOnClickListener{
            toggleFullscreen()
        }

    }

    fun setNoExoLayout(view:ViewGroup){
        this.noExoLayout = view
    }

    fun setMyxoActivity(activity: AppCompatActivity){
        this.myxoActivity = activity
    }

    /**
     * The title is set here and again in preparePlay, so both entry points show it.
     */
    fun startPlay(url: String, title: String) {
        myxoTitleTextView.text = title
        preparePlay(url, title)
    }

    fun stopPlaying() {
        // Only pauses or resumes through playWhenReady, and keeps the loaded media and position.
        player!!.playWhenReady = false
    }

    fun resumePlaying() {
        player!!.playWhenReady = true
    }

    private fun preparePlay(url: String, title: String) {
        myxoTitleTextView.text = title
        // Each prepare builds a fresh HTTP factory that allows redirects between http and https
        // and times out connects and reads after 10 seconds.
        val dataSourceFactory = DefaultHttpDataSource.Factory()
            .setUserAgent("VidPlayer")
            .setAllowCrossProtocolRedirects(true)
            .setConnectTimeoutMs(10000)
            .setReadTimeoutMs(10000)

        val mediaSource: MediaSource = when {
                // A plain substring test picks the source. For example, ".../index.m3u8?t=1" or
                // any URL containing "hls" goes to HLS, and ".../film.mp4" goes to progressive.
                url.contains("hls") || url.contains(".m3u8") ->
                    HlsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(url))
                else ->
                    ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(url))
            }

        // setMediaSource replaces whatever was loaded before, and prepare followed by
        // playWhenReady starts playback once buffering reaches STATE_READY.
        myxoPlayer.setMediaSource(mediaSource)
        myxoPlayer.prepare()
        myxoPlayer.playWhenReady = true


    }

    fun releasePlayer(){
        // The listener is removed before stop, so the idle state that stop causes is not posted as
        // an event.
        player?.let {
            it.removeListener(this)
            it.stop()
            it.release()
        }


    }


    /**
     *  Player state changed method
     */
    override fun onPlaybackStateChanged(playbackState: Int) {
        when(playbackState){
            Player.STATE_IDLE ->{
                _myxoEvent.postValue(MyxoPlayerEvents.MYXO_STATE_IDLE)
            }
            Player.STATE_BUFFERING ->{
                // The centre controls are hidden while buffering and shown again when ready.
                myxoCenterControlsContainer.visibility = INVISIBLE
                _myxoEvent.postValue(MyxoPlayerEvents.MYXO_STATE_BUFFERING)
            }
            Player.STATE_READY ->{
                myxoCenterControlsContainer.visibility = VISIBLE
                _myxoEvent.postValue(MyxoPlayerEvents.MYXO_STATE_READY)
            }
            Player.STATE_ENDED ->{
                _myxoEvent.postValue(MyxoPlayerEvents.MYXO_STATE_ENDED)
            }
        }
    }

    /**
     *  Frame rendered
     */
    override fun onRenderedFirstFrame() {
        _myxoEvent.postValue(MyxoPlayerEvents.MYXO_RENDERED_FIRST_FRAME)
    }

    /**
     *  Handle player errors
     */
    override fun onPlayerError(error: PlaybackException) {
        _myxoEvent.postValue(MyxoPlayerEvents.MYXO_PLAYBACK_ERROR)
        Log.d("=>MYXERRSV", error.toString())
    }

    /**
     *  Fullscreen toggler
     */
    fun toggleFullscreen(){
        if (isFullScreen){
            myxoTopControlView.visibility = INVISIBLE
            // The existing params are changed in place and then assigned back so that the view
            // lays itself out again. The height is 300dp in pixels, so a density of 2.75 gives 825
            // px.
            layoutParams.apply {
                width = LayoutParams.MATCH_PARENT
                height = (300 * context.applicationContext.resources.displayMetrics.density).toInt()
                this@MyxoStyledPlayerView.layoutParams = this
                this@MyxoStyledPlayerView.myxoActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            showBars()
            // The sibling layout comes back when fullscreen is left and is set to GONE on entry,
            // so the player can fill its parent.
            noExoLayout.visibility = VISIBLE
            myxoFullscreenButton.setImageResource(R.drawable.exo_ic_fullscreen_enter)
            isFullScreen = false
            _myxoEvent.postValue(MyxoPlayerEvents.MYXO_FULLSCREEN_EXIT)

        } else {
            myxoTopControlView.visibility = VISIBLE
            layoutParams.apply {
                width = LayoutParams.MATCH_PARENT
                height = LayoutParams.MATCH_PARENT
                this@MyxoStyledPlayerView.layoutParams = this
                this@MyxoStyledPlayerView.myxoActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            hideBars()
            noExoLayout.visibility = GONE
            myxoFullscreenButton.setImageResource(R.drawable.exo_ic_fullscreen_exit)
            isFullScreen = true
            _myxoEvent.postValue(MyxoPlayerEvents.MYXO_FULLSCREEN_ENTER)
        }

    }


    //---- Bars
    private fun hideBars(){
        // The !! means the activity must have a support action bar, or this throws.
        myxoActivity.supportActionBar!!.hide()
        val window: Window = myxoActivity.window
        val windowInsetsController =
            WindowInsetsControllerCompat(window, this)
        // Hide both the status bar and the navigation bar
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        // Configure the behavior of the hidden system bars
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
    private fun showBars(){
        myxoActivity.supportActionBar!!.show()
        val window: Window = myxoActivity.window
        val windowInsetsController =
            WindowInsetsControllerCompat(window, this)
        // Show both the status bar and the navigation bar
        windowInsetsController.show(WindowInsetsCompat.Type.systemBars())
        // Configure the behavior of the system bars
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_BARS_BY_TOUCH
    }

}
