/*
 * Puts a full-screen, center-cropped image directly onto the window manager when constructed, and
 * takes it off again when its handler receives a message. The constructor creates the handler
 * before initDialog adds the view. show() only schedules the removal, 10 seconds later. A stored
 * "first" preference flag sets sleepTime to 5000 and is then cleared with a synchronous commit.
 */
package com.ixtalin;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.drarezo.xblj.R;

public class SplashDialog {

    private View splashView;

    private WindowManager wm;
    private Handler hideHandler;

    private int sleepTime = 2500;


    public SplashDialog(Window window){
        wm = window.getWindowManager();

        // Built without a Looper argument, so it binds to the constructing thread's looper, and
        // the constructor must run on a thread that has one.
        hideHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                try{
                    // Errors are swallowed here, including the null dereference when a second
                    // message arrives after wm was nulled.
                    wm.removeView(splashView);
                }catch (Exception e){
                }
                splashView = null;
                wm = null;
            }
        };

        initDialog(window);
    }

    private void initDialog(Window window) {
        SharedPreferences shared = window.getContext().getSharedPreferences("first_launcher",window.getContext().MODE_PRIVATE);
        if(shared.getBoolean("first",false)) {
            sleepTime = 5000;
            shared.edit().putBoolean("first",false).commit();
        }
        DisplayMetrics dm = window.getContext().getResources().getDisplayMetrics();
        splashView = new ImageView(window.getContext());
        ((ImageView)splashView).setScaleType(ImageView.ScaleType.CENTER_CROP);
        ((ImageView)splashView).setImageResource(R.mipmap.splash_0);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(dm.widthPixels,dm.heightPixels, WindowManager.LayoutParams.TYPE_TOAST,0,0);
        try{
            wm.addView(splashView,lp);
            Log.e("xbljsplash","init splash complete and add splashview complete****");
        }catch (Exception e){
            Toast.makeText(window.getContext(),"splash show err: " + e.getMessage(),Toast.LENGTH_LONG).show();
        }


    }

    public void show(){
        Log.e("xbljsplash","showww****");
        hideHandler.sendEmptyMessageDelayed(1,10000L);
    }
}
