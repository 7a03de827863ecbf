// Stand-in for Bugly's upgrade information, read from the upgrade server's strategy.
package com.tencent.bugly.beta;

public class UpgradeInfo {

    public final String newFeature;
    /** 2 is a forced upgrade. */
    public final int upgradeType;
    public final String apkUrl;

    public UpgradeInfo(String newFeature, int upgradeType, String apkUrl) {
        this.newFeature = newFeature;
        this.upgradeType = upgradeType;
        this.apkUrl = apkUrl;
    }
}
