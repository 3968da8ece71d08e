/*
 * Event carrying whether the toolbar should be shown, fixed at construction.
 */
package com.lib.main.event;

public class ToolbarEvent {
    private boolean isShowToolbar;

    public ToolbarEvent(boolean isShowToolbar) {
        this.isShowToolbar = isShowToolbar;
    }

    public boolean isShowToolbar() {
        return isShowToolbar;
    }
}
