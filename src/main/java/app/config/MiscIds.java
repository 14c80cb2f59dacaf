/*
 * Holds four resource ids in public static fields, two of them boolean resources.
 */
package app.config;

public abstract class MiscIds {
    public static int miscIdA = 0x7f050005;
    public static int miscIdB = 0x7f050006;
    public static int lightBars = R.bool.vip_light_bars;
    public static int lightBarsLandscape = R.bool.vip_light_bars_landscape;
}
