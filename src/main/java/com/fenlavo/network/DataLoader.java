/*
 * Loads JSON entities and media files over HTTP and exposes the entity loads as RxJava
 * Observables. Every entity path ends in fetchSync, which does one GET through HttpClient and
 * parses the body with JsonUtils; the wrappers differ in whether a failure becomes an empty
 * placeholder entity or an error signal. downloadFile streams a file into a cache directory and
 * can resume a partial copy with a Range request, and cacheFile wraps it to return null instead of
 * throwing. The Context, set through setContext, is needed only by the connectivity check and the
 * toast.
 */
package com.fenlavo.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import com.fenlavo.base.JsonEntity;
import com.fenlavo.util.JsonUtils;
import com.fenlavo.util.Logger;
import com.fenlavo.util.ResourceUtils;
import com.fenlavo.network.parser.ResponseParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class DataLoader {
    /**
     * Null until setContext receives a non-null value; checkConnection and showNoConnectionToast
     * dereference it.
     */
    protected Context context;

    public Context getContext() {
        return this.context;
    }

    /**
     * Makes two requests: the first GET to url is parsed as a JSON object and handed to
     * ResponseParser, whose resolveUrl picks the address for the second, typed fetch. Any failure
     * along the way is logged and turned into a fresh instance from JsonUtils.instantiate, so
     * subscribers see an item and completion rather than onError.
     */
    public <T extends JsonEntity> Observable<T> fetchObservable(final Class<T> cls, final String url) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                try {
                    if (emitter.isDisposed()) {
                        return;
                    }
                    JSONObject response = HttpClient.create().executeUrl(url, "GET").toJson();
                    String newUrl = new ResponseParser(response).resolveUrl(url);
                    T entity = DataLoader.this.fetchSync(cls, newUrl);
                    emitter.onNext(entity == null ? JsonUtils.instantiate(cls) : entity);
                    emitter.onComplete();
                } catch (Throwable e) {
                    Logger.log(e);
                    emitter.onNext(JsonUtils.instantiate(cls));
                    emitter.onComplete();
                }
            }
        });
    }

    // Tries the url, then each fallback in turn; fails if none yields a serialized entity
    public <T extends JsonEntity> Observable<T> fetchWithFallback(final Class<T> cls, final String url, final String firstCache, final String lastCache) {
        // A result counts as missing when it is null or isAbsent() is true; because
        // fetchObservable reports failures as a placeholder instance, a failed url usually arrives
        // here as an absent entity and moves the chain on to firstCache. firstCache goes through
        // the same two-request resolve step as url, while lastCache is fetched directly, and only
        // its failures reach the subscriber as their own error; otherwise the final map raises the
        // RuntimeException.
        return fetchObservable(cls, url).flatMap(new Function<T, Observable<T>>() {
            public Observable<T> apply(T data) {
                return (data == null || data.isAbsent()) ?
                        DataLoader.this.fetchObservable(cls, firstCache) :
                        Observable.just(data);
            }
        }).flatMap(new Function<T, Observable<T>>() {
            public Observable<T> apply(T data) {
                return (data == null || data.isAbsent()) ?
                        DataLoader.this.fetchObservableWithError(cls, lastCache) :
                        Observable.just(data);
            }
        }).map(new Function<T, T>() {
            public T apply(T data) {
                if (data != null && !data.isAbsent()) {
                    return data;
                }
                throw new RuntimeException("Please try to update later");
            }
        });
    }

    /**
     * Null arguments are ignored so an existing context is kept; returns this for chaining.
     */
    public DataLoader setContext(Context context) {
        if (context != null) {
            this.context = context;
        }
        return this;
    }

    /**
     * videoFile is treated as the cache directory and videoName as the file inside it. Returns
     * that file's path, or null when the directory cannot be created or the server answers with
     * anything other than 200 or 206.
     */
    public String downloadFile(String url, File videoFile, String videoName) throws IOException {
        Logger.log("Starting file download...");
        URL downloadUrl = new URL(url);
        if (!videoFile.exists()) {
            Logger.log("check folder");
            if (!videoFile.mkdirs()) {
                Logger.log("Can't create video cache directory");
                return null;
            }
        }
        HttpURLConnection connection = openConnection(downloadUrl);
        File fileCache = new File(videoFile, videoName);
        long downloadedAlready = 0;
        if (fileCache.exists()) {
            downloadedAlready = fileCache.length();
            // A second connection reads just the full size, leaving the first one unconnected so
            // the Range header can still be added.
            HttpURLConnection sizeConnection = openConnection(downloadUrl);
            long videoSize = sizeConnection.getContentLength();
            sizeConnection.disconnect();
            Logger.log("Downloaded: " + downloadedAlready + "    Size: " + videoSize);
            // For example, 5000 bytes on disk against a reported size of 5000 returns the cached
            // path without downloading anything.
            if (downloadedAlready >= videoSize) {
                Logger.log("Wiping file");
                connection.disconnect();
                return fileCache.getPath();
            }
            // Ask the server to resume from the end of the partial file
            try {
                // With 3000 bytes already on disk this sends bytes=3000-, asking only for the
                // remainder.
                connection.setRequestProperty("Range", "bytes=" +
                        fileCache.length() + "-");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Accept", "application/json");
                Logger.log("Resuming from :" + fileCache.length());
            } catch (Throwable e) {
                Logger.log(e);
                fileCache.delete();
            }
        }
        int code = connection.getResponseCode();
        if (code != 200 && code != 206) {
            Logger.log("Server returned HTTP " + code + " "
                    + connection.getResponseMessage());
            connection.disconnect();
            return null;
        } else {
            Logger.log("Total Length" +
                    (float) (connection.getContentLength() + downloadedAlready));
            InputStream is = null;
            FileOutputStream os = null;
            try {
                connection.connect();
                is = connection.getInputStream();
                // Appends only when the server resumes (206). A full body truncates any file at that
                // path.
                os = code != 206
                        ? new FileOutputStream(fileCache)
                        : new FileOutputStream(fileCache, true);
                byte[] buffer = new byte[8192];
                // Copies in 8192-byte chunks until end of stream; Thread.interrupted also clears
                // the interrupt flag, and an interrupted copy keeps what was written and still
                // returns the path.
                while (true) {
                    int len = is.read(buffer);
                    if (len < 0) {
                        break;
                    }
                    if (Thread.interrupted()) {
                        Logger.warn("Caching interrupted.");
                        break;
                    }
                    os.write(buffer, 0, len);
                }
            } finally {
                // Nested finally blocks close the input, then the output, then the connection,
                // each attempted even if an earlier close throws.
                try {
                    if (is != null) {
                        is.close();
                    }
                } finally {
                    try {
                        if (os != null) {
                            os.close();
                        }
                    } finally {
                        connection.disconnect();
                    }
                }
            }
            String path = fileCache.getPath();
            Logger.log("Downloading finished: " + path);
            return path;
        }
    }

    /**
     * Protected so a subclass can supply its own connection; both connections in downloadFile come
     * from here.
     */
    protected HttpURLConnection openConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    public boolean checkConnection(boolean showToast) {
        ConnectivityManager cm = ((ConnectivityManager)
                this.context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        // Equivalent to !isConnected && showToast: the toast appears only when asked for and there
        // is no connected active network.
        if (!(isConnected || !showToast)) {
            showNoConnectionToast();
        }
        return isConnected;
    }

    /**
     * Same single fetchSync as fetchObservable but without the resolve request, and failures go to
     * onError instead of becoming a placeholder; a null parse still yields an instantiated
     * placeholder.
     */
    public <T extends JsonEntity> Observable<T> fetchObservableWithError(
            final Class<T> cls, final String url) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                try {
                    if (emitter.isDisposed()) {
                        return;
                    }
                    T entity = DataLoader.this.fetchSync(cls, url);
                    emitter.onNext(entity == null ? JsonUtils.instantiate(cls) : entity);
                    emitter.onComplete();
                } catch (Throwable e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * An IOException leaves any partial file in place, where a later downloadFile call can resume
     * it; any other Throwable deletes the file at that path. Both cases log and return null.
     */
    public String cacheFile(String url, File file, String name) {
        try {
            return downloadFile(url, file, name);
        } catch (IOException e) {
            Logger.log("Caching failed.", e);
            return null;
        } catch (Throwable e) {
            Logger.log("Caching failed. Remove file.", e);
            File f = new File(file, name);
            if (f.exists()) {
                f.delete();
            }
            return null;
        }
    }

    public void showNoConnectionToast() {
        Toast toast = Toast.makeText(this.context, AppResources.StringResources.no_connection, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * An empty url returns null without any request. The parsed entity is returned even when it is
     * null or isAbsent() is true; those cases are only logged, and the Observable wrappers replace
     * a null with a new instance.
     */
    public <T extends JsonEntity> T fetchSync(Class<T> cls, String url) throws Throwable {
        T entity = null;
        if (ResourceUtils.isNotEmpty(url)) {
            String json = HttpClient.create().executeUrl(url, "GET").getBody();
            entity = (T) JsonUtils.parseModel(json, cls);
            if (entity == null) {
                Logger.error("serialization", "JsonAble is null");
            } else if (entity.isAbsent()) {
                Logger.error("serialization", "JsonAble is not serialized");
            }
        }
        return entity;
    }
}
