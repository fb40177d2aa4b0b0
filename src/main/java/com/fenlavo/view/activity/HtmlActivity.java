/*
 * Activity that shows one URL in a JavaScript-enabled WebView with a progress bar, launched
 * through start with the URL as an intent extra. onCreate builds the screen via setupContent,
 * which inflates the layout, finds the views and then configures and loads the WebView, in that
 * order. The progress bar is shown by onFinish when the chrome client is created, and hidden by
 * onRetry once that client reports onHalfLoaded.
 */
package com.fenlavo.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.fenlavo.util.ResourceUtils;
import com.fenlavo.view.R;
import com.fenlavo.view.utils.ActivityNavigator;
import com.fenlavo.view.utils.WebProgressClient;

public class HtmlActivity extends DialogActivity {

    public static void start(final String url) {
        // A null or empty URL starts nothing.
        if (ResourceUtils.isNotEmpty(url)) {
            ActivityNavigator.startActivity(HtmlActivity.class, new ActivityNavigator.IntentConfigurer() {
                @Override
                public void configure(final Intent intent) {
                    // getUrl reads this same key back.
                    intent.putExtra("URL_KEY", url);
                }
            });
        }
    }

    protected WebView webView;
    protected ProgressBar progressBar;

    @Override
    public void onRetry() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    protected void setupContent() {
        setContentView(R.layout.sdk_activity_html);
        findViews();
        // Must run after findViews, because it uses the webView field that findViews sets.
        setupWebView();
    }

    protected void findViews() {
        webView = findViewById(R.id.sdk_web_view);
        progressBar = findViewById(R.id.progress_bar);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(createChromeClient());
        webView.loadUrl(getUrl());
    }

    protected String getUrl() {
        // Null when there is no intent or no such extra.
        return getIntent() != null ? getIntent().getStringExtra("URL_KEY") : null;
    }

    protected WebChromeClient createChromeClient() {
        onFinish();
        return new WebProgressClient() {
            @Override
            public void onHalfLoaded() {
                HtmlActivity.this.onRetry();
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first, and only leaves the activity once no history
        // is left.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base onCreate, so handleIntent and handleExtras have already seen the
        // intent.
        setupContent();
    }

    @Override
    public void onFinish() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

}
