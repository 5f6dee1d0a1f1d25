/*
 * Polls the SDK server's award query on its own thread and passes each non-null reply, as JSON
 * text, to the Handler it was given. That Handler's thread then acts on it. The loop sends a
 * query, sleeps, and repeats until the thread is interrupted. Failed queries are dropped without a
 * message.
 */
package com.sollarix.csdk.contro;

import android.os.Handler;

import com.sollarix.csdk.FunSDK;
import com.sollarix.psdk.SollaRix;
import com.sollarix.psdk.task.ApiListener;

import org.json.JSONObject;

/** Asks the server for an award now and then at each interval until interrupted. */
public class ScheduledThread extends Thread {
    /**
     * 60 * 1000 = 60,000 ms, slept after each query is sent.
     */
    private static final long INTERVAL = 60 * 1000;
    private final Handler handler;

    public ScheduledThread(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            // Both null arguments go to ApiTask as they stand; the loop carries on to the sleep
            // whatever this call reports.
            ApiTask.post(FunSDK.getInstance().getMainAct(), SollaRix.getInstance().getApiUrl() + "/award/query", null, null, new ApiListener() {
                @Override
                public void onResponse(JSONObject data) {
                    if (null != data) {
                        // The message has what = 0 and obj = the reply's JSON text, so the Handler
                        // must read obj as a String.
                        handler.obtainMessage(0, data.toString()).sendToTarget();
                    }
                }

                @Override
                public void onFailed(int code, String msg, JSONObject data) {
                }

                @Override
                public void onCompleted() {
                }
            });
            try {
                sleep(INTERVAL);
            } catch (InterruptedException e) {
                // An interrupt during sleep clears the thread's interrupt flag, so the loop test
                // alone would run again; returning here is what ends the thread.
                return;
            }
        }
    }
}
