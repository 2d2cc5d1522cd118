package com.sysafen.photoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.sysafen.photoeditor.LulaChooshe.AppPreferences;
import com.sysafen.photoeditor.LulaChooshe.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Runs each test in a fresh app under Robolectric, with helpers that act as the system would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppCase.LegacyStorageRequest.class, AppCase.FileImageDecoder.class})
public abstract class AppCase {
    /**
     * Robolectric's image decoder leaves SDK 35's file descriptor entry (ImageView.setImageURI of
     * a file) unshadowed; the file is decoded from its stream instead.
     */
    @Implements(ImageDecoder.class)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
            return nCreate(new FileInputStream(fd), new byte[8192], preferAnimation, src);
        }
    }

    /**
     * Robolectric's request allows only the standard public folders from SDK 29 on, and resolves
     * a folder that starts with "/" at the root. Android keeps legacy storage, where any folder
     * under external storage is created, for apps that target SDK 22 like this one.
     */
    @Implements(DownloadManager.Request.class)
    public static class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {
        @Implementation
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File dir = new File(android.os.Environment.getExternalStorageDirectory(), dirType);
            dir.mkdirs();
            setDestinationFromBase(dir, subPath);
            return org.robolectric.util.ReflectionHelpers.getField(this, "realObject");
        }
    }

    /**
     * One external storage for the whole run: some classes keep its path in static fields.
     */
    static final Path STORAGE = tempDir();
    static final String BASE_URL = "http://localhost:8080/";

    Context app;

    private static Path tempDir() {
        try {
            return Files.createTempDirectory("storage");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void freshStorageAndServers() throws IOException {
        delete(STORAGE.toFile());
        Files.createDirectories(STORAGE);
        ShadowEnvironment.setExternalStorageDirectory(STORAGE);
        app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(AppPreferences.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("DownloadURL", BASE_URL).putString("StickersDataURL", BASE_URL).commit();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    static File storage(String path) {
        return new File(STORAGE.toFile(), Utils.SDCardPath + path);
    }

    private static final List<ActivityController<?>> started = new ArrayList<>();

    static <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, null);
    }

    static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
        started.add(controller);
        return controller.setup().get();
    }

    /**
     * Ends the test's activities as the system would, so that none stays on screen for the next.
     */
    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
        started.clear();
    }

    /**
     * Starts the activity that the given one started last, as the system would.
     */
    static Activity startNext(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return start(next, intent);
    }

    /**
     * Runs what is due on the main thread, animations included.
     */
    static void idle() {
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    /**
     * What the view draws (Robolectric's default graphics copy each bitmap unscaled to 0,0).
     */
    static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * A PNG of width x height, left half in one colour and right half in another.
     */
    static byte[] png(int width, int height, int left, int right) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, x < width / 2 ? left : right);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static File write(File file, byte[] content) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return file;
    }

    /**
     * Writes a zip of the given names, each holding a small image.
     */
    static void zip(File file, String... names) throws IOException {
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                out.write(png(40, 20, 0xFF000000, 0xFFFFFFFF));
                out.closeEntry();
            }
        }
    }

    /**
     * The request the app gave the download manager last.
     */
    DownloadManager.Request lastDownload() {
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        return shadowOf(dm).getRequest(shadowOf(dm).getRequestCount() - 1);
    }

    /**
     * Ends the last download as the system would: the file at its destination (a zip of the
     * given entries, if any), the status, and the broadcast.
     */
    void finishDownload(int status, String... zipEntries) throws IOException {
        DownloadManager.Request request = lastDownload();
        if (status == DownloadManager.STATUS_SUCCESSFUL && zipEntries.length > 0) {
            zip(new File(shadowOf(request).getDestination().getPath()), zipEntries);
        }
        shadowOf(request).setStatus(status);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, shadowOf(request).getId()));
        idle();
    }
}
