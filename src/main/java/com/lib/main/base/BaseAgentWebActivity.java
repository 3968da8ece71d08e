/*
 * Base activity that hosts an AgentWeb page. Subclasses supply the parent view and URL, and each
 * setContentView call builds and loads an AgentWeb wired with the hooks returned by the
 * overridable getters. Cookies go round a loop: before super.onCreate, the cookies saved under the
 * start URL's host are pushed into the WebView. After each page on that host or its subdomains
 * finishes, the WebView's cookies are read back and saved under the same key. Lifecycle and key
 * events reach AgentWeb once it exists, and the WebView, injection and JS-call helpers all need
 * buildAgentWeb to have run first.
 */
package com.lib.main.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.AgentWebUIControllerImplBase;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.IWebLayout;
import com.just.agentweb.MiddlewareWebChromeBase;
import com.just.agentweb.MiddlewareWebClientBase;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.R;
import com.lib.main.utils.SPUtils;

public abstract class BaseAgentWebActivity extends AppCompatActivity {
    private static final String KEY_COOKIES = "KEY_COOKIES";
    protected AgentWeb mAgentWeb;
    private ErrorLayoutEntity mErrorLayoutEntity;
    private AgentWebUIControllerImplBase mAgentWebUIController;
    /**
     * These hold the middleware instances the getters last created; each getter call overwrites
     * its field.
     */
    private MiddlewareWebClientBase mMiddleWareWebClient;
    private MiddlewareWebChromeBase mMiddleWareWebChrome;

    //是否加载完首页
    private boolean isLoadedHome = false;

    /**
     * getUrl must already return a non-null URL here, because the cookie key is derived from its
     * host.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //在super.onCreate之前同步Cookie
        syncCookieToWebView();
        super.onCreate(savedInstanceState);
    }

    /**
     * WebView设置Cookies：从本地读取当前URL域名下保存的Cookie，逐条同步到WebView
     */
    protected void syncCookieToWebView() {
        // Creates the CookieSyncManager instance for this context before any cookie is written.
        CookieSyncManager.createInstance(this);
        String cookieAll = SPUtils.get(this,Uri.parse(getUrl()).getHost(),"").toString();
        if (!TextUtils.isEmpty(cookieAll)) {
            // With "a=1; b=2" this yields "a=1" and " b=2", which are trimmed and sent as "a=1;"
            // and "b=2;" against the full start URL.
            String cookArray[] = cookieAll.split(";");
            for (String cookie : cookArray) {
                AgentWebConfig.syncCookie(getUrl(), cookie.trim() + ";");
            }
        }
    }

    /**
     * Both overloads build and load a new AgentWeb right after the layout is set, so the parent
     * view from getAgentWebParent must already exist in it.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        buildAgentWeb();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        buildAgentWeb();
    }

    /**
     * init必须在AgentWebView布局之后，否则无法findViewById
     */
    protected void buildAgentWeb() {
        // Lazily created, so values a subclass sets on it before building are what the error view
        // uses.
        ErrorLayoutEntity errorLayoutEntity = getErrorLayoutEntity();
        // The getters are called once per build in this order, and the two middleware getters also
        // record their results in fields.
        mAgentWeb = AgentWeb.with(this)//
                .setAgentWebParent(getAgentWebParent(),//
                        new ViewGroup.LayoutParams(//
                                ViewGroup.LayoutParams.MATCH_PARENT,//
                                ViewGroup.LayoutParams.MATCH_PARENT))//
                .useDefaultIndicator(getIndicatorColor(), getIndicatorHeight())//
                .setWebChromeClient(getWebChromeClient())//
                .setWebViewClient(getWebViewClient())//
                .setPermissionInterceptor(getPermissionInterceptor())//
                .setWebLayout(getWebLayout())//
                .setAgentWebUIController(getAgentWebUIController())//
                .interceptUnkownUrl()
                .setOpenOtherPageWays(getOpenOtherAppWay())//
                .useMiddlewareWebChrome(getMiddleWareWebChrome())//
                .useMiddlewareWebClient(getMiddleWareWebClient())//
                .setAgentWebWebSettings(getAgentWebSettings())//
                .setMainFrameErrorView(errorLayoutEntity.layoutRes, errorLayoutEntity.reloadId)//
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .createAgentWeb()
                .ready()
                .go(getUrl());
    }

    @NonNull
    protected ErrorLayoutEntity getErrorLayoutEntity() {
        // Created once and then reused, so later calls return the same instance.
        if (mErrorLayoutEntity == null) {
            mErrorLayoutEntity = new ErrorLayoutEntity();
        }
        return mErrorLayoutEntity;
    }

    /**
     * @return AgentWeb
     */
    protected AgentWeb getAgentWeb() {
        return mAgentWeb;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A key AgentWeb handles is consumed; anything else, including every key before the page
        // is built, falls through to the activity.
        if (mAgentWeb != null && mAgentWeb.handleKeyEvent(keyCode, event))
            return true;

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The null checks let lifecycle calls before setContentView pass without error; the
        // WebView is paused before the activity itself.
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before super.onDestroy runs.
        if (mAgentWeb != null)
            mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }


