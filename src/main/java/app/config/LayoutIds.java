/*
 * Holds layout resource ids in public static fields. GiftFragment inflates fragmentGift as its
 * view, and DialogHelper inflates dialogPromotion and dialogExit as custom AlertDialog content.
 */
package app.config;

public abstract class LayoutIds {
    public static int layoutIdA = 0x7f03000d;
    public static int layoutIdB = 0x7f03000e;
    public static int fragmentVip = R.layout.vip_fragment_land;
    public static int featureHeader = R.layout.feature_item_title;
    public static int featureItem = R.layout.feature_item;
    public static int planItem = R.layout.plan_item;
    public static int fragmentGift = R.layout.gift_fragment_rate;
    public static int dialogPromotion = R.layout.gift_dialog_promotion;
    public static int dialogExit = R.layout.gift_dialog_exit;
}
