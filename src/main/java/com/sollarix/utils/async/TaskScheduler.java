/*
 * Runs Task work on a shared, growing thread pool and sends exactly one of onSuccess, onCancel or
 * onFail to the main looper. Callers may use any thread.
 */
package com.sollarix.utils.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskScheduler {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static <T> void execute(final Task<T> task) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                final T result = task.doInBackground();
                // Thread.interrupted clears the flag, so a pooled thread is not reused while still
                // interrupted. A late interrupt still leads to onSuccess, so onSuccess should
                // check isCanceled.
                task.canceled = Thread.interrupted();
                main.post(() -> task.onSuccess(result));
            } catch (InterruptedException e) {
                task.canceled = true;
                // Any other exception or error goes to onFail instead.
                main.post(task::onCancel);
            } catch (Throwable e) {
                main.post(() -> task.onFail(e));
            }
        });
    }
}
