/*
 * Tests of the Settings screen: saving shop details writes them to the tenant's settings row on
 * the server, the update entry opens the app's store page, and copying the purchase code puts it
 * on the clipboard while its logout clears the stored code and login flag and opens the
 * purchase-code screen.
 */
package com.example.androidtemplate.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;
import com.example.androidtemplate.AppTestBase;
import com.example.androidtemplate.R;
import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestBase {
    private Settings open() {
        return launch(Settings.class);
    }

    private void type(Settings screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void shopDetailsAreSavedOnTheServer() throws Exception {
        // Set beforehand so the last assertion shows that saving shop details leaves this local
        // value alone.
        tinyDB.putString("invoice_header", "Tax Invoice");
        Settings screen = open();
        type(screen, R.id.name_edt, "Ram's Store");
        type(screen, R.id.address_edt, "12 Main Road, Pune");
        type(screen, R.id.gst_edt, "27ABCDE1234F1Z5");
        type(screen, R.id.contact_edt, "9876543210, 9123456789");
        // The Java literal holds a single backslash; with the apostrophe in the name and the
        // commas in the numbers, it checks that text reaches the database unchanged.
        type(screen, R.id.description_edt, "Grocery \\ general");
        type(screen, R.id.currency_prefix_edt, "$");
        ((CheckBox) screen.findViewById(R.id.search_assist_cb)).setChecked(false);
        // The unchecked search assist box must be saved as "0".
        screen.findViewById(R.id.update_txt).performClick();
        // The save is asynchronous, so the row is read only after its toast appears.
        waitFor(() -> "Shop details updated".equals(ShadowToast.getTextOfLatestToast()));

        Map<String, String> row = backend.db().row("SELECT * FROM settings WHERE purchase_code = ?", purchaseCode);
        assertEquals("Ram's Store", row.get("shop_name"));
        assertEquals("12 Main Road, Pune", row.get("shop_address"));
        assertEquals("27ABCDE1234F1Z5", row.get("shop_gstin"));
        assertEquals("9876543210, 9123456789", row.get("shop_numbers"));
        assertEquals("Grocery \\ general", row.get("shop_description"));
        assertEquals("$", row.get("currency_prefix"));
        assertEquals("0", row.get("search_assist"));
        assertEquals("Tax Invoice", tinyDB.getString("invoice_header"));
    }

    @Test
    public void theUpdateEntryOpensTheAppsStorePage() {
        Settings screen = open();
        // The intent's data is the store page for the com.teamup.demo package id.
        screen.findViewById(R.id.update_liner).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.teamup.demo",
                shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void theCodeIsCopiedAndItsLogoutLeadsToThePurchaseCodeScreen() {
        Settings screen = open();
        screen.findViewById(R.id.purchase_code_copy_liner).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(purchaseCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("copied successfully", ShadowToast.getTextOfLatestToast());

        // Logout clears the stored purchase code to empty and the login flag to false as well as
        // opening Purchasecode.
        screen.findViewById(R.id.logout_purchase_code_liner).performClick();
        assertEquals(Purchasecode.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", tinyDB.getString("purchase_code"));
        assertEquals(false, tinyDB.getBoolean("login"));
    }
}