    /**
     * Must return a view inside the layout given to setContentView.
     */
    @NonNull
    protected abstract ViewGroup getAgentWebParent();

    @Nullable
    protected DownloadListener getDownloadListener() {
        return null;
    }

    @ColorInt
    protected int getIndicatorColor() {
        // -1 is passed straight to useDefaultIndicator unless a subclass overrides it, as with the
        // height below.
        return -1;
    }

    protected int getIndicatorHeight() {
        return -1;
    }

    @Nullable
    protected WebViewClient getWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Set on the first finished page of any host, including error or redirect targets,
                // and never reset.
                if (!isLoadedHome)
                    isLoadedHome = true;
                //如果是当前域的URL就进行同步Cookie
                String host = Uri.parse(url).getHost();
                // Start host "a.com" and its subdomains, such as "m.a.com", match. Cookies are stored
                // under the start host so syncCookieToWebView restores them on the next launch.
                if (host != null && ("." + host).endsWith("." + Uri.parse(getUrl()).getHost())) {
                    // The leading dots stop loose suffix matches: for start host "a.com",
                    // "evila.com" gives ".evila.com", which does not end with ".a.com" and is
                    // skipped. A subdomain's cookie string still replaces the value stored under
                    // "a.com".
                    String cookieAll = AgentWebConfig.getCookiesByUrl(url);
                    // A null cookie string is stored as "", which syncCookieToWebView then skips
                    // on the next launch.
                    SPUtils.put(view.getContext(),Uri.parse(getUrl()).getHost(),cookieAll == null ? "" : cookieAll);
                }
                super.onPageFinished(view, url);
            }
        };
    }

    @Nullable
    protected WebChromeClient getWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Console output is logged only when a subclass makes isDebug return true.
                if (isDebug())
                    Log.e("debug", "js=" + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        };
    }

    protected void setTitle(WebView view, String title) {

    }

    @Nullable
    protected PermissionInterceptor getPermissionInterceptor() {
        return null;
    }

    @Nullable
    public AgentWebUIControllerImplBase getAgentWebUIController() {
        return null;
    }

    @Nullable
    protected IWebLayout getWebLayout() {
        return null;
    }

    @Nullable
    public IAgentWebSettings getAgentWebSettings() {
        // Returns AgentWebSettingsImpl.getInstance() unless a subclass overrides it.
        return AgentWebSettingsImpl.getInstance();
    }

    @Nullable
    public DefaultWebClient.OpenOtherPageWays getOpenOtherAppWay() {
        return null;
    }

    @NonNull
    protected MiddlewareWebChromeBase getMiddleWareWebChrome() {
        // Each call creates a fresh middleware with no overrides; buildAgentWeb calls it once per
        // build.
        return this.mMiddleWareWebChrome = new MiddlewareWebChromeBase() {
        };
    }

    @NonNull
    protected MiddlewareWebClientBase getMiddleWareWebClient() {
        return this.mMiddleWareWebClient = new MiddlewareWebClientBase() {
        };
    }

    @Nullable
    protected String getUrl() {
        // The default null must be overridden: the URL is used for loading, as the cookie key and
        // for host matching.
        return null;
    }

    protected WebView getWebView() {
        // Only valid after buildAgentWeb; before that mAgentWeb is null.
        return mAgentWeb.getWebCreator().getWebView();
    }

    /**
     * 获取注入对象的名字，JS调用Android的时候使用
     */
    protected String getJavaObjKey() {
        // Name under which addJavaObject(Object) registers objects, so page scripts reach them as
        // android.method().
        return "android";
    }

    /**
     * 接收JS传值
     */
    protected void addJavaObject(Object obj) {
        addJavaObject(getJavaObjKey(), obj);
    }

    protected void addJavaObject(String javaObjKey, Object obj) {
        // Like the other helpers below, this needs a built AgentWeb.
        mAgentWeb.getJsInterfaceHolder().addJavaObject(javaObjKey, obj);
    }

    /**
     * The params are passed to the named JavaScript function as its string arguments.
     */
    public void quickCallJs(String method, String... params) {
        mAgentWeb.getJsAccessEntrace().quickCallJs(method, params);
    }
    public void quickCallJs(String method, ValueCallback<String> callback, String... params) {
        mAgentWeb.getJsAccessEntrace().quickCallJs(method, callback, params);
    }

    public void quickCallJs(String method) {
        // Only this overload skips the call while the activity is finishing.
        if (isFinishing())
            return;
        mAgentWeb.getJsAccessEntrace().quickCallJs(method);
    }

    protected boolean isLoadedHome() {
        return isLoadedHome;
    }

    protected boolean isDebug() {
        return false;
    }

    protected static class ErrorLayoutEntity {
        /**
         * Defaults to AgentWeb's own error page; reloadId stays 0 until setReloadId is called.
         */
        private int layoutRes = R.layout.agentweb_error_page;
        private int reloadId;

        public void setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
        }

        public void setReloadId(int reloadId) {
            this.reloadId = reloadId;
        }

    }

}
