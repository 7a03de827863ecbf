// Stand-in for React Native's core package: its core modules need the JavaScript runtime, so it
// registers nothing here.
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

public class MainReactPackage implements ReactPackage {
}
