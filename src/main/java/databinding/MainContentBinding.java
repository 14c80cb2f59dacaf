/*
 * Binds main_content.xml, a LinearLayout root holding the app list panel, the banner ad, the menu
 * and settings buttons and the power switch. It has no inflate of its own: MainBinding creates it
 * from the view with id content.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import applist.AppListPanel;

import com.fenvaro.volumeboost.view.AdLayout;

import volume.booster.soundamplifier.R;

/** Binding of main_content.xml. */
public final class MainContentBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final AppListPanel appListPanel;
    public final AdLayout bannerAd;
    public final TextView menuButton;
    public final Switch powerSwitch;
    public final TextView settingsButton;

    private MainContentBinding(LinearLayout rootView, AppListPanel appListPanel, AdLayout bannerAd,
                               TextView menuButton, Switch powerSwitch, TextView settingsButton) {
        this.rootView = rootView;
        this.appListPanel = appListPanel;
        this.bannerAd = bannerAd;
        this.menuButton = menuButton;
        this.powerSwitch = powerSwitch;
        this.settingsButton = settingsButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Each child is found by id under the root. findViewById gives null for an id that is not in
     * the layout, so that field would be null, and a root that is not a LinearLayout throws
     * ClassCastException.
     */
    public static MainContentBinding bind(View rootView) {
        return new MainContentBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.app_list_panel),
                rootView.findViewById(R.id.banner_ad),
                rootView.findViewById(R.id.menu_button),
                rootView.findViewById(R.id.power_switch),
                rootView.findViewById(R.id.settings_button));
    }
}
