package base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

import databinding.ViewBinding;

/**
 * Screen bound to its layout that keeps the subclass's service running: the service is started
 * before the content is filled, and onFirstShow runs once the window first has focus.
 */
public abstract class BaseActivity<B extends ViewBinding> extends AppCompatActivity {

    protected B binding;
    private boolean shown;

    protected abstract B inflateBinding(LayoutInflater layoutInflater);

    protected abstract void setupContent();

    protected abstract Class getServiceClass();

    public void onFirstShow() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = inflateBinding(getLayoutInflater());
        setContentView(binding.getRoot());
        // startService only queues the start, so the service may not exist yet when setupContent
        // runs; each recreation starts it again.
        startService(new Intent(this, getServiceClass()));
        setupContent();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // shown isn't saved, so a recreated screen runs onFirstShow again.
        if (hasFocus && !shown) {
            shown = true;
            onFirstShow();
        }
    }
}
