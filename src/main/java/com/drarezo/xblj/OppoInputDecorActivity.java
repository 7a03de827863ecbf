/*
 * Opens an activity with no title bar and no content, then closes it about 100 ms later with a
 * delayed finish posted to a main-thread handler.
 */
package com.drarezo.xblj;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.Window;

public class OppoInputDecorActivity extends Activity {

    private Handler mHandler;

    /**
     * Created when the activity object is constructed, so it binds to the main looper and finish
     * runs on the UI thread.
     */
    public OppoInputDecorActivity() {
        mHandler = new Handler();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must come before super.onCreate and any content is set, or the window feature request is
        // rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 100);

    }

    @Override
    protected void onDestroy() {
                super.onDestroy();
    }
}
