/*
 * Runs the master-data screens under Robolectric against the backend database. Each screen is
 * opened from a NavigationActivity menu row, as a user would open it, and both the rows on screen
 * and the rows in the database are checked. Every controller built here is recorded in opened, so
 * next, returnTo and the After hook can find each screen and stop, resume or destroy it in an
 * Android-like order. Rows are read by forcing a full layout of the RecyclerView. Dialogs, popups,
 * toasts and the app-sync bottom sheet are reached through Robolectric shadows and the sheet's
 * static view.
 */
package com.example.androidtemplate.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import com.example.androidtemplate.AppTestBase;
import com.example.androidtemplate.Models.ModelRacks;
import com.example.androidtemplate.Models.ModelUnits;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import com.teamup.app_sync.AppSyncBottomSheetDialog;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Master data screens (categories, units, suppliers, racks, staff, assigned warehouses, product groups). */
public class MasterDataTest extends AppTestBase {
    /**
     * Holds every controller built by controller(), in build order; ctl searches it by identity,
     * and closeScreens destroys its screens newest first.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void freshToasts() {
        // Clears toasts left by an earlier test, so toast() cannot match a stale message.
        ShadowToast.reset();
    }

    @After
    public void closeScreens() {
        // Reversing puts later screens first, so a screen opened over another is destroyed before
        // the one beneath it; screens already destroyed by returnTo are skipped.
        Collections.reverse(opened);
        for (ActivityController<? extends Activity> c : opened) {
            if (!c.get().isDestroyed()) leave(c).destroy();
        }
    }

    /**
     * Matches by reference; an activity that was not built through controller() fails loudly
     * rather than returning null.
     */
    private ActivityController<? extends Activity> ctl(Activity a) {
        for (ActivityController<? extends Activity> c : opened) if (c.get() == a) return c;
        throw new AssertionError(a + " not opened here");
    }

    private static Lifecycle.State state(ActivityController<? extends Activity> c) {
        return ((LifecycleOwner) c.get()).getLifecycle().getCurrentState();
    }

    /** the screen goes to the back (stopped), as when another one opens over it */
    private static ActivityController<? extends Activity> leave(ActivityController<? extends Activity> c) {
        // A resumed screen is paused, which leaves it STARTED, so the second check then stops it
        // too; a screen that is already stopped passes through unchanged.
        if (state(c) == Lifecycle.State.RESUMED) c.pause();
        if (state(c) == Lifecycle.State.STARTED) c.stop();
        return c;
    }

