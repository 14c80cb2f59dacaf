/*
 * Builds a paged guide screen in Jetpack Compose and hands off to the next activity when the guide
 * is finished. onCreate turns on edge-to-edge drawing, runs the subclass hook initViews, then
 * calls showGuide. By default showGuide installs built-in layouts for the page text, page
 * indicator and open button through setGuideScreen$default and setGuideScreen. Those layouts read
 * this activity's color, size and flag fields each time they compose, so settings made in
 * initViews are in place for the first frame. Finishing goes through openNextScreen to
 * completeGuide, which records that the guide was shown, starts the next activity and closes this
 * one.
 */
package app.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import app.guide.theme.GuideThemeKt;
import app.guide.ui.GuideTextKt;
import app.guide.ui.IndicatorLayoutKt;
import app.guide.ui.ComposeInteropKt;
import app.guide.ui.OpenButtonKt;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;
import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Base for a paged guide screen. Subclasses supply the titles, next activity, page images and
 * ad hooks, and get a Compose layout built from the settings below.
 */
public abstract class AbstractGuideActivity extends ComponentActivity {
   /**
    * Read by the indicator and by the open button's last-page test; with 4 pages, index 3 is the
    * last page.
    */
   private int pageCount = 4;
   /**
    * Colors are held as the packed values returned by ColorKt.Color, and the setters convert their
    * argument before storing it.
    */
   private long backgroundColor;
   private long adBackgroundColor;
   private long selectedColor;
   private long accentColor;
   private long iconColor;
   private long textColor;
   private long lastPageButtonColor;
   /**
    * Text sizes are packed sp values from TextUnitKt.getSp.
    */
   private long titleFontSize;
   private long buttonTextSize;
   /**
    * Spacing and height values are passed as plain floats to the text, indicator and button
    * layouts.
    */
   private float titleBottomPadding;
   private float indicatorBottomPadding;
   private float openButtonHeight;
   private float openButtonBottomPadding;
   /**
    * Read during composition: highlightFirstLine picks the two-style title, customButtonEnabled
    * picks openButtonAlt, and compactLayout picks indicatorLayoutAlt.
    */
   private boolean highlightFirstLine;
   private boolean customButtonEnabled;
   private boolean compactLayout;
   private boolean showNativeAds;
   /**
    * This is the only field held as observable state. GuideScreenContent collects it, so a new
    * value recomposes the screen, while changes to the plain fields above are seen only at the
    * next recomposition.
    */
   private final MutableStateFlow showNativeAdState;

   /**
    * Sets the defaults: opaque black background, transparent ad background, white selected and
    * accent colors, gray icon and last-page button, 20 sp titles, 14 sp button text, and the ad
    * flow starting at false.
    */
   public AbstractGuideActivity() {
      this.backgroundColor = ColorKt.Color(0xFF000000L);
      this.adBackgroundColor = ColorKt.Color(0x00000000L);
      this.selectedColor = ColorKt.Color(0xFFFFFFFFL);
      this.accentColor = ColorKt.Color(0xFFFFFFFFL);
      long defaultIconColor = ColorKt.Color(0xFF888888L);
      this.iconColor = defaultIconColor;
      // Copies the value, so the text and selected colors are separate fields that start out
      // equal.
      this.textColor = this.selectedColor;
      // Icon and last-page button start out the same; setLastPageButtonColor changes both together.
      this.lastPageButtonColor = defaultIconColor;
      this.titleFontSize = TextUnitKt.getSp(20);
      this.buttonTextSize = TextUnitKt.getSp(14);
      this.titleBottomPadding = 16f;
      this.indicatorBottomPadding = 8f;
      this.openButtonHeight = 48f;
      this.openButtonBottomPadding = 12f;
      this.highlightFirstLine = true;
      this.showNativeAdState = StateFlowKt.MutableStateFlow(false);
   }

   protected final long getAdBackgroundColor() {
      return this.adBackgroundColor;
   }

   protected final long getSelectedColor() {
      return this.selectedColor;
   }

   protected final long getAccentColor() {
      return this.accentColor;
   }

   protected final long getLastPageButtonColor() {
      return this.lastPageButtonColor;
   }

   protected final long getTitleFontSize() {
      return this.titleFontSize;
   }

   protected final float getIndicatorBottomPadding() {
      return this.indicatorBottomPadding;
   }

   protected final boolean isCompactLayout() {
      return this.compactLayout;
   }

