package com.sysafen.photoeditor.LulaChooshe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Shared state of the editors and the helpers around the app's folder on external storage.
 */
public class Utils {
    /**
     * The app's folder under external storage; themes unzip here, stickers under Stickers/.
     */
    public static String SDCardPath = "/PhotoEditor/";
    /**
     * The sticker packs' folder on the content server.
     */
    public static String Stickers = "Stickers/";

    /**
     * bitmap and Original hold the picked photo, BlurBitmap the (scaled down) background that
     * the blur works on, FinalBitmap the composed image.
     */
    public static Bitmap bitmap, Original, BlurBitmap, FinalBitmap;
    public static int BlurProgress = 10;

    public static String AM_BANNER_ON_HOME = "YOUR_ADMOB_BANNER_ID";
    public static String AM_INTERTITIAL = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static String AM_NATIVE_BIG_HOME = "YOUR_ADMOB_NATIVE_ID";
    public static String BG_Intertitial_KEY = "YOUR_FB_INTERSTITIAL_ID";
    public static String TestDeviceID = "YOUR_ADMOB_TEST_DEVICE";
    public static String TestDeviceFB = "YOUR_FB_TEST_DEVICE";
    public static String DeveloperName = "Sysafen";

    public static final String DISPLAY_MESSAGE_ACTION = "com.sysafen.photoeditor.DISPLAY_MESSAGE";
    public static final String EXTRA_MESSAGE = "message";

    public static boolean isFileFound(String dir, String fileName) {
        return new File(Environment.getExternalStorageDirectory() + SDCardPath + dir + "/" + fileName).exists();
    }

    /**
     * A pack unzips into Stickers/<name with %20>/, and its zip holds the folder <name>/.
     */
    public static boolean isStickersFileFound(String stickerName, String fileName) {
        return isFileFound("Stickers/" + stickerName.replaceAll(" ", "%20") + "/" + stickerName, fileName);
    }

    public static void unzip(File zipFile, String targetDirectory) throws IOException {
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry ze;
            byte[] buffer = new byte[8192];
            while ((ze = zis.getNextEntry()) != null) {
                File file = new File(targetDirectory, ze.getName());
                File dir = ze.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("Cannot create " + dir);
                }
                if (ze.isDirectory()) {
                    continue;
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    int count;
                    while ((count = zis.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
            }
        }
    }

    /**
     * A box blur of the bitmap scaled by scale: each pixel becomes the mean of the pixels up to
     * radius away, first along its row, then along its column.
     */
    public static Bitmap fastblur(Bitmap sentBitmap, float scale, int radius) {
        int width = Math.round(sentBitmap.getWidth() * scale);
        int height = Math.round(sentBitmap.getHeight() * scale);
        Bitmap bitmap = Bitmap.createScaledBitmap(sentBitmap, width, height, false).copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int[] pix = new int[width * height];
        bitmap.getPixels(pix, 0, width, 0, 0, width, height);
        boxBlur(pix, width, height, 1, width, radius);
        boxBlur(pix, height, width, width, 1, radius);
        bitmap.setPixels(pix, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static void boxBlur(int[] pix, int length, int lines, int step, int lineStep, int radius) {
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            for (int i = 0; i < length; i++) {
                line[i] = pix[start + i * step];
            }
            for (int i = 0; i < length; i++) {
                int from = Math.max(0, i - radius), to = Math.min(length - 1, i + radius);
                int a = 0, r = 0, g = 0, b = 0, n = to - from + 1;
                for (int k = from; k <= to; k++) {
                    a += line[k] >>> 24;
                    r += (line[k] >> 16) & 0xff;
                    g += (line[k] >> 8) & 0xff;
                    b += line[k] & 0xff;
                }
                pix[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
    }

    public static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

    /**
     * Opens the store's page of the publisher's apps.
     */
    public static void moreApps(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + DeveloperName)));
    }
}
