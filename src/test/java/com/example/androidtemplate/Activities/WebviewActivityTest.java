/*
 * Checks the web view screen and the JavaScript bridge it registers as "Android" by calling the
 * bridge's methods directly, as a page script would. Results are read from toasts, started
 * intents, the shadow web view's last loaded URL, static fields and stored preferences. Page
 * content is fetched over HTTP from the backend, because the shadow web view only records URLs.
 * Printing goes to DevicePrintService, installed for PrintManager by the class's config, which
 * records the attributes and returns a queued job. One test walks the bridge from a stock page
 * through an estimate's print page to a direct login; the other checks that an unencrypted login
 * is refused.
 */
package com.example.androidtemplate.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.R;
import backend.Backend;
import com.teamup.app_sync.AppSyncCustomDialog;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintJobId;
import android.print.PrintJobInfo;
import android.print.PrintManager;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.android.controller.ActivityController;

@Config(shadows = WebviewActivityTest.DevicePrintService.class)
public class WebviewActivityTest extends WorkScreenTestBase {
    /** The device's print service (the host has none): takes the job and queues it. */
    @Implements(PrintManager.class)
    public static class DevicePrintService {
        /**
         * Static, so the test can read the attributes of the latest print call without holding the
         * shadow instance.
         */
        static PrintAttributes printed;
        private static PrintJobInfo info;
        @RealObject private PrintManager manager;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            printed = attributes;
            // PrintJobInfo and PrintJob are built by reflection because their constructors are not
            // public API; the info is set to queued so the job reads as accepted.
            info = ReflectionHelpers.callConstructor(PrintJobInfo.class);
            ReflectionHelpers.callInstanceMethod(info, "setState", ClassParameter.from(int.class, PrintJobInfo.STATE_QUEUED));
            return ReflectionHelpers.callConstructor(PrintJob.class, ClassParameter.from(PrintJobInfo.class, info),
                    ClassParameter.from(PrintManager.class, manager));
        }

