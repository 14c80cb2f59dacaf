package app.guide;

import L.m_2;
import L.n1_2;

import app.guide.ui.GuideScreenKt;

import l7.B_2;

import y7.q_2;

import z7.p_2;

/**
 * Composable body holding the three layout slots. It passes the activity's settings to guideScreen
 * at each recomposition, so changed fields show up on the next pass.
 */
final class GuideScreenContent extends p_2 implements y7.p_2 {
   final AbstractGuideActivity activity;
   final q_2 textLayout;
   final q_2 indicatorLayout;
   final q_2 openButton;

   GuideScreenContent(AbstractGuideActivity activity, q_2 textLayout, q_2 indicatorLayout, q_2 openButton) {
      super(2);
      this.activity = activity;
      this.textLayout = textLayout;
      this.indicatorLayout = indicatorLayout;
      this.openButton = openButton;
   }

   public final void render(m_2 composer, int changed) {
      if ((changed & 11) != 2 || !composer.s()) {
         if (L.p_2.G()) {
            L.p_2.S(129506339, changed, -1, "com.example.guidelib.AbstractGuideActivity.setGuideScreen.<anonymous>.<anonymous> (AbstractGuideActivity.kt:150)");
         }

         // Observes the show-guide state so that a change to it recomposes this screen. The state
         // starts as false.
         n1_2 showGuide = w1.a_2.b(AbstractGuideActivity.getShowGuideState(this.activity), null, null, null, composer, 8, 7);
         // New callback wrappers are made on every recomposition; each one holds the activity.
         GuideScreenKt.guideScreen(this.activity.getPageCount(), this.activity.getStyleAttrs(), this.activity.getBackgroundColor(), this.activity.getTitleColor(), new OpenNextRef(this.activity), new CreateNativeAdsRef(this.activity), new DestroyNativeAdsRef(this.activity), this.textLayout, this.indicatorLayout, this.openButton, this.activity.isCustomButtonEnabled(), readBooleanState$lambda$0(showGuide), this.activity.isShowNativeAds(), composer, 64, 0, 0);
         if (L.p_2.G()) {
            L.p_2.R();
         }

      } else {
         composer.z();
      }
   }

   @Override
   public Object n(Object composer, Object changed) {
      this.render((m_2)composer, ((Number)changed).intValue());
      return B_2.a;
   }

   private static final boolean readBooleanState$lambda$0(n1_2 state) {
      // The cast assumes the state always holds a Boolean; any other type throws.
      return (Boolean)state.getValue_2();
   }
}
