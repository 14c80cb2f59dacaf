/*
 * openPlayer tries the launch intent of the package NowPlayingStore last recorded and falls back
 * to showPlayerList. That list gathers music-category activities, plus audio viewers when asked,
 * keeps each launchable package once, then either opens the first package directly or shows a
 * picker.
 */
package common.audio.equalizer.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import media.nowplaying.NowPlayingStore;

/**
 * Opens a music app: the one whose song was last shown, else one the user picks from the music
 * apps installed.
 */
public class PlayerLauncher {

    private final Activity activity;
    /** With at most this many music apps installed, the first opens without a list. */
    private final int directOpenLimit;
    /** Also list the apps that play audio files, not only those filed as music apps. */
    private final boolean includeAudioViewers;

    public PlayerLauncher(Activity activity, int directOpenLimit, boolean includeAudioViewers) {
        this.activity = activity;
        this.directOpenLimit = directOpenLimit;
        this.includeAudioViewers = includeAudioViewers;
    }

    public void openPlayer() {
        String last = NowPlayingStore.getInstance().getPackageName();
        // An empty stored name, or an app without a launcher activity, leads to the list.
        Intent launch = last.isEmpty() ? null : activity.getPackageManager().getLaunchIntentForPackage(last);
        if (launch != null) {
            activity.startActivity(launch);
        } else {
            showPlayerList();
        }
    }

    public void showPlayerList() {
        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> found = new ArrayList<>(pm.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MUSIC), 0));
        if (includeAudioViewers) {
            found.addAll(pm.queryIntentActivities(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.parse("file:///sdcard/a.mp3"), "audio/*"), 0));
        }
        List<String> packages = new ArrayList<>();
        List<CharSequence> labels = new ArrayList<>();
        for (ResolveInfo info : found) {
            String pkg = info.activityInfo.packageName;
            // A package found by both queries is kept once, with its first label; labels and
            // packages grow together, so a dialog index maps to the same package.
            if (!packages.contains(pkg) && pm.getLaunchIntentForPackage(pkg) != null) {
                packages.add(pkg);
                labels.add(info.loadLabel(pm));
            }
        }
        // With no launchable music app, nothing opens and no message is shown.
        if (packages.isEmpty()) {
            return;
        }
        // E.g. a limit of 1 with exactly one app opens it at once; with two apps the picker
        // appears.
        if (packages.size() <= directOpenLimit) {
            open(packages.get(0));
            return;
        }
        new AlertDialog.Builder(activity)
                .setItems(labels.toArray(new CharSequence[0]), (dialog, which) -> open(packages.get(which)))
                .show();
    }

    private void open(String pkg) {
        // Looked up again at open time; if it is now null, nothing happens.
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(pkg);
        if (launch != null) {
            activity.startActivity(launch);
        }
    }
}
