package com.android.movies.player

/** The events MyxoStyledPlayerView posts on myxoEvent. */
object MyxoPlayerEvents {
    const val MYXO_STATE_IDLE = "MYXO_STATE_IDLE"
    const val MYXO_STATE_BUFFERING = "MYXO_STATE_BUFFERING"
    const val MYXO_STATE_READY = "MYXO_STATE_READY"
    const val MYXO_STATE_ENDED = "MYXO_STATE_ENDED"
    const val MYXO_RENDEREDFRSTFRAME = "MYXO_RENDEREDFRSTFRAME"
    const val MYXO_PLAYBACKERROR = "MYXO_PLAYBACKERROR"
    const val MYXO_BACK_PRESSED = "MYXO_BACK_PRESSED"
    const val MYXO_FULLSCREEN_ENTER = "MYXO_FULLSCREEN_ENTER"
    const val MYXO_FULLSCREEN_EXIT = "MYXO_FULLSCREEN_EXIT"
}
