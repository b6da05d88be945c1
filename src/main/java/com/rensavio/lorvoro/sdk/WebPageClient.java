/*
 * Keeps WebViewActivity's navigation inside its own WebView, loading each clicked URL there.
 * Resource-load and error callbacks are left empty, so load errors produce no visible reaction
 * here.
 */
package com.rensavio.lorvoro.sdk;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {

    final WebViewActivity activity;

    WebPageClient(final WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadResource(final WebView view, final String url) {
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Loading the URL here and returning true means the WebView itself handles the navigation
        // instead of handing the link to another app.
        view.loadUrl(url);

        return true;
    }
}
