/*
 * Keeps one floating-entry view for the game activity in a lazily created singleton, together with
 * its popup web dialog and contact dialog. createFloat first tears everything down through
 * destroyFloat, then builds one of three view types. The show, hide, popup and award calls do
 * nothing until a view exists. queryAward starts a background thread whose messages are handled on
 * the main looper and may open a full-screen web popup.
 */
package com.sollarix.csdk.contro;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.sollarix.csdk.FunSDK;
import com.sollarix.csdk.ui.AFloatView;
import com.sollarix.csdk.ui.ContactDialog;
import com.sollarix.csdk.ui.FloatSideView;
import com.sollarix.csdk.ui.FloatView;
import com.sollarix.csdk.ui.FloatView2;
import com.sollarix.csdk.ui.FullScreenWebDialog;
import com.sollarix.utils.SignUtils;

import java.util.Objects;

import org.json.JSONObject;

public class Floating {
    private static Floating sFloat = null;

    public static long qiyuCloseTime = 0;
    public static String qiyuChatUrl = "";

    public static synchronized Floating getInstance() {
        if (null == sFloat) {
            sFloat = new Floating();
        }
        return sFloat;
    }

    public void createFloat(final Activity act, int type, String playerId, String floatUrl, String gameId) {
        destroyFloat();
        // The version is appended with a leading "&", so floatUrl is expected to already carry a
        // query string.
        floatUrl += "&sdkVersion=5.3.8";
        // Without gameId or with an unexpected package signature, fall back to the default float view
        if (TextUtils.isEmpty(gameId) || !Objects.equals("c469544b845962c3fe042452fcf58077", SignUtils.getPackageSign(act))) {
            type = 0;
        }
        // Type 1 gives the side view and 2 gives FloatView2; any other value, including the forced
        // 0, gives the plain FloatView, which is built without gameId.
        switch (type) {
            case 1:
                mFloatView = new FloatSideView(act, playerId, floatUrl, gameId);
                break;
            case 2:
                mFloatView = new FloatView2(act, playerId, floatUrl, gameId);
                break;
            default:
                mFloatView = new FloatView(act, playerId, floatUrl);
                break;
        }
    }

    public void showFloat() {
        if (null != mFloatView) {
            mFloatView.showFloat();
        }
    }

    public void queryAward() {
        if (null == mFloatView) {
            return;
        }
        // Only one award thread is kept at a time; a live one is interrupted before the new one
        // starts.
        if (null != sThread && sThread.isAlive()) {
            sThread.interrupt();
            sThread = null;
        }

        sThread = new ScheduledThread(new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                try {
                    // The message text must be JSON containing popupUrl; parse failures fall into
                    // the empty catch, so no popup appears.
                    JSONObject object = new JSONObject((String) msg.obj);
                    String url = object.getString("popupUrl");
                    // No popup is shown while the side panel is open or when the URL is empty.
                    if (mFloatView.sideShowing() || TextUtils.isEmpty(url)) {
                        return;
                    }
                    // A dialog that is still showing is reused, so a repeated result replaces its
                    // page instead of stacking a second dialog.
                    if (null == fswDialog || !fswDialog.isShowing()) {
                        fswDialog = new FullScreenWebDialog(FunSDK.getInstance().getMainAct(), true);
                    }
                    fswDialog.show(url);
                } catch (Exception e) {
                }
            }

        });
        sThread.start();
    }

    public void openFloatByUrl(String url) {
        if (null == mFloatView) {
            return;
        }
        // Only the side view and FloatView2 open URLs; the plain FloatView ignores them.
        if (mFloatView instanceof FloatSideView) {
            mFloatView.showPopByWin(url);
        }
        if (mFloatView instanceof FloatView2) {
            mFloatView.showPopByWin(url);
        }
    }

    public void hideFloat() {
        if (null != mFloatView) {
            mFloatView.hideFloat();
        }
    }

    public ContactDialog getContactDialog() {
        // A showing dialog is reused; a closed or missing one is replaced with a new one on the
        // main activity.
        if (null == cDialog || !cDialog.isShowing()) {
            cDialog = new ContactDialog(FunSDK.getInstance().getMainAct());
        }
        return cDialog;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent datas) {
        // Results are forwarded only while the contact dialog is showing.
        if (null != cDialog && cDialog.isShowing()) {
            cDialog.onActivityResult(requestCode, resultCode, datas);
        }
    }

    /**
     * Clears every held object, so afterwards showFloat, hideFloat, openFloatByUrl and queryAward
     * do nothing until createFloat runs again.
     */
    public void destroyFloat() {
        if (null != fswDialog && fswDialog.isShowing()) {
            fswDialog.dismiss();
        }
        fswDialog = null;
        if (null != cDialog && cDialog.isShowing()) {
            cDialog.dismiss();
        }
        cDialog = null;
        if (null != mFloatView) {
            mFloatView.removeAllWindow();
        }
        mFloatView = null;
        if (null != sThread) {
            sThread.interrupt();
        }
        sThread = null;
    }

    private ContactDialog cDialog;
    private ScheduledThread sThread;
    private FullScreenWebDialog fswDialog;
    protected AFloatView mFloatView;

}
