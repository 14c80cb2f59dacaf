package launch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import volume.booster.soundamplifier.R;

/**
 * Launch screen: shows the app name with a link to the privacy policy, then goes on to the screen
 * the subclass names.
 */
public abstract class BaseLaunchActivity extends AppCompatActivity {

    private static final long LAUNCH_DELAY_MS = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper. finish() removes the launch screen, so back does not return to it.
     */
    private final Runnable openTarget = () -> {
        startActivity(new Intent(this, getTargetActivityClass()));
        finish();
    };

    protected abstract Class getTargetActivityClass();

    protected abstract void showPrivacyPolicy();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        // the policy pauses this screen; coming back starts the wait again
        findViewById(R.id.launch_privacy).setOnClickListener(v -> showPrivacyPolicy());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume and removed on every pause. The 1.5 s wait starts again after
        // each return and never fires while the screen is paused.
        handler.postDelayed(openTarget, LAUNCH_DELAY_MS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(openTarget);
    }
}
