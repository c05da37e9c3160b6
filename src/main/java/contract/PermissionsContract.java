/*
 * Requests a set of runtime permissions and reports each one as granted or not. The Companion's
 * createIntent packs the permission names into a request-permissions Intent. getSynchronousResult
 * answers without launching when nothing is asked or all permissions are already held. parseResult
 * reads the names and grant codes back from the returned Intent and pairs them into a map.
 */
package contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An {@link ResultContract} to request app permissions.
 */
public final class PermissionsContract extends ResultContract<String[], Map<String, Boolean>> {

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final Intent createIntent(@NotNull String[] input) {
            Intrinsics.checkNotNullParameter(input, "input");
            // The extra key used here is the same one parseResult reads the names back from at the
            // end of the request.
            Intent putExtra = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                    .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input);
            Intrinsics.checkNotNullExpressionValue(putExtra, "Intent(ACTION_REQUEST_PE\u2026EXTRA_PERMISSIONS, input)");
            return putExtra;
        }
    }

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    @Override
    public Intent createIntent(@NotNull Context context, @NotNull String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return Companion.createIntent(input);
    }

    @Nullable
    @Override
    public ResultValue<Map<String, Boolean>> getSynchronousResult(@NotNull Context context, @NotNull String[] input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        // An empty request returns an empty map immediately, so no Intent is launched for it.
        boolean empty = input.length == 0;
        if (empty) {
            return new ResultValue<>(MapsKt.emptyMap());
        }
        String[] permissions = input;
        boolean allGranted = true;
        int i = 0;
        int count = permissions.length;
        while (true) {
            if (i >= count) {
                break;
            }
            // Once one permission is found denied, && skips further checkSelfPermission calls,
            // though the loop still counts through to the end.
            allGranted = allGranted && PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, permissions[i]);
            i++;
        }
        if (!allGranted) {
            // Null tells the caller that no synchronous answer exists and the request Intent must
            // be launched.
            return null;
        }
        // Sized from mapCapacity but never below 16; the linked map keeps input order, so {CAMERA,
        // RECORD_AUDIO}, both held, gives {CAMERA=true, RECORD_AUDIO=true}.
        Map<String, Boolean> result = new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(input.length), 16));
        for (String permission : input) {
            Pair<String, Boolean> pair = TuplesKt.to(permission, Boolean.TRUE);
            result.put(pair.getFirst(), pair.getSecond());
        }
        return new ResultValue<>(result);
    }

    @NotNull
    @Override
    public Map<String, Boolean> parseResult(int resultCode, @Nullable Intent intent) {
        // A cancelled request or a missing Intent yields an empty map, never null.
        if (resultCode != Activity.RESULT_OK || intent == null)
            return MapsKt.emptyMap();

        String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (grantResults == null || permissions == null)
            return MapsKt.emptyMap();
        Collection<Boolean> granted = new ArrayList<>(grantResults.length);
        for (int grantResult : grantResults) {
            // a grant result of 0 means the permission was granted
            granted.add(grantResult == 0);
        }
        // zip stops at the shorter list and toMap keeps the last value for a repeated name, so
        // names [A, B] with codes [0, -1] give {A=true, B=false}.
        return MapsKt.toMap(CollectionsKt.zip(ArraysKt.filterNotNull(permissions), granted));
    }

}
