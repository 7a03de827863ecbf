// Stand-in for the Umeng push package: its native side can't run here, so it registers nothing.
package com.liuchungui.react_native_umeng_push;

import com.facebook.react.ReactPackage;

public class UmengPushPackage implements ReactPackage {
}
