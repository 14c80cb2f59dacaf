/*
 * Checks that a tap at the right end of the custom text field empties it. The field is built with
 * the app theme, given text and laid out at 300 by 80 px, and then it gets a down and an up at the
 * same point.
 */
package com.fenvaro.eqlibrary.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import volume.booster.soundamplifier.R;

@RunWith(RobolectricTestRunner.class)
public class MyEditTextTest {

    @Test
    public void clearTapEmptiesTheText() {
        // The app theme is wrapped around the application context, as it would be inside an
        // activity.
        MyEditText edit = new MyEditText(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme), null);
        edit.setLayoutParams(new ViewGroup.LayoutParams(300, 80));
        edit.setText("loud");
        edit.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        edit.layout(0, 0, 300, 80);
        // The tap lands 2 px left of where the right padding starts, so with a right padding of 20
        // px it is at x = 278, the right end of the text area.
        float x = edit.getWidth() - edit.getPaddingRight() - 2;
        long now = SystemClock.uptimeMillis();
        // y = 40 is the vertical middle of the 80 px height, and a down and an up at one spot make
        // a tap rather than a drag.
        edit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 40, 0));
        edit.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 40, 0));
        assertEquals("", edit.getText().toString());
    }
}
