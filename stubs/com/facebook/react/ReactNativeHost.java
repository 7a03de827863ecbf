// Stand-in for React Native's ReactNativeHost. The JavaScript runtime can't run here: the host only
// builds the native modules of getPackages() once into one context and reads getJSBundleFile().
package com.facebook.react;

import android.app.Application;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

import javax.annotation.Nullable;

public abstract class ReactNativeHost {

    private final Application mApplication;
    private ReactApplicationContext mReactContext;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    /** Null: the bundle shipped in assets. */
    @Nullable
    protected String getJSBundleFile() {
        return null;
    }

    public ReactApplicationContext getReactContext() {
        if (mReactContext == null) {
            mReactContext = new ReactApplicationContext(mApplication);
            for (ReactPackage reactPackage : getPackages()) {
                for (NativeModule module : reactPackage.createNativeModules(mReactContext)) {
                    mReactContext.registerNativeModule(module);
                }
            }
            String bundle = getJSBundleFile();
            Log.i("ReactNativeHost", "JS bundle: " + (bundle == null ? "assets" : bundle));
        }
        return mReactContext;
    }
}
