/*
 * Carries one order from the game to the channel. The game sets the public fields directly, as the
 * tests do, and any it leaves unset stay null or 0.
 */
package com.sollarix.psdk.bean;

/** Filled by the game; the channel plug-ins read it through the getters. */
public class Payment {
    public String orderId;
    public int productPrice;
    public String productId;
    public String productName;
    public String productDesc;

    public String getOrderId() {
        return orderId;
    }

    public int getProductPrice() {
        return productPrice;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }
}
