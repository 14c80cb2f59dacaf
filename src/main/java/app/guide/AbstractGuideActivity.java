package app.guide;

import K0.i_2;
import K0.w_2;

import L.m_2;

import N7.H_2;
import N7.s_2;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import app.guide.theme.GuideThemeKt;
import app.guide.ui.GuideTextKt;
import app.guide.ui.IndicatorLayoutKt;
import app.guide.ui.OpenButtonKt;

import c.j_2;

import d0.t0_2;
import d0.v0_2;

import l7.B_2;

import m7.k_2;

import y0.A_2;

import y7.q_2;

import z7.o_2;

/**
 * Base for a paged guide screen. Subclasses supply the titles, next activity, style attributes and
 * ad hooks, and get a Compose layout built from the settings below.
 */
public abstract class AbstractGuideActivity extends j_2 {
   /**
    * Page count used by the indicator and by the last-page test on the open button; nothing shown
    * ever changes it.
    */
   private int pageCount = 4;
   private long backgroundColor;
   private long titleColor;
   private long selectedColor;
   private long buttonColor;
   private long iconColor;
   private long textColor;
   private long indicatorColor;
   private long pageSpacing;
   private long buttonTextSize;
   private float titleTextSize;
   private float dotSize;
   private float openButtonSize;
   private float buttonHeight;
   private boolean autoScroll;
   private boolean customButtonEnabled;
   private boolean compactLayout;
   private boolean showNativeAds;
   private final s_2 showGuideState;

   public AbstractGuideActivity() {
      t0_2.a_2 colors = t0_2.b;
      this.backgroundColor = colors.a();
      this.titleColor = colors.e();
      this.selectedColor = colors.g();
      this.buttonColor = colors.g();
      long defaultIconColor = colors.c();
      this.iconColor = defaultIconColor;
      // Text starts out the same color as the selected color.
      this.textColor = this.selectedColor;
      // Icon and indicator start out the same; setIndicatorColor changes both together.
      this.indicatorColor = defaultIconColor;
      this.pageSpacing = w_2.e(20);
      this.buttonTextSize = w_2.e(14);
      this.titleTextSize = i_2.k(16);
      this.dotSize = i_2.k(8);
      this.openButtonSize = i_2.k(48);
      this.buttonHeight = i_2.k(12);
      this.autoScroll = true;
      this.showGuideState = H_2.a(false);
   }

   protected final long getTitleColor() {
      return this.titleColor;
   }

   protected final long getSelectedColor() {
      return this.selectedColor;
   }

   protected final long getButtonColor() {
      return this.buttonColor;
   }

   protected final long getIndicatorColor() {
      return this.indicatorColor;
   }

   protected final long getPageSpacing() {
      return this.pageSpacing;
   }

   protected final float getDotSize() {
      return this.dotSize;
   }

   protected final boolean isCompactLayout() {
      return this.compactLayout;
   }

   protected final boolean isCustomButtonEnabled() {
      return this.customButtonEnabled;
   }

   protected final void setIndicatorColor(long color) {
      // The converted value goes to both fields, so the icon color and indicator color stay equal.
      long converted = v0_2.d(color);
      this.iconColor = converted;
      this.indicatorColor = converted;
   }

   public static final s_2 getShowGuideState(AbstractGuideActivity activity) {
      return activity.showGuideState;
   }

   public static final void openNextScreen(AbstractGuideActivity activity) {
      activity.completeGuide();
   }

   /**
    * Saves the shown flag before navigating, so the guide is skipped next time even if starting
    * the next activity fails. finish() keeps the guide out of the back stack.
    */
   private final void completeGuide() {
      GuideStatusKt.markGuideShown(this);
      this.openNextActivity();
      this.finish();
   }

   protected void openNextActivity() {
      this.startActivity(new Intent(this, this.getNextActivityClass()));
      // A zero transition makes the switch to the next screen immediate.
      this.overridePendingTransition(0, 0);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Runs before initViews so that subclass setup sees the configured window.
      c.s_2.b(this, null, null, 3, null);
      this.initViews();
      // The content is set after initViews, so colors and flags set there reach the layout.
      this.showGuide();
   }

   protected final int getPageCount() {
      return this.pageCount;
   }

   protected abstract void initViews();

   protected abstract void createNativeAds(ViewGroup container);

   protected abstract void destroyNativeAds(ViewGroup container);

   protected abstract String[] getGuideTitles();

   protected abstract Class getNextActivityClass();

   protected abstract int[] getStyleAttrs();

   protected final void setBackgroundColor(long color) {
      this.backgroundColor = v0_2.d(color);
   }

