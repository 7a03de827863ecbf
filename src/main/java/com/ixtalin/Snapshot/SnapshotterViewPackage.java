package com.ixtalin.Snapshot;

import com.facebook.react.ReactPackage;

/**
 * Its views are not in these sources, so it registers nothing.
 */
public class SnapshotterViewPackage implements ReactPackage {
}
