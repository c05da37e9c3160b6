/*
 * Opens the dashboard's magic button and follows its notes and grocery entries. Then, on a freshly
 * launched navigation screen, it checks the tutorial link and the contact screen's email, call and
 * chat intents by their action and data.
 */
package com.example.androidtemplate.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.example.androidtemplate.R;
import org.junit.Test;

public class MagicOptionsTest extends DashboardTestBase {

    @Test
    public void magicOptionsContactUsAndTutorialsOpenTheirScreensAndLinks() throws Exception {
        MainActivity dash = dashboard(); // business notes on, single-device off: the magic button shows
        assertEquals(View.VISIBLE, dash.findViewById(R.id.magic_button).getVisibility());
        dash.findViewById(R.id.magic_button).performClick();
        MagicOptions magic = (MagicOptions) follow(dash);
        magic.findViewById(R.id.notes_liner).performClick();
        // Each entry finishes the options screen as it starts its target, so a new options screen
        // is launched for the grocery entry.
        assertTrue(magic.isFinishing());
        assertTrue(started(NoteHeaders.class));
        launch(MagicOptions.class).findViewById(R.id.grocery_items_liner).performClick();
        assertTrue(started(GroceryProducts.class));

        signIn("owner@gmail.com", "admin", tenant.get("login_id")); // behind the licence check again
        NavigationActivity nav = launch(NavigationActivity.class);
        nav.findViewById(R.id.youtube_liner).performClick();
        // Each started check names the expected action followed by its data.
        assertTrue(started("android.intent.action.VIEW https://app-vendor.example/Home/youtube"));
        nav.findViewById(R.id.contactus_nav).performClick();
        ContactUs contact = (ContactUs) follow(nav);
        contact.findViewById(R.id.email_txt).performClick();
        assertTrue(started("android.intent.action.SENDTO mailto:support@contact.example"));
        contact.findViewById(R.id.call_txt).performClick();
        assertTrue(started("android.intent.action.DIAL tel:+15550100000"));
        contact.findViewById(R.id.connect_on_whatsapp_btn).performClick();
        assertTrue(started("android.intent.action.VIEW https://wa.me/15550100000"));
    }
}
