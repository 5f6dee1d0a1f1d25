/*
 * Lists what a channel plug-in must do. SollaRix creates it by class name and calls these methods
 * in the game's order, starting with init.
 */
package com.sollarix.psdk.plugin;

import com.sollarix.psdk.bean.Payment;
import com.sollarix.psdk.bean.RoleInfo;

public interface IChannel {
    void init();

    void login(LoginCallBack callBack);

    void switchLogin();

    void logout();

    void submitExtraData(RoleInfo roleInfo);

    void pay(RoleInfo roleInfo, Payment payment);

    /**
     * True means the channel shows its own exit prompt and reports the result; false makes
     * SollaRix call onExit directly.
     */
    boolean hasExitUI();

    void exit();

    interface LoginCallBack {
        // The channel's login result, as JSON text, for the SDK server to verify.
        void doLoginVerify(String extra);
    }
}
