/*
 * Countdown built on the pausable base timer that writes the remaining whole seconds into an
 * optional TextView on each tick and hides that view when time runs out.
 */
package net.elvarex.game.helper;

import android.view.View;
import android.widget.TextView;

public class GameCountDownTimer extends CountDownTimerPausable {
    public static final long INTERSTITIAL_DURATION_MILLIS = 5000;
    public static final long TIMER_UPDATE_INTERVAL_MILLIS = 50;

    /** The number of millis in a second. */
    private static final long MILLIS_PER_SEC = 1000;

    TextView mTimerTextView;

    public GameCountDownTimer(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        mTimerTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if(mTimerTextView != null) {
            // Rounds up, so 4050 ms left shows 5 and exactly 4000 ms shows 4.
            mTimerTextView.setText(Integer.toString((int)
                    Math.ceil((float) millisUntilFinished / MILLIS_PER_SEC)));
        }
    }

    @Override
    public void onFinish() {
        if(mTimerTextView != null) {
            mTimerTextView.setVisibility(View.GONE);
        }
    }
}
