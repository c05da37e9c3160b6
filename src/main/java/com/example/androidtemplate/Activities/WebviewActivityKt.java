package com.example.androidtemplate.Activities;

import android.annotation.SuppressLint;
import android.content.Context;

import d2.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class WebviewActivityKt {
    @NotNull
    public static final Context getAppContext() {
        Context context = appContext;
        if (context != null) {
            return context;
        } else {
            Intrinsics.s("appContext");
            return null;
        }
    }

    public static final void setAppContext(@NotNull Context value) {
        Intrinsics.f(value, "<set-?>");
        appContext = value;
    }

    @SuppressLint({"StaticFieldLeak"})
    public static Context appContext;
}
