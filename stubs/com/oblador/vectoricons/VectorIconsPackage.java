// Stand-in for the vector icons package: its native side can't run here, so it registers nothing.
package com.oblador.vectoricons;

import com.facebook.react.ReactPackage;

public class VectorIconsPackage implements ReactPackage {
}
