package com.example.androidtemplate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import backend.Backend;
import androidx.lifecycle.MutableLiveData;
import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.TinyDB;
import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the backend stand-in once, points the app's URLs at it, makes a new tenant for each
 * test and stores the state that begins behind the licence check (code, login, role, user,
 * warehouse), as the log-in would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static Backend backend;
    private static final AtomicInteger tenants = new AtomicInteger();

    protected Application app;
    protected TinyDB tinyDB;
    protected String purchaseCode;
    protected Map<String, String> tenant;
    private final List<ActivityController<?>> launched = new ArrayList<>();

    /** The started backend, shared by every test in this JVM; the app's URL fields point at it. */
    public static synchronized Backend backend() throws Exception {
        if (backend == null) {
            backend = Backend.start(0);
        }
        Admin.BASE_URL = backend.url(Backend.BASE);
        Admin.ADMIN_PANEL = backend.url(Backend.ADMIN);
        Admin.purchase_code_request = backend.url(Backend.PCREQ);
        Admin.HOST_URL = backend.url(Backend.HOST);
        Admin.ONLINE_PRODUCT_BASE_URL = backend.url(Backend.SHOP);
        Admin.BIG_BASKET_PRODUCT_BASE_URL = backend.url(Backend.BIG_BASKET);
        Admin.IMAGE_URL = backend.url(Backend.IMAGE);
        return backend;
    }

    /** Firebase as its init provider starts it on a device (Robolectric creates no providers). */
    public static void startFirebase() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.example.demo.firebaseinitprovider");
    }

    @Before
    public void setUpApp() throws Exception {
        newProcessState();
        backend();
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device");
        startFirebase();
        tinyDB = new TinyDB(app);
        purchaseCode = "PC" + System.nanoTime() + "-" + tenants.incrementAndGet();
        tenant = backend.createTenant(purchaseCode, "Test Shop", "owner@gmail.com", "Owner");
        if (signedIn()) {
            tinyDB.putString("purchase_code", purchaseCode);
            tinyDB.putString("app_name", "FullStack Inventory");
            tinyDB.putBoolean("login", true);
            tinyDB.putString("email", "owner@gmail.com");
            tinyDB.putString("name", "Owner");
            tinyDB.putString("role", "admin");
            tinyDB.putString("userid", tenant.get("login_id"));
            tinyDB.putString("last_warehouse_id", tenant.get("warehouse_id"));
            tinyDB.putString("last_warehouse", "Main");
            Admin.is_admin = true;
            Admin.last_warehouse_id = tenant.get("warehouse_id");
        }
        Admin.intializeLocalRoom(app);
        // the raw-SQL replies' relay, started as the splash screen does
        Admin.query_runner();
    }

    /**
     * The models' and Admin's live data and flags as a new process has them (Admin's flags all
     * start false): a test runs
     * in the same class loader as the one before it, and a LiveData whose observer threw stays
     * silent from then on.
     */
    private static void newProcessState() throws Exception {
        List<Class<?>> classes = new ArrayList<>(List.of(Admin.class));
        for (String folder : new String[] {"com/example/androidtemplate/Models", "com/example/androidtemplate/Models/apis"}) {
            File dir = new File(AppTestBase.class.getClassLoader().getResource(folder).toURI());
            for (String file : dir.list((d, name) -> name.endsWith(".class"))) {
                classes.add(Class.forName(folder.replace('/', '.') + "." + file.substring(0, file.length() - 6)));
            }
        }
        for (Class<?> type : classes) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                if (field.getType() == MutableLiveData.class) {
                    field.set(null, new MutableLiveData<>());
                } else if (field.getName().equals("being_called") || (type == Admin.class && field.getType() == boolean.class)) {
                    field.set(null, false);
                }
            }
        }
    }

    /** Whether the test begins behind the licence check, signed in as the tenant's admin. */
    protected boolean signedIn() {
        return true;
    }

    /** The screens a test opened go away with it, so their observers hear no later replies. */
    @After
    public void tearDownApp() {
        for (ActivityController<?> controller : launched) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished and destroyed by the app itself
            }
        }
        FirebaseApp.clearInstancesForTest();
    }

    /** Runs the main looper until the condition holds (replies arrive on it), 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app, type));
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        return open(type, intent).get();
    }

    /** launches a screen and keeps its controller (to pause, stop and resume it); it ends with the test */
    protected <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The activity the given one started last, created and resumed. */
    protected Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started from " + from, next != null);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            return launch(type, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the shown TextViews (buttons and fields included) under a view. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (root instanceof TextView) {
            CharSequence text = ((TextView) root).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }
}
