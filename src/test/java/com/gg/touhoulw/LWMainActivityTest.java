/*
 * Robolectric tests of LWMainActivity: the first-launch consent dialog with its confirmation item
 * and its agree, refuse and policy-link buttons; the permission request; and the activity acting
 * as an SDK observer whose results reach the game as messages read through Game.received. Once
 * given, consent persists across launches, which the consent tests check by launching a second
 * activity.
 */
package com.gg.touhoulw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import com.gg.uni.sdk.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LWMainActivityTest {

    /**
     * Finds a button by its visible label in the dialog's view tree.
     */
    private static Button button(Dialog dialog, String text) {
        return (Button) Game.findByText(dialog.getWindow().getDecorView(), text);
    }

    /**
     * ShadowDialog.reset clears the earlier dialog, so a null latest dialog proves the new launch
     * showed none.
     */
    private static void assertLaterLaunchesSkipTheDialog() {
        ShadowDialog.reset();
        Robolectric.buildActivity(LWMainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void privacyConsentIsAskedUntilAgreed() {
        LWMainActivity activity = Robolectric.buildActivity(LWMainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Button agree = button(dialog, "同意");
        // Agree starts disabled until the confirmation item is ticked.
        assertFalse(agree.isEnabled());

        // performClick still runs the listener on a disabled button. The activity answers with a
        // toast asking for the tick first and keeps the dialog open.
        agree.performClick();
        assertEquals("请先勾选已确认使用须知", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        Game.findByText(dialog.getWindow().getDecorView(), "已确认使用须知").performClick();
        assertTrue(agree.isEnabled());
        agree.performClick();
        assertFalse(dialog.isShowing());
        // Agreeing closes the dialog but leaves the activity running.
        assertFalse(activity.isFinishing());

        assertLaterLaunchesSkipTheDialog();
    }

    @Test
    public void privacyConsentCanBeRefused() {
        LWMainActivity activity = Robolectric.buildActivity(LWMainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Game.findByText(dialog.getWindow().getDecorView(), "已确认使用须知").performClick();
        // The second tap clears the tick, so agree is disabled again.
        Game.findByText(dialog.getWindow().getDecorView(), "已确认使用须知").performClick();
        assertFalse(button(dialog, "同意").isEnabled());

        button(dialog, "拒绝").performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dialogButtonsOfOnClickAgreeAndRefuse() {
        LWMainActivity activity = Robolectric.buildActivity(LWMainActivity.class).setup().get();
        // The activity is also the dialog's click listener: neutral changes nothing, negative
        // finishes the activity, and positive records consent even after finishing.
        activity.onClick(null, Dialog.BUTTON_NEUTRAL);
        assertFalse(activity.isFinishing());
        activity.onClick(null, Dialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());

        activity.onClick(null, Dialog.BUTTON_POSITIVE);
        assertLaterLaunchesSkipTheDialog();
    }

    @Test
    public void policyLinksOpenTheBrowser() {
        LWMainActivity activity = Robolectric.buildActivity(LWMainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();

        button(dialog, "查看隐私政策").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://portal.example/#/privacy", intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        button(dialog, "查看用户协议").performClick();
        assertEquals("https://portal.example/#/protocol", shadowOf(activity).getNextStartedActivity().getDataString());

        // With checkActivities on, nothing resolves the view intent, and the activity must show a
        // toast saying the browser cannot be opened.
        shadowOf(activity.getApplication()).checkActivities(true);
        button(dialog, "查看隐私政策").performClick();
        assertEquals("无法打开浏览器以查看页面", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingPermissionsAreRequested() {
        Activity activity = Robolectric.buildActivity(LWMainActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // With all three permissions granted, nothing is requested.
        LWMainActivity.verifyStoragePermissions();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        LWMainActivity.verifyStoragePermissions();
        // Denying just one of them requests all three together, the granted ones included, with
        // request code 1.
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void sdkResultsReachTheGame() {
        LWMainActivity activity = Robolectric.buildActivity(LWMainActivity.class).setup().get();
        // Each result is called directly on the activity, which serves as the SDK observer.
        activity.onLogoutSuccess();
        activity.onLogoutFailed(3, "logout failed");
        activity.onLogoffSuccess();
        activity.onLogoffFailed(4, "logoff failed");
        activity.onSwitchAccountSuccess(new User("token-1"));
        activity.onSwitchAccountFailed(5, null);
        activity.onQuitFailed(-1, "cancelled");
        activity.onPlayDisable();

        // Messages take the form method(JSON). Failures carry code and msg, and a null msg is left
        // out, as in {"code":5}. Switch account sends the user's accessToken, and results without
        // data send nothing inside the brackets.
        assertTrue(Game.received().containsAll(java.util.List.of(
                "onLogoutSuccess()",
                "onLogoutFailed({\"code\":3,\"msg\":\"logout failed\"})",
                "onLogoffSuccess()",
                "onLogoffFailed({\"code\":4,\"msg\":\"logoff failed\"})",
                "onSwitchAccountSuccess({\"accessToken\":\"token-1\"})",
                "onSwitchAccountFailed({\"code\":5})",
                "onPlayDisable()")));
        // onQuitFailed must not send any quit message to the game.
        assertTrue(Game.received().stream().noneMatch(m -> m.startsWith("onQuit")));
    }
}
