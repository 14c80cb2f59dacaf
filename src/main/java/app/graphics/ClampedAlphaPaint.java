/*
 * Extends Paint so that any alpha value is clamped to 0..255 before it is applied, and so that
 * text-locale changes are dropped; constructors can pass Paint flags through and install a
 * PorterDuff transfer mode built from the given mode.
 */
package app.graphics;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import androidx.core.math.MathUtils;

public class ClampedAlphaPaint extends Paint {
    public ClampedAlphaPaint() {
    }

    public ClampedAlphaPaint(int flags) {
        super(flags);
    }

    public ClampedAlphaPaint(PorterDuff.Mode mode) {
        setXfermode(new PorterDuffXfermode(mode));
    }

    @Override
    public void setTextLocales(LocaleList locales) {
        // Locale changes are ignored.
    }

    public ClampedAlphaPaint(int flags, PorterDuff.Mode mode) {
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    @Override
    public void setAlpha(int a) {
        // Below API 30 the clamped alpha is written straight into the top byte of the color.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            int color = getColor();
            // Example: a = 300 clamps to 255, so a color of 0x12345678 becomes 0xFF345678; the
            // mask keeps the three RGB bytes and the shifted value fills only the top byte.
            setColor((color & 0x00ffffff) | MathUtils.clamp(a, 0, 255) << 24);
        } else {
            super.setAlpha(MathUtils.clamp(a, 0, 255));
        }
    }
}