   protected final boolean isCustomButtonEnabled() {
      return this.customButtonEnabled;
   }

   protected final void setLastPageButtonColor(long color) {
      // The converted value goes to both fields, so the icon and last-page button colors stay equal.
      long converted = ColorKt.Color(color);
      this.iconColor = converted;
      this.lastPageButtonColor = converted;
   }

   /**
    * Static accessor to the private flow, so that GuideScreenContent, a separate class, can
    * collect it.
    */
   public static final MutableStateFlow getShowNativeAdState(AbstractGuideActivity activity) {
      return activity.showNativeAdState;
   }

   /**
    * OpenNextRef calls this entry point, because it cannot reach the private completeGuide.
    */
   public static final void openNextScreen(AbstractGuideActivity activity) {
      activity.completeGuide();
   }

   /**
    * The order matters. The flag is stored first, so shouldShowGuide returns false from then on.
    * The next activity starts after that, and finish then removes this activity, so going back
    * does not return to the guide.
    */
   private final void completeGuide() {
      GuideStatusKt.markGuideShown(this);
      this.openNextActivity();
      this.finish();
   }

   /**
    * Overridable. The default starts getNextActivityClass with a plain Intent and passes 0, 0 to
    * overridePendingTransition, so the switch has no animation.
    */
   protected void openNextActivity() {
      this.startActivity(new Intent(this, this.getNextActivityClass()));
      this.overridePendingTransition(0, 0);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      EdgeToEdge.enable(this);
      // initViews runs before showGuide, so a subclass can change the settings before the content
      // is first composed.
      this.initViews();
      this.showGuide();
   }

   protected final int getPageCount() {
      return this.pageCount;
   }

   protected abstract void initViews();

   /**
    * guideScreen receives this hook and destroyNativeAds through CreateNativeAdsRef and
    * DestroyNativeAdsRef; guideScreen decides when they run.
    */
   protected abstract void createNativeAds(ViewGroup container);

   protected abstract void destroyNativeAds(ViewGroup container);

   /**
    * Indexed by page in getGuideText, where a page beyond the array's end gets empty text.
    */
   protected abstract String[] getGuideTitles();

   protected abstract Class getNextActivityClass();

   /**
    * Passed whole to guideScreen, along with the page count.
    */
   protected abstract int[] getGuideImages();

   protected final void setBackgroundColor(long color) {
      this.backgroundColor = ColorKt.Color(color);
   }

   /**
    * Mask 7 is 1 | 2 | 4, so all three null layouts are replaced by the built-in ones.
    */
   protected void showGuide() {
      setGuideScreen$default(this, null, null, null, 7, null);
   }

