/*
 * Binds theme.xml: a LinearLayout root holding an ad banner, a title area, a ViewPager2 of themes
 * with three image tabs, and choose and confirm buttons. inflate builds the tree with no parent
 * and passes it to bind, which casts the root and finds each child by id; the caller then sets
 * getRoot as the screen's content.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.fenvaro.volumeboost.view.AdLayout;

import volume.booster.soundamplifier.R;

/** Binding of theme.xml. */
public final class ThemeBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final AdLayout adBanner;
    public final Button chooseThemeButton;
    public final Button confirmButton;
    public final ImageView tabOne;
    public final ImageView tabThree;
    public final ImageView tabTwo;
    public final ViewPager2 themePager;
    public final FrameLayout titleContainer;
    public final TextView titleView;

    /**
     * Parameters come in the order bind passes them, with tabThree before tabTwo. Both are
     * ImageView, so swapping the two arguments here or in bind would still compile but would
     * silently cross the tabs.
     */
    private ThemeBinding(LinearLayout rootView, AdLayout adBanner, Button chooseThemeButton,
                         Button confirmButton, ImageView tabOne, ImageView tabThree, ImageView tabTwo,
                         ViewPager2 themePager, FrameLayout titleContainer, TextView titleView) {
        this.rootView = rootView;
        this.adBanner = adBanner;
        this.chooseThemeButton = chooseThemeButton;
        this.confirmButton = confirmButton;
        this.tabOne = tabOne;
        this.tabThree = tabThree;
        this.tabTwo = tabTwo;
        this.themePager = themePager;
        this.titleContainer = titleContainer;
        this.titleView = titleView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ThemeBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.theme, null, false));
    }

    public static ThemeBinding bind(View rootView) {
        // The argument order must match the constructor. An id that is missing from the layout
        // gives a null field rather than an error.
        return new ThemeBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.ad_banner),
                rootView.findViewById(R.id.choose_theme_button),
                rootView.findViewById(R.id.confirm_button),
                rootView.findViewById(R.id.tab_one),
                rootView.findViewById(R.id.tab_three),
                rootView.findViewById(R.id.tab_two),
                rootView.findViewById(R.id.theme_pager),
                rootView.findViewById(R.id.title_container),
                rootView.findViewById(R.id.title_view));
    }
}
