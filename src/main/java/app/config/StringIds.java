package app.config;

/**
 * String resource ids passed to dialog builders and toasts; a wrong value shows the wrong text or
 * fails the lookup.
 */
public abstract class StringIds {
    public static int stringIdA = 0x7f0c0001;
    public static int stringIdB = 0x7f0c0002;
    public static int stringIdC = 0x7f0c0003;
    public static int stringIdD = 0x7f0c0004;
    public static int stringIdE = 0x7f0c0005;
    public static int stringIdF = 0x7f0c0006;
    public static int stringIdG = 0x7f0c0008;
    public static int rateLowMessage = R.string.gift_rate_low_message;
    public static int rateHighMessage = R.string.gift_rate_high_message;
    public static int updateDialogText = R.string.gift_update_title;
    public static int promotionPositive = R.string.gift_promotion_positive;
    public static int exitPositive = R.string.gift_exit_positive;
}
