/*
 * Builds the booster's service notification from two RemoteViews: a collapsed view, and an
 * expanded view whose layout depends on the stored theme. Each build reads the current boost level
 * from VbService, or uses 0 when there is no instance. It shows the level as a number or "Max",
 * highlights the matching preset among eight level buttons, and attaches to each button a
 * PendingIntent carrying the level to apply. The theme from SettingsStore chooses both the layout
 * and the icon set, so a theme change appears only after the notification is built again.
 */
package app.volume;

import common.PendingIntents;
import common.ServiceNotification;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.textcolor.TextColorResolver;

import com.fenvaro.theme.volumebooster.activity.MainActivity;
import com.fenvaro.theme.volumebooster.service.VbService;

public class VolumeNotification extends ServiceNotification {

    private RemoteViews collapsedView;
    private RemoteViews expandedView;

    public VolumeNotification(Service service) {
        super(service);
    }

    // Theme 2 and the default theme share the same unselected icon.
    private int themeIcon(boolean isActive) {
        // Theme 1 has its own normal icon. Any other value, including the -1 load default, falls
        // through to the default icon pair.
        int current = SettingsStore.getInstance().getTheme();
        if (current == 2) {
            return isActive ? res.Drawables.ic_level_selected_theme2 : res.Drawables.ic_level_normal;
        }
        if (current == 1) {
            return isActive ? res.Drawables.ic_level_selected_theme1 : res.Drawables.ic_level_normal_theme1;
        }
        return isActive ? res.Drawables.ic_level_selected : res.Drawables.ic_level_normal;
    }

    private PendingIntent levelIntent(int level) {
        // The level travels both as the "level" extra and as an argument to
        // PendingIntents.forIntent, for example 0 when the active preset is tapped again.
        Intent intent = new Intent("volume.booster.soundamplifier.notify_level_action");
        intent.putExtra("level", level);
        return PendingIntents.forIntent(service, level, intent);
    }

    private int levelColor(boolean isActive) {
        int selected = service.getResources().getColor(res.Colors.level_selected);
        int normal = service.getResources().getColor(res.Colors.level_normal);
        return isActive ? selected : normal;
    }

    /**
     * When the level matches a preset, exactly one of the eight icons gets the selected drawable.
     * For a level such as 0 or 75, every icon stays unselected. Both update helpers write into
     * expandedView, so they work only after buildNotification has created it.
     */
    private void updateLevelIcons(int level) {
        expandedView.setImageViewResource(res.Ids.iv_level_10, themeIcon(level == 10));
        expandedView.setImageViewResource(res.Ids.iv_level_30, themeIcon(level == 30));
        expandedView.setImageViewResource(res.Ids.iv_level_60, themeIcon(level == 60));
        expandedView.setImageViewResource(res.Ids.iv_level_90, themeIcon(level == 90));
        expandedView.setImageViewResource(res.Ids.iv_level_100, themeIcon(level == 100));
        expandedView.setImageViewResource(res.Ids.iv_level_125, themeIcon(level == 125));
        expandedView.setImageViewResource(res.Ids.iv_level_150, themeIcon(level == 150));
        expandedView.setImageViewResource(res.Ids.iv_level_200, themeIcon(level == 200));
    }

    /**
     * Uses the same matching as updateLevelIcons, applied to the preset labels' text colors
     * instead of their icons.
     */
    private void updateLevelTextColors(int level) {
        expandedView.setTextColor(res.Ids.tv_level_10, levelColor(level == 10));
        expandedView.setTextColor(res.Ids.tv_level_30, levelColor(level == 30));
        expandedView.setTextColor(res.Ids.tv_level_60, levelColor(level == 60));
        expandedView.setTextColor(res.Ids.tv_level_90, levelColor(level == 90));
        expandedView.setTextColor(res.Ids.tv_level_100, levelColor(level == 100));
        expandedView.setTextColor(res.Ids.tv_level_125, levelColor(level == 125));
        expandedView.setTextColor(res.Ids.tv_level_150, levelColor(level == 150));
        expandedView.setTextColor(res.Ids.tv_level_200, levelColor(level == 200));
    }

