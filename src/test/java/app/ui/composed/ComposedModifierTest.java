/*
 * Checks that materialize, run inside a real composition, replaces a composed modifier with the
 * modifier its factory returns.
 */
package app.ui.composed;

import static org.junit.Assert.assertEquals;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.AlphaKt;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ComposedModifierTest {

    @Test
    public void materializeReplacesAComposedElementWithWhatItsFactoryBuilds() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        Modifier alpha = AlphaKt.alpha(Modifier.Companion, 0.5f);
        // A one-slot array lets the composable lambda hand its result out to the test.
        Modifier[] materialized = new Modifier[1];
        ComponentActivityKt.setContent(activity, null, (composer, changed) -> {
            // The factory ignores its arguments and returns the prebuilt alpha modifier, so the
            // result can be compared by equality with that same object.
            materialized[0] = ComposedModifierKt.materialize(composer,
                    ComposedModifierKt.composed(Modifier.Companion, info -> Unit.INSTANCE,
                            (modifier, factoryComposer, factoryChanged) -> alpha));
            return Unit.INSTANCE;
        });
        // Idling runs the first composition; without it the slot would still be null.
        ShadowLooper.idleMainLooper();
        assertEquals(alpha, materialized[0]);
    }
}
