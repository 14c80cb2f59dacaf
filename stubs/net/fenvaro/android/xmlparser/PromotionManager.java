/*
 * Stand-in for the xmlparser SDK's promotion manager (the maker's SDK, not to be had). The
 * promoted apps are the promotion SDK's list (app.promotion); the SDK's update check asks its
 * server for a newer version, which is not to be had, so the store page, which tells of updates,
 * is opened instead.
 */
package net.fenvaro.android.xmlparser;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.promotion.IconLoader;
import app.promotion.SecondaryLink;

import net.fenvaro.android.xmlparser.utils.PromotionUtils;

public final class PromotionManager {

    private static int next;

    private PromotionManager() {
    }

    /** Shows the next promoted app in the row; a tap opens its store page. */
    public static void showNextPromotionApp(Activity activity, LinearLayout layout, ImageView icon, TextView info) {
        List<SecondaryLink> promotions = app.promotion.PromotionManager.getPromotions();
        if (promotions.isEmpty()) {
            return;
        }
        SecondaryLink link = promotions.get(next++ % promotions.size());
        info.setText(link.getTitle());
        icon.setImageBitmap(new IconLoader().loadIcon(app.promotion.PromotionManager.iconPath, link, null));
        layout.setOnClickListener(v -> PromotionUtils.openStorePage(activity, link.getPackageName()));
    }

    public static void checkForUpdate(Activity activity) {
        PromotionUtils.rateApp(activity);
    }
}
