// Stand-in for React Native's ReactActivity. No JavaScript view is rendered here: the activity hands
// its lifecycle and activity results to the host's context, as the bridge would.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;

public abstract class ReactActivity extends Activity {

    private ReactApplicationContext mReactContext;

    /** The name of the JavaScript component that this activity shows. */
    protected String getMainComponentName() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mReactContext = ((ReactApplication) getApplication()).getReactNativeHost().getReactContext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mReactContext.onHostResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mReactContext.onHostPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mReactContext.onHostDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mReactContext.onActivityResult(this, requestCode, resultCode, data);
    }
}
