/* Stand-in for AgentWeb, not served here (see README): a
 * WebChromeClient that passes the page's callbacks on to the next client. */
package com.just.agentweb;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

public abstract class MiddlewareWebChromeBase extends WebChromeClient {
    WebChromeClient next = new WebChromeClient();

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return next.onConsoleMessage(consoleMessage);
    }
}
