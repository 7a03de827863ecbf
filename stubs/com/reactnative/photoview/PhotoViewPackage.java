// Stand-in for the photo view package: its native side can't run here, so it registers nothing.
package com.reactnative.photoview;

import com.facebook.react.ReactPackage;

public class PhotoViewPackage implements ReactPackage {
}
