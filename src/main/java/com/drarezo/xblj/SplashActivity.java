/*
 * Shows the splash layout and waits 2500 ms before deciding where to go. When the "first" flag in
 * the first_launcher preferences is true, it waits 5000 ms instead and clears the flag, so the
 * longer wait happens once per setting. After the wait it opens GuideActivity if "first_launch" is
 * absent or true, and in every case finishes itself.
 */
package com.drarezo.xblj;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

public class SplashActivity extends Activity {

    private Handler mHandler;
    private SharedPreferences shared;
    public SplashActivity() {
        mHandler = new Handler();
    }
    /**
     * Delay in milliseconds before the posted Runnable runs. It must be set before postDelayed,
     * because postDelayed reads it once.
     */
    private int sleepTime=2500;//闪屏时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        shared = getSharedPreferences("first_launcher", MODE_PRIVATE);
        if(shared.getBoolean("first", false)){
            sleepTime=5000;
            // commit writes synchronously, so a second launch reads false and keeps the 2500 ms
            // wait.
            shared.edit().putBoolean("first", false).commit();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A missing key defaults to true, so a fresh install goes to GuideActivity. When
                // the value is false the splash only finishes.
                boolean firstlaunch = shared.getBoolean("first_launch", true);
                Log.i("firstlaunch","firstlaunch== "+firstlaunch);
                if(firstlaunch){
                    startActivity(new Intent(SplashActivity.this,GuideActivity.class));
                }
                finish();
            }
        }, sleepTime);

    }

    @Override
    protected void onDestroy() {
                // A null token removes every pending Runnable, so a splash closed early never
                // starts GuideActivity or calls finish afterwards.
                mHandler.removeCallbacksAndMessages(null);
                super.onDestroy();
    }
}
