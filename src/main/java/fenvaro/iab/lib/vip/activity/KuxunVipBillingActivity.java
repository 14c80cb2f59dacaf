/*
 * Shows a subscription screen drawn edge to edge. onCreate makes both system bars transparent,
 * sets their icon appearance, inflates the layout and puts a SubscriptionFragment in its
 * container, passing it the launching intent's extras as arguments. The nested Launcher builds the
 * explicit intent, can add a plan number under PlanArgs' key, and starts the activity from the
 * context it was given.
 */
package fenvaro.iab.lib.vip.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.Fragment;

import app.config.MiscIds;
import app.config.ViewIds;
import app.config.StringIds;

import subscription.PlanArgs;
import app.subscription.ui.SubscriptionFragment;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;

public final class KuxunVipBillingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A scrim colour of 0 is fully transparent, so content draws behind the status and
        // navigation bars.
        EdgeToEdge.enable(this, SystemBarStyle.auto(0, 0), SystemBarStyle.auto(0, 0));
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // These calls come after EdgeToEdge.enable, which also sets bar icon appearance, so these
        // values are the ones that stay.
        insetsController.setAppearanceLightNavigationBars(false);
        insetsController.setAppearanceLightStatusBars(getResources().getBoolean(MiscIds.lightBars));
        setContentView(StringIds.activityLayout);
        Fragment fragment = new SubscriptionFragment();
        // Extras are passed on as they are; an intent with no extras gives the fragment null
        // arguments.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(ViewIds.fragmentContainer, fragment).commit();
    }

    public static final class Launcher {
        private final Context context;
        private final Intent intent;

        public Launcher(Context context) {
            this.context = context;
            this.intent = new Intent(context, KuxunVipBillingActivity.class);
        }

        public final Intent getIntent() {
            return intent;
        }

        public final Launcher withExtra(int plan) {
            // The key is always the same, so a second call replaces the earlier plan; returning
            // this allows chaining.
            intent.putExtra(PlanArgs.extraKey(), plan);
            return this;
        }

        public final void launch() {
            context.startActivity(intent);
        }
    }
}
