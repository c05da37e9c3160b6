package contract;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A contract specifying the <i>contract</i> between two activities: an input
 * type and an output type.
 */
public abstract class ResultContract<I, O> {
    /**
     * Create an Intent to start for the given input.
     */
    @NotNull
    public abstract Intent createIntent(@NotNull Context context, I i);

    /**
     * Convert result obtained from
     * {@link android.app.Activity#onActivityResult(int, int, Intent)} to an output value.
     */
    public abstract O parseResult(int i, @Nullable Intent intent);

    /**
     * Additional API which allows a synchronous call to the {@link ResultContract}
     * to be made that will return immediately without having to launch an external
     * Activity.
     */
    @Nullable
    public ResultValue<O> getSynchronousResult(@NotNull Context context, I i) {
        // The default gives no immediate result, so callers must launch the activity. Subclasses
        // override this to answer without launching.
        Intrinsics.checkNotNullParameter(context, "context");
        return null;
    }
    /**
     * Wraps a synchronous output so that a null value is distinguishable from "no synchronous
     * result".
     */
    public static final class ResultValue<T> {
        private final T value;

        public ResultValue(T t) {
            this.value = t;
        }

        public final T getValue() {
            return this.value;
        }
    }
}
