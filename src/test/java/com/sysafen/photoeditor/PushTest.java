/*
 * Drives the push service LunTeCharrh as the system would. It builds the service with GCM
 * registration or receive intents and idles the service's own looper until each intent is handled.
 * A local HttpServer on a free port records each request's method, path and body. startServer
 * points the app's ServerURL preference at that server, so the registration test can assert the
 * exact requests. The receive tests read the notifications posted through NotificationManager and
 * the intents those notifications open.
 */
package com.sysafen.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gcm.GCMBaseIntentService;
import com.sun.net.httpserver.HttpServer;
import com.sysafen.photoeditor.LulaChooshe.AppPreferences;
import com.sysafen.photoeditor.LulaChooshe.Utils;
import com.sysafen.photoeditor.aainnaa.ToharBhensiayaKiGand;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PushTest extends AppCase {
    /**
     * posts is appended on the server's handler thread and read by the test thread, so appends
     * take its lock.
     */
    HttpServer server;
    final List<String> posts = new ArrayList<>();

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * The app's server on this machine: records each request's path and body.
     */
    void startServer() throws Exception {
        // Port 0 asks the system for any free port, and the real port is read back from getAddress
        // when building the URL.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (posts) {
                posts.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + body);
            }
            // A length of -1 sends the 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        app.getSharedPreferences(AppPreferences.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("ServerURL", "http://localhost:" + server.getAddress().getPort() + "/").commit();
    }

    /**
     * Hands the intent to the push service as the system would, and waits until it is handled.
     */
    static void deliver(Intent intent) {
        LunTeCharrh service = Robolectric.buildService(LunTeCharrh.class, intent).create().startCommand(0, 1).get();
        // An IntentService handles intents on its own looper, held in mServiceLooper, so that
        // looper is idled directly to run the intent before the checks.
        shadowOf((Looper) ReflectionHelpers.getField(service, "mServiceLooper")).idle();
    }

    static Intent message(String price) {
        // The price extra carries $-separated fields, and these tests use a flag, a title, a text
        // and a link in that order.
        return new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("price", price);
    }

    List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void registrationChangesReachTheServerAndTheApp() throws Exception {
        startServer();
        deliver(new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("registration_id", "reg 42"));
        deliver(new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("unregistered", "reg 42"));
        // Registering and unregistering post once each with form encoding, so the space in "reg
        // 42" arrives as +.
        assertEquals(2, posts.size());
        assertTrue(posts.get(0), posts.get(0).startsWith("POST /register regId=reg+42"));
        assertEquals("POST /unregister regId=reg+42", posts.get(1));

        List<Intent> broadcasts = shadowOf((android.app.Application) app).getBroadcastIntents();
        // Both messages go out as Utils.DISPLAY_MESSAGE_ACTION broadcasts, and the second carries
        // the unregistered string.
        assertEquals(Utils.DISPLAY_MESSAGE_ACTION, broadcasts.get(0).getAction());
        assertEquals(app.getString(R.string.gcm_unregistered), broadcasts.get(1).getStringExtra(Utils.EXTRA_MESSAGE));
    }

    @Test
    public void aMessageNotifiesAndOpensTheApp() {
        deliver(message("false$Hi$New stickers$x"));
        Notification notification = notifications().get(0);
        assertEquals("Hi", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("New stickers", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        // With the flag false, the notification opens ToharBhensiayaKiGand and ignores the link.
        assertEquals(ToharBhensiayaKiGand.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void aMessageWithTheFlagTrueOpensItsLink() {
        deliver(message("true$Sale$Open$http://localhost/x"));
        Intent opens = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        // With the flag true, the notification opens the fourth field as an ACTION_VIEW link.
        assertEquals(Intent.ACTION_VIEW, opens.getAction());
        assertEquals("http://localhost/x", opens.getDataString());
    }

    @Test
    public void aMessageWithFewerThanFourFieldsPostsNothing() {
        deliver(message("false$Hi$New stickers"));
        // Three fields are one short of the four a message needs, so no notification is posted.
        assertEquals(0, notifications().size());
    }
}