    @Override
    protected void buildNotification(Context context, NotificationCompat.Builder builder) {
        // New RemoteViews are created on every build, so actions set on the previous views are not
        // carried into the new notification.
        collapsedView = new RemoteViews(service.getPackageName(), res.Layouts.notification_collapsed);
        if (SettingsStore.getInstance().getTheme() == 1) {
            expandedView = new RemoteViews(service.getPackageName(), res.Layouts.notification_expanded_theme1);
        } else {
            expandedView = new RemoteViews(service.getPackageName(), res.Layouts.notification_expanded);
        }

        // From API 31 the system draws its own header around custom notification views, so the
        // layout's legacy header is shown only on older versions.
        if (Build.VERSION.SDK_INT < 31) {
            collapsedView.setViewVisibility(res.Ids.legacy_header, View.VISIBLE);
            expandedView.setViewVisibility(res.Ids.legacy_header, View.VISIBLE);
        } else {
            collapsedView.setViewVisibility(res.Ids.legacy_header, View.GONE);
            expandedView.setViewVisibility(res.Ids.legacy_header, View.GONE);
        }

        collapsedView.setOnClickPendingIntent(res.Ids.btn_close, PendingIntents.forAction(service, "volume.booster.soundamplifier.notify_close_action"));
        expandedView.setOnClickPendingIntent(res.Ids.btn_close, PendingIntents.forAction(service, "volume.booster.soundamplifier.notify_close_action"));

        // With the default of 0, no preset is highlighted and every button sends its own level.
        int currentLevel = 0;
        if (VbService.getInstance() != null) {
            currentLevel = VbService.getInstance().getVolume();
        }

        // Tapping the level that is already active resets it to 0.
        expandedView.setOnClickPendingIntent(res.Ids.btn_level_10, levelIntent(currentLevel == 10 ? 0 : 10));
        expandedView.setOnClickPendingIntent(res.Ids.btn_level_30, levelIntent(currentLevel == 30 ? 0 : 30));
        // For example, with currentLevel 60 this button sends 0 while the other seven still send
        // their own values.
        expandedView.setOnClickPendingIntent(res.Ids.btn_level_60, levelIntent(currentLevel == 60 ? 0 : 60));
        expandedView.setOnClickPendingIntent(res.Ids.btn_level_90, levelIntent(currentLevel == 90 ? 0 : 90));
        expandedView.setOnClickPendingIntent(res.Ids.btn_level_100, levelIntent(currentLevel == 100 ? 0 : 100));
        expandedView.setOnClickPendingIntent(res.Ids.btn_level_125, levelIntent(currentLevel == 125 ? 0 : 125));
        expandedView.setOnClickPendingIntent(res.Ids.btn_level_150, levelIntent(currentLevel == 150 ? 0 : 150));
        expandedView.setOnClickPendingIntent(res.Ids.btn_level_200, levelIntent(currentLevel == 200 ? 0 : 200));

        // The color is resolved once from the collapsed layout's title view and applied to the
        // title, level and unit text in both views, so all six labels share one color.
        int textColor = TextColorResolver.getNotificationTextColor(service, res.Layouts.notification_collapsed, res.Ids.tv_title);

        collapsedView.setTextColor(res.Ids.tv_title, textColor);
        collapsedView.setTextColor(res.Ids.tv_level, textColor);
        collapsedView.setTextColor(res.Ids.tv_unit, textColor);

        expandedView.setTextColor(res.Ids.tv_title, textColor);
        expandedView.setTextColor(res.Ids.tv_level, textColor);
        expandedView.setTextColor(res.Ids.tv_unit, textColor);

        String levelText;
        // Levels of 200 and above show "Max" with the unit hidden. A level of 150 shows "150" with
        // the unit visible.
        if (currentLevel < 200) {
            levelText = String.valueOf(currentLevel);
            collapsedView.setTextViewText(res.Ids.tv_level, levelText);
            collapsedView.setViewVisibility(res.Ids.tv_unit, View.VISIBLE);

            expandedView.setTextViewText(res.Ids.tv_level, levelText);
            expandedView.setViewVisibility(res.Ids.tv_unit, View.VISIBLE);
        } else {
            levelText = "Max";
            collapsedView.setTextViewText(res.Ids.tv_level, levelText);
            collapsedView.setViewVisibility(res.Ids.tv_unit, View.GONE);

            expandedView.setTextViewText(res.Ids.tv_level, levelText);
            expandedView.setViewVisibility(res.Ids.tv_unit, View.GONE);
        }

        updateLevelTextColors(currentLevel);
        updateLevelIcons(currentLevel);

        // setAutoCancel(false) keeps the notification after its content is tapped. The two
        // RemoteViews become the collapsed and expanded content.
        notificationBuilder.setSmallIcon(res.Drawables.ic_notification)
                .setContentIntent(PendingIntents.forActivity(context, MainActivity.class))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setAutoCancel(false)
                .setWhen(System.currentTimeMillis())
                .setCustomContentView(collapsedView)
                .setCustomBigContentView(expandedView);
    }

    @Override
    protected CharSequence getTitle() {
        return "Volume Booster";
    }
}
