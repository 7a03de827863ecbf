// Stand-in for the AMap location package: its native side can't run here, so it registers nothing.
package com.xiaobu.amap;

import com.facebook.react.ReactPackage;

public class AMapLocationReactPackage implements ReactPackage {
}
