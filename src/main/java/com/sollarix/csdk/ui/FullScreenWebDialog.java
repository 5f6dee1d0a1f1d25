/*
 * Wraps one JavaScript-enabled WebView in a full-screen dialog. The popup form uses a translucent
 * theme and a transparent page background, so the game stays visible behind it.
 */
package com.sollarix.csdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

/** A full-screen web page; a popup one is see-through. */
public class FullScreenWebDialog extends Dialog {
    protected final WebView webView;

    public FullScreenWebDialog(Activity act, boolean popup) {
        super(act, popup ? android.R.style.Theme_Translucent_NoTitleBar_Fullscreen : android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        webView = new WebView(act);
        webView.getSettings().setJavaScriptEnabled(true);
        if (popup) {
            // 0 is fully transparent, so only what the page draws covers the game.
            webView.setBackgroundColor(0);
        }
        setContentView(webView);
    }

    public void show(String url) {
        // The URL is loaded before the dialog is shown, so calling this again on a shown dialog
        // just switches pages.
        webView.loadUrl(url);
        show();
    }
}
