/*
 * Gives the csdk side one shared instance, through which it reaches the activity stored by
 * SollaRix.init; it holds no state of its own.
 */
package com.sollarix.csdk;

import android.app.Activity;

import com.sollarix.psdk.SollaRix;

public class FunSDK {
    private static final FunSDK sInstance = new FunSDK();

    public static FunSDK getInstance() {
        return sInstance;
    }

    /** The activity that SollaRix.init got. */
    public Activity getMainAct() {
        return SollaRix.getInstance().getMainActivity();
    }
}
