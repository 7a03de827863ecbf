package com.ixtalin.originutil;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenBaiduMap extends ReactContextBaseJavaModule {

    public OpenBaiduMap(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "OpenBaiduMap";
    }

    @Override
    public void initialize() {
        super.initialize();
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
    }

    @ReactMethod
    public void openMap(String orginLat, String orginLng, String targetLat, String targetLng) {
        // parseDouble throws on null or non-numeric text, so a bad argument aborts before any URI
        // is built.
        double _targetLat = Double.parseDouble(targetLat);
        double _targetLng = Double.parseDouble(targetLng);
        double _orginLatNum = Double.parseDouble(orginLat);
        double _orginLngNum = Double.parseDouble(orginLng);

        Map targerPlace = bd_encrypt(_targetLat,_targetLng,1);
        bd_encrypt(_orginLatNum,_orginLngNum,1);

        Log.i("isisi", orginLat + "---" + orginLng + "---" + targetLat + "---" + targetLng);

        StringBuffer address = new StringBuffer();
        address.append("androidamap://navi?sourceApplication=小白乐驾&lat=");
        address.append(targerPlace.get("lat") + "&lon=");
        // Values are written in Double's string form, so a target of "39.9", "116.4" yields
        // ...&lat=39.9&lon=116.4&dev=0.
        address.append(targerPlace.get("lon") + "&dev=" + 0);

        // 将字符串解析成Uri对象
        Uri uri = Uri.parse(address.toString());

        // Needs a current activity, because isAvilible and startActivity both use it directly.
        if (!isAvilible(getCurrentActivity(), "com.autonavi.minimap")) {
            Toast.makeText(getCurrentActivity(), "未安装高德地图，请下载安装！", Toast.LENGTH_SHORT).show();
        } else {
            Log.i("isisi", address.toString());
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // 启动该Activity
            intent.setPackage("com.autonavi.minimap");
            getCurrentActivity().startActivity(intent);
        }
    }

    /**
     * Takes the polar radius and angle of (lon, lat), nudges them by small sine and cosine terms
     * of x_pi, converts back, and adds 0.0065 to longitude and 0.006 to latitude. With typeNum 1
     * the computed pair is dropped and the inputs are stored instead. Any other typeNum returns
     * the shifted pair under the keys "lat" and "lon".
     */
    public Map bd_encrypt(double gg_lat, double gg_lon, int typeNum) {
        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
        double x = gg_lon, y = gg_lat;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;

        Map<String,Double> buquanLonLat = new HashMap<String,Double>();
        if (typeNum==1) {
            buquanLonLat.put("lat", gg_lat);
            buquanLonLat.put("lon", gg_lon);
        } else {
            buquanLonLat.put("lat", bd_lat);
            buquanLonLat.put("lon", bd_lon);
        }

        return buquanLonLat;
    }


    /**
     * Copies every installed package name into a list and tests membership; a null package list
     * leaves the list empty, giving false.
     */
    private boolean isAvilible(Context context, String packageName) {
        //获取packagemanager

        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();

        //从packageInfos中将包名逐一取出，放入packageNames中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE

        return packageNames.contains(packageName);
    }

}
