package app;

import net.fenvaro.android.xmlparser.application.AbstractApplication;

import info.AppInfo;

import java.util.List;

import ads.revenue.AdsEngineConfig;

/**
 * Base application: the subclass names its ads engines, its tag and its app info; the ads engine
 * config is initialized once the process starts.
 */
public abstract class AbstractCooApplication extends AbstractApplication {

    public abstract List getEngineIds();

    public abstract String getAppTag();

    public abstract AppInfo getAppInfo();

    @Override
    public void onCreate() {
        // The base setup runs first, so the ads engine starts on an initialized application.
        super.onCreate();
        // Runs once per process, on the main thread, before any activity is created.
        AdsEngineConfig.getInstance().createEngine().initAds(this);
    }
}
