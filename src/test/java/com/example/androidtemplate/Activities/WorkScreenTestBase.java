package com.example.androidtemplate.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import com.example.androidtemplate.AppTestBase;
import com.google.gson.Gson;
import java.time.Duration;
import java.util.List;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import com.teamup.app_sync.AppSyncCustomDialog;
import com.teamup.app_sync.AppSyncPleaseWait;
import org.junit.After;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Steps shared by the orders, manufacturing, notes and web view tests. */
public abstract class WorkScreenTestBase extends AppTestBase {
    /** Closes the stand-ins' last dialogs, which they keep in static fields (the test base ends the screens). */
    @After
    public void closeDialogs() {
        AppSyncBottomSheetDialog.dismiss(app);
        AppSyncCustomDialog.stopPleaseWaitDialog(app);
        AppSyncPleaseWait.stopDialog(app);
    }

    protected <T extends Activity> ActivityController<T> open(Class<T> type) {
        return open(type, new Intent(app, type));
    }

    @Override
    protected <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> c = super.open(type, intent);
        settle();
        return c;
    }

    /** The screen the activity opened last, which must be of that type, started. */
    protected <T extends Activity> ActivityController<T> openNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** Back on a screen after another one closed. */
    protected void backTo(ActivityController<?> c) {
        c.pause().resume();
        settle();
    }

    /** Lets the main looper run what is due, frames included. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    protected static void answerYes() {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    protected static void pickFromList(String item) {
        ShadowAlertDialog d = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
        List<CharSequence> items = java.util.Arrays.asList(d.getItems());
        d.clickOnItem(items.indexOf(item));
        settle();
    }

    /** Taps a row and picks the item of the popup menu it shows. */
    protected static void popupPick(View row, int itemId) {
        row.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
        settle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static <T> T item(Class<T> type, String json) {
        return new Gson().fromJson(json, type);
    }

    protected String seed(String sql, Object... params) throws Exception {
        return Long.toString(backend.db().insert(sql, params));
    }

    protected String product(String title, String unit) throws Exception {
        return seed("INSERT INTO products (title, unit, purchase_code) VALUES (?, ?, ?)", title, unit, purchaseCode);
    }
}
