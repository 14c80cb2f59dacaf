/*
 * Checks that values pushed through a KeyedStore observer reach a forever observer of the same
 * LiveData, in order and without loss.
 */
package app.livedata;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveDataTest {

    @Test
    public void postedValuesReachTheObserver() {
        KeyedStore.Observer store = KeyedStore.getInstance().getOrCreate("volume", KeyedStore.Observer.class);
        List<Object> seen = new ArrayList<>();
        ((LiveData) store).observeForever(seen::add);
        store.onChanged(120);
        store.onChanged(150);
        // Nothing is seen until the main looper is idled; after that, both values arrive.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(120, 150), seen);
    }
}
