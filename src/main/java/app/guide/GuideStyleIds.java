package app.guide;

/**
 * String ids of the open button's labels; the second is the last page's.
 */
public abstract class GuideStyleIds {
   public static int guideStyleId = 2131886430;
   public static int guideStyleAltId = 2131886431;
}
