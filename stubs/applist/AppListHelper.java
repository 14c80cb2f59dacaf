/*
 * Stand-in for the maker's app-list SDK (not to be had): the list of media apps the main screen
 * offers in its panel, the SDK's ads, consent flag and rate/exit prompts. The SDK loads its list
 * config from its server; here the list is the music players installed on the device.
 */
package applist;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import adkit.AdLoadListener;
import androidx.fragment.app.FragmentActivity;
import app.AbstractCooApplication;
import app.gift.DialogHelper;
import app.gift.GiftFragment;

public final class AppListHelper {

    private static final String PREFS = "app_list_helper";
    /** The rate prompt is due from this resume of the main screen on, until the app is rated. */
    private static final int RATE_AT_RESUME = 3;

    private static final ArrayList<String> appList = new ArrayList<>();
    private static final List<AppListListener> listeners = new ArrayList<>();
    static final List<AppListPanel> panels = new ArrayList<>();
    private static boolean rateDue;

    private AppListHelper() {
    }

    /** Loads the list (named by path on the SDK's server) and hands it to the listeners. */
    public static void loadConfig(Activity activity, String path) {
        Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MUSIC);
        ArrayList<String> found = new ArrayList<>();
        for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(query, 0)) {
            if (!found.contains(info.activityInfo.packageName)) {
                found.add(info.activityInfo.packageName);
            }
        }
        // Delivered after the caller has added its listeners, as a server load would be.
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean taken = false;
            for (AppListListener listener : new ArrayList<>(listeners)) {
                taken |= listener.onItemsUpdated(found);
            }
            if (!taken) {
                updateAppList(found);
            }
        });
    }

    public static void addListener(Activity activity, AppListListener listener) {
        listeners.add(listener);
    }

    /** The SDK's native ads for the panel; no ad fills here. */
    public static void loadAds(Activity activity, AdLoadListener listener) {
        listener.onError("No fill");
    }

    public static void setConsentGiven(Activity activity, boolean given) {
        prefs(activity).edit().putBoolean("consent_given", given).apply();
    }

    /** The stand-in starts no activity for a result, so there is none to take. */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode) {
    }

    public static void onResume(Activity activity) {
        SharedPreferences prefs = prefs(activity);
        int resumes = prefs.getInt("resume_count", 0) + 1;
        prefs.edit().putInt("resume_count", resumes).apply();
        // APP_RATE is what the rate dialog writes once a rating is chosen
        rateDue = resumes >= RATE_AT_RESUME
                && !PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("APP_RATE", false);
    }

    public static boolean needsRate() {
        return rateDue;
    }

    public static void showRateDialog(Activity activity) {
        AbstractCooApplication app = (AbstractCooApplication) activity.getApplication();
        GiftFragment.show(((FragmentActivity) activity).getSupportFragmentManager(),
                app.getAppInfo().getEmail(), null);
    }

    /** The exit dialog's OK (or nothing to show) finishes the activity. */
    public static void showExitDialog(Activity activity) {
        DialogHelper.showGiftDialog(activity, null, result -> activity.finish());
    }

    /** The SDK's remote switch that hides its ads; no remote config is read here, so it is off. */
    public static boolean isAdHidden() {
        return false;
    }

    public static void updateAppList(ArrayList<String> list) {
        appList.clear();
        appList.addAll(list);
    }

    /** Shows the current list in the panels of this activity. */
    public static void refreshAppList(Activity activity) {
        for (AppListPanel panel : new ArrayList<>(panels)) {
            if (panel.getContext() == activity) {
                panel.refresh();
            }
        }
    }

    public static void release(Application application) {
        listeners.clear();
        appList.clear();
        panels.clear();
    }

    static List<String> getAppList() {
        return appList;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
