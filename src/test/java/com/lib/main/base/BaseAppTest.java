/*
 * Checks two helpers tied to BaseApp. PushHelper's saved device id and token read as empty strings
 * until saved. BaseApp.getWebView builds a new WebView on each call.
 */
package com.lib.main.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.MutableContextWrapper;
import android.webkit.WebView;

import com.lib.caiqitong.base.utils.PushHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseAppTest {

    @Test
    public void pushHelperSavesDeviceIdAndToken() {
        // The cast holds only while the manifest's application class is BaseApp or a subclass.
        BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();
        assertEquals("", PushHelper.getDeviceId(app));
        assertEquals("", PushHelper.getToken(app));
        PushHelper.saveDeviceIdAndToken(app, "device", "token");
        assertEquals("device", PushHelper.getDeviceId(app));
        assertEquals("token", PushHelper.getToken(app));
    }

    @Test
    public void getWebViewMakesNewWebViewOnSwappableAppContext() {
        BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();
        WebView webView = app.getWebView();
        // The wrapper's base is the application, and MutableContextWrapper lets that base be
        // changed later.
        assertSame(app, ((MutableContextWrapper) webView.getContext()).getBaseContext());
        assertNotSame(webView, app.getWebView());
    }
}
