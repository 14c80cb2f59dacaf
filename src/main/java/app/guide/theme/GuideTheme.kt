/*
 * Wraps guide content in a MaterialTheme and sets the system bar icon colors. The color scheme is
 * the wallpaper-based dynamic one only when dynamicColor is set and the device runs Android 12
 * (API 31) or later; otherwise the default dark or light scheme follows darkTheme.
 */
package app.guide.theme

import android.app.Activity
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

@Composable
fun guideTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = false,
    lightStatusBars: Boolean = false,
    lightNavigationBars: Boolean = false,
    content: @Composable () -> Unit
) {
    val context = LocalContext.current
    val colorScheme = when {
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        darkTheme -> darkColorScheme()
        else -> lightColorScheme()
    }
    val view = LocalView.current
    if (!view.isInEditMode) {
        // The guide draws its own dark background behind the bars.
        SideEffect {
            // SideEffect runs after each successful composition, so changed flags apply on
            // recomposition; the cast needs the composition to be hosted by an Activity and throws
            // ClassCastException otherwise.
            val window = (context as Activity).window
            val controller = WindowCompat.getInsetsController(window, view)
            // false means light icons, so with both flags at their defaults the icons stay light
            // on both bars.
            controller.isAppearanceLightStatusBars = lightStatusBars
            controller.isAppearanceLightNavigationBars = lightNavigationBars
        }
    }
    MaterialTheme(colorScheme = colorScheme, content = content)
}
