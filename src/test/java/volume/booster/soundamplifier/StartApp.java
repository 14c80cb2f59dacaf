/*
 * Walks through the app's screens and records each one as an image and a list of texts. Each
 * activity is built, idled, drawn into a PNG and scanned for texts. Then the looper runs for 3 s,
 * and the next activity the app started becomes the next step.
 */
package volume.booster.soundamplifier;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.startup.InitializationProvider;

import com.fenvaro.theme.volumebooster.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start command (README): starts the app as Android does, from LaunchActivity on through each
 * screen that a screen opens by itself, or the activity named by -Dstart.activity; writes a PNG of
 * each screen under target/screens and prints its visible texts. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The screens.dir property overrides the output folder.
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        // Creates missing parent folders; the result is ignored if the folder already exists.
        dir.mkdirs();
        // Android creates the manifest's providers before the first activity; androidx.startup's runs the
        // VIP initializer there. Robolectric registers it but does not create it, so do that here.
        Robolectric.setupContentProvider(InitializationProvider.class,
                "volume.booster.soundamplifier.androidx-startup");
        // An empty property means starting from LaunchActivity.
        String name = System.getProperty("start.activity", "");
        Intent next = new Intent(RuntimeEnvironment.getApplication(),
                name.isEmpty() ? LaunchActivity.class : Class.forName(name));
        // At most six screens. The walk stops when nothing was started, or when the started intent
        // has no explicit component, as with an implicit intent.
        for (int step = 1; step <= 6 && next != null && next.getComponent() != null; step++) {
            Class<? extends Activity> type =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // Lets posted layout and loading work run before the screen is drawn.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            View root = activity.getWindow().getDecorView();
            // Numbered by step, for example 1-LaunchActivity.png, so the files sort in the order
            // the screens were opened.
            File png = new File(dir, step + "-" + type.getSimpleName() + ".png");
            capture(root, png);
            System.out.println("== " + type.getName() + " -> " + png);
            for (String text : texts(root, new ArrayList<>())) {
                System.out.println("   " + text);
            }
            // screens that go on by themselves do so after a short wait
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            // Returns null when no activity was started during the wait, which ends the loop.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    private static void capture(View root, File png) throws Exception {
        // 1080×1920 px is the configured 360×640 dp at xxhdpi (3×), so the capture matches the
        // qualifier screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static List<String> texts(View view, List<String> found) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        // Compose content has no TextView children, so its texts come from the semantics tree of
        // the Compose root.
        if (view instanceof ViewRootForTest) {
            for (SemanticsNode node : SemanticsOwnerKt.getAllSemanticsNodes(
                    ((ViewRootForTest) view).getSemanticsOwner(), true, true)) {
                List<AnnotatedString> text = SemanticsConfigurationKt.getOrNull(
                        node.getConfig(), SemanticsProperties.INSTANCE.getText());
                // Nodes without a Text property give null and add nothing.
                if (text != null) {
                    for (AnnotatedString part : text) {
                        found.add(part.getText());
                    }
                }
            }
        }
        // Depth-first and in child order, so texts print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
