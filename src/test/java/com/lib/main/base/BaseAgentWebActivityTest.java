/*
 * Runs MainActivity under Robolectric to check what BaseAgentWebActivity gives it: the home page
 * and bridge, cookies kept per host, toolbar control from page script, quickCallJs, back handling,
 * life cycle, the error page and debug logging. Robolectric's WebView loads nothing, so tests fire
 * client callbacks by hand and read back what the shadow recorded.
 */
package com.lib.main.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.lib.main.AndroidObjJS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import lc.com.wup.MainActivity;
import lc.com.wup.R;

@RunWith(RobolectricTestRunner.class)
public class BaseAgentWebActivityTest {
    /**
     * Must equal the app's home_url string, since the first test asserts that this is the URL
     * loaded at launch.
     */
    private static final String HOME = "https://www.example.com/";

    /**
     * Turns isDebug on so console messages take the logging path.
     */
    public static class DebugActivity extends MainActivity {
        @Override
        protected boolean isDebug() {
            return true;
        }
    }

    private static MainActivity launch() {
        // setup() takes the activity through create, start and resume, so the web view exists and
        // has had onResume.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void finishPage(WebView webView, String url) {
        // Calls the client installed on the web view, so the callback passes through the same
        // chain a real page load would use.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
    }

    @Test
    public void launchLoadsHomePageWithBridge() {
        MainActivity activity = launch();
        WebView webView = activity.getWebView();
        // The web view is the container's first child; the error view is added later as the
        // second.
        assertSame(webView, ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0));
        assertEquals(HOME, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(webView).getJavascriptInterface("android") instanceof AndroidObjJS);
        // isLoadedHome stays false until a page-finished callback arrives.
        assertFalse(activity.isLoadedHome());
        finishPage(webView, HOME);
        assertTrue(activity.isLoadedHome());
    }

    @Test
    public void homeHostCookiesAreRestoredOnNextLaunch() {
        CookieManager cookies = CookieManager.getInstance();
        // This host only begins with the home host's name, so its cookie must not be saved; after
        // the clear, the next launch restores nothing for HOME.
        cookies.setCookie("https://www.example.com.org/", "c=3");
        finishPage(launch().getWebView(), "https://www.example.com.org/");
        cookies.removeAllCookies(null);
        launch();
        assertNull(cookies.getCookie(HOME));

        cookies.setCookie(HOME, "a=1");
        cookies.setCookie(HOME, "b=2");
        // A different path on the home host still counts, so both cookies are saved and come back
        // after the clear and relaunch, joined as a=1; b=2.
        finishPage(launch().getWebView(), HOME + "page");
        cookies.removeAllCookies(null);
        launch();
        assertEquals("a=1; b=2", cookies.getCookie(HOME));
    }

    @Test
    public void pageScriptDrivesToolbarAndCloseButton() throws InterruptedException {
        MainActivity activity = launch();
        AndroidObjJS bridge = (AndroidObjJS) shadowOf(activity.getWebView()).getJavascriptInterface("android");
        ActionBar actionBar = activity.getSupportActionBar();
        fromPage(() -> bridge.setToolbarVisibility(false));
        assertFalse(actionBar.isShowing());
        fromPage(() -> bridge.setToolbarVisibility(true));
        assertTrue(actionBar.isShowing());
        fromPage(() -> bridge.setClonseButtonEnabled(false));
        // Masking keeps only the DISPLAY_HOME_AS_UP bit, which is 0 while the close button is off.
        assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        fromPage(() -> bridge.setClonseButtonEnabled(true));
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // Clicking home reaches onSupportNavigateUp, which finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    /** Page script calls the bridge on a background thread. */
    private static void fromPage(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call);
        thread.start();
        thread.join();
        // Posts from other threads reach subscribers through a main-looper Handler, so the queue
        // must be run here or the asserts would see the old toolbar state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void quickCallJsEvaluatesInPage() {
        MainActivity activity = launch();
        ShadowWebView webView = shadowOf(activity.getWebView());
        activity.quickCallJs("show", "a", "b");
        // Arguments are wrapped in single quotes and joined by commas; with none, the parentheses
        // stay empty.
        assertEquals("show('a','b')", webView.getLastEvaluatedJavascript());
        ValueCallback<String> callback = value -> { };
        activity.quickCallJs("sum", callback, "1");
        assertEquals("sum('1')", webView.getLastEvaluatedJavascript());
        assertSame(callback, webView.getLastEvaluatedJavascriptCallback());
        activity.quickCallJs("ping");
        assertEquals("ping()", webView.getLastEvaluatedJavascript());
        activity.finish();
        // Once the activity is finishing, the call evaluates nothing, so the last script is still
        // ping().
        activity.quickCallJs("late");
        assertEquals("ping()", webView.getLastEvaluatedJavascript());
    }

    @Test
    public void backGoesBackInPageHistoryThenLeaves() {
        MainActivity activity = launch();
        ShadowWebView webView = shadowOf(activity.getWebView());
        webView.pushEntryToHistory(HOME);
        // With two entries, the first back press goes back one page and leaves nothing behind, so
        // the second press falls to the activity and finishes it.
        webView.pushEntryToHistory(HOME + "next");
        pressBack(activity);
        assertEquals(1, webView.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    private static void pressBack(MainActivity activity) {
        // Both halves are sent because the activity's default back handling acts on key up only
        // after it has tracked the key down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void lifecycleReachesWebView() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowWebView webView = shadowOf(controller.get().getWebView());
        assertTrue(webView.wasOnResumeCalled());
        controller.pause();
        assertTrue(webView.wasOnPauseCalled());
        controller.stop().destroy();
        assertTrue(webView.wasDestroyCalled());
    }

    @Test
    public void mainFrameErrorShowsErrorPageThatReloads() {
        MainActivity activity = launch();
        WebView webView = activity.getWebView();
        // A main-frame error for the page URL swaps the web view for the error layout.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "host lookup", HOME);
        View error = ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(1);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        // Clicking the error view itself must trigger exactly one reload.
        error.performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }

    @Test
    public void consoleMessagesAreLoggedOnlyWhenDebug() {
        logConsole(launch());
        assertTrue(ShadowLog.getLogsForTag("debug").isEmpty());
        logConsole(Robolectric.buildActivity(DebugActivity.class).setup().get());
        // The base class logs under tag debug as js= followed by the message text.
        assertEquals("js=hi", ShadowLog.getLogsForTag("debug").get(0).msg);
    }

    private static void logConsole(BaseAgentWebActivity activity) {
        ConsoleMessage message = new ConsoleMessage("hi", "", 1, ConsoleMessage.MessageLevel.LOG);
        shadowOf(activity.getWebView()).getWebChromeClient().onConsoleMessage(message);
    }
}
