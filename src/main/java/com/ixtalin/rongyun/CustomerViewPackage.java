package com.ixtalin.rongyun;

import com.facebook.react.ReactPackage;

/**
 * Its views are not in these sources, so it registers nothing.
 */
public class CustomerViewPackage implements ReactPackage {
}
