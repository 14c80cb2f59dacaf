// Stand-in for the xmlparser SDK's promotion text helper: picks the long or the short text by the
// screen width and sets it on the marquee view.
package net.fenvaro.android.xmlparser.gift;

import android.content.Context;
import android.text.TextUtils;

import com.fenvaro.promotion.ads.widget.view.MarqueeTextView;

public final class GiftTextHelper {

    public static final int SOURCE_FULL = 0;
    public static final int SOURCE_SHORT = 1;

    private GiftTextHelper() {
    }

    public static int getTitleSource(Context context) {
        return getDescriptionSource(context);
    }

    public static int getDescriptionSource(Context context) {
        return context.getResources().getConfiguration().screenWidthDp < 360 ? SOURCE_SHORT : SOURCE_FULL;
    }

    public static void setTitle(MarqueeTextView view, int source, String title, String shortTitle) {
        view.setText(pick(source, title, shortTitle));
    }

    public static void setDescription(MarqueeTextView view, int source, String description,
                                      String shortDescription) {
        view.setText(pick(source, description, shortDescription));
    }

    private static String pick(int source, String full, String shortText) {
        return source == SOURCE_SHORT && !TextUtils.isEmpty(shortText) ? shortText : full;
    }
}
