/* Stand-in for the LD channel SDK. */
package com.ld.sdk;

public class LdGameInfo {
    public String uid, serverId, serverName, roleId, roleName, roleType, level, partyName;
    public int money, vipLevel, powerNum;
}
