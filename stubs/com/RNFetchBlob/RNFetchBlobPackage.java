// Stand-in for the fetch-blob file transfer package: its native side can't run here, so it registers nothing.
package com.RNFetchBlob;

import com.facebook.react.ReactPackage;

public class RNFetchBlobPackage implements ReactPackage {
}
