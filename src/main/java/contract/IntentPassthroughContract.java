/*
 * Lets any ready-made Intent be launched through the ResultContract API. createIntent returns the
 * given Intent unchanged after null checks, and parseResult wraps the raw result code and data
 * Intent in an ActivityResult. It keeps the base getSynchronousResult, which returns null, so
 * every request really launches.
 */
package contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*
*   A ResultContract to request arbitrary Intents.
*/
public final class IntentPassthroughContract extends ResultContract<Intent, ActivityResult> {
    @NotNull
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @NotNull
    @Override
    public Intent createIntent(@NotNull Context context, @NotNull Intent input) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(input, "input");
        return input;
    }

    @Override
    @NotNull
    public ActivityResult parseResult(int resultCode, @Nullable Intent intent) {
        // The intent may be null and is passed through as is, together with any result code.
        return new ActivityResult(resultCode, intent);
    }
}
