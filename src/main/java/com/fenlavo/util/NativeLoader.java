/*
 * Loads a native library through the system library path first. If that fails, it extracts the
 * matching .so from the installed APK and loads it from an absolute path. The entry inside the APK
 * is lib/<abi>/<libFileName>, using the device's primary ABI. Extraction goes to the app files
 * directory first and, on IOException, to the external cache directory; each target file is
 * deleted before extraction. Failures are logged through Logger instead of thrown, except an
 * UnsatisfiedLinkError from System.load, which reaches the caller.
 */
package com.fenlavo.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.io.File;
import java.io.IOException;

public final class NativeLoader {

    /**
     * Returns the first entry of SUPPORTED_ABIS on API 21 and later, and CPU_ABI before that. For
     * example, "arm64-v8a" with libFileName libfoo.so gives the entry lib/arm64-v8a/libfoo.so.
     */
    public static String getAbi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return Build.SUPPORTED_ABIS[0];
        } else {
            return Build.CPU_ABI;
        }
    }

    public static void loadLibraryWithFallback(Context context, String libName, String libFileName) {
        try {
            System.loadLibrary(libName);
        } catch (UnsatisfiedLinkError linkError) {
            Logger.error("Can't to find jni library: ", linkError);
            ApplicationInfo info = context.getApplicationInfo();
            String path = context.getFilesDir().toString();
            try {
                String apkPath = info.sourceDir;
                String soPath = path + File.separator + libFileName;
                new File(soPath).delete();
                ZipUtils.unzipEntry(apkPath, "lib/" + getAbi() + "/" + libFileName, path);
                System.load(soPath);
            } catch (IOException ioException) {
                Logger.error("Can't extract jni library, not enough space: ", ioException);
                File externalCacheDir = context.getExternalCacheDir();
                // With no external cache directory there is nowhere else to extract to, so the
                // method returns with the library not loaded.
                if (externalCacheDir == null) {
                    Logger.error("Can't extract jni library, external storage unavailable: ", ioException);
                    return;
                }
                String cachePath = externalCacheDir.toString();
                try {
                    String apkPath = info.sourceDir;
                    String soPath = cachePath + File.separator + libFileName;
                    new File(soPath).delete();
                    ZipUtils.unzipEntry(apkPath, "lib/" + getAbi() + "/" + libFileName, cachePath);
                    System.load(soPath);
                } catch (IOException ioException2) {
                    Logger.error("Exception in InstallInfo.init(): ", ioException2);
                }
            }
        }
    }
}
