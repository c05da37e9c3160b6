// Stand-in for com.teamup.app_sync.Configs: named settings from the "app_sync_configs" preferences, else a string resource of that name.
package com.teamup.app_sync;

import android.content.Context;

public class Configs {
    /** The value stored under key in SharedPreferences "app_sync_configs"; else R.string.<key>; else "". */
    public static String getValue(Context ctx, String key) {
        String value = ctx.getSharedPreferences("app_sync_configs", Context.MODE_PRIVATE).getString(key, null);
        if (value != null) {
            return value;
        }
        int id = ctx.getResources().getIdentifier(key, "string", ctx.getPackageName());
        return id != 0 ? ctx.getString(id) : "";
    }
}
