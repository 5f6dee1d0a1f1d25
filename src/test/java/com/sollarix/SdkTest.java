/*
 * Provides a base for the SDK's Robolectric tests. Each test starts from a fresh activity and a
 * fresh init, with a local SdkServer listening at the configured apiUrl. The instance is passed as
 * both the game listener and the ApiListener, so every callback becomes a line in events. Tests
 * then advance the paused main looper with await until the expected line appears.
 */
package com.sollarix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ld.sdk.LdSdkManger;
import com.sollarix.psdk.SDKListener;
import com.sollarix.psdk.SollaRix;
import com.sollarix.psdk.task.ApiListener;
import com.sollarix.server.SdkServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Starts the SDK as a game does, with a listener that records and prints each callback. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest implements SDKListener, ApiListener {
    /**
     * JUnit creates a new instance for each test, so each test's list starts empty and its first
     * entry is init's result.
     */
    protected final List<String> events = new ArrayList<>();
    protected Activity act;

    @Before
    public void startSdk() throws Exception {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        SollaRix.getInstance().init(act, this);
        // The server is started at the address read from sollarix.json, so init must run first.
        SdkServer.start(SollaRix.getInstance().getApiUrl());
    }

    @AfterClass
    public static void stopServer() {
        SdkServer.stop();
    }

    protected void await(BooleanSupplier done) throws InterruptedException {
        // Waits up to 250 x 20 ms = 5 s and idles the main looper on each pass to run posted
        // callbacks. It returns on timeout without failing, so callers check the outcome
        // afterwards.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * last(1) is the newest entry and last(2) the one before it.
     */
    protected String last(int back) {
        return events.get(events.size() - back);
    }

    /** Gives the SDK's user id. */
    protected String login(String uid) throws Exception {
        LdSdkManger.getInstance().setAccount(uid);
        SollaRix.getInstance().login();
        await(() -> last(1).startsWith("login"));
        // "login 1000 " is 11 characters, so substring(11) leaves the server's JSON. A failed
        // login leaves plain text instead, and the parse throws.
        return new JSONObject(last(1).substring(11)).getString("userId");
    }

    protected static ShadowWebView web(Dialog dialog) {
        // setContentView put the WebView as the first child of the content frame.
        return shadowOf((WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0));
    }

    private void record(String event) {
        System.out.println("callback: " + event);
        events.add(event);
    }

    public void onInit(int code) { record("init " + code); }
    public void onLogin(int code, String data) { record("login " + code + " " + data); }
    public void onLogout() { record("logout"); }
    public void onExit() { record("exit"); }
    public void onPay(int code, String data) { record("pay " + code + " " + data); }
    public void onResponse(JSONObject data) { record("response " + data); }
    public void onFailed(int code, String msg, JSONObject data) { record("failed " + code + " " + msg); }
    public void onCompleted() { record("completed"); }
}
