/*
 * Starts the login screen with a stored purchase code and nobody signed in, then answers the
 * account chooser it starts for a result with a chosen email. The admin's email finishes the
 * screen toward the dashboard, stores the login flag, role and user id, and records the device id
 * in the backend settings. An unknown email raises a dialog and a login with status 0 raises a
 * Blocked alert; both leave the screen open and store nothing.
 */
package com.example.androidtemplate.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import com.example.androidtemplate.AppTestBase;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.teamup.app_sync.AppSyncCustomDialog;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class LoginActivityTest extends AppTestBase {
    @Override
    protected boolean signedIn() {
        // Returns false so these tests begin signed out.
        return false;
    }

    /** the code is stored, no one is logged in: where the splash sends the user */
    private LoginActivity open() {
        tinyDB.putString("purchase_code", purchaseCode);
        Admin.intializeLocalRoom(app);
        return launch(LoginActivity.class);
    }

    /** taps the Google card and answers the account chooser */
    private void signInAs(LoginActivity screen, String email) {
        screen.findViewById(R.id.login_card).performClick();
        // The card's tap starts the chooser for a result; handing back RESULT_OK with the account
        // name plays the user's pick.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email));
    }

    @Test
    public void theAdminReachesTheDashboard() throws Exception {
        LoginActivity screen = open();
        signInAs(screen, "owner@gmail.com");
        waitFor(screen::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tinyDB.getBoolean("login"));
        assertEquals("admin", tinyDB.getString("role"));
        assertEquals(tenant.get("login_id"), tinyDB.getString("userid"));
        // The device id may land after the screen finishes, so it is polled rather than read once.
        waitFor(() -> "test-device".equals(settingsAndroidId()));
    }

    /**
     * Wraps the query's checked exception in an AssertionError so the call fits inside a waitFor
     * lambda.
     */
    private String settingsAndroidId() {
        try {
            return backend.db().value("SELECT android_id FROM settings WHERE purchase_code = ?", purchaseCode);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void unknownAndBlockedAccountsStayOnTheLogin() throws Exception {
        LoginActivity screen = open();
        signInAs(screen, "stranger@gmail.com");
        // The unknown account's dialog appears asynchronously; the wait holds until the latest
        // dialog carries the info image.
        waitFor(() -> AppSyncCustomDialog.view2 != null && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.info_img) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(tinyDB.getBoolean("login"));

        // Status 0 marks this staff login as blocked.
        backend.db().insert("INSERT INTO logins (email, name, role, status, purchase_code) VALUES (?, 'Sam', 'staff', '0', ?)",
                "blocked@gmail.com", purchaseCode);
        signInAs(screen, "blocked@gmail.com");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog blocked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Blocked", shadowOf(blocked).getTitle().toString());
        assertFalse(tinyDB.getBoolean("login"));
        assertFalse(screen.isFinishing());
        // The role stays empty, so nothing of the refused login was kept.
        assertEquals("", tinyDB.getString("role"));
    }
}