    private <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        // setup() takes the new activity through create, start and resume; waitFor on an
        // always-true condition is used purely as a settle step after that.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        waitFor(() -> true);
        return c;
    }

    /**
     * Reads the intent the screen last started, stops the caller as if the new screen covered it,
     * and builds the target class named in the intent, so its extras arrive. Without a started
     * intent it fails with the caller in the message.
     */
    private Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened from " + from, intent);
        leave(ctl(from));
        try {
            return controller(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** opens a screen from the navigation menu, as the user does */
    private Activity fromMenu(int row) {
        // Each call builds a fresh navigation screen as well as the target, so a repeated call
        // gives a new screen instance instead of reusing the old one.
        NavigationActivity nav = controller(NavigationActivity.class, new Intent(app, NavigationActivity.class)).get();
        nav.findViewById(row).performClick();
        return next(nav);
    }

    /** back on the screen of this controller from the ones that finished (destroyed, as Android does) */
    private void returnTo(ActivityController<? extends Activity> c) {
        for (ActivityController<? extends Activity> o : opened) {
            if (o.get().isFinishing() && !o.get().isDestroyed()) leave(o).destroy();
        }
        if (state(c) == Lifecycle.State.CREATED) c.restart().resume();
        else c.pause().resume();
        waitFor(() -> true);
    }

    /**
     * Depth-first search that returns the first ListView found, or null; it is used to find the
     * item list inside a popup window's content.
     */
    private static android.widget.ListView listIn(View v) {
        if (v instanceof android.widget.ListView) return (android.widget.ListView) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.widget.ListView found = listIn(((android.view.ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static List<View> rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recycler);
        // Measuring and laying out at a fixed 1080 by 20000 px turns the adapter's rows into child
        // views; tests count up to 47 rows through here, so the canvas is made tall.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) out.add(rv.getChildAt(i));
        return out;
    }

    /**
     * Each row becomes its texts joined by spaces, for example "Drinks 2 " followed by the id for
     * a category row with two products.
     */
    private static List<String> shown(Activity a) {
        List<String> out = new ArrayList<>();
        for (View row : rows(a)) out.add(String.join(" ", texts(row)));
        return out;
    }

    private static View row(Activity a, String text) {
        // contains compares whole texts, so "Sugar" matches the row "Sugar 1" through its own text
        // view, while a partial text matches no row.
        for (View row : rows(a)) if (texts(row).contains(text)) return row;
        throw new AssertionError(text + " not in " + shown(a));
    }

    private static void tap(Activity a, String text, int view) {
        row(a, text).findViewById(view).performClick();
        waitFor(() -> true);
    }

    /**
     * Picks a dialog item by its label and first asserts that the label is offered, so a missing
     * option fails with the full item list in the message.
     */
    private static void option(String item) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        List<String> items = new ArrayList<>();
        for (CharSequence s : shadowOf(d).getItems()) items.add(s.toString());
        assertTrue(item + " not offered in " + items, items.contains(item));
        shadowOf(d).clickOnItem(items.indexOf(item));
        waitFor(() -> true);
    }

    private static void yes() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    /** types into the open bottom sheet (view id, text pairs) and submits it */
    private static void sheet(Object... idText) {
        // Arguments alternate an Integer view id and a String; an odd count or a swapped pair
        // throws before the submit.
        View v = AppSyncBottomSheetDialog.view2;
        for (int i = 0; i < idText.length; i += 2) ((EditText) v.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
        v.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> true);
    }

    private static void toast(String text) {
        try {
            // Waits for an exact match on the latest toast, and on timeout rethrows with the last
            // toast seen, for a readable failure.
            waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("no toast \"" + text + "\"; last: " + ShadowToast.getTextOfLatestToast(), e);
        }
        // Resetting here means two identical messages in a row, such as two successful adds, are
        // each awaited separately.
        ShadowToast.reset();
    }

    private static void loaded(Activity a) {
        // A list counts as loaded when its swipe-refresh spinner has stopped.
        waitFor(() -> !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) a.findViewById(R.id.swiper)).isRefreshing());
    }

    private String seed(String sql, Object... values) throws Exception {
        // The long returned by insert is turned into text; the tests use it as the new row's id,
        // which the screens show and the queries take back.
        return Long.toString(backend.db().insert(sql, values));
    }

    private String value(String sql, Object... values) throws Exception {
        return backend.db().value(sql, values);
    }

    @Test
    public void categoriesAreAddedRenamedAndDeleted() throws Exception {
        String drinks = seed("INSERT INTO categories (cat_title, purchase_code) VALUES ('Drinks', ?)", purchaseCode);
        String snacks = seed("INSERT INTO categories (cat_title, purchase_code) VALUES ('Snacks', ?)", purchaseCode);
        for (String[] p : new String[][] {{"Tea", drinks}, {"Coffee", drinks}, {"Chips", snacks}}) {
            seed("INSERT INTO products (title, category_id, purchase_code) VALUES (?, ?, ?)", p[0], p[1], purchaseCode);
        }
        Activity screen = fromMenu(R.id.categories_nav);
        loaded(screen);
        // Rows show title, product count and id, with the later-seeded Snacks listed first.
        assertEquals(List.of("Snacks 1 " + snacks, "Drinks 2 " + drinks), shown(screen));

        screen.findViewById(R.id.addBtn).performClick();
        // A title made only of a space is refused the same way as an empty one.
        sheet(R.id.title_edt, " ");
        toast("Please enter title");
        sheet(R.id.title_edt, "Fruits");
        toast("category added successfully");
        assertEquals("Fruits", shown(screen).get(0).split(" ")[0]);
        // The new category goes on top, and the counter rises to 3.
        assertEquals("3", ((TextView) screen.findViewById(R.id.total_categories_txt)).getText().toString());

        tap(screen, "Snacks", R.id.liner);
        option("Update Category");
        sheet(R.id.title_edt, "Salty snacks");
        toast("category updated successfully");
        assertEquals("Salty snacks", value("SELECT cat_title FROM categories WHERE id = ?", Integer.parseInt(snacks)));

        tap(screen, "Drinks", R.id.liner);
        // Products are only flagged deleted; the category stays, now with 0 products, as the third
        // row.
        option("Delete all products of this category");
        yes();
        toast("All products inside this category are successfully deleted");
        assertEquals("0", value("SELECT COUNT(*) FROM products WHERE category_id = ? AND deleted <> '1'", drinks));
        assertEquals("Drinks 0 " + drinks, shown(screen).get(2));

        tap(screen, "Salty snacks", R.id.liner);
        option("Delete Category");
        yes();
        toast("category deleted successfully");
        assertEquals("1", value("SELECT deleted FROM categories WHERE id = ?", Integer.parseInt(snacks)));
        // Deleting the category also flags its product Chips as deleted.
        assertEquals("1", value("SELECT deleted FROM products WHERE title = 'Chips' AND purchase_code = ?", purchaseCode));
        assertEquals(2, shown(screen).size());
    }

    @Test
    public void categoriesOpenAgainOnTheirFirstPage() throws Exception {
        // 41 categories are one more than the page size of 40 checked below.
        for (int i = 1; i <= 41; i++) seed("INSERT INTO categories (cat_title, purchase_code) VALUES (?, ?)", "Cat" + i, purchaseCode);
        Activity screen = fromMenu(R.id.categories_nav);
        loaded(screen);
        screen.findViewById(R.id.load_more_btn).performClick();
        waitFor(() -> shown(screen).size() == 41);
        Activity again = fromMenu(R.id.categories_nav);
        loaded(again);
        // The reopened screen starts again on its first page, newest first, so Cat41 is on top and
        // only 40 rows show.
        assertEquals(40, shown(again).size());
        assertEquals("Cat41", shown(again).get(0).split(" ")[0]);

        // one added after a load more: the first page comes again, so the next load more repeats none
        again.findViewById(R.id.load_more_btn).performClick();
        waitFor(() -> shown(again).size() == 41);
        again.findViewById(R.id.addBtn).performClick();
        sheet(R.id.title_edt, "Fruits");
        toast("category added successfully");
        waitFor(() -> shown(again).size() == 40);
        again.findViewById(R.id.load_more_btn).performClick();
        waitFor(() -> shown(again).size() == 42);
        List<String> titles = new ArrayList<>();
        for (String row : shown(again)) titles.add(row.split(" ")[0]);
        // 41 seeded titles plus Fruits must give 42 distinct titles; a repeated row would make the
        // set smaller than the list.
        assertEquals(titles.toString(), 42, new java.util.HashSet<>(titles).size());
    }

    @Test
    public void unitsAreListedBesideTheBuiltInOnes() throws Exception {
        Activity screen = fromMenu(R.id.units_nav);
        loaded(screen);
        screen.findViewById(R.id.addBtn).performClick();
        sheet(R.id.title_edt, "");
        toast("Please enter Unit");
        sheet(R.id.title_edt, "Dozen");
        toast("Unit added successfully");
        screen.findViewById(R.id.addBtn).performClick();
        sheet(R.id.title_edt, "Litre");
        toast("Unit added successfully");
        // Custom units are listed newest first, followed by the six built-in ones.
        waitFor(() -> shown(screen).equals(List.of("Litre", "Dozen", "Pc", "Kg", "Meter", "Box", "Pack", "Unit")));

        tap(screen, "Dozen", R.id.liner);
        option("Update Unit");
        sheet(R.id.title_edt, "Dozens");
        toast("Unit updated successfully");
        tap(screen, "Litre", R.id.liner);
        option("Delete Unit");
        toast("Unit deleted successfully");
        ShadowAlertDialog.reset();
        tap(screen, "Kg", R.id.liner);
        // Tapping a built-in unit opens no options dialog, so the latest dialog stays null after
        // the reset.
        assertNull("a built-in unit has no options", ShadowAlertDialog.getLatestAlertDialog());

        // Clears the shared units LiveData, so the reopened screen's list can only come from its
        // own load.
        ModelUnits.response_data.setValue(null);
        Activity again = fromMenu(R.id.units_nav);
        loaded(again);
        waitFor(() -> shown(again).equals(List.of("Dozens", "Pc", "Kg", "Meter", "Box", "Pack", "Unit")));

        for (int i = 1; i <= 40; i++) seed("INSERT INTO units (title, purchase_code) VALUES (?, ?)", "U" + i, purchaseCode);
        ModelUnits.response_data.setValue(null);
        Activity paged = fromMenu(R.id.units_nav);
        loaded(paged);
        paged.findViewById(R.id.load_more_btn).performClick();
        waitFor(() -> shown(paged).contains("Dozens"));
        // 40 seeded units plus Dozens plus the six built-ins make 47, which holds only when the
        // built-ins appear once across both pages.
        assertEquals("the built-in units once", 47, shown(paged).size());
    }

    @Test
    public void suppliersAreAddedUpdatedCalledAndDeleted() throws Exception {
        String zeta = seed("INSERT INTO suppliers (title, mobile, purchase_code) VALUES ('Zeta', '', ?)", purchaseCode);
        for (int i = 0; i < 2; i++) {
            // Two transactions linked to Zeta show up as the count 2 on its row.
            seed("INSERT INTO transactions (product_id, type, qnt, supplier_id, purchase_code) VALUES ('1', 'in', '1', ?, ?)", zeta, purchaseCode);
        }
        Activity screen = fromMenu(R.id.suppliers_nav);
        loaded(screen);
        assertTrue(shown(screen).get(0), texts(row(screen, "Zeta")).contains("2"));

        String[][] adds = {{"", "Please enter title"}, {"Acme", "supplier added successfully"},
            {"D'Souza", "supplier added successfully"}, {"Acme", "Supplier is already added, or some other reasons of fail to add"}};
        for (String[] add : adds) {
            if (add != adds[1]) screen.findViewById(R.id.addBtn).performClick(); // the form stays open after the mistake
            sheet(R.id.title_edt, add[0], R.id.description_edt, "Main road", R.id.mobile_edt, "98765 43210");
            toast(add[1]);
        }
        assertEquals("1", value("SELECT COUNT(*) FROM suppliers WHERE title = 'Acme' AND purchase_code = ?", purchaseCode));

        tap(screen, "Acme", R.id.liner);
        option("Update Supplier");
        sheet(R.id.title_edt, "Acme Ltd", R.id.mobile_edt, "9000000001");
        toast("supplier updated successfully");
        assertEquals("9000000001", value("SELECT mobile FROM suppliers WHERE title = 'Acme Ltd' AND purchase_code = ?", purchaseCode));
        tap(screen, "Acme Ltd", R.id.liner);
        option("Call");
        assertEquals("tel:9000000001", shadowOf(screen).getNextStartedActivity().getDataString());
        tap(screen, "Acme Ltd", R.id.liner);
        option("Whatsapp");
        // The WhatsApp link carries the updated mobile number and an empty text parameter.
        assertEquals(Uri.parse("https://wa.me/9000000001?text="), shadowOf(screen).getNextStartedActivity().getData());

        tap(screen, "D'Souza", R.id.liner); // shown as typed, not as escaped for the SQL
        option("Delete Supplier");
        yes();
        toast("supplier deleted successfully");
        assertEquals("1", value("SELECT deleted FROM suppliers WHERE title = ? AND purchase_code = ?", "D'Souza", purchaseCode));
        // Zeta and Acme Ltd remain on screen; D'Souza is only flagged deleted in the table.
        assertEquals(2, shown(screen).size());
    }

    @Test
    public void racksAreAddedRenamedAndDeleted() throws Exception {
        Activity screen = fromMenu(R.id.racks_nav_liner);
        // The racks screen is treated as ready once its LiveData holds a value, instead of through
        // the swiper.
        waitFor(() -> ModelRacks.response_data.getValue() != null);
        for (String name : new String[] {" ", "R1", "R2"}) {
            screen.findViewById(R.id.addBtn).performClick();
            sheet(R.id.brand_name_edt, name);
            toast(name.trim().isEmpty() ? "Rack name required" : "added successfully");
        }
        assertEquals(List.of("R2", "R1"), shown(screen));
        tap(screen, "R1", R.id.liner);
        option("Update Rack");
        sheet(R.id.brand_name_edt, "R1 top");
        toast("updated successfully");
        // Ordered by id, the first rack is R1, so its stored name must now read "R1 top".
        assertEquals("R1 top", value("SELECT rack_name FROM racks WHERE purchase_code = ? ORDER BY id", purchaseCode));
        tap(screen, "R2", R.id.liner);
        option("Delete Rack");
        yes();
        toast("deleted successfully");
        assertEquals(List.of("R1 top"), shown(screen));
    }

    @Test
    public void listsOpenAgainUnfilteredAfterASearch() throws Exception {
        RacksManage.Companion.setRefresh_needed(false); // as a new process has it
        Object[][] screens = {{R.id.racks_nav_liner, "racks", "rack_name"}, {R.id.suppliers_nav, "suppliers", "title"},
            {R.id.units_nav, "units", "title"}};
        // Table and column names come from the fixed array above; only the row values are bound as
        // parameters.
        for (Object[] s : screens) {
            for (String name : new String[] {"Top", "Floor"}) {
                seed("INSERT INTO " + s[1] + " (" + s[2] + ", purchase_code) VALUES (?, ?)", name, purchaseCode);
            }
            Activity screen = fromMenu((Integer) s[0]);
            loaded(screen);
            ((EditText) screen.findViewById(R.id.searchEdt)).setText("Top");
            screen.findViewById(R.id.searchImg).performClick();
            // The search has applied once Floor is gone; reopening must then show Floor again
            // instead of the filtered list.
            waitFor(() -> !shown(screen).toString().contains("Floor"));
            Activity again = fromMenu((Integer) s[0]);
            loaded(again);
            assertTrue(s[1] + ": " + shown(again), shown(again).toString().contains("Floor"));
        }
    }

    /** picks a photo from the gallery for the open staff form and waits for its upload */
    private void photo(Activity screen, View form) throws Exception {
        // The staff image opens a picker screen, and its gallery card starts an activity for a
        // result, which the shadow records.
        form.findViewById(R.id.staff_img).performClick();
        Activity picker = next(screen);
        picker.findViewById(R.id.gallery_card).performClick();
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("photo", ".png");
        // Writes a real 8×8 PNG, so the upload has a decodable image to send.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picker must finish itself once it has the result; returnTo then destroys it and
        // resumes the staff screen before the upload toast is awaited.
        assertTrue(picker.isFinishing());
        returnTo(ctl(screen));
        toast("image uploaded successfully");
    }

    @Test
    public void staffAreAddedWithPhotoUpdatedAndDeleted() throws Exception {
        Activity screen = fromMenu(R.id.staff_nav);
        loaded(screen);
        // Before any add, the only staff row is the tenant's own login.
        assertEquals(1, shown(screen).size());
        screen.findViewById(R.id.addBtn).performClick();
        View form = AppSyncBottomSheetDialog.view2;
        sheet(R.id.name_edt, "");
        toast("Please enter name");
        sheet(R.id.name_edt, "Ravi");
        // A name alone is not enough; the email check comes next.
        toast("Please enter email");

        photo(screen, form);

        ((CompoundButton) form.findViewById(R.id.staff_rb)).setChecked(true);
        ((CompoundButton) form.findViewById(R.id.products_checkbox)).setChecked(true);
        ((CompoundButton) form.findViewById(R.id.inward_checkbox)).setChecked(true);
        sheet(R.id.name_edt, "Ravi", R.id.email_edt, "ravi@gmail.com");
        toast("staff added successfully");
        Map<String, String> ravi = backend.db().row("SELECT * FROM logins WHERE email = 'ravi@gmail.com' AND purchase_code = ?", purchaseCode);
        // Products and inward were checked while outward was not, which gives flags 1, 1 and 0.
        assertEquals(List.of("Ravi", "staff", "1", "1", "0", "1"), List.of(ravi.get("name"), ravi.get("role"),
                ravi.get("products_b"), ravi.get("inward_b"), ravi.get("outward_b"), ravi.get("status"))); // active: can log in
        // The stored img_url must serve the uploaded photo back with status 200 and a non-empty
        // body.
        try (okhttp3.Response photoBack = new OkHttpClient().newCall(new okhttp3.Request.Builder().url(ravi.get("img_url")).build()).execute()) {
            assertEquals(200, photoBack.code());
            assertTrue(photoBack.body().bytes().length > 0);
        }

        tap(screen, "Ravi", R.id.liner);
        option("Update Staff");
        form = AppSyncBottomSheetDialog.view2;
        ((CompoundButton) form.findViewById(R.id.admin_rb)).setChecked(true);
        ((CompoundButton) form.findViewById(R.id.products_checkbox)).setChecked(false);
        sheet(R.id.name_edt, "Ravi K");
        toast("staff updated successfully");
        ravi = backend.db().row("SELECT * FROM logins WHERE id = ?", Integer.parseInt(ravi.get("id")));
        // The role switches to admin and the unchecked products flag is saved as 0.
        assertEquals(List.of("Ravi K", "admin", "0"), List.of(ravi.get("name"), ravi.get("role"), ravi.get("products_b")));

        tap(screen, "Ravi K", R.id.liner);
        option("Delete Staff");
        yes();
        waitFor(() -> shown(screen).size() == 1);
        assertEquals("1", value("SELECT deleted FROM logins WHERE id = ?", Integer.parseInt(ravi.get("id"))));
    }

    @Test
    public void anUploadedPhotoIsHandedOverOnce() throws Exception {
        Activity screen = fromMenu(R.id.staff_nav);
        loaded(screen);
        screen.findViewById(R.id.addBtn).performClick();
        photo(screen, AppSyncBottomSheetDialog.view2);
        // The sheet is closed without saving, so the upload is left unclaimed.
        AppSyncBottomSheetDialog.dismiss(screen);
        Activity again = fromMenu(R.id.staff_nav); // the reply is not handed to the new screen
        loaded(again);
        assertEquals(1, shown(again).size());
    }

    @Test
    public void anEditedStaffMemberStaysStaff() throws Exception {
        seed("INSERT INTO logins (email, name, role, purchase_code) VALUES ('ravi@gmail.com', 'Ravi', 'staff', ?)", purchaseCode);
        Activity screen = fromMenu(R.id.staff_nav);
        loaded(screen);
        tap(screen, "Ravi", R.id.liner);
        option("Update Staff");
        sheet(R.id.name_edt, "Ravi K");
        toast("staff updated successfully");
        // Saving without touching the role buttons must keep the stored role.
        assertEquals("staff", value("SELECT role FROM logins WHERE name = 'Ravi K' AND purchase_code = ?", purchaseCode));
    }

    @Test
    public void aNewStaffMemberStartsWithoutAPhoto() throws Exception {
        seed("INSERT INTO logins (email, name, img_url, purchase_code) VALUES ('ravi@gmail.com', 'Ravi', ?, ?)", Admin.IMAGE_URL + "ravi.png", purchaseCode);
        Activity screen = fromMenu(R.id.staff_nav);
        loaded(screen);
        tap(screen, "Ravi", R.id.liner);
        option("Update Staff");
        // The add form opens after an update form that showed Ravi's photo; the new member must
        // not inherit that URL.
        screen.findViewById(R.id.addBtn).performClick();
        sheet(R.id.name_edt, "Priya", R.id.email_edt, "priya@gmail.com");
        toast("staff added successfully");
        assertEquals("", value("SELECT img_url FROM logins WHERE name = 'Priya' AND purchase_code = ?", purchaseCode));
    }

    @Test
    public void warehousesAreAssignedToAStaffMember() throws Exception {
        String staff = seed("INSERT INTO logins (email, name, role, purchase_code) VALUES ('sam@gmail.com', 'Sam', 'staff', ?)", purchaseCode);
        seed("INSERT INTO warehouses (title, purchase_code) VALUES ('North', ?)", purchaseCode);
        seed("INSERT INTO warehouses (title, purchase_code) VALUES ('South', ?)", purchaseCode);
        Activity staffs = fromMenu(R.id.staff_nav);
        loaded(staffs);
        tap(staffs, "Sam", R.id.assign_warehouse_txt);
        Activity screen = next(staffs);
        loaded(screen);
        // Sam starts with no assigned warehouses.
        assertEquals(List.of(), shown(screen));

        for (String[] pick : new String[][] {{"North", "warehouse added successfully"}, {"North", "Warehouse is already assigned"},
            {"South", "warehouse added successfully"}}) {
            screen.findViewById(R.id.addBtn).performClick();
            Activity warehouses = next(screen);
            loaded(warehouses);
            tap(warehouses, pick[0], R.id.liner);
            // Tapping a warehouse in pick mode finishes the picker, and returnTo brings the
            // assigned list back to handle the pick.
            assertTrue(warehouses.isFinishing());
            returnTo(ctl(screen));
            toast(pick[1]);
        }
        assertEquals("2", value("SELECT COUNT(*) FROM assigned_warehouses WHERE login_id = ?", staff));
        assertFalse("the pick is used up here, not left for the dashboard's warehouse", Admin.selected);

        tap(screen, "North", R.id.liner);
        option("Remove Warehouse");
        toast("warehouse deleted successfully");
        AssignedWarehousesManage.role = "admin"; // as the admin's log-in in this process leaves it
        tap(staffs, "Sam", R.id.liner);
        option("Assign Warehouse");
        Activity again = next(staffs);
        loaded(again);
        List<String> titles = new ArrayList<>();
        for (View row : rows(again)) titles.add(((TextView) row.findViewById(R.id.title_txt)).getText().toString());
        // Only title_txt is read from each row; with North removed, Sam's list holds only South.
        assertEquals(List.of("South"), titles);
    }

    @Test
    public void productGroupsAndTheirProducts() throws Exception {
        String tea = seed("INSERT INTO products (title, unit, purchase_code) VALUES ('Tea', 'Pc', ?)", purchaseCode);
        String sugar = seed("INSERT INTO products (title, unit, purchase_code) VALUES ('Sugar', 'Kg', ?)", purchaseCode);
        // Tea gets 5 in stock in the tenant's warehouse.
        seed("INSERT INTO transactions (product_id, type, qnt, warehouse_id, purchase_code) VALUES (?, 'in', '5', ?, ?)",
                tea, tenant.get("warehouse_id"), purchaseCode);
        Activity screen = fromMenu(R.id.product_group_namage_liner);
        loaded(screen);
        for (String name : new String[] {"", "Breakfast kit", "Spare kit"}) {
            screen.findViewById(R.id.addBtn).performClick();
            sheet(R.id.title_edt, name);
            toast(name.isEmpty() ? "Group name required" : "done successfully");
        }
        // The screen reloads after the adds, and the group id is read from the database for direct
        // seeding.
        loaded(screen);
        String kit = value("SELECT id FROM product_groups WHERE group_name = 'Breakfast kit' AND purchase_code = ?", purchaseCode);
        seed("INSERT INTO products_of_groups (group_id, product_id, default_qty, purchase_code) VALUES (?, ?, '2', ?)", kit, tea, purchaseCode);
        seed("INSERT INTO products_of_groups (group_id, product_id, default_qty, purchase_code) VALUES (?, ?, '1', ?)", kit, sugar, purchaseCode);

        tap(screen, "Breakfast kit (0)", R.id.more_img);
        option("Update Group");
        sheet(R.id.title_edt, "Morning kit");
        toast("done successfully");
        loaded(screen);
        // The rename reload shows the two seeded products as the count (2).
        assertEquals(List.of("Spare kit (0)", "Morning kit (2)"), shown(screen));

        tap(screen, "Morning kit (2)", R.id.liner);
        Activity products = next(screen);
        loaded(products);
        // Products rows show the title and the group's default quantity.
        assertEquals(List.of("Tea 2", "Sugar 1"), shown(products));
        tap(products, "Sugar", R.id.liner);
        // The row tap opens a popup window, not a dialog, so its menu list is found in the popup's
        // view tree.
        android.widget.ListView menu = listIn(shadowOf(app).getLatestPopupWindow().getContentView());
        assertEquals("Remove this product", menu.getAdapter().getItem(0).toString());
        menu.performItemClick(null, 0, 0);
        toast("removed successfully");
        loaded(products);
        assertEquals(List.of("Tea 2"), shown(products));
        products.finish(); // back to the groups
        returnTo(ctl(screen));

        tap(screen, "Spare kit (0)", R.id.more_img);
        option("Delete Group");
        yes();
        toast("done successfully");
        loaded(screen);
        // Deleting Spare kit leaves Morning kit, whose count dropped to (1) after Sugar was
        // removed.
        assertEquals(List.of("Morning kit (1)"), shown(screen));
    }

    @Test
    public void theLastOneIsNotDeleted() throws Exception {
        seed("INSERT INTO categories (cat_title, purchase_code) VALUES ('Only', ?)", purchaseCode);
        seed("INSERT INTO suppliers (title, purchase_code) VALUES ('Only', ?)", purchaseCode);
        // Each case tries to delete the only category or supplier and expects the refusal toast.
        Object[][] screens = {{R.id.categories_nav, "Only", "Delete Category", "Cannot delete all categories\nCreate new and then delete this"},
            {R.id.suppliers_nav, "Only", "Delete Supplier", "Cant delete all suppliers\nCreate new and then try deleting this"}};
        for (Object[] s : screens) {
            Activity screen = fromMenu((Integer) s[0]);
            loaded(screen);
            tap(screen, (String) s[1], R.id.liner);
            option((String) s[2]);
            toast((String) s[3]);
        }
        Activity staffs = fromMenu(R.id.staff_nav);
        loaded(staffs);
        tap(staffs, "Owner", R.id.liner);
        option("Delete Staff");
        yes();
        toast("Cant delete this account\nCreate another account and then try deleting");
        // The owner's own login stays undeleted, and no category was flagged deleted.
        assertEquals("0", value("SELECT deleted FROM logins WHERE id = ?", Integer.parseInt(tenant.get("login_id"))));
        assertEquals("0", value("SELECT COUNT(*) FROM categories WHERE deleted = '1' AND purchase_code = ?", purchaseCode));

        // a second login with the owner's e-mail is refused by the server
        staffs.findViewById(R.id.addBtn).performClick();
        sheet(R.id.name_edt, "Twin", R.id.email_edt, "owner@gmail.com");
        toast("An account with this email is already added");
    }

    @Test
    public void pickModesReturnTheChosenRow() throws Exception {
        seed("INSERT INTO categories (cat_title, purchase_code) VALUES ('Drinks', ?)", purchaseCode);
        seed("INSERT INTO units (title, purchase_code) VALUES ('Dozen', ?)", purchaseCode);
        String acme = seed("INSERT INTO suppliers (title, purchase_code) VALUES ('Acme', ?)", purchaseCode);
        seed("INSERT INTO racks (rack_name, purchase_code) VALUES ('R9', ?)", purchaseCode);
        // With the manage flags false, these screens act as pickers, so a row tap selects and
        // finishes.
        Admin.category_manage = false;
        Admin.unit_manage = false;
        Admin.supplier_manage = false;
        Admin.staff_manage = false;
        RacksManage.Companion.setManage(false);
        Object[][] pickers = {{Category.class, "Drinks"}, {Units.class, "Dozen"}, {Suppliers.class, "Acme"},
            {RacksManage.class, "R9"}, {Staffs.class, "Owner"}};
        for (Object[] p : pickers) {
            // Reset before each picker, so the check below proves this picker set the flag.
            Admin.selected = false;
            Activity picker = controller(((Class<?>) p[0]).asSubclass(Activity.class), new Intent(app, (Class<?>) p[0])).get();
            waitFor(() -> !rows(picker).isEmpty());
            tap(picker, (String) p[1], R.id.liner);
            assertTrue(picker.isFinishing());
            assertTrue(Admin.selected);
            // Racks report the pick through their companion's selected_rack; the other pickers use
            // Admin.selected_txt.
            assertEquals(p[1], p[0] == RacksManage.class ? RacksManage.Companion.getSelected_rack().getRackName() : Admin.selected_txt);
        }
        assertEquals("Drinks", Category.selected_CategoriesItem.getCatTitle());
        assertEquals(acme, Suppliers.selected_SuppliersItem.getId());
        // Picking Owner sets the staff id to the tenant's own login id.
        assertEquals(tenant.get("login_id"), Staffs.staff_id);
    }
}
