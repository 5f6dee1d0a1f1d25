/* Stand-in for the LD channel SDK. */
package com.ld.sdk.account.api;

public interface LoginCallBack {
    void loginSuccess(String uid, String timestamp, String token);
    void loginFail(String reason);
    void loginLogout();
    void accountCancellation();
    void exitGame();
}
