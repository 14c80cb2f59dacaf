package app.guide;

/**
 * Style resource ids; the second is the alternate style.
 */
public abstract class GuideStyleIds {
   public static int guideStyleId = 2131886430;
   public static int guideStyleAltId = 2131886431;
}
