// Stand-in for the screen orientation package: its native side can't run here, so it registers nothing.
package com.github.yamill.orientation;

import com.facebook.react.ReactPackage;

public class OrientationPackage implements ReactPackage {
}
