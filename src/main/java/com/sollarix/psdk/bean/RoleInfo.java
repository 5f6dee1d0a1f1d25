/*
 * Carries the player's role from the game to the channel. The game sets the public fields, and any
 * it leaves unset stay null or 0.
 */
package com.sollarix.psdk.bean;

/** Filled by the game; the channel plug-ins read it through the getters. */
public class RoleInfo {
    /**
     * The LD channel in SollaRixTest acts on type 2 and leaves its game info unchanged for type 1.
     */
    public int dataType;
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public int roleLevel;
    public int balance;
    public String partyName;
    public int vipLevel;

    public int getDataType() {
        return dataType;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public int getBalance() {
        return balance;
    }

    public String getPartyName() {
        return partyName;
    }

    public int getVipLevel() {
        return vipLevel;
    }
}
