/*
 * Tests SollaRix with the LD channel and its test double, LdSdkManger. It covers the init result,
 * login and its server check, logout and exit events from the channel, the role report by data
 * type, payment results and exit confirmation. The assertions read events by position, counting
 * from "init 1000" at index 0.
 */
package com.sollarix.psdk;

import static org.junit.Assert.*;

import com.ld.sdk.LdGameInfo;
import com.ld.sdk.LdSdkManger;
import com.sollarix.SdkTest;
import com.sollarix.channel.LDImpl;
import com.sollarix.psdk.bean.Payment;
import com.sollarix.psdk.bean.RoleInfo;

import java.util.Arrays;

import org.junit.Test;

public class SollaRixTest extends SdkTest {
    private final LdSdkManger ld = LdSdkManger.getInstance();
    private final SollaRix sdk = SollaRix.getInstance();

    @Test
    public void initReportsTheChannelsResult() throws Exception {
        assertEquals(Arrays.asList("init 1000"), events);
        // The live channel params are changed, so a second init of the channel reports 1001; the
        // next test's init reloads the file.
        sdk.getChannelParams().put("appSecret", "");
        new LDImpl().init();
        assertEquals("init 1001", last(1));
    }

    @Test
    public void loginIsVerifiedAndLogoutReachesTheGame() throws Exception {
        String userId = login("42");
        assertEquals("login 1000 {\"userId\":\"" + userId + "\",\"uid\":\"42\"}", last(1));

        // A login pushed by the channel with a forged token is refused by the server, and the game
        // gets 1001 with the server's message.
        ld.getLoginCallBack().loginSuccess("42", "0", "forged");
        await(() -> last(1).startsWith("login 1001"));
        assertEquals("login 1001 login token is invalid", last(1));

        ld.setAccount(null);
        sdk.login();
        ld.getLoginCallBack().loginLogout();
        ld.getLoginCallBack().exitGame();
        sdk.switchLogin();
        sdk.logout();
        // Indices 0 to 2 are init and the two logins. Indices 3 to 7 are the failed login with no
        // account, the channel's logout and exit, then switchLogin and logout, each reported as
        // logout.
        assertEquals(Arrays.asList("login 1001 no account signed in", "logout", "exit", "logout", "logout"),
                events.subList(3, 8));
    }

    @Test
    public void onlyEnteringTheGameReachesTheChannel() throws Exception {
        login("43");
        LdGameInfo before = ld.getGameInfo();
        RoleInfo role = new RoleInfo();
        role.dataType = 1;
        role.roleLevel = 35;
        sdk.submitExtraData(role);
        // A type-1 report leaves the channel's game info object unchanged.
        assertSame(before, ld.getGameInfo());

        role.dataType = 2;
        sdk.submitExtraData(role);
        assertEquals("35", ld.getGameInfo().level);
        assertEquals("43", ld.getGameInfo().uid);
    }

    @Test
    public void payReportsPaidOrNot() {
        Payment payment = new Payment();
        payment.orderId = "order-1";
        sdk.pay(new RoleInfo(), payment);
        ld.setPaid(true);
        sdk.pay(new RoleInfo(), payment);
        ld.setPaid(false);
        // An unpaid order reports 1001 "unpaid" and a paid one reports 1000 with the order id.
        // setPaid(false) restores the shared double for later tests.
        assertEquals(Arrays.asList("pay 1001 unpaid", "pay 1000 order-1"), events.subList(1, 3));
    }

    @Test
    public void exitReportsOnlyAConfirmedExit() {
        // Exit code 1 gives no callback and 0 gives "exit", so only the confirmed exit follows
        // "init 1000".
        ld.setExitCode(1);
        sdk.exit();
        ld.setExitCode(0);
        sdk.exit();
        assertEquals(Arrays.asList("init 1000", "exit"), events);
    }
}
