/*
 * Holds event names as string constants whose values equal their own names, so listeners can
 * compare the posted string against these instead of against literals.
 */
package com.android.movies.player

/** The events MyxoStyledPlayerView posts on myxoEvent. */
object MyxoPlayerEvents {
    const val MYXO_STATE_IDLE = "MYXO_STATE_IDLE"
    const val MYXO_STATE_BUFFERING = "MYXO_STATE_BUFFERING"
    const val MYXO_STATE_READY = "MYXO_STATE_READY"
    const val MYXO_STATE_ENDED = "MYXO_STATE_ENDED"
    const val MYXO_RENDERED_FIRST_FRAME = "MYXO_RENDERED_FIRST_FRAME"
    const val MYXO_PLAYBACK_ERROR = "MYXO_PLAYBACK_ERROR"
    const val MYXO_BACK_PRESSED = "MYXO_BACK_PRESSED"
    const val MYXO_FULLSCREEN_ENTER = "MYXO_FULLSCREEN_ENTER"
    const val MYXO_FULLSCREEN_EXIT = "MYXO_FULLSCREEN_EXIT"
}
