// Stand-in for Bugly's upgrade module. Bugly's upgrade server can't be had here: the strategy comes
// from the URL in the system property bugly.upgrade.url, a JSON object with newFeature, upgradeType
// and apkUrl; unset, unreachable or not JSON means no upgrade.
package com.tencent.bugly.beta;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.BetaGrayStrategy;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.bugly.beta.upgrade.c;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Keeps the fetched strategy, its APK task and one download listener in static fields that
 * DownloadTask reads too. The boolean settings below are never read here, whereas real Bugly's
 * upgrade module acts on them.
 */
public class Beta {

    public static final String UPGRADE_URL_PROPERTY = "bugly.upgrade.url";

    public static boolean showInterruptedStrategy;
    public static boolean autoInit = true;
    public static boolean autoDownloadOnWifi;
    public static boolean enableNotification = true;
    public static boolean enableHotfix;
    public static UpgradeListener upgradeListener;

    private static Context sContext;
    private static BetaGrayStrategy sStrategy;
    private static DownloadTask sStrategyTask;
    private static DownloadListener sDownloadListener;

    /**
     * Only keeps the application context, which is later used for the APK's cache path; isDebug is
     * ignored.
     */
    public static void init(Context context, boolean isDebug) {
        sContext = context.getApplicationContext();
    }

    /** Fetches the strategy off the main thread, then tells upgradeListener on it. */
    public static void checkUpgrade(final boolean isManual, final boolean isSilence) {
        final String url = System.getProperty(UPGRADE_URL_PROPERTY);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final UpgradeInfo info = url == null ? null : fetchUpgradeInfo(url);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        sStrategy = info == null ? null : new BetaGrayStrategy(info);
                        sStrategyTask = null;
                        c.a.b = sStrategy;
                        if (upgradeListener != null) {
                            upgradeListener.onUpgrade(0, info, isManual, isSilence);
                        }
                    }
                });
            }
        }).start();
    }

    private static UpgradeInfo fetchUpgradeInfo(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
            }
            JSONObject strategy = new JSONObject(body.toString("UTF-8"));
            return new UpgradeInfo(strategy.getString("newFeature"), strategy.getInt("upgradeType"),
                    strategy.getString("apkUrl"));
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /** The download of the fetched strategy's APK. */
    public static DownloadTask getStrategyTask() {
        if (sStrategyTask == null && sStrategy != null) {
            sStrategyTask = new DownloadTask(sStrategy.upgradeInfo.apkUrl, new File(sContext.getCacheDir(), "upgrade.apk"));
        }
        return sStrategyTask;
    }

    public static void registerDownloadListener(DownloadListener listener) {
        sDownloadListener = listener;
    }

    public static void unregisterDownloadListener() {
        sDownloadListener = null;
    }

    public static DownloadListener getDownloadListener() {
        return sDownloadListener;
    }
}
