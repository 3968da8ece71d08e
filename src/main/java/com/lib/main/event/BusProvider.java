package com.lib.main.event;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The one shared bus. Events may be posted from any thread (page script calls come on a
 * background thread); they reach subscribers on the main thread.
 */
public class BusProvider {
    private static final Bus BUS = new Bus(ThreadEnforcer.ANY) {
        @Override
        public void post(final Object event) {
            if (Looper.myLooper() == Looper.getMainLooper())
                super.post(event);
            else
                new Handler(Looper.getMainLooper()).post(() -> super.post(event));
        }
    };

    public static Bus getInstance() {
        return BUS;
    }
}
