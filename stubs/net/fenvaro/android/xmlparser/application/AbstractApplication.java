/*
 * Stand-in for the xmlparser SDK's base Application (the maker's SDK, not to be had). It only
 * answers whether the app runs as a test build.
 */
package net.fenvaro.android.xmlparser.application;

import android.app.Application;
import android.content.pm.ApplicationInfo;

public abstract class AbstractApplication extends Application {

    /** A debuggable build counts as test mode. */
    public boolean isTestMode() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
