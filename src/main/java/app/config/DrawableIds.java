package app.config;

/**
 * Drawable resource ids; the fields are mutable, so any reassignment changes every later lookup.
 */
public abstract class DrawableIds {
    public static int drawableIdA = 0x7f08003a;
    public static int drawableIdB = 0x7f08003b;
    public static int drawableIdC = 0x7f08003c;
    public static int drawableIdD = 0x7f080040;
    public static int drawableIdE = 0x7f080041;
}
