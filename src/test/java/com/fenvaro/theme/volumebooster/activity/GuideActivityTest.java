/*
 * Drives the Compose onboarding guide under Robolectric on a 360 by 640 dp screen. It finds text
 * in the semantics tree, taps the centre of that text, and checks where paging, back presses and
 * the last button lead. The next screen is read from the intents the application was asked to
 * start, so it depends on whether SettingsStore holds a theme and whether the guide was completed
 * before. ThreeImageGuide has four titles but three images and records the ad containers it is
 * given and releases, so tests can check a blank page, the accent-coloured title and ad cleanup.
 * Most steps end by running the main looper for one second so that the resulting screen is in
 * place before anything is asserted.
 */
package com.fenvaro.theme.volumebooster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import app.guide.AbstractGuideActivity;
import app.guide.GuideStyleIds;
import app.guide.ui.ComposeInteropKt;
import app.volume.SettingsStore;
import res.Drawables;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class GuideActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The button labels come from the resource ids the guide uses, so the taps find the buttons
     * whatever their text is.
     */
    private final String next = app.getString(GuideStyleIds.nextLabelId);
    private final String start = app.getString(GuideStyleIds.startLabelId);

    /** The guide as the first commit's subclass makes it, but with three images for four pages. */
    public static class ThreeImageGuide extends AbstractGuideActivity {
        /**
         * Holds each container passed to createNativeAds, in order.
         */
        final List<ViewGroup> adFrames = new ArrayList<>();
        /**
         * Holds each container passed to destroyNativeAds, in order; it is compared with adFrames
         * once the activity is destroyed.
         */
        final List<ViewGroup> releasedAdFrames = new ArrayList<>();

        /**
         * Exposes the protected accent colour to the tests in this class.
         */
        long accent() {
            return getAccentColor();
        }

        @Override
        protected void initViews() {
        }

        @Override
        protected void createNativeAds(ViewGroup container) {
            adFrames.add(container);
        }

        @Override
        protected void destroyNativeAds(ViewGroup container) {
            releasedAdFrames.add(container);
        }

        @Override
        protected String[] getGuideTitles() {
            // The line break in the first title is what the accent-span test checks, and the
            // fourth title has no matching image.
            return new String[]{"Loud\nand clear", "Two", "Three", "Four"};
        }

        @Override
        protected Class getNextActivityClass() {
            return MainActivity.class;
        }

        @Override
        protected int[] getGuideImages() {
            // Only three ids are given for the four titles above, so the last page has no image.
            return new int[]{Drawables.guideIcon1, Drawables.guideIcon2, Drawables.guideIcon3};
        }
    }

    private static void idle() {
        // Moves the main looper's clock one second ahead and runs everything due by then,
        // including delayed posts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static <T extends Activity> T start(Class<T> type) {
        // setup takes the activity from create through resume and makes it visible before the
        // idle.
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    /**
     * Searches depth-first from the given view for the first view that implements ViewRootForTest,
     * which is where Compose content exposes its semantics. It returns null when there is no such
     * view under it.
     */
    private static ViewRootForTest composeRoot(View view) {
        if (view instanceof ViewRootForTest) {
            return (ViewRootForTest) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewRootForTest root = composeRoot(((ViewGroup) view).getChildAt(i));
                if (root != null) {
                    return root;
                }
            }
        }
        return null;
    }

    /** The (merged) node showing exactly this text, or null. */
    private static SemanticsNode node(Activity activity, String text) {
        // A missing Compose root makes the next line throw a NullPointerException.
        ViewRootForTest root = composeRoot(activity.getWindow().getDecorView());
        for (SemanticsNode node : SemanticsOwnerKt.getAllSemanticsNodes(root.getSemanticsOwner(), true, true)) {
            List<AnnotatedString> texts = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
            // A node matches only if it holds exactly one text equal to the string, so nodes that
            // merge several texts are skipped. The first match in traversal order wins.
            if (texts != null && texts.size() == 1 && texts.get(0).getText().equals(text)) {
                return node;
            }
        }
        return null;
    }

    /** A finger tap in the middle of the node showing this text. */
    private static void tap(Activity activity, String text) {
        // A NullPointerException is thrown here if no node shows the text. The bounds are in root
        // coordinates, the same space as the Compose view that receives the events.
        Rect bounds = node(activity, text).getBoundsInRoot();
        View view = composeRoot(activity.getWindow().getDecorView()).getView();
        // The tap goes to the centre of the node, so bounds of 100..260 by 500..548 give (180,
        // 524).
        float x = (bounds.getLeft() + bounds.getRight()) / 2;
        float y = (bounds.getTop() + bounds.getBottom()) / 2;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, so it reads as a tap, and the idle
        // afterwards lets the page change settle.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private String nextScreen() {
        // Returns the class name of the next activity the application was asked to start, and
        // throws if none was started.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Three "next" taps move from page one to page four, where the start label is tapped.
     */
    private void tapThroughTheGuide(Activity guide) {
        tap(guide, next);
        tap(guide, next);
        tap(guide, next);
        tap(guide, start);
    }

    @Test
    public void buttonTapsReachTheLastPageThenThePicker() {
        GuideActivity guide = start(GuideActivity.class);
        String[] titles = guide.getGuideTitles();
        // The loop starts at 1 because page 0's title is already on screen at launch, and each tap
        // must bring the following title into view.
        for (int page = 1; page < titles.length; page++) {
            tap(guide, next);
            assertNotNull(node(guide, titles[page]));
        }
        tap(guide, start);
        // With no theme saved, leaving the guide goes to the theme picker.
        assertEquals(ThemeActivity.class.getName(), nextScreen());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void withAThemeChosenTheGuideEndsOnTheMainScreen() {
        // Saving theme 0 counts as having a theme, so the guide ends on the main screen.
        SettingsStore.getInstance().setTheme(app, 0);
        tapThroughTheGuide(start(GuideActivity.class));
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void backFromPageThreeShowsPageTwo() {
        GuideActivity guide = start(GuideActivity.class);
        tap(guide, next);
        tap(guide, next);
        // Back is sent through the dispatcher, which is the path that callbacks registered with it
        // see.
        guide.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // Index 1 is page two's title, and the guide stays open.
        assertNotNull(node(guide, guide.getGuideTitles()[1]));
        assertFalse(guide.isFinishing());
    }

    @Test
    public void backOnTheFirstPageLeavesTheGuide() {
        GuideActivity guide = start(GuideActivity.class);
        guide.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // Back on the first page leaves the guide the same way the start button does, to the
        // picker when no theme is saved.
        assertEquals(ThemeActivity.class.getName(), nextScreen());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void aSecondLaunchSkipsTheGuide() {
        tapThroughTheGuide(start(GuideActivity.class));
        // Drops the picker start left by the guide, so the next read shows only what
        // LaunchActivity started.
        shadowOf(app).clearNextStartedActivities();
        start(LaunchActivity.class);
        // Two seconds are run here, the same wait LaunchActivityTest gives the launch screen
        // before it moves on.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Going to the picker instead of the guide shows that finishing the guide once was
        // recorded.
        assertEquals(ThemeActivity.class.getName(), nextScreen());
    }

    @Test
    public void landscapeHidesTheSystemBars() {
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class).setup();
        idle();
        // Masks the status bar and navigation bar types, and only those bits of the requested
        // visible types are compared.
        int systemBars = WindowInsets.Type.statusBars() | WindowInsets.Type.navigationBars();
        // In portrait both bar types are requested visible.
        assertEquals(systemBars, controller.get().getWindow().getInsetsController().getRequestedVisibleTypes() & systemBars);
        // Switches the Robolectric qualifiers to landscape, and the new resource configuration is
        // then delivered to the activity as a configuration change.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        controller.configurationChange(landscape).visible();
        idle();
        // After the change, neither bar type is requested visible.
        assertEquals(0, controller.get().getWindow().getInsetsController().getRequestedVisibleTypes() & systemBars);
    }

    /**
     * Native graphics mode makes draw produce real pixels, which the colour checks depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fewerImagesThanPagesLeaveTheExtraPageBlank() {
        ThreeImageGuide guide = start(ThreeImageGuide.class);
        View root = guide.getWindow().getDecorView();
        // Both coordinates come from the width, so a root 360 px wide is sampled at (180, 180).
        int x = root.getWidth() / 2;
        int y = root.getWidth() / 2;
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // 0xFF000000 is opaque black, and page one must draw something else at that point.
        assertNotEquals(0xFF000000, shot.getPixel(x, y));
        tap(guide, next);
        tap(guide, next);
        tap(guide, next);
        root.draw(new Canvas(shot));
        // On page four, which has no image, the same point must be opaque black.
        assertEquals(0xFF000000, shot.getPixel(x, y));
    }

    @Test
    public void aTitleWithALineBreakHasItsFirstLineInTheAccentColour() {
        ThreeImageGuide guide = start(ThreeImageGuide.class);
        AnnotatedString title = SemanticsConfigurationKt.getOrNull(
                node(guide, "Loud\nand clear").getConfig(), SemanticsProperties.INSTANCE.getText()).get(0);
        // Takes the first span style of the title text.
        AnnotatedString.Range<?> span = title.getSpanStyles().get(0);
        assertEquals(0, span.getStart());
        // The span covers characters 0 to 4 with the end exclusive, which is "Loud", so only the
        // text before the line break is styled.
        assertEquals(4, span.getEnd());
        // The span must be the style built from the guide's own accent colour.
        assertEquals(ComposeInteropKt.spanStyle(guide.accent()), span.getItem());
    }

    @Test
    public void theAdFrameIsReleasedWhenTheGuideGoes() {
        ActivityController<ThreeImageGuide> controller = Robolectric.buildActivity(ThreeImageGuide.class).setup();
        idle();
        ThreeImageGuide guide = controller.get();
        // Exactly one ad container exists once setup and the first idle are done.
        assertEquals(1, guide.adFrames.size());
        // Takes the activity through pause and stop to destroy, as the system would.
        controller.pause().stop().destroy();
        idle();
        // The released containers must be the same ones that were created, in the same order.
        assertEquals(guide.adFrames, guide.releasedAdFrames);
    }
}
