/*
 * Lists the callbacks a game gets back from SollaRix and its channel plug-in. onLogin carries the
 * server's reply on success or an error message on failure.
 */
package com.sollarix.psdk;

/** The game's listener. Codes are 1000 for success and 1001 for failure. */
public interface SDKListener {
    void onInit(int code);

    void onLogin(int code, String data);

    void onLogout();

    void onExit();

    void onPay(int code, String data);
}
