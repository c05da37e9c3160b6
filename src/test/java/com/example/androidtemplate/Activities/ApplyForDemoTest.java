/*
 * Drives the demo-request screen while signed out. One test follows the licence screen's link,
 * picks a Gmail account and checks the stored row, the saved flag and the WhatsApp hand-off. The
 * other checks each validation message and that nothing is stored.
 */
package com.example.androidtemplate.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.example.androidtemplate.AppTestBase;
import com.example.androidtemplate.R;
import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ApplyForDemoTest extends AppTestBase {
    @Override
    protected boolean signedIn() {
        return false;
    }

    /**
     * Tapping the email field starts an account chooser for a result. The test answers it with
     * RESULT_OK and the chosen name under KEY_ACCOUNT_NAME, as the picker would.
     */
    private void pickAccount(ApplyForDemo screen, String email) {
        screen.findViewById(R.id.email_id_edt).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email));
    }

    private String submit(ApplyForDemo screen, String shop, String mobile) {
        ((EditText) screen.findViewById(R.id.shop_name_edt)).setText(shop);
        ((EditText) screen.findViewById(R.id.mobile_edt)).setText(mobile);
        screen.findViewById(R.id.submit_btn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aDemoRequestLandsOnTheServerAndOpensWhatsApp() throws Exception {
        // Suffixing the purchase code keeps the shop name unique, so the row query below finds
        // only this run's request.
        String shop = "Demo Mart " + purchaseCode;
        Purchasecode licence = launch(Purchasecode.class);
        licence.findViewById(R.id.apply_for_demo_txt).performClick();
        ApplyForDemo screen = (ApplyForDemo) follow(licence);
        pickAccount(screen, "buyer@gmail.com");
        submit(screen, shop, "9876543210");
        // Waiting for the screen to finish puts the checks after the submit has completed.
        waitFor(screen::isFinishing);

        Map<String, String> row = backend.db().row("SELECT * FROM purchase_code_requests WHERE shop_name = ?", shop);
        assertEquals("9876543210", row.get("mobile"));
        assertEquals("buyer@gmail.com", row.get("email"));
        assertTrue(tinyDB.getBoolean("purchase_code_requested"));
        Intent whatsapp = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        // The WhatsApp link carries the shop name at the end of its text parameter.
        assertTrue(whatsapp.getData().toString().startsWith("https://wa.me/910000000000?text="));
        assertTrue(whatsapp.getData().getQueryParameter("text").endsWith(shop));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Request received"));
    }

    @Test
    public void emptyFieldsAndNonGmailAddressesAreNotSent() throws Exception {
        ApplyForDemo screen = launch(ApplyForDemo.class);
        // Fields are checked in the order shop, mobile, email. Each call fills all but one, so the
        // toast names the missing one.
        assertEquals("Shop Name required", submit(screen, "", "9876543210"));
        assertEquals("Mobile required", submit(screen, "Shop", ""));
        assertEquals("Email required", submit(screen, "Shop", "9876543210"));
        pickAccount(screen, "buyer@yahoo.com");
        submit(screen, "Shop " + purchaseCode, "9876543210");
        // A non-Gmail account is refused with an error on the email field, not a toast.
        assertEquals("gmail.com id only", ((TextView) screen.findViewById(R.id.email_id_edt)).getError().toString());
        waitFor(() -> true);
        // Zero rows for this shop name shows that the refused submit stored nothing.
        assertEquals("0", backend.db().value("SELECT COUNT(*) FROM purchase_code_requests WHERE shop_name = ?",
                "Shop " + purchaseCode));
    }
}
