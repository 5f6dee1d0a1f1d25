/*
 * Sends JSON POST requests on a background task and hands the parsed results to an ApiListener in
 * the task's result callbacks. Both post variants copy the caller's parameters, add device and
 * game fields through assembleParams, and convert the map with map2jsonStr. The dialog variant
 * also resolves relative paths against a built-in host, RSA-encrypts the body and decrypts the
 * reply. Replies are read as {code, msg, data}: code 0 goes to onResponse with data, and any other
 * code goes to onFailed. The static extJson holds the "extra" object of the last encrypted reply,
 * and every later request from either variant sends it back as extMap.
 */
package com.sollarix.csdk.contro;

import android.app.Dialog;
import android.content.Context;
import android.util.ArrayMap;

import com.sollarix.psdk.SollaRix;
import com.sollarix.psdk.task.ApiListener;
import com.sollarix.utils.ResourceHelper;
import com.sollarix.utils.RsaUtil;
import com.sollarix.utils.SDKLogger;
import com.sollarix.utils.SDKUtils;
import com.sollarix.utils.async.Task;
import com.sollarix.utils.async.TaskScheduler;
import com.sollarix.utils.oaid.DeviceIdentifier;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiTask {
    private static final String TAG = ApiTask.class.getSimpleName();
    private static final String RESPONSE_STATUS = "code";
    private static final int RESPONSE_STATUS_OK = 0;
    private static final String RESPONSE_MSG = "msg";
    private static final String RESPONSE_DATA = "data";
    /**
     * Shared by all calls and threads; written in the encrypted post's background step and read in
     * assembleParams.
     */
    private static JSONObject extJson;

    /**
     * Shows the optional dialog before the work starts; the success, fail and cancel paths each
     * dismiss it if it is still showing.
     */
    public static void post(final Context context, final String url, Map<String, Object> params, final Dialog dialog, final ApiListener listener) {
        if (null != dialog) {
            dialog.show();
        }
        // A fresh map is filled so that assembleParams adds its fields to the copy and leaves the
        // caller's map unchanged.
        final Map<String, Object> requestParams = new ArrayMap<>();
        if (null != params) {
            requestParams.putAll(params);
        }
        TaskScheduler.execute(new Task<JSONObject>() {

            @Override
            public JSONObject doInBackground() throws InterruptedException {
                String realUrl;
                if (url.startsWith("http")) {
                    realUrl = url;
                } else {
                    // Paths that do not start with "http" are appended to the built-in host.
                    realUrl = "https://fs.sdk-host.example" + url;
                }
                // Replaces only the first "fs" in the whole URL, so the built-in host prefix
                // switches to its "zs" form; an absolute URL is changed too if it contains "fs".
                realUrl = realUrl.replaceFirst("fs", "zs");
                SDKLogger.d(TAG, "URL: " + realUrl);
                assembleParams(context,requestParams);
                String requestBody = map2jsonStr(requestParams);
                SDKLogger.d(TAG, "Request: " + requestBody);
                JSONObject json = null;
                try {
                    // The encrypted request text is wrapped as {"content": ...}, and the reply
                    // must carry its encrypted payload under the same key; a null response means
                    // the connection helper returned no body.
                    String response = SDKUtils.httpConnect(realUrl, "POST", "application/json", "{\"content\":\""+ RsaUtil.rsaEncrypt(requestBody)+"\"}");
                    if (null == response) {
                        return null;
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    String content = jsonObject.getString("content");
                    String json_content = RsaUtil.rsaDecrypt(content);
                    SDKLogger.d(TAG, "Response: " + json_content);
                    json = new JSONObject(json_content);
                    // Caches the reply's "extra" object, or null if it is absent, for the extMap
                    // field of the next request.
                    extJson = json.optJSONObject("extra");
                } catch (Exception e) {
                    SDKLogger.d(TAG, "Exception: " + e.getLocalizedMessage());
                    e.printStackTrace();
                }
                return json;
            }

            @Override
            public void onSuccess(JSONObject result) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (null == listener) {
                    return;
                }
                // A null result covers both a failed request and a cancelled task; the code stays
                // -1 and only the message text tells the two apart.
                if (null == result) {
                    SDKLogger.d(TAG, "Http connect exception or http code wasn't 200!");
                    if (isCanceled()) {
                        listener.onFailed(-1, "Api task was cancelled!", null);
                    } else {
                        listener.onFailed(-1, ResourceHelper.getStringById(context, "ffunc_http_error"), null);
                    }
                } else {
                    try {
                        // A missing "code", or a missing "msg" on a failed reply, throws
                        // JSONException and becomes code -2; data is optional and may reach the
                        // listener as null.
                        int status = result.getInt(RESPONSE_STATUS);
                        if (RESPONSE_STATUS_OK == status) {
                            listener.onResponse(result.optJSONObject(RESPONSE_DATA));
                        } else {
                            listener.onFailed(status, result.getString(RESPONSE_MSG), result.optJSONObject(RESPONSE_DATA));
                        }
                    } catch (JSONException e) {
                        SDKLogger.d(TAG, "Http response body wasn't json format!");
                        listener.onFailed(-2, ResourceHelper.getStringById(context, "ffunc_http_error"), null);
                        e.printStackTrace();
                    }
                }
                // onCompleted runs after every path of onSuccess, but not after onFail or
                // onCancel.
                listener.onCompleted();
            }

            @Override
            public void onFail(Throwable e) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                SDKLogger.d(TAG, "api task failed: " + e.getLocalizedMessage());
                if (null == listener) {
                    return;
                }
                listener.onFailed(-1, "Api task was failed!", null);
            }

            @Override
            public void onCancel() {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (null == listener) {
                    return;
                }
                listener.onFailed(-1, "Api task was cancelled!", null);
            }
        });
    }

    /**
     * Same flow as the dialog variant but with no dialog, no host prefix, no URL rewrite and no
     * encryption. The URL is used as given, the plain JSON body is sent and the reply is parsed
     * directly, so extJson is never updated here.
     */
    public static void post(final Context context, final String url, Map<String, Object> params, final ApiListener listener) {
        final Map<String, Object> requestParams = new ArrayMap<>();
        if (null != params) {
            requestParams.putAll(params);
        }
        TaskScheduler.execute(new Task<JSONObject>() {

            @Override
            public JSONObject doInBackground() throws InterruptedException {
                SDKLogger.d(TAG, "URL: " + url);
                assembleParams(context,requestParams);
                String requestBody = map2jsonStr(requestParams);
                SDKLogger.d(TAG, "Request: " + requestBody);
                JSONObject json = null;
                try {
                    String response = SDKUtils.httpConnect(url, "POST", "application/json", requestBody);
                    if (null == response) {
                        return null;
                    }
                    SDKLogger.d(TAG, "Response: " + response);
                    json = new JSONObject(response);
                } catch (Exception e) {
                    SDKLogger.d(TAG, "Exception: " + e.getLocalizedMessage());
                    e.printStackTrace();
                }
                return json;
            }

            @Override
            public void onSuccess(JSONObject result) {
                if (null == listener) {
                    return;
                }
                if (null == result) {
                    SDKLogger.d(TAG, "Http connect exception or http code wasn't 200!");
                    if (isCanceled()) {
                        listener.onFailed(-1, "Api task was cancelled!", null);
                    } else {
                        listener.onFailed(-1, ResourceHelper.getStringById(context, "ffunc_http_error"), null);
                    }
                } else {
                    try {
                        int status = result.getInt(RESPONSE_STATUS);
                        if (RESPONSE_STATUS_OK == status) {
                            listener.onResponse(result.optJSONObject(RESPONSE_DATA));
                        } else {
                            listener.onFailed(status, result.getString(RESPONSE_MSG), result.optJSONObject(RESPONSE_DATA));
                        }
                    } catch (JSONException e) {
                        SDKLogger.d(TAG, "Http response body wasn't json format!");
                        listener.onFailed(-2, ResourceHelper.getStringById(context, "ffunc_http_error"), null);
                        e.printStackTrace();
                    }
                }
                listener.onCompleted();
            }

            @Override
            public void onFail(Throwable e) {
                SDKLogger.d(TAG, "api task failed: " + e.getLocalizedMessage());
                if (null == listener) {
                    return;
                }
                listener.onFailed(-1, "Api task was failed!", null);
            }

            @Override
            public void onCancel() {
                if (null == listener) {
                    return;
                }
                listener.onFailed(-1, "Api task was cancelled!", null);
            }
        });
    }

    /**
     * Fields added here overwrite any caller values under the same keys, except "extra", which
     * keeps the caller's value and defaults to "".
     */
    public static void assembleParams(Context ctx, Map<String, Object> params) {
        if (null == params) {
            params = new ArrayMap<>();
        }
        params.put("gameId", SollaRix.getInstance().getGameId());
        // The SDK type id comes from the channel params key ffpSDKId and falls back to 1002 when
        // that key is absent.
        params.put("sdkTypeId", SollaRix.getInstance().getChannelParams().optInt("ffpSDKId", 1002));
        params.put("subChannelId", SollaRix.getInstance().getChannelId());
        params.put("idfa", SDKUtils.getUUID(ctx));
        params.put("imei", "");
        params.put("androidId", SDKUtils.getAndroidID(ctx));
        params.put("deviceId", DeviceIdentifier.getOAID());
        params.put("macAddress", "");
        params.put("model", SDKUtils.getModel());
        if (SDKUtils.isHarmonyOs()) {
            // The release text is "AND" plus the Android release, e.g. release 12 gives "AND12";
            // on HarmonyOS it adds "+Harmony" and that version, e.g. "AND12+Harmony3".
            params.put("release", "AND" + SDKUtils.getRelease() + "+Harmony" + SDKUtils.getHarmonyVersion());
        } else {
            params.put("release", "AND" + SDKUtils.getRelease());
        }
        params.put("version", "5.3.8");
        params.put("session", SDKUtils.getSession());
        params.put("extra", params.containsKey("extra") ? params.get("extra") : "");
        // Sends back the extra object from the last encrypted reply, or "" before any such reply
        // has arrived.
        params.put("extMap", extJson != null ? extJson.toString() : "");
    }

    public static String map2jsonStr(Map<String, Object> params) {
        if (null == params)
            return "";
        // A null map gives ""; otherwise the map entries become a JSON object, e.g. {gameId=7}
        // becomes {"gameId":7}.
        return new JSONObject(params).toString();
    }

    /**
     * Builds a URL-encoded query string, e.g. {a=1, b="x y"} gives "a=1&b=x+y"; null values and
     * encoding failures become empty values such as "c=".
     */
    public static String map2formStr(Map<String, Object> params) {
        if (null == params) {
            return "";
        }
        String query = "";
        String value;
        for (String key : params.keySet()) {
            if (null != params.get(key)) {
                try {
                    value = URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    value = "";
                }
            } else {
                value = "";
            }
            query += key + "=" + value + "&";
        }
        // Drops the trailing "&"; an empty map gives "".
        return query.substring(0, Math.max(0, query.lastIndexOf("&")));
    }
}
