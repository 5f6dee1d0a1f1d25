/*
 * Stand-in for the LD channel SDK, a sign-in and billing service. Its views answer at once: login
 * signs in the account of setAccount, charge is unpaid unless setPaid(true), and exit answers the
 * code of setExitCode (0, a confirmed exit, at first).
 */
package com.ld.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;

import java.util.UUID;

public class LdSdkManger {
    private static final LdSdkManger sInstance = new LdSdkManger();
    private final UserInfo userInfo = new UserInfo();
    private String account;
    private String token;
    private boolean paid;
    private int exitCode;
    private LoginCallBack loginCallBack;
    private LdGameInfo gameInfo;

    public static class UserInfo {
        public String uid;
    }

    public static LdSdkManger getInstance() {
        return sInstance;
    }

    public void init(Activity act, String appSecret, InitCallBack cb) {
        if (TextUtils.isEmpty(appSecret)) {
            cb.onFail("appSecret is empty");
        } else {
            cb.onSuccess();
        }
    }

    public void showLoginView(Activity act, LoginCallBack cb) {
        loginCallBack = cb;
        if (null == account) {
            cb.loginFail("no account signed in");
            return;
        }
        token = UUID.randomUUID().toString();
        userInfo.uid = account;
        cb.loginSuccess(account, "" + System.currentTimeMillis() / 1000, token);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void enterGame(Activity act, LdGameInfo info, EntryCallback cb) {
        gameInfo = info;
        cb.callback(0, "ok");
    }

    public void showChargeView(Activity act, LdPayInfo info, PayCallback cb) {
        if (paid) {
            cb.paySuccess(userInfo.uid, "bill-" + info.orderId, "" + System.currentTimeMillis() / 1000);
        } else {
            cb.payFail("unpaid");
        }
    }

    public void showExitView(Activity act, ExitCallBack cb) {
        cb.onFinish(exitCode, "");
    }

    // Stand-in calls, for tests and the example.
    public void setAccount(String uid) {
        account = uid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setExitCode(int code) {
        exitCode = code;
    }

    public LoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    public LdGameInfo getGameInfo() {
        return gameInfo;
    }

    /** The token issued to uid, which the SDK server stand-in checks. */
    public String tokenOf(String uid) {
        return uid.equals(userInfo.uid) ? token : null;
    }
}
