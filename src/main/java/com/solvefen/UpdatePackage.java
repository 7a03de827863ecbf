/*
 * Gives the React bridge one native module, UpdateModule, built on the application context.
 */
package com.solvefen;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * Registers the Bugly update bridge.
 */
public class UpdatePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The explicit type argument makes the one-element list a List<NativeModule>, matching the
        // return type.
        return Collections.<NativeModule>singletonList(new UpdateModule(reactContext));
    }
}
