// Stand-in for the SVG view package: its native side can't run here, so it registers nothing.
package com.horcrux.svg;

import com.facebook.react.ReactPackage;

public class SvgPackage implements ReactPackage {
}
