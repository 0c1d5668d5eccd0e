/*
 * Whole-second countdown driven by a Handler on the main looper. start reports the full count at
 * once; after that, each one-second tick decrements the count and reports what remains, until it
 * reaches zero and onFinished fires instead. start cancels any running countdown first, so one
 * gate runs one countdown at a time.
 */
package com.zaltalor.taku.nativead;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

/** 整秒倒计时门锁。 */
public final class NativeAdGate {

    public interface Callbacks {
        void onRemain(int sec);

        void onFinished();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private int remain;
    private boolean running;
    @Nullable
    private Callbacks callbacks;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick that runs after cancel or finish does nothing.
            if (!running) return;
            // Example: start(3) reports 3, then 2 and 1 one second apart, and calls onFinished at
            // the third second without any onRemain(0).
            remain--;
            if (remain <= 0) {
                finish();
                return;
            }
            if (callbacks != null) callbacks.onRemain(remain);
            main.postDelayed(this, 1000L);
        }
    };

    public void start(int seconds, @Nullable Callbacks cb) {
        cancel();
        callbacks = cb;
        // Zero or negative seconds finish at once, calling onFinished synchronously inside start.
        remain = Math.max(0, seconds);
        if (remain <= 0) {
            finish();
            return;
        }
        running = true;
        if (cb != null) cb.onRemain(remain);
        main.postDelayed(tick, 1000L);
    }

    public void cancel() {
        running = false;
        main.removeCallbacks(tick);
    }

    private void finish() {
        running = false;
        remain = 0;
        main.removeCallbacks(tick);
        if (callbacks != null) callbacks.onFinished();
    }
}
