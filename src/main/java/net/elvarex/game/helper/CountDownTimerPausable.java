package net.elvarex.game.helper;

import android.os.CountDownTimer;

/**
 * A count down that can be paused and resumed: start() runs from where pause() left it.
 */
public abstract class CountDownTimerPausable {
    private final long mMillisInFuture;
    private final long mCountDownInterval;
    private long mMillisRemaining;
    private CountDownTimer mTimer;
    /** A count built but not started yet waits for start() as a paused one does. */
    private boolean mPaused = true;

    public CountDownTimerPausable(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountDownInterval = countDownInterval;
        mMillisRemaining = millisInFuture;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized CountDownTimerPausable start() {
        mPaused = false;
        if (mTimer == null) {
            mTimer = new CountDownTimer(mMillisRemaining, mCountDownInterval) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mMillisRemaining = millisUntilFinished;
                    CountDownTimerPausable.this.onTick(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    mMillisRemaining = 0;
                    mTimer = null;
                    CountDownTimerPausable.this.onFinish();
                }
            }.start();
        }
        return this;
    }

    /** Stops the count and keeps the time left for the next start(). */
    public void pause() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            mPaused = true;
        }
    }

    public void cancel() {
        pause();
        mPaused = false;
        mMillisRemaining = mMillisInFuture;
    }

    /**
     * True before the first start() and from a pause() of a running count, until the next start()
     * or cancel(); false once finished.
     */
    public boolean isPaused() {
        return mPaused;
    }

    public long getMillisInFuture() {
        return mMillisInFuture;
    }

    public long getMillisRemaining() {
        return mMillisRemaining;
    }
}
