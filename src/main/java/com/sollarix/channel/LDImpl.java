/*
 * Connects the Ld SDK (LdSdkManger) to the SollaRix channel interface. Each SollaRix call becomes
 * an Ld SDK view or call on the main activity, and each Ld callback is passed back to the shared
 * SollaRix listener. Init, login failure and pay report 1000 for success and 1001 for failure. A
 * successful login is not reported directly: the Ld uid, timestamp and token are packed into a
 * JSON string and handed to the inherited login callback for verification. Role data reaches the
 * Ld SDK only for data type 2, and exit waits on the Ld exit view before reporting.
 */
package com.sollarix.channel;

import com.sollarix.psdk.SollaRix;
import com.sollarix.psdk.adapter.ChannelAdapter;
import com.sollarix.psdk.bean.Payment;
import com.sollarix.psdk.bean.RoleInfo;
import com.sollarix.psdk.plugin.IChannel;
import com.sollarix.utils.SDKLogger;
import com.ld.sdk.LdGameInfo;
import com.ld.sdk.LdPayInfo;
import com.ld.sdk.LdSdkManger;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.PayCallback;

public class LDImpl extends ChannelAdapter {
    @Override
    public void init() {
        String appSecret = SollaRix.getInstance().getChannelParams().optString("appSecret");
        // The listener gets 1000 on success and 1001 on failure; the failure reason is only
        // logged, not passed on.
        LdSdkManger.getInstance().init(SollaRix.getInstance().getMainActivity(), appSecret, new InitCallBack() {
            @Override
            public void onSuccess() {
                SollaRix.getInstance().getListener().onInit(1000);
            }

            @Override
            public void onFail(String reason) {
                SDKLogger.d("leidian", "init onFail: " + reason);
                SollaRix.getInstance().getListener().onInit(1001);
            }
        });
    }

    @Override
    public void login(final IChannel.LoginCallBack callBack) {
        // The parent adapter receives the callback first; the loginCallBack field used on success
        // is inherited from it and not declared here.
        super.login(callBack);

        LdSdkManger.getInstance().showLoginView(SollaRix.getInstance().getMainActivity(), new com.ld.sdk.account.api.LoginCallBack() {
            @Override
            public void loginSuccess(String uid,String timestamp,String token) {
                // Success is not sent to the listener here; the three values are joined into a
                // flat JSON object, e.g. uid "42" and timestamp "99" give {"uid":"42",
                // "timestamp":"99", "token":"..."}, and passed on for verification.
                LDImpl.this.loginCallBack.doLoginVerify("{\"uid\":\"" + uid
                        + "\", \"timestamp\":\"" + timestamp
                        + "\", \"token\":\"" + token
                        + "\"}");
            }

            @Override
            public void loginFail(String reason) {
                //登录失败回调
                SollaRix.getInstance().getListener().onLogin(1001, reason);
            }

            @Override
            public void loginLogout() {
                //登出回调
                SollaRix.getInstance().getListener().onLogout();
            }

            // Account cancellation raises no listener event.
            @Override
            public void accountCancellation() {
                //注销回调
            }

            // The login view can also end the game, which reaches the listener as the same onExit
            // that exit() sends.
            @Override
            public void exitGame() {
                //退出游戏回调
                SollaRix.getInstance().getListener().onExit();
            }
        });
    }

    /**
     * Switching account and logging out only notify the listener; neither calls into the Ld SDK.
     */
    @Override
    public void switchLogin() {
        SollaRix.getInstance().getListener().onLogout();
    }

    @Override
    public void logout() {
        SollaRix.getInstance().getListener().onLogout();
    }

    @Override
    public void submitExtraData(RoleInfo roleInfo) {
        // Only data type 2 is forwarded; every other type is ignored.
        if (roleInfo.getDataType() == 2) {
            LdGameInfo info = new LdGameInfo();
            // The uid is taken from the Ld SDK's current user rather than from roleInfo.
            info.uid = LdSdkManger.getInstance().getUserInfo().uid;
            info.serverId = roleInfo.getServerId();
            info.serverName = roleInfo.getServerName();
            info.roleId = roleInfo.getRoleId();
            info.roleName = roleInfo.getRoleName();
            info.roleType = "";// 角色类型
            // Level is turned into text, e.g. level 35 becomes "35"; role type and stamina count
            // are fixed at "" and 0.
            info.level = ""+roleInfo.getRoleLevel();
            info.money = roleInfo.getBalance();// 角色当前货币余额
            info.partyName = roleInfo.getPartyName();
            info.vipLevel = roleInfo.getVipLevel();// 角色VIP等级
            info.powerNum = 0;// 角色体力数量
            LdSdkManger.getInstance().enterGame(SollaRix.getInstance().getMainActivity(), info, new EntryCallback() {

                @Override
                public void callback(int code, String desc) {
                    // The enter-game result is only logged; its code is not checked.
                    SDKLogger.d("leidian", "enterGame result: decs=" + desc);
                }
            });
        }
    }

    @Override
    protected void payByChannel(RoleInfo roleInfo, final Payment payment) {
        LdPayInfo payInfo = new LdPayInfo();
        payInfo.orderId = payment.getOrderId();
        // The price becomes text through string concatenation, so the amount is whatever form
        // getProductPrice prints.
        payInfo.amount = payment.getProductPrice() + "";
        payInfo.productId = payment.getProductId();
        payInfo.productDesc = payment.getProductDesc();
        payInfo.productName = payment.getProductName();
        payInfo.roleId = roleInfo.getRoleId();
        payInfo.roleName = roleInfo.getRoleName();
        payInfo.serverId = roleInfo.getServerId();
        payInfo.serverName = roleInfo.getServerName();
        LdSdkManger.getInstance().showChargeView(SollaRix.getInstance().getMainActivity(), payInfo, new PayCallback() {
            @Override
            public void paySuccess(String uid,String billno,String timestamp) {
                //支付成功
                SollaRix.getInstance().getListener().onPay(1000, payment.getOrderId());
            }

            @Override
            public void payFail(String reason) {
                //支付失败
                SollaRix.getInstance().getListener().onPay(1001, reason);
            }

            @Override
            public void payCancel() {
                //退出支付
                SollaRix.getInstance().getListener().onPay(1001, "pay canceled");
            }
        });
    }

    @Override
    public boolean hasExitUI() {
        // Tells the framework that this channel shows its own exit view, through exit().
        return true;
    }

    @Override
    public void exit() {
        LdSdkManger.getInstance().showExitView(SollaRix.getInstance().getMainActivity(), new ExitCallBack() {
            @Override
            public void onFinish(int code, String desc) {
                // Only code 0 reports onExit; any other code produces no listener call.
                if (0 == code) {
                    SollaRix.getInstance().getListener().onExit();
                }
            }
        });
    }
}
