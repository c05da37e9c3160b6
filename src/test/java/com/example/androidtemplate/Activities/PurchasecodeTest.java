/*
 * Checks the Purchasecode screen with no tenant signed in. Submitting an empty code toasts that
 * one is required. A code the licence server cannot verify leaves purchase_code and app_name empty
 * in tinyDB and starts no next screen.
 */
package com.example.androidtemplate.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import com.example.androidtemplate.AppTestBase;
import com.example.androidtemplate.R;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PurchasecodeTest extends AppTestBase {
    /**
     * Returning false makes AppTestBase run this test without a signed-in tenant.
     */
    @Override
    protected boolean signedIn() {
        return false;
    }

    @Test
    public void theLicenceServerRefusesTheCodeAndNothingIsStored() {
        Purchasecode screen = launch(Purchasecode.class);
        screen.findViewById(R.id.submit_btn).performClick();
        assertEquals("Purchase code required", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.purchase_code_edt)).setText(purchaseCode);
        screen.findViewById(R.id.submit_btn).performClick();
        // The refusal comes back asynchronously, so the test waits for its toast before checking
        // what was stored.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("could not be verified"));
        assertEquals("", tinyDB.getString("purchase_code"));
        assertEquals("", tinyDB.getString("app_name"));
        assertNull(org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity());
    }
}
