package com.lorsalin.notewidget.tools;

import com.fenlavo.network.HttpClient;
import com.lorsalin.notewidget.R;
import com.lorsalin.notewidget.tools.drawing.TextHelper;

import java.net.URLEncoder;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * Translates a text through the translate service (tr.json/translate: key, text, lang "from-to";
 * the answer's "text" array holds the translation). Its host is a setting.
 */
public class Translator {

    public static String host = System.getProperty("translate.host", "http://127.0.0.1:8092/");

    public static String errorText = TextHelper.getString(R.string.unknown_error);

    private String apiKey;

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public Observable<String> translate(final String text, final String sourceCode, final String destinationCode) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String url = host + "api/v1.5/tr.json/translate?key=" + URLEncoder.encode(apiKey, "UTF-8")
                        + "&text=" + URLEncoder.encode(text, "UTF-8")
                        + "&lang=" + sourceCode + "-" + destinationCode;
                return HttpClient.create().executeUrl(url, "GET").toJson().getJSONArray("text").getString(0);
            }
        });
    }
}
