/*
 * Holds one static Context behind a getter and a setter built on Kotlin's Intrinsics helpers.
 * getAppContext returns the stored value, and if none was set it calls the helper that throws an
 * uninitialized-property exception. setAppContext checks its argument for null before storing it.
 */
package com.example.androidtemplate.Activities;

import android.annotation.SuppressLint;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class WebviewActivityKt {
    @NotNull
    public static final Context getAppContext() {
        Context context = appContext;
        if (context != null) {
            return context;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("appContext");
            return null;
        }
    }

    public static final void setAppContext(@NotNull Context value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        appContext = value;
    }

    @SuppressLint({"StaticFieldLeak"})
    public static Context appContext;
}
