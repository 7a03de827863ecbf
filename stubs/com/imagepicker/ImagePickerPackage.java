// Stand-in for the image picker package: its native side can't run here, so it registers nothing.
package com.imagepicker;

import com.facebook.react.ReactPackage;

public class ImagePickerPackage implements ReactPackage {
}
