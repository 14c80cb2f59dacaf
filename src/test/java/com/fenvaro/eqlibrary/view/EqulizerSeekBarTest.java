/*
 * Drives the equaliser slider under Robolectric the way a real layout would. setUp sizes it to 100
 * by 330 px inside a parent and draws it once. Each test then feeds it touch events or a new
 * value, draws again, and reads the decibel value back. Each touch is followed by a draw, so every
 * assertion sees the state after the frame that follows the input.
 */
package com.fenvaro.eqlibrary.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EqulizerSeekBarTest {
    // 330 px of track over 30 dB: 11 px per dB, 0 dB at y = 165.
    private EqulizerSeekBar bar;
    private Canvas canvas;

    @Before
    public void setUp() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        bar = new EqulizerSeekBar(parent.getContext(), null);
        parent.addView(bar);
        // The parent is measured with exact specs, so the bar is laid out at the full 100 by 330
        // px the decibel scale assumes.
        parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(330, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 100, 330);
        // The canvas has the same size as the view, so the draw calls have a real target.
        canvas = new Canvas(Bitmap.createBitmap(100, 330, Bitmap.Config.ARGB_8888));
        bar.draw(canvas);
    }

    @Test
    public void dragLandsOnTheValueUnderTheFinger() {
        // The finger starts on the zero line, rises 55 px over two moves and lifts there: 55 / 11
        // = 5 dB.
        touch(MotionEvent.ACTION_DOWN, 165);
        touch(MotionEvent.ACTION_MOVE, 140);
        touch(MotionEvent.ACTION_MOVE, 110);
        touch(MotionEvent.ACTION_UP, 110);
        assertEquals(5, bar.getCurrentDBValue());
    }

    @Test
    public void setCurrentDBValueAnimatesThere() {
        bar.setCurrentDBValue(-7);
        // The loop draws 60 frames before reading the value back, which gives any change towards
        // -7 that many frames to run.
        for (int i = 0; i < 60; i++) {
            bar.draw(canvas);
        }
        assertEquals(-7, bar.getCurrentDBValue());
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Down, move and up all use one timestamp, and x = 50 is the middle of the 100 px width.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50, y, 0));
        bar.draw(canvas);
    }
}
