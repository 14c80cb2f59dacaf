/*
 * Sends a media key to whichever app takes media buttons, as one full press through the
 * AudioManager; previous, togglePlay and next differ only in the key code they pass.
 */
package common.audio.player.utils

import android.content.Context
import android.media.AudioManager
import android.view.KeyEvent

/**
 * Drives the playing music app with media keys sent through the AudioManager.
 */
class PlayerControl {
    companion object {
        fun previous(context: Context) = sendKey(context, KeyEvent.KEYCODE_MEDIA_PREVIOUS)

        fun togglePlay(context: Context) = sendKey(context, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)

        fun next(context: Context) = sendKey(context, KeyEvent.KEYCODE_MEDIA_NEXT)

        private fun sendKey(context: Context, keyCode: Int) {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // The key goes out as a down event and then an up event with the same key code, the
            // way a hardware button reports one press.
            audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
            audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        }
    }
}
