/*
 * Reads and writes booleans in the private shared-preferences file named GuideUtils through a
 * single shared instance. A null context makes getBoolean return the default and makes putBoolean
 * do nothing.
 */
package app.guide;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class GuideUtils {
   public static final GuideUtils instance = new GuideUtils();

   private GuideUtils() {
   }

   public final boolean getBoolean(Context context, String key, boolean defaultValue) {
      Intrinsics.checkNotNullParameter(key, "key");
      if (context == null) {
         return defaultValue;
      } else {
         return context.getSharedPreferences("GuideUtils", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
      }
   }

   public final void putBoolean(Context context, String key, boolean value) {
      Intrinsics.checkNotNullParameter(key, "key");
      if (context != null) {
         // apply updates the in-memory preferences at once and writes them to disk in the
         // background.
         context.getSharedPreferences("GuideUtils", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
      }
   }
}
