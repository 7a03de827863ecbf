// Stand-in for Bugly's cached upgrade strategy.
package com.tencent.bugly.beta.upgrade;

import com.tencent.bugly.beta.UpgradeInfo;

public class BetaGrayStrategy {

    public final UpgradeInfo upgradeInfo;

    public BetaGrayStrategy(UpgradeInfo upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }
}