        @Implementation
        protected PrintJobInfo getPrintJobInfo(PrintJobId id) {
            // Returns the latest job's info whatever the id, so any job the manager asks about
            // reads as queued.
            return info;
        }
    }

    private ActivityController<WebviewActivity> web(String url) {
        // The screen gets its URL through the companion, so the URL must be set before the screen
        // opens.
        WebviewActivity.Companion.setUrl(url);
        return open(WebviewActivity.class);
    }

    private static WebView view(ActivityController<WebviewActivity> c) {
        return c.get().findViewById(R.id.webView);
    }

    private static WebviewActivity.JavaScriptInterface android(ActivityController<WebviewActivity> c) {
        // Fetches the object the screen added to its web view under the name "Android"; the cast
        // fails if another type was registered.
        return (WebviewActivity.JavaScriptInterface) shadowOf(view(c)).getJavascriptInterface("Android");
    }

    /** a link the user follows in the page */
    private static WebResourceRequest link(String url) {
        // A main-frame GET with a user gesture, no redirect and no headers, as a tapped link
        // gives, to feed shouldOverrideUrlLoading.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Map.of(); }
        };
    }

    private static String page(String url) throws Exception {
        // Reads the page straight from the backend as UTF-8 text.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void thePageAndItsBridge() throws Exception {
        // An estimate of 2 Kg of rice at 40 with a discount of 5 feeds the print page checked
        // below.
        String rice = product("Rice", "Kg");
        String estimate = seed("INSERT INTO estimates (name, mobile, date, discount, purchase_code) VALUES"
                + " ('Ravi Traders', '9800000001', '01/12/2026', '5', ?)", purchaseCode);
        seed("INSERT INTO estimate_details (estimate_id, product_id, qnt, price, purchase_code) VALUES (?, ?, '2', '40', ?)",
                estimate, rice, purchaseCode);
        String printUrl = backend.url(Backend.BASE) + "estimates/print?estimate_id=" + estimate;
        ActivityController<WebviewActivity> c = web(backend.url(Backend.ADMIN) + "app/warehouse_wise_stock?purchase_code="
                + purchaseCode + "&product_id=" + rice);
        WebviewActivity.JavaScriptInterface js = android(c);

        // The print payload is encrypted with the library's Encrypt before it crosses the bridge,
        // and the call shows a dialog of print choices.
        js.call_to_function("print", AppSyncEncryptDecrypt.Encrypt("{\"estimate\":{\"id\":\"" + estimate
                + "\"},\"estimate_details\":[{\"product_id\":\"" + rice + "\",\"qnt\":\"2\"}]}"), "");
        assertTrue(texts(AppSyncCustomDialog.view2).containsAll(List.of("bluetooth", "58mm")));
        // Picking the PDF card starts a second web view screen on the estimate's print URL.
        AppSyncCustomDialog.view2.findViewById(R.id.pdf_card).performClick();
        ActivityController<WebviewActivity> print = openNext(c.get(), WebviewActivity.class);
        assertEquals(printUrl, shadowOf(view(print)).getLastLoadedUrl());
        String html = page(printUrl);
        // 2 Kg at 40 gives a line of 80, and the discount of 5 brings the total to 75.
        assertTrue(html, html.contains("Rice</td><td>2 Kg</td><td>\u20b940</td><td>\u20b980</td>") && html.contains("Total: \u20b975"));

        js.call_to_function("toaster", "Saved", "");
        assertEquals("Saved", toast());
        js.call_to_function("open_url", "https://example.org/help", "");
        assertEquals(Uri.parse("https://example.org/help"), shadowOf(c.get()).getNextStartedActivity().getData());
        WebViewClient client = shadowOf(view(c)).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(view(c), link(printUrl))); // the backend's own page stays here
        // A link to another host is taken away from the web view and opened through an intent that
        // carries its URI.
        assertTrue(client.shouldOverrideUrlLoading(view(c), link("https://example.org/offer")));
        assertEquals(Uri.parse("https://example.org/offer"), shadowOf(c.get()).getNextStartedActivity().getData());
        js.call_to_function("refresh_needed", "", "");
        // refresh_counters is a static flag, so it is reset further down to keep it out of later
        // tests.
        assertTrue(MainActivity.refresh_counters);
        js.call_to_function("scan_qr_code", "", "");
        assertEquals(Scanner2.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
        Scanner.code_scanned = "8901234567890"; // what the camera read
        backTo(c);
        // Resuming the screen hands the scanned code to the page by loading a javascript: URL that
        // calls unique_code_update.
        assertEquals("javascript:unique_code_update(\"8901234567890\")", shadowOf(view(c)).getLastLoadedUrl());
        MainActivity.refresh_counters = false;
        shadowOf(view(c)).pushEntryToHistory(shadowOf(view(c)).getLastLoadedUrl()); // the pages visited
        shadowOf(view(c)).pushEntryToHistory(printUrl);
        // With a back URL set, the back press loads that URL instead of stepping back through the
        // history pushed above.
        js.call_to_function("set_back_url", printUrl + "&back=1", "");
        c.get().onBackPressed();
        assertEquals(printUrl + "&back=1", shadowOf(view(c)).getLastLoadedUrl());
        js.call_to_function("scan_qr_code", "", "");
        shadowOf(c.get()).getNextStartedActivity();
        backTo(c); // back from the scanner with no code read: the page is not sent the last one again
        assertEquals(printUrl + "&back=1", shadowOf(view(c)).getLastLoadedUrl());
        js.call_to_function("close_activity", "", "");
        assertTrue(c.get().isFinishing());

        WebviewActivity.JavaScriptInterface printing = android(print);
        // The toast appears only after settle() lets the main looper run.
        printing.showToast("Printing estimate");
        settle();
        assertEquals("Printing estimate", toast());
        // By this point a print job has reached DevicePrintService with A5 as its media size.
        assertEquals(PrintAttributes.MediaSize.ISO_A5, DevicePrintService.printed.getMediaSize());
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        Uri saved = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"); // the media store's next row
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // The next insert id is fixed and an output stream is bound to the expected image URI, so
        // the bytes shareImage writes are kept in memory.
        shadowOf(app.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(app.getContentResolver()).registerOutputStream(saved, file);
        // The image arrives as a base64 data URL, and its decoded bytes must reach the media store
        // unchanged.
        printing.shareImage("data:image/png;base64," + Base64.getEncoder().encodeToString(png), "Estimate");
        assertArrayEquals(png, file.toByteArray());
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does, so the
        // action, type, stream and text are read from that inner intent.
        Intent share = shadowOf(print.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(List.of(Intent.ACTION_SEND, "image/png", saved, "Estimate"), List.<Object>of(share.getAction(), share.getType(),
                share.getParcelableExtra(Intent.EXTRA_STREAM), share.getStringExtra(Intent.EXTRA_TEXT)));
        // The address and coordinates land in the companion's fields, and the print screen
        // finishes.
        printing.location_for_android("MG Road, Pune", "18.52", "73.85");
        settle();
        assertEquals(List.of("MG Road, Pune", "18.52", "73.85"), List.of(WebviewActivity.Companion.getFull_address(), WebviewActivity.Companion.getLatitude(), WebviewActivity.Companion.getLongitude()));
        assertTrue(print.get().isFinishing());

        ActivityController<WebviewActivity> login = web(printUrl);
        // An encrypted login payload replaces the stored email, purchase code and app name with
        // its own values, sets login, finishes the screen and starts the splash screen.
        android(login).call_to_function("direct_login", AppSyncEncryptDecrypt.Encrypt("{\"email\":\"clerk@gmail.com\","
                + "\"purchase_code\":\"PC-OTHER\",\"app_name\":\"Stock Book\"}"), "");
        assertEquals(List.of("clerk@gmail.com", "PC-OTHER", "Stock Book"), List.of(tinyDB.getString("email"),
                tinyDB.getString("purchase_code"), tinyDB.getString("app_name")));
        assertTrue(tinyDB.getBoolean("login") && login.get().isFinishing());
        assertEquals(SplashscreenActivity.class.getName(), shadowOf(login.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDirectLoginThatIsNotEncryptedIsRefused() {
        ActivityController<WebviewActivity> c = web(backend.url(Backend.BASE) + "estimates/print?estimate_id=0");
        // Plain JSON is refused with a toast; the preferences set up for the test stay as they
        // were and the screen stays open.
        android(c).call_to_function("direct_login", "{\"email\":\"clerk@gmail.com\"}", "");
        assertEquals("Something went wrong", toast());
        assertEquals(List.of("owner@gmail.com", purchaseCode), List.of(tinyDB.getString("email"), tinyDB.getString("purchase_code")));
        assertTrue(!c.get().isFinishing());
    }
}
