package app.livedata;

import androidx.appcompat.app.D_2;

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
    private int version = -1;
    private boolean dispatching;
    private boolean dispatchInvalidated;

    LiveData() {
    }

    /**
     * Main thread only. Each call advances version, even when the value is unchanged.
     */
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

    // No observer wrapper ever exists, so there is nothing to notify.
    private void considerNotify(ObserverWrapper initiator) {
        throw null;
    }

    /**
     * Re-entrant calls made during a dispatch only set dispatchInvalidated; the outer loop then
     * restarts with a fresh iterator. This way observers see the latest value without nested
     * dispatches.
     */
    private void dispatchingValue(ObserverWrapper initiator) {
        if (dispatching) {
            dispatchInvalidated = true;
            return;
        }
        dispatching = true;
        do {
            dispatchInvalidated = false;
            Iterator<Map.Entry<Object, Object> > mapIterator = observers.createSupportIterator();

            while(mapIterator.hasNext()) {
                D_2.a(mapIterator.next().getValue());

                considerNotify(null);
                if (dispatchInvalidated) {
                    break;
                }
            }
        } while (dispatchInvalidated);
        dispatching = false;
    }

    /**
     * Callable from any thread. Each call posts its own task to the main handler, so values are
     * applied in the order they were posted.
     */
    public void onChanged(Object value){
        MainThreadHandler.getInstance().post(new PostValueTask(value));
    }

    private class PostValueTask implements Runnable{

        private Object value;

        public PostValueTask(Object obj){
            value = obj;
        }

        @Override
        public void run() {
            setValue(value);
        }
    }

    private abstract class ObserverWrapper {
    }
}
