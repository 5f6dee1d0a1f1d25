/*
 * Gathers the small device and network helpers that the rest of the SDK calls. These include a
 * blocking HTTP call, a per-install id stored in shared preferences, a per-run session id, system
 * version lookups and a check for Harmony.
 */
package com.sollarix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.UUID;

public class SDKUtils {
    // Made once for each run of the game.
    private static final String SESSION = UUID.randomUUID().toString();

    /** Gives the reply's body on HTTP 200, null otherwise. */
    public static String httpConnect(String url, String method, String contentType, String body) throws IOException {
        // The call blocks while it connects and reads, so it must run off the main thread.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod(method);
        conn.setRequestProperty("Content-Type", contentType);
        // The body is always written, so a null body throws before any request is sent.
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        // Any status other than 200, redirects included, gives null without reading the body.
        if (HttpURLConnection.HTTP_OK != conn.getResponseCode()) {
            return null;
        }
        return new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** An id made once and kept on the device. */
    public static synchronized String getUUID(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("sollarix", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        // The first call creates the id and stores it; later calls, even after a restart, read it
        // back until the app's data is cleared.
        if (null == uuid) {
            uuid = UUID.randomUUID().toString();
            // apply writes to disk later, but the in-memory preferences already hold the value.
            // Together with synchronized, this means two first callers cannot create two ids.
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static String getAndroidID(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getRelease() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isHarmonyOs() {
        return !TextUtils.isEmpty(getHarmonyVersion());
    }

    /** The Harmony version, "" on other systems. */
    public static String getHarmonyVersion() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            // SystemProperties is hidden, so it is reached by reflection; get returns "" for an
            // unset key, and any failure also gives "".
            return (String) c.getMethod("get", String.class).invoke(null, "hw_sc.build.platform.version");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSession() {
        return SESSION;
    }
}
