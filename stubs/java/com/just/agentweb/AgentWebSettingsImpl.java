/* Stand-in for AgentWeb, not served here (see README): the default
 * settings: JavaScript on. */
package com.just.agentweb;

import android.webkit.WebView;

public class AgentWebSettingsImpl implements IAgentWebSettings {

    public static AgentWebSettingsImpl getInstance() {
        return new AgentWebSettingsImpl();
    }

    @Override
    public void apply(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
    }
}
