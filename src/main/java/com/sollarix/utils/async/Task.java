/*
 * Defines one piece of background work together with the callbacks TaskScheduler posts back to the
 * main thread once it ends.
 */
package com.sollarix.utils.async;

/** doInBackground runs off the main thread, the other calls on it. */
public abstract class Task<T> {
    /**
     * Written on the worker thread and read on the main thread, so it is volatile; TaskScheduler
     * sets it in the same package.
     */
    volatile boolean canceled;

    public abstract T doInBackground() throws InterruptedException;

    public abstract void onSuccess(T result);

    public abstract void onFail(Throwable e);

    public abstract void onCancel();

    /** True when the task was cancelled, an interrupted doInBackground included. */
    public boolean isCanceled() {
        return canceled;
    }
}
