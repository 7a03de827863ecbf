// Stand-in for the social package's WeChat callback screen: WeChat's sign-in and share service can't
// be had here, so it takes the callback intent and finishes.
package com.damai.social.share.wechat;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
