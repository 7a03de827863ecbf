/*
 * A React Native module, named BuglyUpdate in JS, that checks for app upgrades through Bugly Beta
 * and drives the download and install. checkUpdate reports true or false to JS, then picks a path:
 * forced upgrades get a dialog that cannot be dismissed, other upgrades on Wi-Fi download first
 * and then offer to install, and other upgrades off Wi-Fi ask before downloading. One shared
 * downloadListener updates a status-bar notification and, when the download completes, shows the
 * install dialog or installs directly. The listener and the dialogs share upgradeInfo,
 * showNotification and downloadFirst, and all of these are set only after checkUpdate's listener
 * runs.
 */
package com.solvefen;

import android.app.Notification;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.drarezo.xblj.R;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.BetaGrayStrategy;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.bugly.beta.upgrade.c;

public class UpdateModule extends ReactContextBaseJavaModule {

    public BetaGrayStrategy betaGrayStrategy;
    /**
     * Set to true on the Wi-Fi pre-download path. onCompleted then shows the install dialog with
     * the file path instead of installing at once.
     */
    public boolean downloadFirst;

    /**
     * Gates the progress updates in onReceive. The final 100% notification in onCompleted is
     * posted whether or not this is set.
     */
    boolean showNotification = false;
    public UpdateModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "BuglyUpdate";
    }

    /**
     * Set by the upgrade listener. showUpdateDialog reads newFeature and upgradeType from it, so a
     * dialog can only follow an upgrade report that was not null.
     */
    private UpgradeInfo upgradeInfo;

    @ReactMethod
    public void checkUpdate(final Callback callback) {
        Log.e("update", "check update begin ");
        Beta.upgradeListener = new UpgradeListener() {
            @Override
            public void onUpgrade(int i, UpgradeInfo info, boolean b, boolean b1) {
                if (info != null) {
                    Log.e("update", "had update = " + info.newFeature);
                    // JS learns that an upgrade exists before any dialog or download starts.
                    callback.invoke(true);
                    upgradeInfo = info;

                    // 取出并清空Bugly缓存的升级策略
                    betaGrayStrategy = c.a.b;
                    c.a.b = null;

                    if (upgradeInfo.upgradeType == 2) {
                        //强制更新直接弹出更新框，忽略wifi设置
                        showUpdateDialog(null);
                    } else {
                        // For example, an active Wi-Fi network takes the download-first branch.
                        // Mobile data, or no active network (null), shows the dialog with a null
                        // path instead.
                        ConnectivityManager cm = (ConnectivityManager) getReactApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo network = cm.getActiveNetworkInfo();
                        if (network != null && network.getType() == ConnectivityManager.TYPE_WIFI) {
                            showNotification = true;

                            //设置下载监听并通知状态栏进度
                            Beta.registerDownloadListener(downloadListener);

                            // Makes the completed download lead to the install dialog rather than
                            // a silent install.
                            downloadFirst = true;
                            //wifi网络先下载，再弹出更新提示框
                            Beta.getStrategyTask().download();
                        } else {
                            //网络非wifi,弹出更新框等待
                            showUpdateDialog(null);
                        }
                    }
                } else {
                    callback.invoke(false);
                }
            }
        };
        //禁用wifi自动下载
        Beta.autoDownloadOnWifi = false;
        //禁用Notification
        Beta.enableNotification = false;
        Beta.enableHotfix = false;
        // Beta.init runs here because MainApplication set autoInit to false. The listener and
        // flags above are assigned first, so they apply to this init and to the check that
        // follows.
        Beta.init(getReactApplicationContext(), false);
        Beta.checkUpgrade(false, false);
    }

    private DownloadListener downloadListener = new DownloadListener() {

        // Counts onReceive calls so the notification is redrawn only now and then, not on every
        // progress event.
        int count = 0;

        @Override
        public void onReceive(DownloadTask downloadTask) {
            // The post-increment compares the old value. Starting from 0, calls 1 to 11 see 0 to
            // 10 and skip, and call 12 sees 11, updates and resets, so every 12th event redraws.
            // Multiplying before dividing keeps the percentage: 3,000,000 of 12,000,000 bytes
            // gives 25, where dividing first would give 0.
            if (showNotification && count++ > 10) {
                count = 0;
                updateNotification((int) (downloadTask.getSavedLength() * 100 / downloadTask.getTotalLength()));
            }
        }

        @Override
        public void onCompleted(DownloadTask downloadTask) {
            Log.e("update", " download onCompleted = ");
            // Callbacks stop before the file is handed to the dialog or installer.
            Beta.unregisterDownloadListener();
            updateNotification(100);

            if (downloadFirst) {
                showUpdateDialog(downloadTask.getSaveFile().getAbsolutePath());
            } else {
                //自动安装
                installApk(downloadTask.getSaveFile().getAbsolutePath());
            }

        }

        @Override
        public void onFailed(DownloadTask downloadTask, int i, String s) {
            Log.e("update", " download onFailed = ");
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getReactApplicationContext());
            // The notification id is R.mipmap.ic_launcher, the same id updateNotification posts
            // under, so this removes the progress notification.
            notificationManager.cancel(R.mipmap.ic_launcher);
        }
    };

    private void installApk(String apkfile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + apkfile), "application/vnd.android.package-archive");
        // Needed because the intent is started from the application context rather than an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getReactApplicationContext().startActivity(intent);
    }

    /**
     * A null apkPath means nothing is downloaded yet; otherwise the button installs that file.
     * Forced upgrades cannot be dismissed: the user can only update or exit. With no current
     * activity (the app was left) nothing is shown.
     */
    private void showUpdateDialog(final String apkPath) {
        if (getCurrentActivity() == null) {
            return;
        }
        AlertDialog.Builder msgDialog = new AlertDialog.Builder(getCurrentActivity())
                .setTitle("小白乐驾更新")
                .setMessage(upgradeInfo.newFeature);
        // Forced upgrade: the only choices are to update now or to exit the app.
        if (upgradeInfo.upgradeType == 2) {
            msgDialog.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showNotification = true;
                    Beta.registerDownloadListener(downloadListener);
                    Beta.getStrategyTask().download();
                    //强制更新时弹出进度
                    ProgressDialog progressDialog = new ProgressDialog(getCurrentActivity());
                    progressDialog.setCancelable(false);
                    progressDialog.setMessage("抱歉，更新后才能使用");
                    progressDialog.show();
                }
            }).setNegativeButton("退出APP", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Ends the whole process, so the app cannot be used without updating.
                    System.exit(0);
                }
            });
            AlertDialog alertDialog = msgDialog.create();
            // Back presses and taps outside the dialog do not dismiss it.
            alertDialog.setCancelable(false);
            alertDialog.show();
        } else { //建议或手动
            String updateBtnTxt = apkPath != null ? "立即安装" : "立即更新";

            msgDialog.setPositiveButton(updateBtnTxt, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (apkPath != null) {
                        installApk(apkPath);
                    } else {
                        // showNotification and downloadFirst keep whatever values they had. If
                        // downloadFirst is false, the finished download installs directly with no
                        // second prompt.
                        Beta.registerDownloadListener(downloadListener);
                        Beta.getStrategyTask().download();
                    }
                }
            })
                    .setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                        // Only dismisses the dialog. The upgrade is offered again the next time
                        // checkUpdate reports it.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            msgDialog.create().show();
        }
    }

    /**
     * Below 100 it shows a progress bar with a maximum of 100, and at 100 it shows the finished
     * text instead.
     */
    private void updateNotification(int progress) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getReactApplicationContext());

        Notification notification;
        if (progress < 100) {
            android.support.v4.app.NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(getReactApplicationContext())
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle("小白乐驾更新中")
                            .setTicker("小白乐驾更新中..")
                            .setProgress(100, progress, false);
            notification = mBuilder.build();
        } else {
            android.support.v4.app.NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(getReactApplicationContext())
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentTitle("小白乐驾更新")
                            .setTicker("小白乐驾下载完成")
                            .setContentText("下载完成，点击安装");
            notification = mBuilder.build();
        }
        // A fixed id means each call replaces the previous update notification instead of adding a
        // new one.
        notificationManager.notify(R.mipmap.ic_launcher, notification);
    }

}
