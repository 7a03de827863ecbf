// Stand-in for the YunHeTong contract SDK's package: its native side can't run here, so it registers nothing.
package com.yunhetong.sdk.react;

import com.facebook.react.ReactPackage;

public class YunHeTongManagerPackage implements ReactPackage {
}
