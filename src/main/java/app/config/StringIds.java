/*
 * Holds string resource ids, plus the layout id in activityLayout, in public static fields.
 * GiftFragment and DialogHelper read the rate, update, promotion and exit fields below for toasts,
 * titles and button labels.
 */
package app.config;

public abstract class StringIds {
    public static int stringIdA = 0x7f0c0001;
    public static int stringIdB = 0x7f0c0002;
    public static int stringIdC = 0x7f0c0003;
    public static int stringIdD = 0x7f0c0004;
    public static int stringIdE = 0x7f0c0005;
    public static int stringIdF = 0x7f0c0006;
    public static int stringIdG = 0x7f0c0008;
    // The VIP screens: the activity layout, the default feature texts, the help dialog and the
    // restore results.
    public static int activityLayout = R.layout.vip_activity;
    public static int defaultFeature1 = R.string.iap_feature_unlimited;
    public static int defaultFeature2 = R.string.iap_feature_idea_lightbulb;
    public static int helpTitle = R.string.manage_subscription_title;
    public static int helpMessage = R.string.manage_subscription_message;
    public static int restoreSuccess = R.string.refresh_result_subscribed;
    public static int restoreNothing = R.string.refresh_result_not_subscribed;
    /**
     * GiftFragment's rate button shows rateLowMessage for one to four stars and rateHighMessage
     * for five, and with five stars it also opens the rating page.
     */
    public static int rateLowMessage = R.string.gift_rate_low_message;
    public static int rateHighMessage = R.string.gift_rate_high_message;
    public static int updateDialogText = R.string.gift_update_title;
    public static int promotionPositive = R.string.gift_promotion_positive;
    public static int exitPositive = R.string.gift_exit_positive;
}
