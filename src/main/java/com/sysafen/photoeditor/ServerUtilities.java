/*
 * register and unregister append their path word straight onto the stored server URL, with no
 * separator added, and pass name and value pairs to post. post sends them as a URL-encoded form
 * body and blocks the calling thread until the response code is read.
 */
package com.sysafen.photoeditor;

import android.content.Context;
import android.util.Log;

import com.sysafen.photoeditor.LulaChooshe.AppPreferences;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Tells the app's server (the ServerURL setting) of the device's push registration id.
 */
public final class ServerUtilities {
    private static final String TAG = "ServerUtilities";

    public static void register(Context context, String name, String email, String regId) {
        post(new AppPreferences(context).getServerURL() + "register", "regId", regId, "name", name, "email", email);
    }

    public static void unregister(Context context, String regId) {
        post(new AppPreferences(context).getServerURL() + "unregister", "regId", regId);
    }

    /**
     * POSTs the name and value pairs as a form; a failure is only logged.
     */
    private static void post(String endpoint, String... params) {
        try {
            StringBuilder body = new StringBuilder();
            // Even indexes are names, appended as they are; odd ones are values and get encoded,
            // e.g. "a b@c" becomes "a+b%40c". An odd count throws ArrayIndexOutOfBoundsException,
            // which is not caught here.
            for (int i = 0; i < params.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            // Reading the code waits for the server's answer; any status but 200 is logged, 201 or
            // 204 included.
            int status = conn.getResponseCode();
            conn.disconnect();
            if (status != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, endpoint + " answered " + status);
            }
        } catch (IOException e) {
            Log.e(TAG, "Cannot reach " + endpoint, e);
        }
    }
}
