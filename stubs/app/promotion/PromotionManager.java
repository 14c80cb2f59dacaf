// Stand-in for the promotion SDK's manager (app.promotion). The SDK downloads a list of
// promoted apps; no such list is served here, so the list stays empty and promotions are off.
package app.promotion;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class PromotionManager {

    /** Folder the promotion icons are cached in; none is set up without a downloaded list. */
    public static String iconPath;

    private static final List<SecondaryLink> promotions = new ArrayList<>();
    private static String sourceTag = "";

    private PromotionManager() {
    }

    public static List<SecondaryLink> getPromotions() {
        return promotions;
    }

    public static boolean isPromotionDisabled(Context context) {
        return promotions.isEmpty();
    }

    public static String getSourceTag() {
        return sourceTag;
    }
}
