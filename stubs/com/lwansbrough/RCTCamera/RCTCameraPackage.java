// Stand-in for the camera view package: its native side can't run here, so it registers nothing.
package com.lwansbrough.RCTCamera;

import com.facebook.react.ReactPackage;

public class RCTCameraPackage implements ReactPackage {
}
