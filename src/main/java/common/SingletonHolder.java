/*
 * Lazily builds one instance with double-checked locking: the volatile field gives a lock-free
 * fast path, and only the first call's argument is used; later arguments are ignored.
 */
package common;

import kotlin.jvm.functions.Function1;

/** Holds one instance, made from the first argument it is asked with. */
public class SingletonHolder<T, A> {

    private Function1<? super A, ? extends T> creator;
    private volatile T instance;

    public SingletonHolder(Function1<? super A, ? extends T> creator) {
        this.creator = creator;
    }

    public T getInstance(A arg) {
        T result = instance;
        if (result == null) {
            synchronized (this) {
                result = instance;
                if (result == null) {
                    result = creator.invoke(arg);
                    instance = result;
                    // Drops the creator so it and anything it captured can be collected.
                    creator = null;
                }
            }
        }
        return result;
    }
}
