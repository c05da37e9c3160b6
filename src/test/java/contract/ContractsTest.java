/*
 * Checks two activity-result contracts against Robolectric's application. One is the permissions
 * contract: it answers at once only when every requested permission is already granted, and it
 * builds and parses a request intent. The other is a passthrough contract, which returns its input
 * intent and wraps the result unchanged. Permissions are granted through the shadow of the
 * application held in the app field.
 */
package contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import androidx.activity.result.ActivityResult;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContractsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Order matters, because parseResult pairs grant codes with names by position: CAMERA gets
     * index 0 and CALL_PHONE index 1.
     */
    private final String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE};

    @Test
    public void permissionsAnsweredAtOnceOnlyWhenAllAreGranted() {
        PermissionsContract contract = new PermissionsContract();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // With only CAMERA granted, the contract returns null, so the caller must ask the system.
        assertNull(contract.getSynchronousResult(app, permissions));

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        Map<String, Boolean> granted = contract.getSynchronousResult(app, permissions).getValue();
        assertEquals(Map.of(Manifest.permission.CAMERA, true, Manifest.permission.CALL_PHONE, true), granted);
        // An empty request still yields a result, with an empty map, because no permission is
        // missing.
        assertTrue(contract.getSynchronousResult(app, new String[0]).getValue().isEmpty());
    }

    @Test
    public void permissionsResultIsParsedFromTheIntent() {
        PermissionsContract contract = new PermissionsContract();
        Intent request = contract.createIntent(app, permissions);
        // putExtras copies the permission names the contract put in the request. Grant codes 0 and
        // -1 are PackageManager.PERMISSION_GRANTED and PERMISSION_DENIED.
        Intent result = new Intent().putExtras(request)
                .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", new int[] {0, -1});
        // A result code of -1 is Activity.RESULT_OK, so the codes {0, -1} map to CAMERA true and
        // CALL_PHONE false.
        assertEquals(Map.of(Manifest.permission.CAMERA, true, Manifest.permission.CALL_PHONE, false),
                contract.parseResult(-1, result));
        // A result code of 0 (RESULT_CANCELED) gives an empty map even though the grant codes are
        // present.
        assertTrue(contract.parseResult(0, result).isEmpty());
        assertTrue(contract.parseResult(-1, new Intent()).isEmpty());
    }

    @Test
    public void passthroughHandsTheIntentAndResultOnUnchanged() {
        IntentPassthroughContract contract = new IntentPassthroughContract();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        assertSame(intent, contract.createIntent(app, intent));
        ActivityResult result = contract.parseResult(5, intent);
        assertEquals(5, result.getResultCode());
        assertSame(intent, result.getData());
        // A null synchronous result means the passthrough intent is launched rather than answered
        // at once.
        assertNull(contract.getSynchronousResult(app, intent));
    }
}
