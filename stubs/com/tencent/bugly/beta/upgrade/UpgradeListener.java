// Stand-in for Bugly's upgrade listener: told the outcome of each upgrade check.
package com.tencent.bugly.beta.upgrade;

import com.tencent.bugly.beta.UpgradeInfo;

public interface UpgradeListener {
    void onUpgrade(int status, UpgradeInfo upgradeInfo, boolean isManual, boolean isSilence);
}
