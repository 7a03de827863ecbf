// Stand-in for the YunHeTong contract SDK: its signing service can't be had here, so init only keeps
// the context and the token listener.
package com.yunhetong.sdk;

import android.content.Context;

import com.yunhetong.sdk.base.Token;

public class YhtSdk {

    private static final YhtSdk INSTANCE = new YhtSdk();

    private Context mContext;
    private Token.TokenListener mTokenListener;

    public static YhtSdk getInstance() {
        return INSTANCE;
    }

    public void initYhtSdk(Context context, Token.TokenListener tokenListener) {
        mContext = context.getApplicationContext();
        mTokenListener = tokenListener;
    }
}
