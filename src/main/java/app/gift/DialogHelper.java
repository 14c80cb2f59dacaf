/*
 * Builds three AlertDialogs: an update prompt, a promotion prompt, and an exit dialog that shows
 * either a banner ad or one promoted app. The public methods wire their buttons through private
 * static handlers called from lambdas, and keep no state beyond what those lambdas capture.
 * Handlers that need a dialog Button are bound in an OnShowListener, because the button only
 * exists once the dialog is shown. The exit flow reports -1 through ResultCallback both on confirm
 * and when there is nothing to show.
 */
package app.gift;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.callback.PromoDialogListener;
import app.market.StoreLauncher;
import app.promotion.IconLoader;
import app.promotion.PromotionManager;
import app.promotion.SecondaryLink;
import app.config.LayoutIds;
import app.config.StringIds;
import app.config.StyleIds;
import app.config.ViewIds;

import ads.appopen.AppOpenManager;

import com.fenvaro.promotion.ads.widget.view.MarqueeButton;
import com.fenvaro.promotion.ads.widget.view.MarqueeTextView;

import java.util.List;

import net.fenvaro.android.xmlparser.gift.GiftTextHelper;
import net.fenvaro.android.xmlparser.update.UpdateResult;

public abstract class DialogHelper {

    /**
     * Example: with new package name p, the dialog can't be cancelled, and OK opens the store for
     * p while the dialog stays open. With an empty name, the dialog is cancellable and OK closes
     * it.
     */
    public static AlertDialog buildUpdateDialog(final Activity activity, final UpdateResult update) {
        // The no-op positive listener only makes the builder add an OK button, and
        // bindUpdateButton replaces its click handling once the dialog shows.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
            .setCancelable(TextUtils.isEmpty(update.getNewPackageName()))
            .setTitle(StringIds.updateDialogText)
            .setMessage(update.getMessage())
            .setPositiveButton(android.R.string.ok, (d, w) -> doNothing(d, w));

        final AlertDialog dlg = builder.create();

        // getButton returns null before the dialog is shown, so the store listener can only be
        // bound from the show listener.
        dlg.setOnShowListener(iface -> bindUpdateButton(dlg, update, activity, iface));
        return dlg;
    }

    public static AlertDialog buildPromotionDialog(Context ctx, final PromoDialogListener promo) {
        View root = LayoutInflater.from(ctx).inflate(LayoutIds.dialogPromotion, null, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, StyleIds.promotionDialogTheme)
            .setView(root)
            .setCancelable(true)
            .setPositiveButton(StringIds.promotionPositive, (d, w) -> onPromoConfirm(promo, d, w));

        final AlertDialog dlg = builder.create();
        // The button exists only after showing, so its fixed text color is applied in the show
        // listener.
        dlg.setOnShowListener(iface -> tintPositiveButton(dlg, iface));
        // The close view dismisses the dialog without calling promo.onConfirm.
        root.findViewById(ViewIds.promoClose).setOnClickListener(v -> dismissDialog(dlg, v));
        return dlg;
    }

    private static void doNothing(DialogInterface i, int w) { /* no-op */ }

    private static void openStore(UpdateResult upd, Activity act, AlertDialog dlg, View v) {
        if (!TextUtils.isEmpty(upd.getNewPackageName())) {
            StoreLauncher.openStore(act, upd.getNewPackageName());
        } else {
            dlg.dismiss();
        }
    }

    private static void bindUpdateButton(AlertDialog dlg, UpdateResult upd, Activity act, DialogInterface iface) {
        Button btn = dlg.getButton(DialogInterface.BUTTON_POSITIVE);
        // Setting the Button's own listener replaces the dialog's click handling, so the dialog no
        // longer dismisses itself on OK.
        btn.setOnClickListener(v -> openStore(upd, act, dlg, v));
    }

    private static void onPromoConfirm(PromoDialogListener promo, DialogInterface dlg, int which) {
        promo.onConfirm();
        dlg.dismiss();
    }

    private static void tintPositiveButton(AlertDialog dlg, DialogInterface ifc) {
        Button pos = dlg.getButton(DialogInterface.BUTTON_POSITIVE);
        pos.setTextColor(Color.parseColor("#2C72FF"));
    }

    private static void dismissDialog(AlertDialog dlg, View v) {
        dlg.dismiss();
    }

    /**
     * This is the IconLoader callback. The url is ignored, and a null bitmap leaves the current
     * image.
     */
    private static void setImageIfPresent(AppCompatImageView iv, String url, Bitmap b) {
        if (b != null) iv.setImageBitmap(b);
    }

