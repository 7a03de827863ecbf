// Stand-in for SoLoader: the served package throws in init under Robolectric, and no native library of
// React Native's is loaded on this JVM.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {

    public static void init(Context context, boolean nativeExopackage) {
    }
}
