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

import systembar.BarStyle;
import systembar.EdgeToEdgeSupport;

public final class KuxunVipBillingActivity2 extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarStyle.Factory barStyles = BarStyle.factory;
        EdgeToEdgeSupport.enable(this, BarStyle.Factory.createDefault(barStyles, 0, 0, null, 4, null), BarStyle.Factory.createDefault(barStyles, 0, 0, null, 4, null));
        // Any orientation other than landscape, including undefined, counts as portrait.
        boolean portrait = (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE);
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        insetsController.c(false);
        // Each orientation reads its own light-bar flag.
        insetsController.b(portrait ? getResources().getBoolean(MiscIds.lightBars) : getResources().getBoolean(MiscIds.lightBarsLandscape));
        setContentView(StringIds.activityLayout);
        // SubscriptionFragment is used in portrait and VipFragment in landscape. The choice is
        // made only when the activity is created.
        Fragment fragment = portrait ? new SubscriptionFragment() : new VipFragment();
        fragment.N1(getIntent().getExtras());
        q0().o().m(ViewIds.fragmentContainer, fragment).g();
    }
}
