// Stand-in for the Umeng push package's Application: the push service can't be had here, so it is a
// plain Application.
package com.liuchungui.react_native_umeng_push;

import android.app.Application;

public class UmengPushApplication extends Application {
}
