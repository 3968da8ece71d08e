/*
 * Launcher activity that loads the home_url page into the container view and gives page script the
 * AndroidObjJS bridge. Events on the shared bus show or hide the action bar and its up button, and
 * pressing that button finishes the activity.
 */
package lc.com.wup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.lib.main.AndroidObjJS;
import com.lib.main.base.BaseAgentWebActivity;
import com.lib.main.event.BusProvider;
import com.lib.main.event.CloseButtonEvent;
import com.lib.main.event.ToolbarEvent;
import com.squareup.otto.Subscribe;

/**
 * The launcher activity: shows the home page and lets page script drive the toolbar.
 */
public class MainActivity extends BaseAgentWebActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        addJavaObject(new AndroidObjJS(this));
        // Registration is undone in onDestroy. BusProvider moves posts from other threads onto the
        // main thread, so the subscribers below always touch the action bar there.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected ViewGroup getAgentWebParent() {
        return findViewById(R.id.container);
    }

    @Override
    protected String getUrl() {
        return getString(R.string.home_url);
    }

    @Subscribe
    public void onToolbarEvent(ToolbarEvent event) {
        if (event.isShowToolbar())
            getSupportActionBar().show();
        else
            getSupportActionBar().hide();
    }

    @Subscribe
    public void onCloseButtonEvent(CloseButtonEvent event) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(event.isEnabled());
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up button is the close button: it closes the page.
        finish();
        // Returning true reports the up press as handled.
        return true;
    }
}
