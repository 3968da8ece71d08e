/* Stand-in for AgentWeb, not served here (see README): a WebViewClient
 * that passes the page's callbacks on to the next client. */
package com.just.agentweb;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public abstract class MiddlewareWebClientBase extends WebViewClient {
    WebViewClient next = new WebViewClient();

    @Override
    public void onPageFinished(WebView view, String url) {
        next.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        next.onReceivedError(view, errorCode, description, failingUrl);
    }
}
