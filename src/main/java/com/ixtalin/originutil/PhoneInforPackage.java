/*
 * Hands the React bridge three native modules, all built on the same application context, so the
 * JavaScript side can reach them by name.
 */
package com.ixtalin.originutil;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Arrays;
import java.util.List;

/**
 * Registers the device, map and customer-service modules.
 */
public class PhoneInforPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The explicit type argument makes this a List<NativeModule> instead of a list of the
        // modules' narrower common type.
        return Arrays.<NativeModule>asList(
                new PhoneInforUtil(reactContext),
                new OpenBaiduMap(reactContext),
                new OpenRongyun(reactContext));
    }
}
