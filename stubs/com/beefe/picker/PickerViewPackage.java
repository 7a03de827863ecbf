// Stand-in for the picker view package: its native side can't run here, so it registers nothing.
package com.beefe.picker;

import com.facebook.react.ReactPackage;

public class PickerViewPackage implements ReactPackage {
}
