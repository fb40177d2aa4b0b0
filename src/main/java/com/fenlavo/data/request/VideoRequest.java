package com.fenlavo.data.request;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fenlavo.network.DataLoader;
import com.fenlavo.task.core.BaseTask;
import com.fenlavo.task.observer.TaskObserver;
import com.fenlavo.view.activity2.ActivityHelper;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a help video by file name from the video host into a cache folder and hands back the
 * local path, or null when it can't be had. The host is a setting ("video.host").
 */
public class VideoRequest extends BaseTask<String> {

    public static String host = System.getProperty("video.host", "http://127.0.0.1:8089/video/");

    private String fileName;
    private int timeoutSeconds;
    private File folder;
    private int generation;

    public void load(String fileName, int timeoutSeconds, File folder) {
        this.fileName = fileName;
        this.timeoutSeconds = timeoutSeconds;
        this.folder = folder;
    }

    public void subscribe(TaskObserver<String> observer) {
        addObserver(observer);
    }

    @Override
    public void cancel() {
        super.cancel();
        setState(-1);
    }

    @Override
    public boolean canExecute() {
        return fileName != null;
    }

    @Override
    public boolean isReusable() {
        return true;
    }

    @Override
    public String getKey() {
        return "VideoRequest";
    }

    @Override
    protected void run() {
        final int runGeneration = ++generation;
        final File dir = folder != null ? folder : new File(ActivityHelper.getInstance().getContext().getCacheDir(), "video");
        final DataLoader loader = new DataLoader() {
            @Override
            protected HttpURLConnection openConnection(URL url) throws IOException {
                HttpURLConnection connection = super.openConnection(url);
                connection.setConnectTimeout(timeoutSeconds * 1000);
                connection.setReadTimeout(timeoutSeconds * 1000);
                return connection;
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String path = loader.cacheFile(host + Uri.encode(fileName), dir, fileName);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (runGeneration != generation) {
                            return;
                        }
                        dispatchResult(path);
                        finish();
                    }
                });
            }
        }).start();
    }
}
