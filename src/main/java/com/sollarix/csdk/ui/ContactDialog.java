/*
 * Shows the chat page in a full-screen dialog and, when the page asks for a file, starts the
 * system picker from the activity. The chosen file is later returned to the page through the
 * activity's result. The activity's onActivityResult must be forwarded here, or the page never
 * gets its file.
 */
package com.sollarix.csdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.sollarix.csdk.contro.Floating;

/** The customer-service chat. A file that the page asks for is picked on the activity. */
public class ContactDialog extends FullScreenWebDialog {
    /**
     * The request code sent with the picker and matched on return, so other activities' results
     * are ignored.
     */
    private static final int REQUEST_FILE = 0x5301;
    private ValueCallback<Uri[]> fileCallback;

    public ContactDialog(final Activity act) {
        super(act, false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Only one pending callback is kept; a second request before a result replaces the
                // first.
                fileCallback = callback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
                act.startActivityForResult(intent, REQUEST_FILE);
                // Returning true tells WebView this code will call onReceiveValue itself, which
                // onActivityResult does.
                return true;
            }
        });
        // The URL is read once here, so qiyuChatUrl must be set before the dialog is built.
        webView.loadUrl(Floating.qiyuChatUrl);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_FILE != requestCode || null == fileCallback) {
            return;
        }
        // A cancelled picker hands back none.
        Uri uri = Activity.RESULT_OK == resultCode && null != data ? data.getData() : null;
        // Passing null reports a cancel to the page.
        fileCallback.onReceiveValue(null != uri ? new Uri[]{uri} : null);
        // Cleared so that a later result with the same request code does not call a callback that
        // has already been answered.
        fileCallback = null;
    }
}
