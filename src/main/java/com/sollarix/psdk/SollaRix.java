/*
 * Runs the SDK for one game as a single instance. init stores the activity and listener, reads
 * sollarix.json from the assets and creates the channel class it names. Every later call goes to
 * that channel. Login adds a step: the channel's result is posted to the SDK server for checking
 * before the game hears of it. init must come first, since each other call uses the channel it
 * creates.
 */
package com.sollarix.psdk;

import android.app.Activity;
import android.util.ArrayMap;

import com.sollarix.csdk.contro.ApiTask;
import com.sollarix.psdk.bean.Payment;
import com.sollarix.psdk.bean.RoleInfo;
import com.sollarix.psdk.plugin.IChannel;
import com.sollarix.psdk.task.ApiListener;
import com.sollarix.utils.SDKLogger;

import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

/** The game's entry. It hands each call on to the channel plug-in named in sollarix.json. */
public class SollaRix {
    private static final String TAG = SollaRix.class.getSimpleName();
    private static SollaRix sInstance = null;

    private Activity mainActivity;
    private SDKListener listener;
    /**
     * Starts empty, so the getters return "" or null until init reads the file, and keep doing so
     * if reading fails.
     */
    private JSONObject config = new JSONObject();
    private IChannel channel;

    public static synchronized SollaRix getInstance() {
        if (null == sInstance) {
            sInstance = new SollaRix();
        }
        return sInstance;
    }

    public void init(Activity activity, SDKListener listener) {
        this.mainActivity = activity;
        this.listener = listener;
        try {
            // The "\A" delimiter makes the whole stream one token. An empty or missing file
            // throws, and the catch reports the failure.
            config = new JSONObject(new Scanner(activity.getAssets().open("sollarix.json"), "UTF-8").useDelimiter("\\A").next());
            // newInstance needs a public no-argument constructor on the named class.
            channel = (IChannel) Class.forName(config.getString("channel")).newInstance();
        } catch (Exception e) {
            SDKLogger.d(TAG, "init failed: " + e);
            // When reading or creating fails, init reports 1001 itself. On success SollaRix sends
            // no init code; channel.init reports it, as SollaRixTest shows.
            listener.onInit(1001);
            return;
        }
        channel.init();
    }

    public void login() {
        channel.login(new IChannel.LoginCallBack() {
            @Override
            public void doLoginVerify(String extra) {
                Map<String, Object> params = new ArrayMap<>();
                params.put("extra", extra);
                // The channel's login result becomes the single "extra" parameter of the verify
                // request.
                ApiTask.post(mainActivity, getApiUrl() + "/login/verify", params, null, new ApiListener() {
                    @Override
                    public void onResponse(JSONObject data) {
                        // String.valueOf gives the text "null" when the reply has no data.
                        listener.onLogin(1000, String.valueOf(data));
                    }

                    @Override
                    public void onFailed(int code, String msg, JSONObject data) {
                        listener.onLogin(1001, msg);
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
            }
        });
    }

    public void switchLogin() {
        channel.switchLogin();
    }

    public void logout() {
        channel.logout();
    }

    public void submitExtraData(RoleInfo roleInfo) {
        channel.submitExtraData(roleInfo);
    }

    public void pay(RoleInfo roleInfo, Payment payment) {
        channel.pay(roleInfo, payment);
    }

    public void exit() {
        // A channel with its own exit UI reports the result itself; otherwise the game gets onExit
        // at once, without any confirmation.
        if (channel.hasExitUI()) {
            channel.exit();
        } else {
            listener.onExit();
        }
    }

    /** The SDK server's address. Empty means ApiTask's default host. */
    public String getApiUrl() {
        // optString yields "" when the key is missing, so the path is then appended to an empty
        // address.
        return config.optString("apiUrl");
    }

    public String getGameId() {
        return config.optString("gameId");
    }

    public String getChannelId() {
        return config.optString("channelId");
    }

    public JSONObject getChannelParams() {
        // Gives the nested object stored in config, or null when there is none. Changing it
        // changes what the channel reads later.
        return config.optJSONObject("channelParams");
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    public SDKListener getListener() {
        return listener;
    }
}