   /**
    * Replaces the activity's whole Compose content. Each layout receives the page index, and all
    * three must be non-null or checkNotNullParameter throws.
    */
   protected final void setGuideScreen(final Function3 textLayout, final Function3 indicatorLayout, final Function3 openButton) {
      Intrinsics.checkNotNullParameter(textLayout, "textLayout");
      Intrinsics.checkNotNullParameter(indicatorLayout, "indicatorLayout");
      Intrinsics.checkNotNullParameter(openButton, "openButton");
      // The content lambda wraps GuideScreenContent in guideTheme, passing four false flags.
      ComponentActivityKt.setContent(this, null, (Function2) ComposableLambdaKt.composableLambdaInstance(1999111713, true, new Function2() {
         public final void render(Composer composer, int changed) {
            // Skips to the group end only when the masked change bits equal 2 and the composer
            // allows skipping; otherwise it renders.
            if ((changed & 11) != 2 || !composer.getSkipping()) {
               if (ComposerKt.isTraceInProgress()) {
                  ComposerKt.traceEventStart(1999111713, changed, -1, "com.example.guidelib.AbstractGuideActivity.setGuideScreen.<anonymous> (AbstractGuideActivity.kt:149)");
               }

               // Builds a new GuideScreenContent with this activity and the three layouts; that
               // object lays out the screen.
               GuideThemeKt.guideTheme(false, false, false, false, (Function2) ComposableLambdaKt.composableLambda(composer, 129506339, true, new GuideScreenContent(AbstractGuideActivity.this, textLayout, indicatorLayout, openButton)), composer, 24576, 15);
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
      }));
   }

   /**
    * Fills in defaults for setGuideScreen. A non-null superMarker throws, and each set bit of
    * defaults replaces one layout: 1 the text, 2 the indicator, 4 the button. With defaults 5, the
    * text and button are built in, and the passed indicatorLayout must be non-null or
    * setGuideScreen throws.
    */
   public static void setGuideScreen$default(AbstractGuideActivity activity, Function3 textLayout, Function3 indicatorLayout, Function3 openButton, int defaults, Object superMarker) {
      if (superMarker != null) {
         throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setGuideScreen");
      } else {
         // Each set bit in defaults replaces the matching layout with the built-in one.
         if ((defaults & 1) != 0) {
            textLayout = ComposableLambdaKt.composableLambdaInstance(-1789749848, true, new Function3() {
               public final void render(int page, Composer composer, int changed) {
                  int dirty = changed;
                  // If the caller gave no change information for page (all bits under mask 14 are
                  // zero), the composer compares page with its last value and marks it 4 for
                  // changed or 2 for unchanged.
                  if ((changed & 14) == 0) {
                     dirty = changed | (composer.changed(page) ? 4 : 2);
                  }

                  // Skips only when the masked bits equal 18, which includes page marked unchanged
                  // as 2, and the composer is skipping.
                  if ((dirty & 91) != 18 || !composer.getSkipping()) {
                     if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1789749848, changed, -1, "com.example.guidelib.AbstractGuideActivity.setGuideScreen.<anonymous> (AbstractGuideActivity.kt:79)");
                     }

                     // A page outside the titles array gets empty text here.
                     String text = activity.getGuideText(page);
                     if (activity.isHighlightFirstLine()) {
                        // The two branches use separate replaceable groups, which keeps their
                        // composition state apart when highlightFirstLine flips.
                        composer.startReplaceableGroup(1826940607);
                        // Finds the first newline. If there is one, the text before it is colored
                        // with the accent color and the newline plus the rest stay plain; for
                        // example "Hi\nThere" colors only "Hi".
                        int lineBreak = text.indexOf("\n");
                        AnnotatedString.Builder builder = new AnnotatedString.Builder();
                        if (lineBreak >= 0) {
                           int styleIndex = builder.pushStyle(ComposeInteropKt.spanStyle(activity.getAccentColor()));

                           // pop sits in finally, so the accent style is closed even if the append
                           // throws, and later appends stay unstyled.
                           try {
                              builder.append(text.substring(0, lineBreak));
                           } finally {
                              builder.pop(styleIndex);
                           }

                           builder.append(text.substring(lineBreak));
                        } else {
                           builder.append(text);
                        }

                        // The title as a whole uses selectedColor; the accent color marks only the
                        // part before the first newline.
                        GuideTextKt.guideAnnotatedText(builder.toAnnotatedString(), activity.getSelectedColor(), activity.getTitleFontSize(), activity.getTitleBottomPadding(), 0, composer, 0, 16);
                        composer.endReplaceableGroup();
                     } else {
                        composer.startReplaceableGroup(1826941283);
                        GuideTextKt.guideText(text, activity.getSelectedColor(), activity.getTitleFontSize(), activity.getTitleBottomPadding(), 0, composer, 0, 16);
                        composer.endReplaceableGroup();
                     }

                     if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                     }

                  } else {
                     composer.skipToGroupEnd();
                  }
               }

               @Override
               public Object invoke(Object page, Object composer, Object changed) {
                  this.render(((Number)page).intValue(), (Composer)composer, ((Number)changed).intValue());
                  return Unit.INSTANCE;
               }
            });
         }

         if ((defaults & 2) != 0) {
            indicatorLayout = ComposableLambdaKt.composableLambdaInstance(-771826318, true, new Function3() {
               public final void render(int page, Composer composer, int changed) {
                  int dirty = changed;
                  if ((changed & 14) == 0) {
                     dirty = changed | (composer.changed(page) ? 4 : 2);
                  }

                  if ((dirty & 91) != 18 || !composer.getSkipping()) {
                     if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-771826318, dirty, -1, "com.example.guidelib.AbstractGuideActivity.setGuideScreen.<anonymous> (AbstractGuideActivity.kt:108)");
                     }

                     // Both indicator variants get the page, the page count, the accent color, and
                     // the selected color passed through copy with 0.3.
                     if (activity.isCompactLayout()) {
                        composer.startReplaceableGroup(1826941594);
                        // dirty << 3 & 112 moves page's change bits from mask 14 to mask 112, the
                        // slot of the callee's second argument, where page is passed.
                        IndicatorLayoutKt.indicatorLayoutAlt(null, page, activity.getPageCount(), activity.getAccentColor(), ComposeInteropKt.copy(activity.getSelectedColor(), 0.3F), activity.getIndicatorBottomPadding(), composer, dirty << 3 & 112, 1);
                        composer.endReplaceableGroup();
                     } else {
                        composer.startReplaceableGroup(1826941917);
                        IndicatorLayoutKt.indicatorLayout(null, page, activity.getPageCount(), activity.getAccentColor(), ComposeInteropKt.copy(activity.getSelectedColor(), 0.3F), activity.getIndicatorBottomPadding(), composer, dirty << 3 & 112, 1);
                        composer.endReplaceableGroup();
                     }

                     if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                     }

                  } else {
                     composer.skipToGroupEnd();
                  }
               }

               @Override
               public Object invoke(Object page, Object composer, Object changed) {
                  this.render(((Number)page).intValue(), (Composer)composer, ((Number)changed).intValue());
                  return Unit.INSTANCE;
               }
            });
         }

         if ((defaults & 4) != 0) {
            openButton = ComposableLambdaKt.composableLambdaInstance(636740579, true, new Function3() {
               public final void render(int page, Composer composer, int changed) {
                  int dirty = changed;
                  if ((changed & 14) == 0) {
                     dirty = changed | (composer.changed(page) ? 4 : 2);
                  }

                  if ((dirty & 91) != 18 || !composer.getSkipping()) {
                     if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(636740579, changed, -1, "com.example.guidelib.AbstractGuideActivity.setGuideScreen.<anonymous> (AbstractGuideActivity.kt:127)");
                     }

                     // customButtonEnabled picks openButtonAlt; both variants get the same
                     // arguments.
                     if (activity.isCustomButtonEnabled()) {
                        composer.startReplaceableGroup(1826942340);
                        // The first argument is true only on the last page. With 4 pages, page 3
                        // gives true and pages 0 to 2 give false.
                        OpenButtonKt.openButtonAlt(page == activity.getPageCount() - 1, activity.getTextColor(), activity.getLastPageButtonColor(), activity.getButtonTextSize(), activity.getOpenButtonHeight(), activity.getOpenButtonBottomPadding(), composer, 0, 0);
                        composer.endReplaceableGroup();
                     } else {
                        composer.startReplaceableGroup(1826942638);
                        OpenButtonKt.openButton(page == activity.getPageCount() - 1, activity.getTextColor(), activity.getLastPageButtonColor(), activity.getButtonTextSize(), activity.getOpenButtonHeight(), activity.getOpenButtonBottomPadding(), composer, 0, 0);
                        composer.endReplaceableGroup();
                     }

                     if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                     }

                  } else {
                     composer.skipToGroupEnd();
                  }
               }

               @Override
               public Object invoke(Object page, Object composer, Object changed) {
                  this.render(((Number)page).intValue(), (Composer)composer, ((Number)changed).intValue());
                  return Unit.INSTANCE;
               }
            });
         }

         // Hands the filled-in layouts to the real method.
         activity.setGuideScreen(textLayout, indicatorLayout, openButton);
      }
   }

   /**
    * Takes effect the next time the indicator composes, because this is not observable state.
    */
   protected final void setCompactLayout(boolean compactLayout) {
      this.compactLayout = compactLayout;
   }

   protected final float getTitleBottomPadding() {
      return this.titleBottomPadding;
   }

   protected final long getTextColor() {
      return this.textColor;
   }

   protected final long getButtonTextSize() {
      return this.buttonTextSize;
   }

   protected final float getOpenButtonHeight() {
      return this.openButtonHeight;
   }

   protected final float getOpenButtonBottomPadding() {
      return this.openButtonBottomPadding;
   }

   protected final long getBackgroundColor() {
      return this.backgroundColor;
   }

   protected final boolean isHighlightFirstLine() {
      return this.highlightFirstLine;
   }

   protected final boolean isShowNativeAds() {
      return this.showNativeAds;
   }

   /**
    * Returns the title at index, or an empty string when index is outside the array. With three
    * titles, index 3 or -1 gives "".
    */
   protected final String getGuideText(int index) {
      String[] titles = this.getGuideTitles();
      String text;
      if (0 <= index && index < titles.length) {
         text = titles[index];
      } else {
         text = "";
      }

      return text;
   }
}
