/*
 * Receives an ApiTask result. The tests expect onResponse or onFailed, then onCompleted; the code
 * is -1 for network errors and the server's own code otherwise.
 */
package com.sollarix.psdk.task;

import org.json.JSONObject;

public interface ApiListener {
    void onResponse(JSONObject data);

    void onFailed(int code, String msg, JSONObject data);

    void onCompleted();
}
