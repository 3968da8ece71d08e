/* Stand-in for AgentWeb, not served here (see README): the settings that
 * AgentWeb applies to the web view it creates. */
package com.just.agentweb;

import android.webkit.WebView;

public interface IAgentWebSettings {
    void apply(WebView webView);
}
