// Stand-in for com.teamup.app_sync.AppSyncSaveArrayList: a list as a JSON array (Gson).
package com.teamup.app_sync;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import java.util.List;

public class AppSyncSaveArrayList {
    /** The list's items as a JSON array; toString() gives the JSON text. */
    public static JsonArray getListToJsonArray(List<?> list) {
        return new Gson().toJsonTree(list).getAsJsonArray();
    }
}
