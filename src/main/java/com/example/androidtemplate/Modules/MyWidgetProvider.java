/*
 * Home-screen widget provider: on each update pass it gives every widget a layout whose card view
 * sends a TOAST_ACTION broadcast back to this class, carrying that widget's id. onReceive catches
 * the broadcast and shows a short toast naming the id. The action string and the "appWidgetId"
 * extra key written in updateAppWidget must match the ones read in onReceive.
 */
package com.example.androidtemplate.Modules;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.example.androidtemplate.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implementation of App Widget functionality.
 */
public final class MyWidgetProvider extends AppWidgetProvider {

    public static final String TOAST_ACTION = "TOAST_ACTION";
    @NotNull
    public static final Companion Companion = new Companion();

    private static final String MyOnClick = "myOnClickTag";

    @Override
    public void onReceive(@Nullable Context context, @Nullable Intent intent) {
        // Called first so the base class still routes the standard widget broadcasts, such as
        // update requests, to onUpdate and the other callbacks.
        super.onReceive(context, intent);
        // A null intent gives a null action, which fails the equals test below, so nothing else
        // runs.
        String action = intent != null ? intent.getAction() : null;
        if ("TOAST_ACTION".equals(action)) {
            // The id comes from the extra set in updateAppWidget; if that extra is missing, 0 is
            // shown.
            String toast = "Card Clicked - Widget ID: " + intent.getIntExtra("appWidgetId", 0);
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUpdate(@NotNull Context context, @NotNull AppWidgetManager appWidgetManager, @NotNull int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(@NotNull Context context) {
    }

    @Override
    public void onDisabled(@NotNull Context context) {
    }

    public final void updateAppWidget(@NotNull Context context, @NotNull AppWidgetManager appWidgetManager, int i) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        Intent intent = new Intent(context, MyWidgetProvider.class);
        intent.setAction("TOAST_ACTION");
        intent.putExtra("appWidgetId", i);
        // The widget id is also the request code, so each widget keeps its own PendingIntent.
        // PendingIntents that differ only in their extras would otherwise match each other, and
        // every card would report the same id.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, i, intent, 201326592);
        remoteViews.setOnClickPendingIntent(R.id.card, broadcast);
        appWidgetManager.updateAppWidget(i, remoteViews);
    }

    public static final class Companion {
        private Companion() {
        }
    }

}
