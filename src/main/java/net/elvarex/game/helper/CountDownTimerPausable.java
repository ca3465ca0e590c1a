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

    public CountDownTimerPausable(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountDownInterval = countDownInterval;
        mMillisRemaining = millisInFuture;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized CountDownTimerPausable start() {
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
        }
    }

    public void cancel() {
        pause();
        mMillisRemaining = mMillisInFuture;
    }

    public boolean isPaused() {
        return mTimer == null;
    }

    public long getMillisInFuture() {
        return mMillisInFuture;
    }

    public long getMillisRemaining() {
        return mMillisRemaining;
    }
}
