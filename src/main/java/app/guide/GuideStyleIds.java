package app.guide;

/**
 * String ids of the open button's labels; the second is the last page's.
 */
public abstract class GuideStyleIds {
   public static int nextLabelId = 2131886430;
   public static int startLabelId = 2131886431;
}
