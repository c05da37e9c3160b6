/*
 * Loads one page of note headers matching search and exposes the outcome through two LiveData
 * objects kept in static fields behind the singleton INSTANCE. load clears both values. Unless
 * being_called shows a request still pending, it encrypts the current hh:mm time and the default
 * time zone ID and enqueues the call with Admin.headers. ModelNoteHeadersLoadCallback then clears
 * the flag and publishes a status JSONObject on api_status and the body, or null, on
 * response_data.
 */
package com.example.androidtemplate.Models;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.example.androidtemplate.Modules.Admin;
import com.example.androidtemplate.Modules.GetDataService;
import com.example.androidtemplate.Modules.RetrofitClientInstanceGson;
import com.example.androidtemplate.Reqs.NoteHeadersResponse;
import com.teamup.app_sync.AppSyncCurrentDate;
import com.teamup.app_sync.AppSyncEncryptDecrypt;
import com.teamup.app_sync.AppSyncToast;

import java.util.TimeZone;

import retrofit2.Call;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class ModelNoteHeaders {
    @NotNull
   public static final ModelNoteHeaders INSTANCE;
    @NotNull
    private static MutableLiveData<NoteHeadersResponse> response_data;
    @NotNull
    private static MutableLiveData<JSONObject> api_status;
    /**
     * Reused for every outcome. The callback overwrites status, message and e and republishes this
     * same reference, so a value observers already hold changes too.
     */
    @NotNull
    private static JSONObject jsonObject;
    /**
     * True while a request is in flight; cleared by either callback method.
     */
    private static boolean being_called;

    @NotNull
    public final MutableLiveData<NoteHeadersResponse> getResponse_data() {
        return response_data;
    }

    public final void setResponse_data(@NotNull MutableLiveData<NoteHeadersResponse> response_data) {
        ModelNoteHeaders.response_data = response_data;
    }

    public final void load(@NotNull final Context appContext, int page, @NotNull String search) {
        // When Admin.isEmulator returns true, no state is touched and only a toast is shown.
        if (!Admin.isEmulator(appContext)) {
            response_data.setValue(null);
            // Cleared even when the request below is skipped because one is pending, so observers
            // see null until that earlier call's callback publishes.
            api_status.setValue(null);
            if (!being_called) {
                being_called = true;
                String time = AppSyncCurrentDate.getDateTimeInFormat("hh:mm");
                String timezone = TimeZone.getDefault().getID();
                time = AppSyncEncryptDecrypt.Encrypt(time);
                timezone = AppSyncEncryptDecrypt.Encrypt(timezone);
                GetDataService getDataService = RetrofitClientInstanceGson.getRetrofitInstance().create(GetDataService.class);
                // Unlike the manufacturing models, this uses RetrofitClientInstanceGson and
                // receives an already parsed NoteHeadersResponse rather than a raw JsonObject.
                Call<NoteHeadersResponse> call = getDataService.note_headers(page,search, Admin.headers,time,timezone );
                call.enqueue(new ModelNoteHeadersLoadCallback(appContext));
            }
        } else {
            AppSyncToast.showToast(appContext, "Device not trusted");
        }
    }

    public final boolean getBeing_called() {
        return being_called;
    }

    public final void setBeing_called(boolean being_called) {
        ModelNoteHeaders.being_called = being_called;
    }

    @NotNull
    public final MutableLiveData<JSONObject> getApi_status() {
        return api_status;
    }

    public final void setApi_status(@NotNull MutableLiveData<JSONObject> api_status) {
        ModelNoteHeaders.api_status = api_status;
    }

    @NotNull
    public final JSONObject getJsonObject() {
        return jsonObject;
    }

    public final void setJsonObject(@NotNull JSONObject jsonObject) {
        ModelNoteHeaders.jsonObject = jsonObject;
    }

    static {
        ModelNoteHeaders instance = new ModelNoteHeaders();
        INSTANCE = instance;
        response_data = new MutableLiveData<>();
        api_status = new MutableLiveData<>();
        jsonObject = new JSONObject();
    }

    private ModelNoteHeaders() {
    }
}
