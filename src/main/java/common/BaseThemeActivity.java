package common;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

import databinding.ViewBinding;

/**
 * Screen that shows one layout through its binding: the subclass inflates the binding and fills
 * the content once it is set.
 */
public abstract class BaseThemeActivity<B extends ViewBinding> extends AppCompatActivity {

    protected B binding;

    protected abstract B inflateBinding(LayoutInflater layoutInflater);

    protected abstract void setupContent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = inflateBinding(getLayoutInflater());
        // The content view is set before setupContent, so the subclass can reach binding's views.
        setContentView(binding.getRoot());
        setupContent();
    }
}
