/*
 * Places the float at the top-start corner like FloatView, but also adds gameId to the page URL,
 * which must already carry a query.
 */
package com.sollarix.csdk.ui;

import android.app.Activity;
import android.view.Gravity;

// The second float style, at the top corner of the screen.
public class FloatView2 extends AFloatView {
    public FloatView2(Activity act, String playerId, String floatUrl, String gameId) {
        super(act, floatUrl + "&playerId=" + playerId + "&gameId=" + gameId, Gravity.TOP | Gravity.START);
    }
}
