/*
 * Wires the ten annotated MenuFragment view fields to views found under a source view and nulls
 * them again on unbind. Each lookup checks that the view exists and has the field's declared type,
 * so a layout lacking one of these ids fails when the binding is built rather than on first use.
 * The binding keeps its target until unbind, which may be called only once; a second call throws.
 */
package com.fenvaro.theme.volumebooster.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import volume.booster.soundamplifier.R;

public class MenuFragment_ViewBinding implements Unbinder {
  private MenuFragment target;

  public MenuFragment_ViewBinding(MenuFragment target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when this id is absent or the view has
    // another type.
    target.menuVibration = Utils.findRequiredViewAsType(source, R.id.menu_vibration, "field 'menuVibration'", LinearLayout.class);
    target.menuTheme = Utils.findRequiredViewAsType(source, R.id.menu_theme, "field 'menuTheme'", LinearLayout.class);
    target.menuRemoveAd = Utils.findRequiredViewAsType(source, R.id.menu_remove_ad, "field 'menuRemoveAd'", LinearLayout.class);
    target.menuRate = Utils.findRequiredViewAsType(source, R.id.menu_rate, "field 'menuRate'", LinearLayout.class);
    target.menuCheckUpdate = Utils.findRequiredViewAsType(source, R.id.menu_check_update, "field 'menuCheckUpdate'", LinearLayout.class);
    target.menuFeedBack = Utils.findRequiredViewAsType(source, R.id.menu_feed_back, "field 'menuFeedBack'", LinearLayout.class);
    target.menuPrivacy = Utils.findRequiredViewAsType(source, R.id.menu_privacy, "field 'menuPrivacy'", LinearLayout.class);
    target.promotionPlayIconLayoutIcon = Utils.findRequiredViewAsType(source, R.id.promotion_play_icon_layout_icon, "field 'promotionPlayIconLayoutIcon'", ImageView.class);
    target.promotionPlayIconLayoutAppInfo = Utils.findRequiredViewAsType(source, R.id.promotion_play_icon_layout_app_info, "field 'promotionPlayIconLayoutAppInfo'", TextView.class);
    target.promotionPlayIconLayout = Utils.findRequiredViewAsType(source, R.id.promotion_play_icon_layout, "field 'promotionPlayIconLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MenuFragment target = this.target;
    // A cleared binding throws here, so callers must not unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first marks the binding as spent before any field is touched.
    this.target = null;

    // After this the fragment's view fields read null, so promotionRunnable or click code that
    // runs later would see null views.
    target.menuVibration = null;
    target.menuTheme = null;
    target.menuRemoveAd = null;
    target.menuRate = null;
    target.menuCheckUpdate = null;
    target.menuFeedBack = null;
    target.menuPrivacy = null;
    target.promotionPlayIconLayoutIcon = null;
    target.promotionPlayIconLayoutAppInfo = null;
    target.promotionPlayIconLayout = null;
  }
}
