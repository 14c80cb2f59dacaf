package com.fenvaro.theme.volumebooster.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the screen fragments: inflates the subclass's layout, binds its views through the
 * kept *_ViewBinding class and lets the subclass set them up; clicks on the views given to
 * setClickListeners go to onClick.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Activity activity;
    private Unbinder unbinder;

    protected abstract int getLayoutResId();

    protected abstract void initViews();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or this cast throws.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the view to container.
        View view = inflater.inflate(getLayoutResId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // The view is gone but the fragment may live on, so bindings are dropped here; nulling
            // keeps a second call from unbinding again.
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected void setClickListeners(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }
}
