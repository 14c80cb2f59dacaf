/*
 * Checks whether the caller is on the main thread and queues runnables onto the main looper
 * through one Handler that is created on the first post.
 */
package app.livedata;

import android.os.Handler;
import android.os.Looper;

class MainThreadHandler {
    private volatile Handler handler;
    private final Object lock = new Object();

    private MainThreadHandler() {}

    private static abstract class HandlerHolder {
        private static final MainThreadHandler INSTANCE = new MainThreadHandler();
    }

    public static MainThreadHandler getInstance(){
        return HandlerHolder.INSTANCE;
    }

    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public void post(Runnable runnable) {
        // Double-checked creation: the volatile field plus the lock ensure a single Handler is
        // built and is seen by all threads.
        if (handler == null) {
            synchronized(lock) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        handler.post(runnable);
    }
}