    private static void openPromoLink(Activity act, SecondaryLink item, View v) {
        String base = item.getPackageName();
        // Example: package p and source tag t give
        // p&referrer=utm_source%3D…_t%26utm_medium%3Dclick_download. The encoded = and & keep both
        // utm pairs inside the single referrer value.
        String suffix = "&referrer=utm_source%3Dsampleapps_exit_rate_ad_" + PromotionManager.getSourceTag()
                + "%26utm_medium%3Dclick_download";
        StoreLauncher.openStore(act, base + suffix);
    }

    private static void dismissOnClick(DialogInterface d, int w) {
        d.dismiss();
    }

    private static void onExitConfirm(ResultCallback cb, DialogInterface d, int w) {
        // Confirm reports -1, the same value sent when there is nothing to show. Cancel only
        // dismisses the dialog.
        cb.onResult(-1);
        d.dismiss();
    }

    /**
     * A banner with children wins over promotions. When neither is available, the callback gets -1
     * at once and no dialog is built.
     */
    public static void showGiftDialog(Activity act, String promoName, ResultCallback cb) {
        FrameLayout banner = AppOpenManager.getInstance(act.getApplication()).getBannerLayout();
        List<SecondaryLink> promos = PromotionManager.getPromotions();

        boolean hasBannerChildren = banner != null && banner.getChildCount() != 0;
        boolean hasPromos = promos != null && !promos.isEmpty();

        if (hasBannerChildren || hasPromos) {
            View content = LayoutInflater.from(act).inflate(LayoutIds.dialogExit, null, false);
            ConstraintLayout group = content.findViewById(ViewIds.exitPromoLayout);

            if (banner != null && banner.getChildCount() > 0) {
                group.setVisibility(View.GONE);
                FrameLayout bannerHolder = content.findViewById(ViewIds.adContainer);
                bannerHolder.setVisibility(View.VISIBLE);
                bannerHolder.removeAllViews();
                // A View can have only one parent, and addView throws if it already has one. So
                // the banner's old parent is emptied first, which also drops any other views in
                // it.
                if (banner.getParent() != null) {
                    ((ViewGroup) banner.getParent()).removeAllViews();
                }
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                bannerHolder.addView(banner, lp);
            } else if (promos != null && !promos.isEmpty()) {
                group.setVisibility(View.VISIBLE);
                AppCompatImageView ivLogo = content.findViewById(ViewIds.promoIcon);
                MarqueeTextView tvTitle = content.findViewById(ViewIds.promoTitle);
                MarqueeTextView tvMsg = content.findViewById(ViewIds.promoDescription);
                MarqueeButton btnAction = content.findViewById(ViewIds.promoButton);
                // Falls back to the first promotion when none has promoName as its package name.
                SecondaryLink target = promos.get(0);

                for (SecondaryLink item : promos) {
                    if (TextUtils.equals(item.getPackageName(), promoName)) {
                        target = item;
                        break;
                    }
                }

                // The title is passed as both the long and the short variant.
                GiftTextHelper.setTitle(tvTitle, GiftTextHelper.getTitleSource(act), target.getTitle(),
                        target.getTitle());
                GiftTextHelper.setDescription(tvMsg, GiftTextHelper.getDescriptionSource(act),
                        target.getDescription(), target.getShortDescription());

                IconLoader loader = new IconLoader();
                // loadIcon may hand back a bitmap directly and also takes a callback. Either way,
                // the image is set only for a non-null bitmap.
                Bitmap bmp = loader.loadIcon(PromotionManager.iconPath, target,
                        (u, bitmap) -> setImageIfPresent(ivLogo, u, bitmap));
                if (bmp != null) ivLogo.setImageBitmap(bmp);

                // target is reassigned in the loop, so the lambda needs this effectively final
                // copy.
                SecondaryLink finalTarget = target;
                View.OnClickListener go = v -> openPromoLink(act, finalTarget, v);
                group.setOnClickListener(go);
                btnAction.setOnClickListener(go);
            } else {
                cb.onResult(-1);
                return;
            }

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(act, StyleIds.exitDialogTheme)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, (d, w) -> dismissOnClick(d, w))
                .setPositiveButton(StringIds.exitPositive, (d, w) -> onExitConfirm(cb, d, w));
            AlertDialog dlg = dialogBuilder.create();
            // Outside touches don't close the dialog. Back still cancels it, and that reports
            // nothing to the callback.
            dlg.setCanceledOnTouchOutside(false);
            dlg.show();
        } else {
            cb.onResult(-1);
        }
    }
}
