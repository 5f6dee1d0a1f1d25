/*
 * Places the float at the start edge, centred vertically. It adds playerId and gameId to the float
 * URL, which must already carry a query.
 */
package com.sollarix.csdk.ui;

import android.app.Activity;
import android.view.Gravity;

// The float at the side edge of the screen.
public class FloatSideView extends AFloatView {
    public FloatSideView(Activity act, String playerId, String floatUrl, String gameId) {
        super(act, floatUrl + "&playerId=" + playerId + "&gameId=" + gameId, Gravity.START | Gravity.CENTER_VERTICAL);
    }
}
