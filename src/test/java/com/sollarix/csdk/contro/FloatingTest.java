/*
 * Tests the Floating controller with real views on a Robolectric activity. It covers showing and
 * hiding the button, opening the panel, award popups, URL popups by view type, tearing down, and
 * file picking in the chat dialog. Floating is a single instance shared by all tests, so each test
 * ends with destroyFloat.
 */
package com.sollarix.csdk.contro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.function.BooleanSupplier;

import com.sollarix.SdkTest;
import com.sollarix.csdk.ui.AFloatView;
import com.sollarix.csdk.ui.FloatSideView;
import com.sollarix.csdk.ui.FloatView;
import com.sollarix.csdk.ui.FloatView2;
import com.sollarix.server.SdkServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

public class FloatingTest extends SdkTest {
    private static final String URL = "http://float?a=1";
    /**
     * Shared across tests, so each test sees whatever the previous one left once destroyFloat has
     * run.
     */
    private final Floating floating = Floating.getInstance();

    @After
    public void destroy() {
        floating.destroyFloat();
    }

    private static String popupUrl() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives null when the newest dialog has been dismissed, so tests can tell that no new
        // popup was shown.
        return dialog.isShowing() ? web(dialog).getLastLoadedUrl() : null;
    }

    @Test
    public void floatButtonShowsHidesOpensThePanelAndGoes() throws Exception {
        // The test's package lacks the maker's signature, so type 1 falls back to the default view.
        floating.createFloat(act, 1, "p1", URL, "g1");
        AFloatView button = floating.mFloatView;
        assertTrue(button instanceof FloatView);
        assertEquals(View.GONE, button.getVisibility());
        floating.showFloat();
        assertEquals(View.VISIBLE, button.getVisibility());
        floating.hideFloat();
        assertEquals(View.GONE, button.getVisibility());

        button.performClick();
        assertTrue(button.sideShowing());
        // The panel loads the float URL with sdkVersion and playerId added.
        assertEquals(URL + "&sdkVersion=5.3.8&playerId=p1", popupUrl());

        floating.queryAward();
        Dialog contact = floating.getContactDialog();
        contact.show();
        floating.destroyFloat();
        // destroyFloat dismisses the panel and the chat dialog and detaches the button.
        assertFalse(button.sideShowing() || contact.isShowing());
        assertNull(button.getParent());
        // The award polling thread must be gone; await polls for it because it stops only once its
        // sleep is interrupted.
        BooleanSupplier stopped = () -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof ScheduledThread);
        await(stopped);
        assertTrue(stopped.getAsBoolean());
    }

    @Test
    public void awardPopsUpUnlessThePanelShows() throws Exception {
        String userId = login("60");
        floating.createFloat(act, 0, "p1", URL, "");
        floating.mFloatView.performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        SdkServer.addAward(userId, "award-1");
        floating.queryAward();
        // While the panel shows, no new dialog should appear, so this wait runs the full 5 s
        // before the next assertion checks that nothing changed.
        await(() -> panel != ShadowDialog.getLatestDialog());
        assertSame(panel, ShadowDialog.getLatestDialog());

        panel.dismiss();
        SdkServer.addAward(userId, "award-2");
        floating.queryAward();
        await(() -> panel != ShadowDialog.getLatestDialog());
        // Once the panel is dismissed, the next query opens a popup with the award's URL.
        assertEquals("award-2", popupUrl());
    }

    @Test
    public void popupByUrlOnlyOnTheSideViewAndFloatView2() {
        // Types 1 and 2 need the maker's signature, so the test puts these views in place itself.
        floating.mFloatView = new FloatSideView(act, "p1", URL, "g1");
        floating.openFloatByUrl("pop-1");
        assertEquals("pop-1", popupUrl());
        floating.destroyFloat();
        floating.mFloatView = new FloatView2(act, "p1", URL, "g1");
        floating.openFloatByUrl("pop-2");
        assertEquals("pop-2", popupUrl());

        floating.createFloat(act, 0, "p1", URL, "");
        floating.openFloatByUrl("pop-3");
        // The type-0 view opens no popup for a URL, so the newest dialog is not a showing popup.
        assertNull(popupUrl());
    }

    @Test
    public void contactPageGetsThePickedFile() {
        // Set before the dialog is first requested, because ContactDialog loads the URL in its
        // constructor.
        Floating.qiyuChatUrl = "http://chat";
        floating.getContactDialog().show();
        ShadowWebView page = web(floating.getContactDialog());
        assertEquals("http://chat", page.getLastLoadedUrl());

        final Uri[][] picked = new Uri[1][];
        // The chooser is called directly, standing in for the page asking for a file; the lambda
        // records what the page would receive.
        page.getWebChromeClient().onShowFileChooser(null, value -> picked[0] = value, null);
        int requestCode = shadowOf(act).getNextStartedActivityForResult().requestCode;
        Uri file = Uri.parse("content://files/1");
        // The activity's result is forwarded through Floating, which must pass it on to the same
        // dialog that opened the picker.
        floating.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, picked[0]);
    }
}
