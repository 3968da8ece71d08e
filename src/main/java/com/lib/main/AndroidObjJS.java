/*
 * Bridge object for page scripts: each annotated method turns a boolean from JavaScript into an
 * event posted on the shared BusProvider bus, either for toolbar visibility or for the close
 * button's enabled state.
 */
package com.lib.main;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.lib.main.event.BusProvider;
import com.lib.main.event.CloseButtonEvent;
import com.lib.main.event.ToolbarEvent;

/**
 * 定义JS需要调用的方法
 * 被JS调用的方法必须加入@JavascriptInterface注解
 */
public class AndroidObjJS {
    
    protected Context mContext;

    public AndroidObjJS(Context context) {
        this.mContext = context;
    }

    @JavascriptInterface
    public void setToolbarVisibility(boolean isShow) {
        BusProvider.getInstance().post(new ToolbarEvent(isShow));
    }

    @JavascriptInterface
    public void setClonseButtonEnabled(boolean isEnabled) {
        BusProvider.getInstance().post(new CloseButtonEvent(isEnabled));
    }

}
