/*
 * Keeps whether the guide still needs showing as one boolean in the GuideUtils preferences: it
 * reads true until markGuideShown writes false.
 */
package app.guide;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public abstract class GuideStatusKt {
   public static final boolean shouldShowGuide(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      return GuideUtils.instance.getBoolean(context, "key_is_show_guide", true);
   }

   public static final void markGuideShown(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      GuideUtils.instance.putBoolean(context, "key_is_show_guide", false);
   }
}
