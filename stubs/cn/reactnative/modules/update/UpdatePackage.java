// Stand-in for the hot-update package of cn.reactnative: its native side can't run here, so it registers nothing.
package cn.reactnative.modules.update;

import com.facebook.react.ReactPackage;

public class UpdatePackage implements ReactPackage {
}
