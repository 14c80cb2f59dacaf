/*
 * Reports whether the default locale reads right-to-left and whether a given service class from
 * this app's own package is running.
 */
package app.textcolor

import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils
import android.view.View
import java.util.Locale

object AppUtils {

    @JvmStatic
    val isRtl: Boolean get() = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL


    @JvmStatic
    fun isServiceRunning(context: Context?, service: String?): Boolean {
        if (context == null) return false
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (info in manager.getRunningServices(Integer.MAX_VALUE)) {
            // A match needs both this package name and the exact class name, so a null service
            // name matches nothing.
            if (TextUtils.equals(context.getPackageName(), info.service.packageName) && TextUtils.equals(service, info.service.className)) return true
        }
        return false
    }
}
