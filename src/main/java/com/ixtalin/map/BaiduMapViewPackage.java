package com.ixtalin.map;

import com.facebook.react.ReactPackage;

/**
 * Its views are not in these sources, so it registers nothing.
 */
public class BaiduMapViewPackage implements ReactPackage {
}
