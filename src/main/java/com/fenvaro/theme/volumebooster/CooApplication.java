package com.fenvaro.theme.volumebooster;

import app.AbstractCooApplication;

import info.AppInfo;

import java.util.ArrayList;
import java.util.List;

import ads.revenue.AdsEngineConfig;

import app.volume.SettingsStore;

/**
 * Application entry point.
 * Supplies the ads engine ids and the app info to the base application
 * and initializes the theme settings.
 */
public class CooApplication extends AbstractCooApplication {

    private static CooApplication instance;

    public static CooApplication getInstance() {
        return instance;
    }

    /** The chosen theme, -1 while none is chosen. */
    public int getThemeIndex() {
        return SettingsStore.getInstance().getTheme();
    }

    public int getVibration() {
        return SettingsStore.getInstance().getVibration();
    }

    public void setVibration(int vibration) {
        SettingsStore.getInstance().setVibration(this, vibration);
    }

    /** The stored vibration value is the length of the haptic tick in milliseconds. */
    public long getVibrateDuration() {
        return getVibration();
    }

    /**
     * The list holds exactly one id, read from the AdsEngineConfig singleton each time this is
     * called.
     */
    @Override
    public List getEngineIds() {
        List ids = new ArrayList();
        ids.add(
                AdsEngineConfig.getInstance().createEngine().getAdsEngineId()
        );
        return ids;
    }

    @Override
    public String getAppTag() {
        return "VolumeBooster1";
    }

    @Override
    public AppInfo getAppInfo() {
        return new AppInfo(
                "volume.booster.sound.enhance",
                "contact@feedback.example"
        );
    }

    @Override
    public void onCreate() {
        // The base class must finish its setup before the theme settings are initialized with this
        // application as context.
        super.onCreate();
        instance = this;
        // Initialize theme settings
        SettingsStore.getInstance().load(this);
    }
}
