// Stand-in for the media kit package: its native side can't run here, so it registers nothing.
package com.greatdroid.reactnative.media;

import com.facebook.react.ReactPackage;

public class MediaKitPackage implements ReactPackage {
}
