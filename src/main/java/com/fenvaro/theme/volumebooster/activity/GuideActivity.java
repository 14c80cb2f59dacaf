/*
 * Configures the onboarding guide on top of AbstractGuideActivity: four images that line up by
 * position with four titles, a native ad placed into a container supplied by the base and
 * destroyed again on teardown, and a choice of the screen that follows. After the guide, the user
 * goes to MainActivity when SettingsStore holds a theme index of 0 or more, otherwise to
 * ThemeActivity.
 */
package com.fenvaro.theme.volumebooster.activity;

import android.view.ViewGroup;

import ads.appopen.AppOpenManager;

import app.guide.AbstractGuideActivity;

import res.Drawables;

import app.volume.SettingsStore;

public final class GuideActivity extends AbstractGuideActivity {

    @Override
    protected void initViews() {
        setBackgroundColor(0xFF060221L);
        setLastPageButtonColor(0xFF49FBBFL);
        setCompactLayout(true);
    }
    @Override
    protected void createNativeAds(ViewGroup viewGroup) {
        AppOpenManager.getInstance(getApplication()).showNativeAdScenario(this, viewGroup, "", 0, false, new LoadCallback());
    }
    @Override
    protected void destroyNativeAds(ViewGroup viewGroup){
        // Tearing down destroys the native ad that createNativeAds loaded into this container.
        AppOpenManager.getInstance(getApplication()).destroyNativeAdScenario(viewGroup);

    }

    @Override
    protected Class getNextActivityClass() {
        // A stored theme of -1 (none chosen) fails the check, so the user picks a theme before
        // reaching the main screen.
        return SettingsStore.getInstance().getTheme() >= 0 ? MainActivity.class: ThemeActivity.class;
    }

    @Override
    protected int[] getGuideImages() {
        // Entry i here pairs with title i in getGuideTitles, so pages are added or removed in both
        // arrays together.
        return new int[]{
                Drawables.guideIcon1,
                Drawables.guideIcon2,
                Drawables.guideIcon3,
                Drawables.guideIcon4
        };
    }

    @Override
    protected String[] getGuideTitles() {
        return new String[]{
                "Super Volume Amplifier",
                "Super Loud up to 200%",
                "Improve Music Experience",
                "Background Running"
        };
    }
}
