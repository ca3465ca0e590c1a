/*
 * Drives a CountDownTimerPausable on Robolectric's main looper, moving the clock with idleFor, to
 * check pause, resume and cancel against the time left and the count of finishes.
 */
package net.elvarex.game.helper;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CountDownTimerPausableTest {

    private int mFinished;

    private void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Paused time does not count; start() goes on from the time left; cancel() starts over. */
    @Test
    public void pauseKeepsTheTimeLeftAndResumeGoesOnFromIt() {
        CountDownTimerPausable timer = new CountDownTimerPausable(5000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                mFinished++;
            }
        }.start();
        advance(2000);
        timer.pause();
        assertTrue(timer.isPaused());
        long left = timer.getMillisRemaining();
        // After 2000 ms of 5000, about 3000 remain; the 100 ms tolerance covers one tick interval.
        assertEquals(3000, left, 100);

        advance(10000);
        assertEquals(left, timer.getMillisRemaining());
        assertEquals(0, mFinished);

        timer.start();
        // Finishing counts from the saved time left, not the full 5000: 200 ms short gives no
        // finish, and 200 ms past gives exactly one.
        advance(left - 200);
        assertEquals(0, mFinished);
        advance(400);
        assertEquals(1, mFinished);

        timer.cancel();
        // Cancel restores the full duration, so the next start counts 5000 ms again and finishes
        // once more after 5100.
        assertEquals(5000, timer.getMillisRemaining());
        timer.start();
        assertFalse(timer.isPaused());
        advance(5100);
        assertEquals(2, mFinished);
    }
}
