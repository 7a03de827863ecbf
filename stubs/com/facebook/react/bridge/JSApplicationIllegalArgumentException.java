// Stand-in for React Native's JSApplicationIllegalArgumentException: a native method's bad-argument error.
package com.facebook.react.bridge;

public class JSApplicationIllegalArgumentException extends RuntimeException {

    public JSApplicationIllegalArgumentException(String detailMessage) {
        super(detailMessage);
    }
}
