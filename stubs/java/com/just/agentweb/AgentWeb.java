/* Stand-in for AgentWeb, not served here (see README): the page on the platform WebView. One
 * object is the builder, the page, its life cycle, creator, JS interface holder and JS access. */
package com.just.agentweb;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AgentWeb {
    public enum SecurityType {
        STRICT_CHECK
    }

    private final Activity mActivity;
    private ViewGroup mParent;
    private ViewGroup.LayoutParams mLayoutParams;
    private WebViewClient mWebViewClient = new WebViewClient();
    private WebChromeClient mWebChromeClient = new WebChromeClient();
    private MiddlewareWebClientBase mMiddlewareWebClient;
    private MiddlewareWebChromeBase mMiddlewareWebChrome;
    private IAgentWebSettings mSettings;
    private int mErrorLayout;
    private int mReloadId;
    private WebView mWebView;
    private View mErrorView;

    private AgentWeb(Activity activity) {
        mActivity = activity;
    }

    public static AgentWeb with(Activity activity) {
        return new AgentWeb(activity);
    }

    public AgentWeb setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        mParent = parent;
        mLayoutParams = layoutParams;
        return this;
    }

    /**
     * AgentWeb shows a progress indicator of this color and height over the page, but this stub
     * ignores both and shows none.
     */
    public AgentWeb useDefaultIndicator(int color, int height) {
        return this;
    }

    public AgentWeb setWebChromeClient(WebChromeClient client) {
        if (client != null)
            mWebChromeClient = client;
        return this;
    }

    public AgentWeb setWebViewClient(WebViewClient client) {
        if (client != null)
            mWebViewClient = client;
        return this;
    }

    /**
     * The interceptor is dropped here, while AgentWeb consults it on a page's permission requests.
     */
    public AgentWeb setPermissionInterceptor(PermissionInterceptor interceptor) {
        return this;
    }

    /**
     * The layout is ignored and the web view is always created directly in the parent, where
     * AgentWeb would host it in the given layout.
     */
    public AgentWeb setWebLayout(IWebLayout webLayout) {
        return this;
    }

    public AgentWeb setAgentWebUIController(AgentWebUIControllerImplBase controller) {
        return this;
    }

    public AgentWeb interceptUnkownUrl() {
        return this;
    }

    public AgentWeb setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
        return this;
    }

    public AgentWeb useMiddlewareWebChrome(MiddlewareWebChromeBase middleware) {
        mMiddlewareWebChrome = middleware;
        return this;
    }

    public AgentWeb useMiddlewareWebClient(MiddlewareWebClientBase middleware) {
        mMiddlewareWebClient = middleware;
        return this;
    }

    public AgentWeb setAgentWebWebSettings(IAgentWebSettings settings) {
        mSettings = settings;
        return this;
    }

    public AgentWeb setMainFrameErrorView(int layoutRes, int reloadId) {
        mErrorLayout = layoutRes;
        mReloadId = reloadId;
        return this;
    }

    public AgentWeb setSecurityType(SecurityType type) {
        return this;
    }

    /** Creates the web view in the parent; page callbacks go through the middlewares. */
    public AgentWeb createAgentWeb() {
        mWebView = new WebView(mActivity);
        if (mSettings != null)
            mSettings.apply(mWebView);
        MiddlewareWebClientBase errorClient = new MiddlewareWebClientBase() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showErrorView();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        };
        errorClient.next = mWebViewClient;
        mMiddlewareWebClient.next = errorClient;
        mMiddlewareWebChrome.next = mWebChromeClient;
        mWebView.setWebViewClient(mMiddlewareWebClient);
        mWebView.setWebChromeClient(mMiddlewareWebChrome);
        mParent.addView(mWebView, mLayoutParams);
        return this;
    }

    /** Shows the error layout in place of the page; its reload view loads the page again. */
    private void showErrorView() {
        if (mErrorView == null) {
            mErrorView = LayoutInflater.from(mActivity).inflate(mErrorLayout, mParent, false);
            View reload = mReloadId == 0 ? mErrorView : mErrorView.findViewById(mReloadId);
            reload.setOnClickListener(v -> {
                mErrorView.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                mWebView.reload();
            });
            mParent.addView(mErrorView);
        }
        mErrorView.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
    }

    public AgentWeb ready() {
        return this;
    }

    public AgentWeb go(String url) {
        mWebView.loadUrl(url);
        return this;
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public AgentWeb getWebLifeCycle() {
        return this;
    }

    public void onPause() {
        mWebView.onPause();
    }

    public void onResume() {
        mWebView.onResume();
    }

    public void onDestroy() {
        mWebView.destroy();
    }

    public AgentWeb getWebCreator() {
        return this;
    }

    public WebView getWebView() {
        return mWebView;
    }

    public AgentWeb getJsInterfaceHolder() {
        return this;
    }

    public void addJavaObject(String key, Object obj) {
        mWebView.addJavascriptInterface(obj, key);
    }

    public AgentWeb getJsAccessEntrace() {
        return this;
    }

    public void quickCallJs(String method, String... params) {
        quickCallJs(method, null, params);
    }

    /** Evaluates method('p1','p2') in the page and hands the result to the callback. */
    public void quickCallJs(String method, ValueCallback<String> callback, String... params) {
        String args = params.length == 0 ? "" : "'" + String.join("','", params) + "'";
        mWebView.evaluateJavascript(method + "(" + args + ")", callback);
    }
}
