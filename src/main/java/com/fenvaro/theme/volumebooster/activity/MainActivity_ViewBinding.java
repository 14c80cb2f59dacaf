/*
 * Binds five views of the activity layout to MainActivity's fields by resource id and clears them
 * again on unbind. The constructor looks each view up under the given source and checks its type,
 * failing at once if one is absent; a binding can be unbound only once.
 */
package com.fenvaro.theme.volumebooster.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fenvaro.android.xmlparser.widget.view.GiftBadgeActionView;

import volume.booster.soundamplifier.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // The quoted field name is what appears in the error raised when this id is missing or has
    // another type.
    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'adLayout'", LinearLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.giftBadgeView = Utils.findRequiredViewAsType(source, R.id.gift_badgeview, "field 'giftBadgeView'", GiftBadgeActionView.class);
    target.testSwitch = Utils.findRequiredViewAsType(source, R.id.test_switch, "field 'testSwitch'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind finds the target already nulled and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first is what marks this binding as spent.
    this.target = null;

    target.ivMenu = null;
    target.adLayout = null;
    target.drawerLayout = null;
    target.giftBadgeView = null;
    target.testSwitch = null;
  }
}
