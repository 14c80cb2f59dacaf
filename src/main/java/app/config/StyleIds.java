/*
 * Holds style resource ids in public static fields. The last three are dialog themes: GiftFragment
 * applies giftDialogTheme in onCreate, and DialogHelper passes promotionDialogTheme and
 * exitDialogTheme to its AlertDialog builders.
 */
package app.config;

public abstract class StyleIds {
    public static int styleIdA = 0x7f120169;
    public static int styleIdB = 0x7f12016a;
    public static int styleIdC = 0x7f12016b;
    public static int styleIdD = 0x7f12016c;
    public static int styleIdE = 0x7f120176;
    public static int styleIdF = 0x7f120177;
    public static int styleIdG = 0x7f120179;
    public static int styleIdH = 0x7f12017a;
    public static int styleIdI = 0x7f12017b;
    public static int styleIdJ = 0x7f12017c;
    public static int styleIdK = 0x7f12017d;
    public static int styleIdL = 0x7f12017e;
    public static int styleIdM = 0x7f12017f;
    public static int styleIdN = 0x7f120180;
    public static int styleIdO = 0x7f120181;
    public static int giftDialogTheme = R.style.GiftDialogTheme;
    public static int promotionDialogTheme = R.style.PromotionDialogTheme;
    public static int exitDialogTheme = R.style.ExitDialogTheme;
}
