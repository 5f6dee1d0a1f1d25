/*
 * Tests ApiTask against the local server. It covers encrypted and plain posts, including the
 * optional progress dialog, the mapping of server and network failures, the release parameter on
 * Harmony, and form and JSON encoding.
 */
package com.sollarix.csdk.contro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Build;
import android.util.ArrayMap;

import com.sollarix.SdkTest;
import com.sollarix.psdk.SollaRix;
import com.sollarix.server.SdkServer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;

public class ApiTaskTest extends SdkTest {
    /**
     * Fresh for each test; the award query clears it so that it is sent without parameters.
     */
    private final Map<String, Object> params = new ArrayMap<>();

    private String post(String path, Dialog dialog, boolean encrypted) throws Exception {
        String url = SollaRix.getInstance().getApiUrl() + path;
        // The count taken before the post makes sure a "completed" line from an earlier request
        // does not end the wait.
        int before = events.size();
        if (encrypted) {
            ApiTask.post(act, url, params, dialog, this);
        } else {
            ApiTask.post(act, url, params, this);
        }
        // The result line comes just before "completed", so last(2) is the reply or the failure.
        await(() -> last(1).equals("completed") && events.size() > before);
        return last(2);
    }

    @Test
    public void encryptedPostMapsTheReplyAndSendsItsExtraBack() throws Exception {
        params.put("extra", "{\"uid\":\"50\",\"token\":\"forged\"}");
        Dialog dialog = new Dialog(act);
        // A forged token is refused with the server's code 1. The given dialog is shown while the
        // request runs and dismissed once it ends.
        assertEquals("failed 1 login token is invalid", post("/login/verify", dialog, true));
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(shadowOf(dialog).hasBeenDismissed());

        // The login's reply carries extra {"userId": ...}, which names the user of the award query.
        SdkServer.addAward(login("50"), "award-50");
        params.clear();
        assertEquals("response {\"popupUrl\":\"award-50\"}", post("/award/query", null, true));
        // An unknown path reaches ApiListener as code -1 with a network error message.
        assertEquals("failed -1 Network error, please try again later", post("/none", null, true));
    }

    @Test
    public void plainPostMapsTheReply() throws Exception {
        params.put("extra", "{\"uid\":\"51\",\"token\":\"forged\"}");
        assertEquals("failed 1 login token is invalid", post("/login/verify", null, false));
    }

    @Test
    public void releaseNamesHarmony() {
        ShadowSystemProperties.override("hw_sc.build.platform.version", "3.0");
        ApiTask.assembleParams(act, params);
        // With the property set to "3.0", the release becomes "AND" + Android release +
        // "+Harmony3.0".
        assertEquals("AND" + Build.VERSION.RELEASE + "+Harmony3.0", params.get("release"));
    }

    @Test
    public void mapsToStrings() {
        Map<String, Object> form = new LinkedHashMap<>();
        form.put("a", 1);
        form.put("b", "x y");
        form.put("c", null);
        // Keys keep the map's order, spaces become '+', and null is sent as an empty value. An
        // empty map gives "" and a null map gives "" for JSON as well.
        assertEquals("a=1&b=x+y&c=", ApiTask.map2formStr(form));
        assertEquals("", ApiTask.map2formStr(params));
        assertEquals("", ApiTask.map2jsonStr(null));
    }
}
