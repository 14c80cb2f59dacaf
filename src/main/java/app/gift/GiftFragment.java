/*
 * Runs a five-star rating dialog as a DialogFragment, optionally with a promoted app and a
 * feedback button. show finds or creates the fragment by tag and passes the promotion name and
 * email as arguments, which onCreate copies into fields. onViewCreated looks up the views, builds
 * the star-to-image map and fills the promotion panel before binding clicks. Every click then goes
 * through onClick, which branches on view id. The chosen star index lives in the rate button's
 * tag, and a Lottie listener hides the stars while the animation plays and shows them when it
 * ends.
 */
package app.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.airbnb.lottie.LottieAnimationView;
import com.fenvaro.promotion.ads.widget.view.MarqueeButton;
import com.fenvaro.promotion.ads.widget.view.MarqueeTextView;

import app.market.StoreLauncher;
import app.promotion.IconLoader;
import app.promotion.PromotionManager;
import app.promotion.SecondaryLink;
import app.config.DrawableIds;
import app.config.LayoutIds;
import app.config.StringIds;
import app.config.StyleIds;
import app.config.ViewIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import net.fenvaro.android.xmlparser.gift.GiftTextHelper;

/**
 * Dialog that asks the user to rate the app and may show a promotion.
 */
public class GiftFragment extends DialogFragment
        implements View.OnClickListener {

    private static final String TAG = "GiftFragment";

    /**
     * Star area, hidden while the Lottie animation plays and shown when it ends.
     */
    private Group fGroup;
    private AppCompatImageView fIvGift;
    /**
     * Stars in star1 to star5 order. A star's position here is its rating index, 0 to 4.
     */
    private List<View> fIvList;
    /**
     * Disabled until a star is chosen, after which its tag holds that star's index.
     */
    private FrameLayout fRate;
    private AppCompatTextView fRateText;
    private ConstraintLayout fPromoLayout;
    private ConstraintLayout fRoot;
    private AppCompatButton fFeedbackBtn;

    /**
     * Promotion package name from the arguments. Null hides the promotion panel and the feedback
     * button.
     */
    private String fSpecifiedPromo;
    /**
     * Feedback recipient. When it is empty or null, the feedback button does nothing.
     */
    private String fEmail;
    private LottieAnimationView fLottie;
    /**
     * Chosen in bindPromotionView. It stays null when there are no promotions, and promotion
     * clicks are then ignored.
     */
    private SecondaryLink fPromotionLink;
    /**
     * Maps rating index 0 to 4 onto rating1 to rating5.
     */
    private SparseIntArray fResIds;
    private SharedPreferences fSp;

    /**
     * Shows the dialog, reusing an existing instance with the same tag.
     */
    public static void show(FragmentManager fragmentManager,
                                   String email,
                                   String specifiedPromo) {
        // Example: promotion "x" gives tag "GiftFragment_x"; no promotion gives "GiftFragment".
        String tag = specifiedPromo == null ? TAG : TAG + "_" + specifiedPromo;
        // The same tag finds an instance already held by the manager, so repeated calls don't
        // stack copies.
        GiftFragment fragment = (GiftFragment)
                fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = new GiftFragment();
            Bundle args = new Bundle();
            args.putString("gift_name", specifiedPromo);
            args.putString("email", email);
            fragment.setArguments(args);
        } else if (fragment.isAdded()) {
            // Already shown: adding it again would throw.
            return;
        }
        fragment.attachFragment(fragmentManager, tag);
    }

    /* ---------------------------------------------------------------------
     * Fragment lifecycle
     * ------------------------------------------------------------------- */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, which hides the promotion and leaves feedback
        // without a recipient.
        Bundle args = getArguments();
        if (args != null) {
            fSpecifiedPromo = args.getString("gift_name", null);
            fEmail = args.getString("email");
        }
        // The style has to be set before the dialog is created, which is why it is set here in
        // onCreate.
        setStyle(STYLE_NORMAL, StyleIds.giftDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                         ViewGroup container,
                         Bundle savedInstanceState) {
        // getDialog is null when the fragment is not being shown as a dialog.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        return inflater.inflate(LayoutIds.fragmentGift, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed from the old animation view so that view no longer calls back
        // into this fragment.
        if (fLottie != null) {
            fLottie.removeAnimatorListener(mAnimatorListener);
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        fGroup = v.findViewById(ViewIds.contentGroup);
        fIvGift = v.findViewById(ViewIds.rateImage);
        AppCompatImageView ivStar1 = v.findViewById(ViewIds.star1);
        AppCompatImageView ivStar2 = v.findViewById(ViewIds.star2);
        AppCompatImageView ivStar3 = v.findViewById(ViewIds.star3);
        AppCompatImageView ivStar4 = v.findViewById(ViewIds.star4);
        AppCompatImageView ivStar5 = v.findViewById(ViewIds.star5);
        AppCompatImageView ivClose = v.findViewById(ViewIds.closeButton);
        fLottie = v.findViewById(ViewIds.lottieAnimation);
        fFeedbackBtn = v.findViewById(ViewIds.feedbackButton);

        fRate = v.findViewById(ViewIds.rateButton);
        fRateText = v.findViewById(ViewIds.rateText);
        fPromoLayout = v.findViewById(ViewIds.promoLayout);
        fRoot = v.findViewById(ViewIds.rootLayout);
        // These preferences hold the APP_RATE flag that is set when a rating is submitted.
        fSp = PreferenceManager.getDefaultSharedPreferences(requireContext());

        fRate.setEnabled(false);

        fIvList = new ArrayList<>(Arrays.asList(ivStar1, ivStar2, ivStar3,
                ivStar4, ivStar5));
        fResIds = new SparseIntArray();
        fResIds.put(0, DrawableIds.rating1);
        fResIds.put(1, DrawableIds.rating2);
        fResIds.put(2, DrawableIds.rating3);
        fResIds.put(3, DrawableIds.rating4);
        fResIds.put(4, DrawableIds.rating5);
        // The same listener instance is removed again in onDestroyView.
        fLottie.addAnimatorListener(mAnimatorListener);

        // Must run before click binding because it needs fFeedbackBtn and fPromoLayout assigned
        // above.
        bindPromotionView();

        for (View view : fIvList) {
            view.setOnClickListener(this);
        }
        ivClose.setOnClickListener(this);
        fRate.setOnClickListener(this);
        fFeedbackBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int rateIdx;
        int id = v.getId();
        if (id == ViewIds.star1 || id == ViewIds.star2
                || id == ViewIds.star3 || id == ViewIds.star4
                || id == ViewIds.star5) {
            fRate.setEnabled(true);
            fRateText.setEnabled(true);

            // Example: clicking star3 gives index 2, so stars 1 to 3 are selected and stars 4 and
            // 5 are cleared.
            rateIdx = fIvList.indexOf(v);
            for (int i = 0; i < fIvList.size(); i++) {
                fIvList.get(i).setSelected(i <= rateIdx);
            }
            fRate.setTag(rateIdx);

            // The lookup returns 0 when the index is missing, and the image then stays as it was.
            int resId = fResIds.get(rateIdx, 0);
            if (resId != 0) {
                fIvGift.setImageResource(resId);
            }

            List<SecondaryLink> links = PromotionManager.getPromotions();
            // For stars one to four, the panel is revealed only when promotions are enabled and
            // present and a promotion name was given. The visibility check keeps the panel from
            // animating in again.
            if (!PromotionManager.isPromotionDisabled(requireContext()) && links != null
                    && !links.isEmpty()
                    && fSpecifiedPromo != null
                    && id != ViewIds.star5
                    && fPromoLayout.getVisibility() != View.VISIBLE) {
                Transition set = new androidx.transition.AutoTransition();
                set.setDuration(300);
                set.setInterpolator(new FastOutSlowInInterpolator());
                // The transition must begin before the visibility changes, so that the change is
                // animated over 300 ms.
                TransitionManager.beginDelayedTransition(fRoot, set);
                fPromoLayout.setVisibility(View.VISIBLE);
                fFeedbackBtn.setVisibility(View.VISIBLE);
            }
        } else if (id == ViewIds.rateButton) {
            // Without a tag no star was chosen, so the press only closes the dialog and nothing is
            // saved.
            if (fRate.getTag() != null) {
                // Example: with five images the limit is 4. Five stars give tag 4, which shows the
                // high message and opens the rating page, while tags 0 to 3 only show the low
                // message.
                if ((int) fRate.getTag() < fResIds.size() - 1) {
                    Toast.makeText(requireContext(), StringIds.rateLowMessage,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(requireContext(), StringIds.rateHighMessage,
                            Toast.LENGTH_SHORT).show();
                    StoreLauncher.openRatePage(requireActivity());
                }
                // Saved for any chosen rating, low or high.
                fSp.edit().putBoolean("APP_RATE", true).apply();
            }
            dismiss();
        } else if (id == ViewIds.feedbackButton) {
            // Without an address the click is ignored and the dialog stays open.
            if (TextUtils.isEmpty(fEmail)) {
                return;
            }
            // Example: when package info is found, the subject reads Feedback to, then the app
            // name, then v and the version name. On failure it stays Feedback.
            StringBuilder subject = new StringBuilder("Feedback");
            // Leading blank lines leave room for the user's text above the device details.
            StringBuilder body = new StringBuilder("\n\n\n\n\n");
            try {
                PackageInfo pkgInfo = requireContext().getPackageManager()
                        .getPackageInfo(requireContext().getPackageName(), 0);
                subject.append(" to ");
                String appName = getString(pkgInfo.applicationInfo.labelRes);
                subject.append(appName).append(" v");
                subject.append(pkgInfo.versionName);
                body.append(appName).append(" v");
                body.append(pkgInfo.versionName).append("\n\n");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            ActivityManager am = (ActivityManager) requireContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            // Memory sizes go from bytes to MiB by two divisions by 1024, so 4294967296 gives
            // 4096. The last line is the default zone's short standard-time name, since daylight
            // is passed as false.
            body.append("Package Name: ").append(requireContext().getPackageName())
                    .append("\n")
                    .append("Model: ").append(Build.MODEL).append("\n")
                    .append("OS: ").append("Android ")
                    .append(Build.VERSION.RELEASE).append("\n")
                    .append("CPU: ").append(Build.HARDWARE).append(", ")
                    .append(java.util.Arrays.toString(Build.SUPPORTED_ABIS))
                    .append("\n")
                    .append("Screen Size: ")
                    .append(metrics.widthPixels)
                    .append("\u00d7")
                    .append(metrics.heightPixels)
                    .append("\n")
                    .append("Screen Density: ")
                    .append(metrics.densityDpi).append("\n")
                    .append("Total Memory: ")
                    .append(mi.totalMem / 1024 / 1024)
                    .append("M\n")
                    .append("Free Memory: ")
                    .append(mi.availMem / 1024 / 1024)
                    .append("M\n")
                    .append(TimeZone.getDefault().getDisplayName(false,
                            TimeZone.SHORT));
            // ACTION_SENDTO with a mailto URI limits the handlers to email apps, and EXTRA_EMAIL
            // takes the address as an array.
            Uri uri = Uri.parse("mailto:");
            String[] addresses = {fEmail};
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra(Intent.EXTRA_EMAIL, addresses);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject.toString());
            intent.putExtra(Intent.EXTRA_TEXT, body.toString());
            startActivity(Intent.createChooser(intent,
                    "Choose Email Client..."));
        } else if (id == ViewIds.closeButton) {
            dismiss();
        } else if (id == ViewIds.promoItem || id == ViewIds.promoButton) {
            if (fPromotionLink != null) {
                // Appends the same percent-encoded referrer as DialogHelper.openPromoLink.
                StoreLauncher.openStore(requireActivity(),
                        fPromotionLink.getPackageName()
                                + "&referrer=utm_source%3Dsampleapps_exit_rate_ad_"
                                + PromotionManager.getSourceTag()
                                + "%26utm_medium%3Dclick_download");
            }
        }
    }

    /* ---------------------------------------------------------------------
     * Promotion handling
     * ------------------------------------------------------------------- */

    private void bindPromotionView() {
        List<SecondaryLink> links = PromotionManager.getPromotions();
        // With no promotions or no promotion name, both views are hidden and fPromotionLink stays
        // null.
        if (links == null || links.isEmpty() || this.fSpecifiedPromo == null) {
            this.fFeedbackBtn.setVisibility(View.GONE);
            this.fPromoLayout.setVisibility(View.GONE);
            return;
        }

        AppCompatImageView ivLogo = this.fPromoLayout.findViewById(ViewIds.promoIcon);
        MarqueeTextView tvTitle = this.fPromoLayout.findViewById(ViewIds.promoTitle);
        MarqueeTextView tvDescription = this.fPromoLayout.findViewById(ViewIds.promoDescription);
        MarqueeButton btnAction = this.fPromoLayout.findViewById(ViewIds.promoButton);

        // Picks the promotion whose package name equals fSpecifiedPromo, or else the first one.
        for (SecondaryLink item : links) {
            if (TextUtils.equals(item.getPackageName(), fSpecifiedPromo)) {
                this.fPromotionLink = item;
                break;
            }
        }
        if (fPromotionLink == null) {
            this.fPromotionLink = links.get(0);
        }

        // The title is passed as both the long and the short variant.
        GiftTextHelper.setTitle(tvTitle,
                GiftTextHelper.getTitleSource(requireContext()),
                fPromotionLink.getTitle(),
                fPromotionLink.getTitle());
        GiftTextHelper.setDescription(tvDescription,
                GiftTextHelper.getDescriptionSource(requireContext()),
                fPromotionLink.getDescription(),
                fPromotionLink.getShortDescription());

        IconLoader helper = new IconLoader();
        // loadIcon may return a bitmap at once and also takes a callback. Both paths set the image
        // only for a non-null bitmap.
        Bitmap bitmap = helper.loadIcon(PromotionManager.iconPath,
                this.fPromotionLink,
                (url, b) -> setImageIfPresent(ivLogo, url, b));
        if (bitmap != null) {
            ivLogo.setImageBitmap(bitmap);
        }

        // Both the whole item and its button route to onClick, which opens the store for
        // fPromotionLink.
        this.fPromoLayout.findViewById(ViewIds.promoItem).setOnClickListener(this);
        btnAction.setOnClickListener(this);
    }

    /**
     * This is the IconLoader callback. It ignores the url and keeps the current image when the
     * bitmap is null.
     */
    private static void setImageIfPresent(final AppCompatImageView view,
                                          final String url,
                                          final Bitmap bitmap) {
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }

    /* ---------------------------------------------------------------------
     * Animations and helpers
     * ------------------------------------------------------------------- */

    private final AnimatorListenerAdapter mAnimatorListener =
            new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // INVISIBLE hides the animation but keeps its space in the layout.
                    fGroup.setVisibility(View.VISIBLE);
                    fLottie.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    fGroup.setVisibility(View.INVISIBLE);
                }
            };

    /**
     * Sets the dialog's private shown-state fields by reflection, then adds it in a transaction.
     */
    public void attachFragment(FragmentManager fragmentManager,
                                     String tag) {
        try {
            // DialogFragment.show sets these two fields before adding the fragment, so setting
            // them here lets a plain add stand in for show. A missing field, or a commit after
            // state was saved, throws. The catch then prints the error and the dialog is not
            // shown.
            java.lang.reflect.Field mDismissed =
                    DialogFragment.class.getDeclaredField(
                            "mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);
            java.lang.reflect.Field mShownByMe =
                    DialogFragment.class.getDeclaredField(
                            "mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, true);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, tag);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
