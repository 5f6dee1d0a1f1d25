/* Stand-in for the LD channel SDK. */
package com.ld.sdk;

public class LdPayInfo {
    public String orderId, amount, productId, productName, productDesc, roleId, roleName, serverId, serverName;
}
