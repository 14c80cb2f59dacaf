package app.guide.utils

import android.app.Activity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/** Hides the status and navigation bars (they come back for a moment on a swipe), or shows them again. */
fun setFullScreen(activity: Activity, fullScreen: Boolean) {
    val window = activity.window
    val controller = WindowCompat.getInsetsController(window, window.decorView)
    if (fullScreen) {
        // Set before hiding, so the bars come back only for a moment on a swipe.
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.systemBars())
    } else {
        // Showing leaves that behavior set for the next hide.
        controller.show(WindowInsetsCompat.Type.systemBars())
    }
}
