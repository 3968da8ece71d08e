/*
 * Event that carries whether the close button should be enabled.
 */
package com.lib.main.event;

public class CloseButtonEvent {
    protected boolean isEnabled;

    public CloseButtonEvent(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public boolean isEnabled() {
        return isEnabled;
    }
}
