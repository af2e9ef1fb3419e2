package com.sinch.verification.core;

import android.os.Handler;
import android.os.Looper;

import com.sinch.util.TaskExecutor;

/**
 * Forwards runnables to a Handler instance. Provides a simple way to forward runnables to the main thread, given the
 * handler is created from the main thread.
 */
public final class MainThreadExecutor implements TaskExecutor {
    private Handler handler;

    /**
     * Instantiates a new {@linkplain Handler} bound to the current thread's looper.
     */
    public MainThreadExecutor() {
        // Looper.myLooper() is null on a thread that never called Looper.prepare(), so the handler
        // must be bound here, on the constructing thread.
        Looper myLooper = Looper.myLooper();

        // Failing fast here keeps post() from ever running on a handler without a looper.
        if (myLooper == null) {
            throw new IllegalThreadStateException("A Looper must be associated with this thread.");
        }

        handler = new Handler(myLooper);
    }

    /**
     * Forwards the given runnable to the underlying handler.
     *
     * @param command the {@linkplain Runnable} to post.
     * @return true if the runnable was placed in the message queue.
     */
    @Override
    public boolean post(final Runnable command) {
        // Runnables run later on the looper thread of the constructor, not the caller's; false
        // means the queue did not accept it.
        return handler.post(command);
    }
}
