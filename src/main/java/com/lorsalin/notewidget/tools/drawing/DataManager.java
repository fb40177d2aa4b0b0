/*
 * Lazily built singleton with several jobs: it turns objects into JSON with Gson and a custom Date
 * adapter, encrypts strings with the NDK secret key into preferences, packs strings into a
 * length-prefixed gzip Base64 form, and launches browser or store intents. The constructor picks
 * the cipher once, either a DesCrypter checked by a probe decryption or a PasswordCipher if that
 * throws, and every later encrypt and decrypt call uses that choice. Other helpers check and
 * delete the database files and build a device report.
 */
package com.lorsalin.notewidget.tools.drawing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lorsalin.notewidget.model.data.CloudSyncPaths;
import com.lorsalin.notewidget.model.data.NDK;
import com.lorsalin.notewidget.model.data.NSettings;
import com.lorsalin.notewidget.model.data.Payment;
import com.lorsalin.notewidget.model.db.serializer.DateTypeAdapter;
import com.lorsalin.notewidget.tools.AppInitializer;
import com.lorsalin.notewidget.tools.Logger;
import com.lorsalin.notewidget.tools.crypto.Crypter;
import com.lorsalin.notewidget.tools.crypto.DesCrypter;
import com.lorsalin.notewidget.tools.crypto.PasswordCipher;
import com.fenlavo.util.NativeLoader;
import com.fenlavo.util.PrefsStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.Random;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class DataManager {
    private volatile static DataManager instance;
    private Gson gson;
    private Crypter cipher;
    /**
     * The preferences store is created once, when the singleton is built, from the application
     * context.
     */
    private PrefsStore prefs = new PrefsStore(AppInitializer.getAppContext());
    /**
     * 1 - DesCrypter (primary cipher)
     * 2 - PasswordCipher
     */
    private int cipherMode = 0;
    private Random random = new Random();

    private DataManager() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new DateTypeAdapter());
        gson = gsonBuilder.create();

        // The key is read here only for the probe and the fallback; encrypt and decrypt calls
        // fetch it again each time.
        final String secretKey = NDK.getInstance().getSecretKey();
        try {
            cipher = new DesCrypter();
            // cipherMode is set before the probe, so the outcomes are these: if new DesCrypter()
            // throws, mode stays 0 and cipher null until the fallback runs; if the probe throws
            // and the fallback also throws, cipher stays the DesCrypter and mode stays 1.
            cipherMode = 1;
            // Decrypting a fixed value checks that the primary cipher works on this device, and a
            // throw here sends control to the fallback.
            cipher.decrypt(secretKey, "8zvuqopD7Hc=\n");
        } catch (Throwable ex) {
            Logger.logError(ex);
            try {
                // fallback mechanism
                cipher = PasswordCipher.create(secretKey, "YourSalt", new byte[16]);
                cipherMode = 2;
            } catch (Throwable throwable) {
                Logger.logError(throwable);
            }
        }
    }

    /**
     * Double-checked locking on the volatile field: the first unlocked read avoids locking once
     * the instance exists, and the second read inside the lock stops two threads from both
     * constructing it.
     */
    public static DataManager getInstance() {
        DataManager localInstance = instance;
        if (localInstance == null) {
            synchronized (DataManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    localInstance = instance = new DataManager();
                }
            }
        }
        return localInstance;
    }

    public <L> L fromJson(String text, Class<L> clss) {
        return getGson().fromJson(text, clss);
    }

    public String toJson(Object object) {
        return getGson().toJson(object);
    }

    /**
     * The TypeToken keeps the generic Set<String> type, which a plain Class argument would lose to
     * erasure.
     */
    public Set<String> fromJsonSet(String json) {
        Type type = new TypeToken<Set<String>>() {
        }.getType();
        return getGson().fromJson(json, type);
    }

    /**
     * Encrypts with the cipher chosen in the constructor and stores the result under saveCode,
     * replacing any earlier value.
     */
    public void saveEncrypted(String data, String saveCode) {
        final String crypted = getCipher().encrypt(NDK.getInstance().getSecretKey(), data);
        getPrefs().putString(saveCode, crypted);
    }

    public PrefsStore getPrefs() {
        return prefs;
    }

    public String toCompressedString(Object object) {
        return compressString(toJson(object));
    }

    /**
     * No decryption or preferences lookup happens here: saveCode is treated as the Base64
     * compressed payload itself, decompressed, then parsed. A bad payload decompresses to "",
     * which Gson parses to null.
     */
    public <L> L loadEncryptedObject(String saveCode, Class<L> clss) {
        String data = decompressString(saveCode);
        return fromJson(data, clss);
    }

    /**
     * A missing key reads as the empty string, which goes to decrypt like any stored value.
     */
    public String loadEncryptedString(String saveCode) {
        String encryptedData = prefs.getString(saveCode, "");
        return getCipher().decrypt(NDK.getInstance().getSecretKey(), encryptedData);
    }

    public Gson getGson() {
        return gson;
    }

    public String decryptString(String encryptedData) {
        return getCipher().decrypt(NDK.getInstance().getSecretKey(), encryptedData);
    }

    public Crypter getCipher() {
        return cipher;
    }

    public String compressString(String stringToCompress) {

        byte[] compressed = new byte[0];
        try {

            byte[] sizeData;
            // Layout before Base64: a 4-byte little-endian length header, then the gzip stream.
            // For "abc" the header bytes are 03 00 00 00. The header holds the char count, not the
            // byte count, and null input throws NullPointerException at length().
            sizeData = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(stringToCompress.length()).array();

            ByteArrayOutputStream bos;
            bos = new ByteArrayOutputStream(stringToCompress.length());

            GZIPOutputStream gzip;
            gzip = new GZIPOutputStream(bos);
            // getBytes uses the platform default charset, while decompressString always decodes as
            // UTF-8.
            gzip.write(stringToCompress.getBytes());
            // gzip must be closed before bos is read, because close writes the gzip trailer, and
            // without it the data cannot be decompressed.
            gzip.close();
            bos.close();

            compressed = new byte[bos.toByteArray().length + 4];
            System.arraycopy(sizeData, 0, compressed, 0, 4);
            System.arraycopy(bos.toByteArray(), 0, compressed, 4, bos.toByteArray().length);

        } catch (IOException e) {
            e.printStackTrace();
        }
        // On IOException the array stays empty, so the result is the Base64 of zero bytes.
        // Base64.DEFAULT also adds line breaks to long output.
        return Base64.encodeToString(compressed, Base64.DEFAULT);
    }

    public String decompressString(String string) {

        try {
            byte[] compressed = Base64.decode(string, Base64.DEFAULT);

            // Four bytes or fewer means there is no gzip data after the header, and such input
            // returns "", as does any IOException. The length header is skipped and never read.
            if (compressed.length > 4) {
                GZIPInputStream gzipInputStream;
                gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(compressed, 4, compressed.length - 4));
                ByteArrayOutputStream bos = new ByteArrayOutputStream();

                int b = 0;
                // Copies one byte at a time until read returns -1 at the end of the gzip stream.
                while (b != -1) {
                    b = gzipInputStream.read();
                    if (b != -1)
                        bos.write(b);
                }
                gzipInputStream.close();
                bos.close();
                return new String(bos.toByteArray(), "UTF-8");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * True whenever cipherMode is 1, which includes the case where the probe and the fallback both
     * failed.
     */
    public boolean isPrimaryCipher() {
        return cipherMode == 1;
    }

    /**
     * The first attempt opens the URL directly. If that throws, for example when no app handles
     * the URL, the exception goes to Crashlytics and a chooser is tried, and a failure of the
     * chooser is not caught. NEW_TASK is needed because the application context is not an
     * activity.
     */
    public void openUrl(String url) {
        final Context application = AppInitializer.getAppContext();
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            intent.setData(Uri.parse(url));
            application.startActivity(intent);
        } catch (Exception e) {
            Crashlytics.logException(e);
            intent.setData(Uri.parse(url));
            application.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Uses getDatabasePath, while deleteDatabaseFiles builds a fixed
     * /data/data/<package>/databases path.
     */
    public boolean hasDatabase() {
        final File databasePath = AppInitializer.getAppContext().getDatabasePath("note_base.db");
        return databasePath.exists();
    }

    public void deleteDatabaseFiles() {
        boolean isDEL1 = false;
        boolean isDEL2 = false;
        final File host = new File("/data/data/" + CloudSyncPaths.packageName + "/databases/note_base.db");
        if (host.exists()) {
            isDEL1 = host.delete();
        }
        final File host2 = new File("/data/data/" + CloudSyncPaths.packageName + "/databases/note_base.db-journal");
        if (host2.exists()) {
            isDEL2 = host2.delete();
        }
        // A file that did not exist counts as not deleted, so the combined flag is true only when
        // both files existed and were removed.
        Logger.debug("logactive", "isDEL1: " + isDEL1 + " isDEL2: " + isDEL2 + " isDEL1 && isDEL2: " + (isDEL1 && isDEL2));
    }

    /**
     * Tries the market: scheme first and falls back to the web store page on any exception; the
     * second start is not guarded.
     */
    public void openStorePage() {
        final Context application = AppInitializer.getAppContext();
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            intent.setData(Uri.parse("market://details?id=" + CloudSyncPaths.packageName));
            application.startActivity(intent);
        } catch (Exception e) {
            Crashlytics.logException(e);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + CloudSyncPaths.packageName));
            application.startActivity(intent);
        }
    }


    /**
     * Returns a plain-text block of build fields, ABI, app type and version, plan level, emulator
     * flag, screen density and Android ID, ending with a dashed line and blank lines.
     */
    public String buildDebugInfo() {
        TechUtil util = new TechUtil(AppInitializer.getAppContext());
        float density = new ViewHelper().getDensity();
        String androidId = TechUtil.getAndroidId();
        String appVersionName = TechUtil.getVersionName();
        return "Please don't delete this data:" + "\n" +
                "FINGERPRINT: " + Build.FINGERPRINT + "\n" +
                "MODEL: " + Build.MODEL + "\n" +
                "MANUFACTURER: " + Build.MANUFACTURER + "\n" +
                "CPU_ABI: " + NativeLoader.getAbi() + "\n" +
                "version: " + NSettings.getInstance().getAppTypeName() + " (v." + appVersionName + ")" + "\n" +
                "isbo: " + Payment.getInstance().getPlanLevel() + " isEmulator: " + util.isEmulator() + "\n" +
                "density: " + density + "\n" +
                "androidId: " + androidId + "\n" +
                "---------------------------------" + "\n\n\n";
    }
}
