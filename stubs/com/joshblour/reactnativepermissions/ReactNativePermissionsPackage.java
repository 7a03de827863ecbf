// Stand-in for the permissions package: its native side can't run here, so it registers nothing.
package com.joshblour.reactnativepermissions;

import com.facebook.react.ReactPackage;

public class ReactNativePermissionsPackage implements ReactPackage {
}
