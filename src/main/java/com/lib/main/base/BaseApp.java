/*
 * Application base that installs MultiDex right after the base context attaches, and builds
 * WebViews on a MutableContextWrapper around the application context.
 */
package com.lib.main.base;

import android.app.Application;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.support.multidex.MultiDex;
import android.webkit.WebView;

public class BaseApp extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * 用Application的Context动态new WebView
     */
    public WebView getWebView() {
        return new WebView(new MutableContextWrapper(this));
    }
}
