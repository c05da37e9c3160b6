/*
 * Checks where the splash screen sends the user: to Purchasecode with no stored code, to
 * LoginActivity with a code but no login, and to MainActivity when signed in, where the base class
 * reads signedIn() to decide how it sets up the app.
 */
package com.example.androidtemplate.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.example.androidtemplate.AppTestBase;
import java.time.Duration;
import org.junit.Test;

public class SplashscreenActivityTest extends AppTestBase {
    private boolean signedIn;

    @Override
    protected boolean signedIn() {
        return signedIn;
    }

    private String routeAfterSplash() {
        SplashscreenActivity splash = launch(SplashscreenActivity.class);
        // The splash routes only after a delay; advancing the main looper 1500 ms lets that delay
        // pass before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void freshInstallGoesToThePurchaseCode() {
        assertEquals(Purchasecode.class.getName(), routeAfterSplash());
    }

    @Test
    public void storedCodeWithoutLoginGoesToTheLogin() {
        tinyDB.putString("purchase_code", purchaseCode);
        assertEquals(LoginActivity.class.getName(), routeAfterSplash());
    }

    @Test
    public void storedCodeAndLoginGoToTheDashboard() throws Exception {
        // The flag changes after the base setup has run, so setUpApp is called again for it to
        // take effect.
        signedIn = true;
        setUpApp();
        assertEquals(MainActivity.class.getName(), routeAfterSplash());
    }
}
