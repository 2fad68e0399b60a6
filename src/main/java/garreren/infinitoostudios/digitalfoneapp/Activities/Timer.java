package garreren.infinitoostudios.digitalfoneapp.Activities;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown that can be paused. Once started it calls onTick every interval and onFinish once
 * the duration has run; time spent paused is not counted. Callbacks run on the main thread.
 * cancel, pause and resume do nothing on a timer that is not running (or not paused, for resume).
 */
public abstract class Timer {

    private static final int IDLE = 0;
    private static final int RUNNING = 1;
    private static final int PAUSED = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 1000;
    private long duration;
    private int state = IDLE;
    // Time run before the current running stretch, and the clock when that stretch began.
    private long elapsedBefore;
    private long runningSince;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            long elapsed = elapsed();
            if (elapsed >= duration) {
                state = IDLE;
                onFinish();
            } else {
                onTick();
                scheduleNext();
            }
        }
    };

    public Timer() {
    }

    public Timer(long interval, long duration) {
        this.interval = interval;
        this.duration = duration;
    }

    /* callback fired as the time elapses */
    public abstract void onTick();

    /* callback fired when the time is up */
    public abstract void onFinish();

    /**
     * Starts counting from zero; a timer already running starts over.
     */
    public void start() {
        handler.removeCallbacks(step);
        elapsedBefore = 0;
        runningSince = SystemClock.uptimeMillis();
        state = RUNNING;
        scheduleNext();
    }

    public void pause() {
        if (state == RUNNING) {
            handler.removeCallbacks(step);
            elapsedBefore = elapsed();
            state = PAUSED;
        }
    }

    public void resume() {
        if (state == PAUSED) {
            runningSince = SystemClock.uptimeMillis();
            state = RUNNING;
            scheduleNext();
        }
    }

    public void cancel() {
        handler.removeCallbacks(step);
        state = IDLE;
    }

    private long elapsed() {
        return elapsedBefore + SystemClock.uptimeMillis() - runningSince;
    }

    /**
     * The next step comes at the next whole interval, or at the end of the duration if that is
     * sooner.
     */
    private void scheduleNext() {
        long elapsed = elapsed();
        long untilTick = interval - elapsed % interval;
        handler.postDelayed(step, Math.max(0, Math.min(untilTick, duration - elapsed)));
    }
}
