/*
 * Text view that counts down to zero. startCountdown replaces any running timer with a new one
 * that ticks each second. Each tick writes the remaining time as hours, minutes and seconds, and
 * the finish writes a zeroed time.
 */
package fenvaro.iab.lib.vip.utils.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

public final class _CountdownView extends AppCompatTextView {
    /**
     * Null whenever no countdown is running; cancelCountdown resets it.
     */
    private TickTimer timer;

    public _CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void startCountdown(long millis) {
        // Cancelling first stops an older timer from writing to the text after a restart.
        cancelCountdown();
        timer = new TickTimer(millis);
        timer.start();
    }

    public final void cancelCountdown() {
        if (this.timer != null) {
            this.timer.cancel();
        }
        this.timer = null;
    }

    public final class TickTimer extends CountDownTimer {
        private final int secondMillis;
        private final int minuteMillis;
        private final int hourMillis;

        public TickTimer(long millisInFuture) {
            super(millisInFuture, 1000L);
            this.secondMillis = 1000;
            this.minuteMillis = secondMillis * 60;
            this.hourMillis = minuteMillis * 60;
        }

        @Override
        public void onFinish() {
            setText("00:00:00");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: millisUntilFinished = 3,723,500 gives 1 h, 2 min, 3 s and drops the 500 ms
            // remainder. Hours are not capped at 24.
            long hours = millisUntilFinished / hourMillis;
            long minutes = (millisUntilFinished - hours * hourMillis) / minuteMillis;
            long seconds = (millisUntilFinished - hours * hourMillis - minutes * minuteMillis) / secondMillis;
            // Locale.US keeps the digits ASCII whatever the device locale, and each field is
            // padded to at least two digits.
            String text = String.format(Locale.US, "%02d : %02d : %02d", hours, minutes, seconds);
            setText(text);
        }
    }
}
