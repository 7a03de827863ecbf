/*
 * Tests UpdateModule's upgrade flow against an HTTP server on the loopback address, whose URL is
 * set in the Beta.UPGRADE_URL_PROPERTY system property. /strategy returns the JSON that
 * serveStrategy builds, and /app.apk returns a 64 KiB body. /broken.apk declares twice that length
 * and sends the first half, then throws once cutDownload is released. Each test sets the network,
 * calls checkUpdate and waits with waitUntil while the download runs on other threads. It then
 * reads the dialogs, notifications and install intent from the shadows.
 */
package com.solvefen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.drarezo.xblj.MainActivity;
import com.drarezo.xblj.R;
import com.facebook.react.ReactApplication;
import com.sun.net.httpserver.HttpServer;
import com.tencent.bugly.beta.Beta;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

/** The upgrade server is played by an HTTP server of the test's own on the loopback address. */
@RunWith(RobolectricTestRunner.class)
public class UpdateModuleTest {

    /**
     * The install check compares the downloaded file with these bytes one by one.
     */
    private static final byte[] APK = new byte[64 * 1024];

    private HttpServer server;
    private String strategy;
    /**
     * Holds the broken download open after its first half until a test or stopServer counts it
     * down.
     */
    private final CountDownLatch cutDownload = new CountDownLatch(1);
    private ActivityController<MainActivity> mainScreen;
    private MainActivity main;
    private UpdateModule module;
    private final List<Object> calls = new ArrayList<>();

