/*
 * Gathers device and data helpers: zlib compression of strings to bytes and back, copying a shared
 * attachment into app storage, reading and writing files, size formatting and device identity
 * checks. Most methods are static and keep no state; of the instance methods only getScreenSize
 * uses the Context passed to the constructor. writeStringToFiles stores text in the compressed
 * form that decompressToString reads back.
 */
package com.lorsalin.notewidget.tools.drawing;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.lorsalin.notewidget.model.data.NData;
import com.lorsalin.notewidget.tools.AppInitializer;
import com.lorsalin.notewidget.tools.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.List;
import java.util.UUID;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

@SuppressWarnings("Convert2Diamond")
public class TechUtil {
    static DecimalFormat decimalFormat = new DecimalFormat("0.0");
    private Context context;

    public TechUtil() {

    }

    public TechUtil(Context context) {
        this.context = context;
    }

    /**
     * With index 0 it returns every frame's method name followed by " > ", starting with this
     * method since the Throwable is created here; a positive index returns just that frame, where
     * 1 is the direct caller. The result is logged before it is returned.
     */
    public static String getCallerMethodName(int index) {
        StringBuilder result = new StringBuilder("");
        final Throwable throwable = new Throwable();
        final StackTraceElement[] stack = throwable.getStackTrace();
        if (stack != null && stack.length > 0) {
            if (index == 0) {
                for (StackTraceElement e : stack) {
                    result.append(e.getMethodName() + " > ");
                }
            } else if (stack.length >= index) {
                result.append(stack[index].getMethodName());
            }
        }
        Logger.debug("getMethodName", " " + result.toString());
        return result.toString();
    }

    /**
     * Uses 1024 steps: 500 gives d = 0.49, so "500.0 Bytes"; 1536 gives d = 1.5, so "1.5 KB";
     * 3145728 gives d = 3072, so "3.0 MB". Exactly 1024 bytes gives d = 1, which is not above 1,
     * so it stays in bytes.
     */
    public static String formatFileSize(long size) {
        double d = (double) size / 1024;

        String result = decimalFormat.format(size) + " Bytes";
        if (d > 1024) {
            result = decimalFormat.format(d / 1024) + " MB";
        } else if (d > 1) {
            result = decimalFormat.format(d) + " KB";
        }

        return result;
    }

    /**
     * Reads the inflated bytes in 8 KB chunks and decodes them as UTF-8; corrupt or null input is
     * logged and yields null instead of throwing.
     */
    public static String decompressToString(byte[] toUncompress) {
        String result = null;
        try (InflaterInputStream zipStream = new InflaterInputStream(new ByteArrayInputStream(toUncompress))) {
            ByteArrayOutputStream unzipped = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = zipStream.read(buffer)) > 0) {
                unzipped.write(buffer, 0, len);
            }
            result = new String(unzipped.toByteArray(), "UTF-8");
        } catch (Throwable e) {
            Logger.logError(e);
        }
        return result;
    }

    /**
     * Handles only content: scheme intents, streaming the data Uri in 1 KB chunks to NData's
     * attachment path and overwriting any file there. The inner try closes both streams and
     * rethrows IOException, so the outer handler reports it.
     */
    public static void saveAttachment(Intent intent) {
        if (intent.getScheme().compareTo(ContentResolver.SCHEME_CONTENT) == 0) {
            try {
                Uri attachmentUri = intent.getData();
                ContentResolver cr = AppInitializer.getAppContext().getContentResolver();
                InputStream is = cr.openInputStream(attachmentUri);

                if (is == null) {
                    Log.e("onCreate", "cannot access mail attachment");
                } else {
                    String saveName = NData.getInstance().getAttachmentPath();
                    try (is; FileOutputStream fos = new FileOutputStream(saveName)) {
                        int read;
                        byte[] buffer = new byte[1024];
                        while ((read = is.read(buffer)) > 0) {
                            fos.write(buffer, 0, read);
                        }
                    } catch (IOException e) {
                        // A partly written copy is not kept.
                        new File(saveName).delete();
                        throw e;
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Files over 3,000,000 bytes return null without being read. If opening or reading fails,
     * whatever was read before the failure is returned, which is an empty array when the file
     * could not be opened.
     */
    public static byte[] readFileBytes(File file) {
        //Read file
        if (file.length() > 3000000) {
            return null;
        }
        InputStream is = null;
        ByteArrayOutputStream buffer = null;
        int nRead;
        byte[] data = new byte[4096];

        try {
            buffer = new ByteArrayOutputStream();
            is = new FileInputStream(file);
            while ((nRead = is.read(data)) != -1) {
                buffer.write(data, 0, nRead);
            }
        } catch (Exception e) {
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return buffer != null ? buffer.toByteArray() : null;
    }

    /**
     * Closing the deflater before toByteArray flushes the final compressed block. An in-memory
     * stream with UTF-8 does not produce IOException, so it is wrapped in AssertionError.
     */
    public static byte[] compressString(String input) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            DeflaterOutputStream zipStream = new DeflaterOutputStream(out);
            zipStream.write(input.getBytes("UTF-8"));
            zipStream.close();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return out.toByteArray();
    }

    public void writeStringToFiles(String content, List<String> files) {
        writeBytesToFiles(compressString(content), files);
    }

    /**
     * Each path is truncated and written separately; a failure on one is printed and the loop
     * continues with the next.
     */
    public void writeBytesToFiles(byte[] content, List<String> files) {
        for (String pathStr : files) {
            try (FileOutputStream fos = new FileOutputStream(pathStr)) {
                fos.write(content);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isEmulator() {
        // True as soon as the fingerprint, model, manufacturer, brand with device, or product
        // matches a known emulator marker; the early returns only skip the later checks.
        boolean result = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion");
        if (result) return true;
        result |= Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic");
        if (result) return true;
        result |= "google_sdk".equals(Build.PRODUCT);
        return result;
    }

    public float[] getScreenSize() {
        // Width first, then height, in pixels; this needs the Context constructor, since the
        // no-arg one leaves context null.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new float[] {dm.widthPixels, dm.heightPixels};
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER
                + " - "
                + Build.MODEL;
    }

    /**
     * Returns the literal "Error" when the lookup throws.
     */
    public static String getAndroidId() {
        String result;

        try {
            result = Settings.Secure.getString(AppInitializer.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            Logger.debugObjects("TechUtil", e);
            result = "Error";
        }

        return result;
    }

    public static int getVersionCode() {
        return 107;
    }

    public static String getVersionName() {
        return "1.4.415-107";
    }

    public static long generateUniqueId() {
        long result = 0;
        try {
            // The high 64 bits of a random UUID, so the value can be negative; any exception
            // leaves it at 0.
            result = UUID.randomUUID().getMostSignificantBits();
            Logger.debug("uniqueId", String.valueOf(result));
        } catch (Exception e) {
            Logger.logError(e);
        }
        return result;
    }
}
