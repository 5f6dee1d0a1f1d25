/* Stand-in for the LD channel SDK. */
package com.ld.sdk.account.api;

public interface EntryCallback {
    void callback(int code, String desc);
}
