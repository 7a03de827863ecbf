package com.drarezo.xblj;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;

/**
 * The launcher. It hosts the JavaScript app and starts the splash screen over itself.
 */
public class MainActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        return "xblj";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SplashActivity.class));
    }
}
