/* Stand-in for the LD channel SDK. */
package com.ld.sdk.account.api;

public interface PayCallback {
    void paySuccess(String uid, String billno, String timestamp);
    void payFail(String reason);
    void payCancel();
}
