/* Stand-in for AgentWeb, not served here (see README): a type that
 * BaseAgentWebActivity only names. */
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays {
    }
}
