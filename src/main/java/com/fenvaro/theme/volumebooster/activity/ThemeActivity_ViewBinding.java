/*
 * Binds seven views of the theme screen layout to ThemeActivity's fields and nulls them on unbind.
 * Each lookup is done under the given source view and checks both that the id exists and that the
 * view has the declared type, so a layout change that drops or retypes one of these ids fails when
 * the binding is built. The binding holds its target until unbind, which may be called once.
 */
package com.fenvaro.theme.volumebooster.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenvaro.volumeboost.view.AdLayout;

import volume.booster.soundamplifier.R;

public class ThemeActivity_ViewBinding implements Unbinder {
  private ThemeActivity target;

  public ThemeActivity_ViewBinding(ThemeActivity target, View source) {
    this.target = target;

    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    target.tvThemeTitle = Utils.findRequiredViewAsType(source, R.id.tv_theme_title, "field 'tvThemeTitle'", TextView.class);
    target.rlThemeTitle = Utils.findRequiredViewAsType(source, R.id.rl_theme_title, "field 'rlThemeTitle'", RelativeLayout.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager2.class);
    target.layoutIndicator = Utils.findRequiredViewAsType(source, R.id.layout_indicator, "field 'layoutIndicator'", LinearLayout.class);
    // The view is cast to the app's own AdLayout type, so the ad_layout element in this layout
    // must be that class or a subclass.
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'mAdLayout'", AdLayout.class);
  }

  @Override
  public void unbind() {
    ThemeActivity target = this.target;
    // Calling unbind again after the fields were cleared throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields marks the binding as used even if a later step fails.
    this.target = null;

    target.tvSkip = null;
    target.tvThemeTitle = null;
    target.rlThemeTitle = null;
    target.tvStart = null;
    target.viewPager = null;
    target.layoutIndicator = null;
    // After unbind the activity's view fields read null, so code reaching them later must check
    // first.
    target.mAdLayout = null;
  }
}
