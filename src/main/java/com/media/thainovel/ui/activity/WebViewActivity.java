/*
 * Loads either a direct URL or a page fetched by config type into a WebView with JavaScript and
 * DOM storage turned on. A non-empty "url" extra takes priority and no request is made. Otherwise
 * the config request, with or without a token according to "withToken", returns a title and an
 * extra that is loaded as a URL or shown as inline HTML. The toolbar title comes from the "title"
 * extra, then the config, then the page itself. Back moves through the WebView's history before it
 * leaves the screen.
 */
package com.media.thainovel.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.media.thainovel.R;
import com.media.thainovel.base.BaseActivity;
import com.media.thainovel.datas.DisposableWrapper;
import com.media.thainovel.datas.SimpleResponse;
import com.media.thainovel.datas.SimpleTransFormer;
import com.media.thainovel.datas.model.Config;
import com.media.thainovel.utils.RetrofitUtil;

import io.reactivex.Flowable;

/**
 * Shows a web page: either a page the server configures by type (user/getConfig: 15 privacy
 * policy, 17 terms, 23 vote rules), whose extra is HTML or a URL, or a plain URL (the "url"
 * extra, as push messages send it).
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;
    /**
     * Set from the intent and then replaced by the config title; while it is empty, the page's own
     * title fills the toolbar.
     */
    private String title;

    /**
     * withToken chooses the signed-in request; pages shown before sign-in pass false.
     */
    public static void start(Activity activity, int configType, boolean withToken) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // This path sets no url extra, so initData makes the config request.
        intent.putExtra("configType", configType);
        intent.putExtra("withToken", withToken);
        activity.startActivity(intent);
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * An empty title shows the page's own title.
     */
    public static void start(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web_view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void init(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("title");
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The page title is used only while no title came from the intent or the config,
                // and only once the toolbar exists.
                if (TextUtils.isEmpty(title) && toolbarTitle != null) {
                    toolbarTitle.setText(pageTitle);
                }
            }
        });
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
            return;
        }
        // A missing extra gives type 0.
        int configType = getIntent().getIntExtra("configType", 0);
        // withToken defaults to false, so a caller that omits it gets the request without a token.
        Flowable<SimpleResponse<Config>> request = getIntent().getBooleanExtra("withToken", false)
                ? RetrofitUtil.getPostApi().getConfigContent(configType)
                : RetrofitUtil.getPostApi().getNoTokenConfigContent(configType);
        compositeDisposable.add(request
                .compose(new SimpleTransFormer<>(Config.class))
                .subscribeWith(new DisposableWrapper<Config>() {
                    @Override
                    public void onNext(Config config) {
                        // The config title replaces any title from the intent; if it is empty,
                        // onReceivedTitle can still fill the toolbar.
                        title = config.title;
                        if (toolbarTitle != null) {
                            toolbarTitle.setText(title);
                        }
                        // With a null extra the page stays blank and only the title is shown.
                        if (config.extra == null) {
                            return;
                        }
                        // Any string starting with "http", including "https" addresses, is loaded
                        // as a URL. Anything else, for example "<p>Rules</p>", is rendered as
                        // UTF-8 HTML with no base URL.
                        if (config.extra.startsWith("http")) {
                            webView.loadUrl(config.extra);
                        } else {
                            webView.loadDataWithBaseURL(null, config.extra, "text/html", "utf-8", null);
                        }
                    }
                }));
    }

    @Override
    protected String getPagerTitle() {
        return TextUtils.isEmpty(title) ? " " : title;
    }

    @Override
    protected void initReport() {
        // Null when the caller passed no "fromPage" extra.
        fromPage = getIntent().getStringExtra("fromPage");
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages opened inside the WebView, and only closes the screen
        // from its first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity goes away; the view must not be used after this
        // call.
        webView.destroy();
        super.onDestroy();
    }
}