    @Before
    public void startServerAndApp() throws IOException {
        // Port 0 lets the system pick a free port, which getAddress reports for every URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/strategy", exchange -> {
            byte[] body = strategy.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, APK.length);
            exchange.getResponseBody().write(APK);
            exchange.close();
        });
        server.createContext("/broken.apk", exchange -> {
            // Declares 128 KiB but sends only 64 KiB before breaking, so the client sees a cut
            // stream rather than a complete file.
            exchange.sendResponseHeaders(200, APK.length * 2);
            OutputStream body = exchange.getResponseBody();
            body.write(APK);
            body.flush();
            try {
                cutDownload.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            throw new IOException("connection cut");
        });
        server.start();
        // Points the upgrade check at this server's strategy path; stopServer removes the property
        // again.
        System.setProperty(Beta.UPGRADE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/strategy");

        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainScreen.get();
        // onCreate queued the splash; clearing it leaves only what the module starts, such as the
        // install intent.
        shadowOf(main).clearNextStartedActivities();
        module = ((ReactApplication) main.getApplication()).getReactNativeHost().getReactContext()
                .getNativeModule(UpdateModule.class);
    }

    @After
    public void stopServer() {
        // Releases a broken download that may still be waiting, so its handler thread does not
        // stay blocked once the test ends.
        cutDownload.countDown();
        server.stop(0);
        System.clearProperty(Beta.UPGRADE_URL_PROPERTY);
    }

    private void serveStrategy(int upgradeType, String apk) {
        // Tests use upgradeType 2 for the forced dialog and 1 for the optional flow; apk selects
        // the server path put into apkUrl.
        strategy = "{\"newFeature\": \"新功能\", \"upgradeType\": " + upgradeType + ", \"apkUrl\": \"http://127.0.0.1:"
                + server.getAddress().getPort() + "/" + apk + "\"}";
    }

    private ShadowConnectivityManager connectivity() {
        return shadowOf((ConnectivityManager) main.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    private void network(int type) {
        // A connected active network of the given type; wifi and mobile lead to different paths:
        // download first or ask first.
        connectivity().setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper until the condition holds, while the stand-in works on its own threads. */
    private void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s, before the final assertion fails; each round idles
        // the main looper so posted callbacks run.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private AlertDialog checkAndWaitForDialog() throws InterruptedException {
        // The callback gets true when an upgrade is offered, as the assertion after the wait
        // checks.
        module.checkUpdate(args -> calls.add(args[0]));
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(List.of(true), calls);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private String button(AlertDialog dialog, int which) {
        return dialog.getButton(which).getText().toString();
    }

    private void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idles after the click so that work posted to the main thread runs before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) main.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Waits for the install intent and checks that it names the whole downloaded APK. */
    private void assertInstallStarted() throws Exception {
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("file", install.getData().getScheme());
        assertArrayEquals(APK, Files.readAllBytes(Paths.get(install.getData().getPath())));
    }

    @Test
    public void noUpgradeCallsBackFalse() throws InterruptedException {
        // With the URL property removed, the callback gets false and no dialog appears.
        System.clearProperty(Beta.UPGRADE_URL_PROPERTY);
        module.checkUpdate(args -> calls.add(args[0]));
        waitUntil(() -> !calls.isEmpty());
        assertEquals(List.of(false), calls);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void forcedUpgradeDownloadsThenInstalls() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        // Type 2 on wifi shows an update-or-quit dialog; confirming shows a ProgressDialog during
        // the download and then starts the install.
        serveStrategy(2, "app.apk");
        AlertDialog dialog = checkAndWaitForDialog();
        assertEquals("新功能", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("立即更新", button(dialog, DialogInterface.BUTTON_POSITIVE));
        assertEquals("退出APP", button(dialog, DialogInterface.BUTTON_NEGATIVE));

        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());
        assertInstallStarted();
    }

    @Test
    public void wifiDownloadsFirstThenOffersInstall() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        // Type 1 on wifi downloads before asking: the notification reports completion, and the
        // dialog offers to install.
        serveStrategy(1, "app.apk");
        AlertDialog dialog = checkAndWaitForDialog();
        assertEquals("立即安装", button(dialog, DialogInterface.BUTTON_POSITIVE));
        assertEquals("下载完成，点击安装", notifications().getNotification(R.mipmap.ic_launcher)
                .extras.getCharSequence("android.text").toString());

        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertInstallStarted();
    }

    @Test
    public void offWifiAsksThenDownloadsAndInstalls() throws Exception {
        // Type 1 on mobile asks first, with a later option, and downloads only after confirming.
        network(ConnectivityManager.TYPE_MOBILE);
        serveStrategy(1, "app.apk");
        AlertDialog dialog = checkAndWaitForDialog();
        assertEquals("立即更新", button(dialog, DialogInterface.BUTTON_POSITIVE));
        assertEquals("下次再说", button(dialog, DialogInterface.BUTTON_NEGATIVE));

        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertInstallStarted();
    }

    @Test
    public void noNetworkAsksBeforeDownloading() throws Exception {
        // With no active network the flow takes the same asking path as on mobile.
        connectivity().setActiveNetworkInfo(null);
        serveStrategy(1, "app.apk");
        assertEquals("立即更新", button(checkAndWaitForDialog(), DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void wifiDownloadEndingAfterAppIsLeftShowsNoDialog() throws InterruptedException {
        network(ConnectivityManager.TYPE_WIFI);
        serveStrategy(1, "app.apk");
        module.checkUpdate(args -> calls.add(args[0]));
        // The screen is torn down while the wifi download runs; the completion notification still
        // appears, but no dialog is shown.
        mainScreen.pause().stop().destroy();
        waitUntil(() -> notifications().getNotification(R.mipmap.ic_launcher) != null
                && notifications().getNotification(R.mipmap.ic_launcher).extras.getCharSequence("android.text") != null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void downloadEndingAfterAppIsLeftStillInstalls() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        serveStrategy(1, "app.apk");
        // Confirms first and then tears the screen down; the download started from the dialog
        // still ends with the install intent.
        checkAndWaitForDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        mainScreen.pause().stop().destroy();
        assertInstallStarted();
    }

    @Test
    public void failedDownloadCancelsProgressNotification() throws InterruptedException {
        network(ConnectivityManager.TYPE_WIFI);
        serveStrategy(1, "broken.apk");
        module.checkUpdate(args -> calls.add(args[0]));
        // The progress notification appears once the first half arrives; releasing the latch
        // breaks the stream, after which the notification is cancelled and neither a dialog nor an
        // install follows.
        waitUntil(() -> notifications().getNotification(R.mipmap.ic_launcher) != null);
        cutDownload.countDown();
        waitUntil(() -> notifications().getNotification(R.mipmap.ic_launcher) == null);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
