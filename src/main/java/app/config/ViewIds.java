/*
 * Holds view ids in public static fields, which are looked up with findViewById and compared in
 * click handlers. GiftFragment.onClick picks its branch by comparing the clicked view's id with
 * these fields in order. The star, close, rate, feedback, promoItem and promoButton ids must
 * therefore differ, or a click reaches the wrong branch. The promo icon, title, description and
 * button ids are looked up both in the rate dialog and in DialogHelper's exit dialog.
 */
package app.config;

public abstract class ViewIds {
    public static int viewIdUpperA = 0x7f090039;
    public static int viewIdUpperB = 0x7f09003a;
    public static int viewIdUpperC = 0x7f09003d;
    public static int viewIdUpperD = 0x7f09003e;
    public static int viewIdUpperE = 0x7f09003f;
    public static int viewIdUpperF = 0x7f090040;
    public static int viewIdUpperG = 0x7f090042;
    public static int viewIdUpperH = 0x7f090044;
    public static int viewIdUpperI = 0x7f090045;
    public static int viewIdUpperJ = 0x7f090046;
    public static int viewIdA = 0x7f09001d;
    public static int viewIdB = 0x7f09001e;
    public static int viewIdC = 0x7f09001f;
    public static int viewIdD = 0x7f090020;
    public static int viewIdE = 0x7f090021;
    public static int viewIdF = 0x7f090022;
    public static int viewIdG = 0x7f090023;
    public static int viewIdH = 0x7f090024;
    public static int viewIdI = 0x7f090025;
    public static int viewIdJ = 0x7f090026;
    public static int viewIdK = 0x7f090027;
    public static int viewIdL = 0x7f090029;
    public static int viewIdM = 0x7f09002a;
    public static int viewIdN = 0x7f09002b;
    public static int viewIdO = 0x7f09002c;
    public static int viewIdP = 0x7f09002d;
    public static int viewIdQ = 0x7f09002e;
    public static int viewIdR = 0x7f090030;
    public static int viewIdS = 0x7f090031;
    public static int viewIdT = 0x7f090032;
    public static int viewIdU = 0x7f090033;
    public static int viewIdV = 0x7f090034;
    public static int viewIdW = 0x7f090035;
    public static int viewIdX = 0x7f090036;
    public static int viewIdY = 0x7f090037;
    public static int viewIdZ = 0x7f090038;
    // The VIP screens; the landscape layout uses the ids of the portrait one.
    public static int fragmentContainer = R.id.vipFragmentContainer;
    public static int insetsRoot = R.id.planListFrameLayout;
    public static int background = R.id.backgroundImageView;
    public static int close = R.id.closeButtonView;
    public static int title = R.id.titleTextView;
    public static int features = R.id.featureFrameLayout;
    public static int featureIcon = R.id.imageView;
    public static int featureText = R.id.textView;
    public static int restore = R.id.refreshButtonView;
    public static int help = R.id.manageButtonView;
    public static int purchase = R.id.subscribeButtonView;
    public static int planContent = R.id.orderProductLayout;
    public static int planList = R.id.linearLayout;
    public static int loading = R.id.loadingFrameLayout;
    public static int errorPanel = R.id.failureFrameLayout;
    public static int offerButton = R.id.purchaseButtonView;
    public static int offerDivider = R.id.dividerView;
    public static int promoText = R.id.offerTextView;
    public static int countdown = R.id.salesCountdownView;
    public static int offerNotice = R.id.footView;
    // Rate dialog, exit dialog and promotion dialog views.
    public static int rootLayout = R.id.gift_root;
    public static int contentGroup = R.id.gift_content_group;
    public static int lottieAnimation = R.id.gift_lottie;
    public static int rateImage = R.id.gift_rate_image;
    /**
     * GiftFragment lists the stars from star1 to star5, so star1 is rating index 0 and star5 is
     * index 4. A click on star5 never reveals the promotion panel.
     */
    public static int star1 = R.id.gift_star_1;
    public static int star2 = R.id.gift_star_2;
    public static int star3 = R.id.gift_star_3;
    public static int star4 = R.id.gift_star_4;
    public static int star5 = R.id.gift_star_5;
    /**
     * closeButton dismisses the rate dialog. rateButton stays disabled until a star is chosen, and
     * from then on it carries the star index as its tag.
     */
    public static int closeButton = R.id.gift_close;
    public static int rateButton = R.id.gift_rate_button;
    public static int rateText = R.id.gift_rate_text;
    public static int feedbackButton = R.id.gift_feedback_button;
    /**
     * In the rate dialog the icon, title, description and button are searched inside promoLayout,
     * and both promoItem and promoButton open the promoted app.
     */
    public static int promoLayout = R.id.gift_promo_layout;
    public static int promoItem = R.id.gift_promo_item;
    public static int promoIcon = R.id.gift_promo_icon;
    public static int promoTitle = R.id.gift_promo_title;
    public static int promoDescription = R.id.gift_promo_description;
    public static int promoButton = R.id.gift_promo_button;
    public static int promoClose = R.id.gift_promo_close;
    /**
     * In the exit dialog, when the banner has children, exitPromoLayout is hidden and adContainer
     * is shown and filled with the banner. Otherwise exitPromoLayout is shown for one promoted
     * app.
     */
    public static int exitPromoLayout = R.id.gift_exit_promo_layout;
    public static int adContainer = R.id.gift_ad_container;
}
