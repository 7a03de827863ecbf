// Stand-in for the barcode scanner package: its native side can't run here, so it registers nothing.
package com.reactnativecomponent.barcode;

import com.facebook.react.ReactPackage;

public class RCTCapturePackage implements ReactPackage {
}
