/*
 * Hosts a billing screen drawn edge to edge with transparent bars, and picks its content by
 * orientation at creation time. Landscape gets a VipFragment and the landscape light-bar flag. Any
 * other orientation gets a SubscriptionFragment and the regular flag. Both fragments receive the
 * intent extras as arguments.
 */
package fenvaro.iab.lib.vip.activity;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;

import app.config.MiscIds;
import app.config.ViewIds;
import app.config.StringIds;

import app.subscription.ui.SubscriptionFragment;
import app.subscription.ui.VipFragment;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;

public final class KuxunVipBillingActivity2 extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this, SystemBarStyle.auto(0, 0), SystemBarStyle.auto(0, 0));
        // Only landscape is tested, so square or undefined orientation also counts as portrait.
        boolean portrait = (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE);
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        insetsController.setAppearanceLightNavigationBars(false);
        insetsController.setAppearanceLightStatusBars(portrait ? getResources().getBoolean(MiscIds.lightBars) : getResources().getBoolean(MiscIds.lightBarsLandscape));
        setContentView(StringIds.activityLayout);
        // The choice is made once per onCreate, so the other fragment appears only when the
        // activity is created again.
        Fragment fragment = portrait ? new SubscriptionFragment() : new VipFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(ViewIds.fragmentContainer, fragment).commit();
    }
}
