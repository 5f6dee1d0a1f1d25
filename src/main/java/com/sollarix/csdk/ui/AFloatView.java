/*
 * Puts a small floating button on the activity's own window and, when tapped, shows a fixed web
 * page in a full-screen panel. Subclasses only pick the page URL and the screen corner. A separate
 * popup dialog shows URLs pushed from outside. removeAllWindow must be called to take the button
 * and both dialogs away again.
 */
package com.sollarix.csdk.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/** The floating button over the game. A tap opens the float page in a panel. */
public abstract class AFloatView extends TextView {
    private final Activity act;
    private final String pageUrl;
    /**
     * Made on the first tap and kept, so later taps reuse one dialog and reload pageUrl in it.
     */
    private FullScreenWebDialog panel;
    /**
     * Replaced by a new dialog whenever the old one is not showing.
     */
    private FullScreenWebDialog popup;

    protected AFloatView(Activity act, String pageUrl, int gravity) {
        super(act);
        this.act = act;
        this.pageUrl = pageUrl;
        setText("SDK");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF1E88E5);
        setGravity(Gravity.CENTER);
        // The button starts hidden; showFloat must be called before the player can see it.
        setVisibility(View.GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == panel) {
                    panel = new FullScreenWebDialog(act, false);
                }
                panel.show(pageUrl);
            }
        });
        // The button is 120 x 120 pixels. FLAG_NOT_FOCUSABLE leaves key input with the game's
        // window.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(120, 120, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = gravity;
        // Attaching happens in the constructor, so building a float view always places it on the
        // activity's window.
        act.getWindowManager().addView(this, lp);
    }

    public void showFloat() {
        setVisibility(View.VISIBLE);
    }

    public void hideFloat() {
        setVisibility(View.GONE);
    }

    /** Whether the float page's panel shows. */
    public boolean sideShowing() {
        return null != panel && panel.isShowing();
    }

    /** Shows url in a popup over the game. */
    public void showPopByWin(String url) {
        // While the popup is showing, the new URL is loaded into that same dialog instead of
        // stacking a second one.
        if (null == popup || !popup.isShowing()) {
            popup = new FullScreenWebDialog(act, true);
        }
        popup.show(url);
    }

    public void removeAllWindow() {
        if (null != panel) {
            panel.dismiss();
        }
        if (null != popup) {
            popup.dismiss();
        }
        // Detaches the view attached by the constructor; FloatingTest checks afterwards that the
        // button has no parent.
        act.getWindowManager().removeViewImmediate(this);
    }
}
