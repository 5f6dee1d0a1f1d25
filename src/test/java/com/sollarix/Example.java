/*
 * Runs the SDK's main calls in order as a sample game would: login, role report, pay and exit.
 */
package com.sollarix;

import com.sollarix.psdk.SollaRix;
import com.sollarix.psdk.bean.Payment;
import com.sollarix.psdk.bean.RoleInfo;

import org.junit.Test;

/** Starts the SDK (mvn -B test -Dtest=Example); SdkTest inits it and prints each callback. */
public class Example extends SdkTest {
    @Test
    public void start() throws Exception {
        // SdkTest's login blocks until the login callback arrives, so the following calls see a
        // signed-in channel.
        login("10086");
        RoleInfo role = new RoleInfo();
        role.dataType = 2;
        role.roleLevel = 35;
        SollaRix.getInstance().submitExtraData(role);
        // Only orderId is set; the other order fields reach the channel as null or 0.
        Payment payment = new Payment();
        payment.orderId = "order-1";
        SollaRix.getInstance().pay(role, payment);
        SollaRix.getInstance().exit();
    }
}
