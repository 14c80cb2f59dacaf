/*
 * Scales and fades ViewPager2 pages by their offset from the centered slot. The centered page is
 * full size and opaque, and pages shrink linearly to 75% scale and 50% alpha at one page away.
 * Pages beyond one page to the right are pinned at those values, while those beyond the left are
 * left as they were. Pivots sit on the edge facing the center and swap for right-to-left layouts.
 */
package app.volume;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.textcolor.AppUtils;

public class ZoomOutPageTransformer implements ViewPager2.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            // Pages far off to the left are left untouched.
        } else if (position <= 1) {
            if (position < 0) {
                // For example, position -0.4 gives f1 0.6, a scale of 0.75+0.15=0.9 and an alpha
                // of 0.5+0.3=0.8.
                float f1 = 1 + position;
                float f_scale = 0.75F + 0.25F * f1;
                float f_alpha = 0.5F + 0.5F * f1;
                view.setPivotX(!AppUtils.isRtl() ? view.getWidth() : 0);
                view.setPivotY(view.getHeight() * 0.5F);
                view.setScaleX(f_scale);
                view.setScaleY(f_scale);
                view.setAlpha(f_alpha);
            } else {
                // This mirrors the left branch: position 0 gives f1 1, which means full scale and
                // full alpha.
                float f1 = 1 - position;
                float f_scale = 0.75F + 0.25F * f1;
                float f_alpha = 0.5F + 0.5F * f1;
                view.setPivotX(AppUtils.isRtl() ? view.getWidth() : 0);
                view.setPivotY(view.getHeight() * 0.5F);
                view.setScaleX(f_scale);
                view.setScaleY(f_scale);
                view.setAlpha(f_alpha);

            }
        } else {
            view.setScaleX(0.75F);
            view.setScaleY(0.75F);
            view.setAlpha(0.5F);
        }
    }
}
