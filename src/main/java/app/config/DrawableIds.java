/*
 * Holds drawable resource ids in public static fields that are not final, so readers get whatever
 * value is current at the time. The five rating fields fill GiftFragment's map from star index 0
 * to 4, in order rating1 to rating5.
 */
package app.config;

public abstract class DrawableIds {
    public static int drawableIdA = 0x7f08003a;
    public static int drawableIdB = 0x7f08003b;
    public static int drawableIdC = 0x7f08003c;
    public static int drawableIdD = 0x7f080040;
    public static int drawableIdE = 0x7f080041;
    public static int defaultFeatureIcon1 = R.drawable._assets_feature_unlimited;
    public static int defaultFeatureIcon2 = R.drawable._assets_feature_idea_lightbulb;
    // Rating images of the rate dialog, one per star count.
    public static int rating1 = R.drawable.gift_rating_1;
    public static int rating2 = R.drawable.gift_rating_2;
    public static int rating3 = R.drawable.gift_rating_3;
    public static int rating4 = R.drawable.gift_rating_4;
    public static int rating5 = R.drawable.gift_rating_5;
}
