/*
 * Ad callback that GuideActivity passes to AppOpenManager: open, close and reload decisions go to
 * CallbackDefaults, and onLoaded casts the untyped result to AdResult and forwards it to
 * onAdLoaded.
 */
package com.fenvaro.theme.volumebooster.activity;

import model.AdResult;

import callback.AdCallback;
import callback.CallbackDefaults;

public  final class LoadCallback implements AdCallback {
    LoadCallback() {
    }

    @Override
    public void onAdOpened() {
        CallbackDefaults.onAdOpened(this);
    }

    @Override
    public boolean shouldReload() {
        return CallbackDefaults.shouldReload(this);
    }

    @Override
    public void onAdClosed() {
        CallbackDefaults.onAdClosed(this);
    }

    @Override
    public void onLoaded(Object result) {
        // A result that is not an AdResult throws ClassCastException here.
        onAdLoaded((AdResult) result);
    }

    @Override
    public void onError(String error) {

    }

    public void onAdLoaded(AdResult result) {

    }
}
