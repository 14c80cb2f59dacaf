/*
 * Stores a versioned value and pushes it to registered observers on the main thread. A value
 * arriving through onChanged is wrapped in a task and posted to the main thread, where setValue
 * applies it, bumps the version and runs a dispatch pass. Each observer wrapper remembers the last
 * version it saw, so no observer is told the same value twice.
 */
package app.livedata;

import androidx.arch.core.internal.SafeIterableMap;

import java.util.Iterator;
import java.util.Map;

/**
 * Holds a value that may only be set on the main thread; {@link #onChanged(Object)} posts it there.
 */
abstract class LiveData {
    private static final Object NOT_SET = new Object();
    private final Object dataLock = new Object();

    private SafeIterableMap observers = new SafeIterableMap();
    private int activeCount = 0;
    private volatile Object data = NOT_SET;
    private volatile Object pendingData = NOT_SET;
    /**
     * Starts at -1, matching a new wrapper's lastVersion, so observers added before any setValue
     * are not notified.
     */
    private int version = -1;
    private boolean dispatching;
    private boolean dispatchInvalidated;

    LiveData() {
    }

    public void setValue(Object value) {
        assertMainThread("setValue");
        version++;
        data = value;
        dispatchingValue(null);
    }

    private static void assertMainThread(String methodName) {
        if (!MainThreadHandler.getInstance().isMainThread()) {
            throw new IllegalStateException("Cannot invoke " + methodName + " on a background"
                    + " thread");
        }
    }

    /**
     * Main thread only. The observer is always active and gets the current value, if one is set.
     */
    public void observeForever(KeyedStore.Observer observer) {
        assertMainThread("observeForever");
        // putIfAbsent keeps the existing wrapper for an observer that is already registered, so
        // its lastVersion survives and it is not notified twice.
        observers.putIfAbsent(observer, new ObserverWrapper(observer));
        dispatchingValue(null);
    }

    private void considerNotify(ObserverWrapper observer) {
        if (observer.lastVersion >= version) {
            return;
        }
        observer.lastVersion = version;
        observer.observer.onChanged(data);
    }

    private void dispatchingValue(ObserverWrapper initiator) {
        // A dispatch started from inside an observer callback only flags the running pass, which
        // then restarts from the first observer so every wrapper sees the newest version.
        if (dispatching) {
            dispatchInvalidated = true;
            return;
        }
        dispatching = true;
        do {
            dispatchInvalidated = false;
            Iterator<Map.Entry<Object, Object> > mapIterator = observers.iteratorWithAdditions();

            while(mapIterator.hasNext()) {
                considerNotify((ObserverWrapper) mapIterator.next().getValue());
                if (dispatchInvalidated) {
                    break;
                }
            }
        } while (dispatchInvalidated);
        dispatching = false;
    }

    public void onChanged(Object value){
        MainThreadHandler.getInstance().post(new PostValueTask(value));
    }

    private class PostValueTask implements Runnable{

        private Object value;

        public PostValueTask(Object value){
            this.value = value;
        }

        @Override
        public void run() {
            // Runs on the main thread, so setValue's thread check passes.
            setValue(value);
        }
    }

    private class ObserverWrapper {
        final KeyedStore.Observer observer;
        int lastVersion = -1;

        ObserverWrapper(KeyedStore.Observer observer) {
            this.observer = observer;
        }
    }
}
