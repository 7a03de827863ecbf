// Stand-in for the YunHeTong contract SDK's token types.
package com.yunhetong.sdk.base;

public interface Token {

    interface TokenListener {
        void onToken();
    }
}