   protected void showGuide() {
      // Defaults value 7 sets all three bits, so all three slots use the built-in layouts.
      setGuideScreen$default(this, null, null, null, 7, null);
   }

   protected final void setGuideLayout(final q_2 textLayout, final q_2 indicatorLayout, final q_2 openButton) {
      o_2.e(textLayout, "textLayout");
      o_2.e(indicatorLayout, "indicatorLayout");
      o_2.e(openButton, "openButton");
      d.b_2.b(this, null, T.c_2.c(1999111713, true, new y7.p_2() {
         public final void render(m_2 composer, int changed) {
            // Skips the body only when nothing changed and the composer allows skipping; otherwise
            // it renders.
            if ((changed & 11) != 2 || !composer.s()) {
               if (L.p_2.G()) {
                  L.p_2.S(1999111713, changed, -1, "com.example.guidelib.AbstractGuideActivity.setGuideScreen.<anonymous> (AbstractGuideActivity.kt:149)");
               }

               GuideThemeKt.guideTheme(false, false, false, false, T.c_2.b(composer, 129506339, true, new GuideScreenContent(AbstractGuideActivity.this, textLayout, indicatorLayout, openButton)), composer, 24576, 15);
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
      }), 1, null);
   }

   /**
    * Bit 1 replaces textLayout, bit 2 replaces indicatorLayout and bit 4 replaces openButton. A
    * non-null superMarker always throws.
    */
   public static void setGuideScreen$default(AbstractGuideActivity activity, q_2 textLayout, q_2 indicatorLayout, q_2 openButton, int defaults, Object superMarker) {
      if (superMarker != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setGuideScreen");
      } else {
         // Each set bit in defaults replaces the matching layout with the built-in one.
         if ((defaults & 1) != 0) {
            textLayout = T.c_2.c(-1789749848, true, new q_2() {
               public final void render(int page, m_2 composer, int changed) {
                  int dirty = changed;
                  // Without caller info about the page, compares it with the last value; bit 4
                  // means changed and bit 2 means same.
                  if ((changed & 14) == 0) {
                     dirty = changed | (composer.h(page) ? 4 : 2);
                  }

                  if ((dirty & 91) != 18 || !composer.s()) {
                     if (L.p_2.G()) {
                        L.p_2.S(-1789749848, changed, -1, "com.example.guidelib.AbstractGuideActivity.setGuideScreen.<anonymous> (AbstractGuideActivity.kt:79)");
                     }

                     String text = activity.getGuideText(page);
                     if (activity.isAutoScroll()) {
                        composer.e(1826940607);
                        // Finds the first newline. If there is one, the text before it is colored
                        // with the button color and the newline plus the rest stay plain; for
                        // example "Hi\nThere" colors only "Hi".
                        int lineBreak = I7.j_2.M(text, "\n", 0, false, 6, null);
                        y0.d_2.a_2 builder = new y0.d_2.a_2(0, 1, null);
                        if (lineBreak >= 0) {
                           int styleIndex = builder.k(new A_2(activity.getButtonColor(), 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 65534, null));

                           try {
                              String firstLine = text.substring(0, lineBreak);
                              o_2.d(firstLine, "this as java.lang.String\u2026ing(startIndex, endIndex)");
                              builder.f(firstLine);
                           } finally {
                              // Pops the style in finally so an exception while appending cannot
                              // leave the span open.
                              builder.j(styleIndex);
                           }

                           String rest = text.substring(lineBreak);
                           o_2.d(rest, "this as java.lang.String).substring(startIndex)");
                           builder.f(rest);
                        } else {
                           builder.f(text);
                        }

                        GuideTextKt.guideAnnotatedText(builder.l(), activity.getSelectedColor(), activity.getPageSpacing(), activity.getTitleTextSize(), 0, composer, 0, 16);
                        composer.L();
                     } else {
                        composer.e(1826941283);
                        GuideTextKt.guideText(text, activity.getSelectedColor(), activity.getPageSpacing(), activity.getTitleTextSize(), 0, composer, 0, 16);
                        composer.L();
                     }

                     if (L.p_2.G()) {
                        L.p_2.R();
                     }

                  } else {
                     composer.z();
                  }
               }

               @Override
               public Object g(Object page, Object composer, Object changed) {
                  this.render(((Number)page).intValue(), (m_2)composer, ((Number)changed).intValue());
                  return B_2.a;
               }
            });
         }

         if ((defaults & 2) != 0) {
            indicatorLayout = T.c_2.c(-771826318, true, new q_2() {
               public final void render(int page, m_2 composer, int changed) {
                  int dirty = changed;
                  if ((changed & 14) == 0) {
                     dirty = changed | (composer.h(page) ? 4 : 2);
                  }

                  if ((dirty & 91) != 18 || !composer.s()) {
                     if (L.p_2.G()) {
                        L.p_2.S(-771826318, dirty, -1, "com.example.guidelib.AbstractGuideActivity.setGuideScreen.<anonymous> (AbstractGuideActivity.kt:108)");
                     }

                     if (activity.isCompactLayout()) {
                        composer.e(1826941594);
                        // The inactive dot color is the selected color at 30% alpha.
                        IndicatorLayoutKt.indicatorLayoutAlt(null, page, activity.getPageCount(), activity.getButtonColor(), t0_2.p(activity.getSelectedColor(), 0.3F, 0.0F, 0.0F, 0.0F, 14, null), activity.getDotSize(), composer, dirty << 3 & 112, 1);
                        composer.L();
                     } else {
                        composer.e(1826941917);
                        IndicatorLayoutKt.indicatorLayout(null, page, activity.getPageCount(), activity.getButtonColor(), t0_2.p(activity.getSelectedColor(), 0.3F, 0.0F, 0.0F, 0.0F, 14, null), activity.getDotSize(), composer, dirty << 3 & 112, 1);
                        composer.L();
                     }

                     if (L.p_2.G()) {
                        L.p_2.R();
                     }

                  } else {
                     composer.z();
                  }
               }

               @Override
               public Object g(Object page, Object composer, Object changed) {
                  this.render(((Number)page).intValue(), (m_2)composer, ((Number)changed).intValue());
                  return B_2.a;
               }
            });
         }

         if ((defaults & 4) != 0) {
            openButton = T.c_2.c(636740579, true, new q_2() {
               public final void render(int page, m_2 composer, int changed) {
                  int dirty = changed;
                  if ((changed & 14) == 0) {
                     dirty = changed | (composer.h(page) ? 4 : 2);
                  }

                  if ((dirty & 91) != 18 || !composer.s()) {
                     if (L.p_2.G()) {
                        L.p_2.S(636740579, changed, -1, "com.example.guidelib.AbstractGuideActivity.setGuideScreen.<anonymous> (AbstractGuideActivity.kt:127)");
                     }

                     if (activity.isCustomButtonEnabled()) {
                        composer.e(1826942340);
                        // The first argument is true only on the last page; with 4 pages that is
                        // index 3.
                        OpenButtonKt.openButtonAlt(page == activity.getPageCount() - 1, activity.getTextColor(), activity.getIndicatorColor(), activity.getButtonTextSize(), activity.getOpenButtonSize(), activity.getButtonHeight(), composer, 0, 0);
                        composer.L();
                     } else {
                        composer.e(1826942638);
                        OpenButtonKt.openButton(page == activity.getPageCount() - 1, activity.getTextColor(), activity.getIndicatorColor(), activity.getButtonTextSize(), activity.getOpenButtonSize(), activity.getButtonHeight(), composer, 0, 0);
                        composer.L();
                     }

                     if (L.p_2.G()) {
                        L.p_2.R();
                     }

                  } else {
                     composer.z();
                  }
               }

               @Override
               public Object g(Object page, Object composer, Object changed) {
                  this.render(((Number)page).intValue(), (m_2)composer, ((Number)changed).intValue());
                  return B_2.a;
               }
            });
         }

         activity.setGuideLayout(textLayout, indicatorLayout, openButton);
      }
   }

   protected final void setCompactLayout(boolean compactLayout) {
      this.compactLayout = compactLayout;
   }

   protected final float getTitleTextSize() {
      return this.titleTextSize;
   }

   protected final long getTextColor() {
      return this.textColor;
   }

   protected final long getButtonTextSize() {
      return this.buttonTextSize;
   }

   protected final float getOpenButtonSize() {
      return this.openButtonSize;
   }

   protected final float getButtonHeight() {
      return this.buttonHeight;
   }

   protected final long getBackgroundColor() {
      return this.backgroundColor;
   }

   protected final boolean isAutoScroll() {
      return this.autoScroll;
   }

   protected final boolean isShowNativeAds() {
      return this.showNativeAds;
   }

   protected final String getGuideText(int index) {
      String[] titles = this.getGuideTitles();
      String text;
      // Indexes outside 0 to the last title give an empty string, so a page count larger than the
      // title array shows blank text instead of throwing.
      if (0 <= index && index <= k_2.E(titles)) {
         text = titles[index];
      } else {
         text = "";
      }

      return text;
   }
}
