/*
 * Places the float at the top-start corner. It adds only playerId, so floatUrl must already
 * contain a '?'.
 */
package com.sollarix.csdk.ui;

import android.app.Activity;
import android.view.Gravity;

// The default float, at the top corner of the screen.
public class FloatView extends AFloatView {
    public FloatView(Activity act, String playerId, String floatUrl) {
        super(act, floatUrl + "&playerId=" + playerId, Gravity.TOP | Gravity.START);
    }
}
