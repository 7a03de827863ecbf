/*
 * Sets up the app process and its React Native host. The host never uses developer support,
 * registers a fixed list of native packages, and takes its JS bundle path from UpdateContext.
 * attachBaseContext runs before onCreate in the Android lifecycle, so MultiDex is installed before
 * onCreate starts RongIM, YhtSdk, Bugly and the MobclickAgent settings. Bugly is only partly
 * started here: UpdateModule later calls Beta.init itself and replaces some of the Beta flags set
 * in initBugly.
 */
package com.drarezo.xblj;

import android.content.Context;
import android.support.multidex.MultiDex;

import cn.reactnative.modules.update.UpdateContext;
import cn.reactnative.modules.update.UpdatePackage;

import com.RNFetchBlob.RNFetchBlobPackage;
import com.beefe.picker.PickerViewPackage;
import com.brentvatne.react.ReactVideoPackage;
import com.damai.social.react.SocialManagerPackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.github.yamill.orientation.OrientationPackage;
import com.greatdroid.reactnative.media.MediaKitPackage;
import com.horcrux.svg.SvgPackage;
import com.imagepicker.ImagePickerPackage;
import com.joshblour.reactnativepermissions.ReactNativePermissionsPackage;
import com.liuchungui.react_native_umeng_push.UmengPushApplication;
import com.liuchungui.react_native_umeng_push.UmengPushPackage;
import com.lwansbrough.RCTCamera.RCTCameraPackage;
import com.oblador.vectoricons.VectorIconsPackage;
import com.reactnative.photoview.PhotoViewPackage;
import com.reactnativecomponent.barcode.RCTCapturePackage;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;
import com.ixtalin.Snapshot.SnapshotterViewPackage;
import com.ixtalin.map.BaiduMapViewPackage;
import com.ixtalin.map.MapViewPackage;
import com.ixtalin.originutil.PhoneInforPackage;
import com.ixtalin.rongyun.CustomerViewPackage;
import com.xiaobu.amap.AMapLocationReactPackage;
import com.yunhetong.sdk.YhtSdk;
import com.yunhetong.sdk.base.Token;
import com.yunhetong.sdk.react.YunHeTongManagerPackage;

import io.rong.imkit.RongIM;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nullable;

public class MainApplication extends UmengPushApplication  implements  ReactApplication, Token.TokenListener  {

  /**
   * Built once, when the field is initialised. It uses the outer MainApplication.this as its
   * context, so the same host serves every getReactNativeHost call.
   */
  private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      // With false, the host loads the bundle from getJSBundleFile or the packaged asset, not from
      // a development server.
      return false;
    }

    // Each package's native modules and views become callable from JS. MainReactPackage supplies
    // the core React Native ones.
    @Override
    protected List<ReactPackage> getPackages() {
      // Two classes named UpdatePackage are registered. The fully qualified com.solvefen one is this
      // app's Bugly update bridge; the imported one comes from cn.reactnative.
      return Arrays.<ReactPackage>asList(
          new MainReactPackage(),
            new UmengPushPackage(),
            new PhotoViewPackage(),
            new RCTCameraPackage(),
            new ReactVideoPackage(),
            new UpdatePackage(),
            new SvgPackage(),
            new VectorIconsPackage(),
            new PickerViewPackage(),
            new ImagePickerPackage(),
            new RNFetchBlobPackage(),
            new MediaKitPackage(),
            new MapViewPackage(),
            new AMapLocationReactPackage(),
            new SocialManagerPackage(),
            new YunHeTongManagerPackage(),
            new ReactNativePermissionsPackage(),
            new PhoneInforPackage(),
            new BaiduMapViewPackage(),
            new CustomerViewPackage(),
              new com.solvefen.UpdatePackage(),
            new OrientationPackage(),
            new SnapshotterViewPackage(),
            new RCTCapturePackage()
      );
    }

      @Nullable
      @Override
      protected String getJSBundleFile() {
          // A null result makes ReactNativeHost fall back to the bundle packaged in the assets.
          return UpdateContext.getBundleUrl(MainApplication.this);
      }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

    /**
     * The Beta flags are assigned before Bugly.init so that init starts with them. autoInit is
     * false because UpdateModule.checkUpdate calls Beta.init later, and at that point it sets
     * autoDownloadOnWifi back to false.
     */
    private void initBugly() {
        Beta.showInterruptedStrategy = true;

        Beta.autoInit = false;
        Beta.autoDownloadOnWifi = true;

        /**
         * bugly SDK初始化
         * 参数1：上下文对象
         * 参数2：appId
         * 参数3：是否开启调试模式
         */
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    @Override
  public void onCreate() {
    super.onCreate();
      SoLoader.init(this, false);
      RongIM.init(this);
      // The application is passed both as context and as the Token.TokenListener, and its onToken
      // does nothing.
      YhtSdk.getInstance().initYhtSdk(this,this);
      initBugly();
      //友盟
      MobclickAgent.setCatchUncaughtExceptions(false);
      MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
  }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so classes from secondary dex files can load by the time
        // onCreate runs.
        MultiDex.install(base);
        SoLoader.init(this, false);
    }

    @Override
    public void onToken() {

    }
}
