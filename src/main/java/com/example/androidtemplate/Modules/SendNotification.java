/*
 * Sends push notifications in two ways. sendNotification passes context, title and body to
 * ModelSendNotification.INSTANCE.load and logs any exception instead of throwing.
 * sendNotification_old builds a topic message as JSON and posts it through a single Volley request
 * queue, created lazily and shared by all calls.
 */
package com.example.androidtemplate.Modules;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.androidtemplate.Models.ModelSendNotification;
import com.teamup.app_sync.Configs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SendNotification {

    /**
     * Built from the application context, so the queue does not keep a caller's activity alive.
     */
    private static RequestQueue sharedRequestQueue;

    /**
     * synchronized so two threads cannot both see null and create two queues.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedRequestQueue;
    }

    public static void sendNotification(String tokenTopic, String title, String body, Context context, String table) {
        try {
            ModelSendNotification.INSTANCE.load(context, title, body);
        }catch (Exception e) {
            Log.e("SendNotification", "Failed to send notification", e);
        }
    }

    // Posts a topic message to the FCM legacy HTTP endpoint
    public static void sendNotification_old(String tokenTopic, String title, String body, Context context, String table) {
        RequestQueue requestQueue = getRequestQueue(context);
        JSONObject json = new JSONObject();
        try {
            // For tokenTopic "orders" the recipient becomes "/topics/orders"; table travels in the
            // data block under key_1.
            json.put("to", "/topics/"+tokenTopic);
            JSONObject notificationObj = new JSONObject();
            notificationObj.put("title",title);
            notificationObj.put("body",body);
            notificationObj.put("sound","default");
            json.put("notification",notificationObj);
            JSONObject objData = new JSONObject();
            objData.put("key_1",table);
            json.put("data",objData);
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://fcm.googleapis.com/fcm/send", json, new Response.Listener<JSONObject>() {
                // Both listeners are empty, so the server's reply and any Volley error are
                // discarded.
                @Override public void onResponse(JSONObject response) {}}, new Response.ErrorListener() {@Override public void onErrorResponse(VolleyError error) {}}) {
                @Override public Map<String, String> getHeaders() {Map<String,String> headerMap = new HashMap<>();
                    // Volley calls getHeaders when the request is sent, so the authorization
                    // header uses the firebase_key value read through Configs at that moment.
                    headerMap.put("content-type","application/json");headerMap.put("authorization","key="+Configs.getValue(context,"firebase_key"));
                    return headerMap; }
            };
            // The request runs asynchronously and this method returns before any reply; JSON
            // errors above are shown as a short toast.
            requestQueue.add(request);
        } catch (Exception e) {Toast.makeText(context,""+e,Toast.LENGTH_SHORT).show();}
    }
}
