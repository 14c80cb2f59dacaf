/*
 * Composes the guide screen body for one activity, inside the theme set up by setGuideScreen. Each
 * composition collects the activity's show-native-ad flow and reads the page count, images, colors
 * and flags from the activity. It passes these to guideScreen together with the three page layouts
 * and new function objects bound to the activity, which finish the guide and create or destroy
 * native ads. The layouts are fixed when the object is built, while the activity values are read
 * again at every recomposition.
 */
package app.guide;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.lifecycle.compose.FlowExtKt;

import app.guide.ui.GuideScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

final class GuideScreenContent extends Lambda implements Function2 {
   final AbstractGuideActivity activity;
   final Function3 textLayout;
   final Function3 indicatorLayout;
   final Function3 openButton;

   GuideScreenContent(AbstractGuideActivity activity, Function3 textLayout, Function3 indicatorLayout, Function3 openButton) {
      super(2);
      this.activity = activity;
      this.textLayout = textLayout;
      this.indicatorLayout = indicatorLayout;
      this.openButton = openButton;
   }

   public final void render(Composer composer, int changed) {
      // Skips to the group end only when the masked change bits equal 2 and the composer allows
      // skipping.
      if ((changed & 11) != 2 || !composer.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(129506339, changed, -1, "com.example.guidelib.AbstractGuideActivity.setGuideScreen.<anonymous>.<anonymous> (AbstractGuideActivity.kt:150)");
         }

         // Observes the show-native-ad state so that a change to it recomposes this screen. The state
         // starts as false.
         State showNativeAd = FlowExtKt.collectAsStateWithLifecycle(AbstractGuideActivity.getShowNativeAdState(this.activity), (androidx.lifecycle.LifecycleOwner) null, null, null, composer, 8, 7);
         GuideScreenKt.guideScreen(this.activity.getPageCount(), this.activity.getGuideImages(), this.activity.getBackgroundColor(), this.activity.getAdBackgroundColor(), new OpenNextRef(this.activity), new CreateNativeAdsRef(this.activity), new DestroyNativeAdsRef(this.activity), this.textLayout, this.indicatorLayout, this.openButton, this.activity.isCustomButtonEnabled(), readBoolean(showNativeAd), this.activity.isShowNativeAds(), composer, 64, 0, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

      } else {
         composer.skipToGroupEnd();
      }
   }

   @Override
   public Object invoke(Object composer, Object changed) {
      this.render((Composer)composer, ((Number)changed).intValue());
      return Unit.INSTANCE;
   }

   /**
    * Unboxes the collected value, which relies on the flow holding a Boolean, as its false start
    * value does.
    */
   private static final boolean readBoolean(State state) {
      return (Boolean)state.getValue();
   }
}
