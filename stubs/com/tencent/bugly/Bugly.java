// Stand-in for Bugly's entry point. Crash reporting can't be had here; the upgrade part is Beta.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {

    public static void init(Context context, String appId, boolean isDebug) {
    }
}
