/*
 * Covers screens and helpers outside the launch chain. SimpleCropActivity is tested for turning
 * and saving a picture and for cancelling on bad input. SplashDialog is tested for adding a
 * picture view to the window that stays for ten seconds after show. The cubic easing formulas and
 * the callback entry screen finishing at once are also covered. Pictures are written as JPEG into
 * the app cache and checked by their decoded size.
 */
package com.ixtalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.drarezo.xblj.R;
import com.drarezo.xblj.wxapi.WXEntryActivity;
import com.ixtalin.crop.util.CubicEasing;
import com.ixtalin.originutil.SimpleCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** Native graphics: SimpleCropActivity shows its picture through ImageView.setImageURI. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ScreensAndHelpersTest {

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * source is a JSON object whose uri field names the picture; the first test shows key
     * id_reverse selects the id_back example picture.
     */
    private static Activity simpleCrop(String source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleCropActivity.class)
                .putExtra("source", source).putExtra("key", "id_reverse");
        return Robolectric.buildActivity(SimpleCropActivity.class, intent).setup().get();
    }

    /**
     * Assumes the ImageView holds a BitmapDrawable; the cast fails for any other drawable.
     */
    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void simpleCropTurnsAndSavesPicture() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40 by 20 picture, so a quarter turn shows up as 20 by 40.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity crop = simpleCrop("{\"uri\": \"file://" + picture.getPath() + "\"}");
        ImageView example = crop.findViewById(R.id.exam_iv);
        assertEquals(R.mipmap.id_back, shadowOf(example.getDrawable()).getCreatedFromResId());

        // One tap on the crop frame turns the shown picture a quarter, swapping width and height.
        crop.findViewById(R.id.crop_fl).performClick();
        ImageView pic = crop.findViewById(R.id.pic_iv);
        assertEquals(20, shown(pic).getWidth());
        assertEquals(40, shown(pic).getHeight());

        Thread.sleep(500); // taps within 500 ms of the last one, by the wall clock, are dropped
        crop.findViewById(R.id.confirm_crop_btn).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The saved file comes back as a Uri string in the fileUri extra; its bounds of 20 by 40
        // show that the turned picture was written, not the source.
        String saved = Uri.parse(shadowOf(crop).getResultIntent().getStringExtra("fileUri")).getPath();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved, bounds);
        assertEquals(20, bounds.outWidth);
        assertEquals(40, bounds.outHeight);
    }

    @Test
    public void simpleCropCancelsBadSourceOrUnsavedPicture() throws Exception {
        // An empty JSON object has no uri, which gives a toast and a cancelled result during
        // setup.
        Activity crop = simpleCrop("{}");
        assertEquals("error pic source", ShadowToast.getTextOfLatestToast());
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());

        // Text under a .txt name cannot be decoded as a picture, so confirming saves nothing and
        // the result stays RESULT_CANCELED.
        File notPicture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id.txt");
        Files.write(notPicture.toPath(), "text".getBytes(StandardCharsets.UTF_8));
        Activity unsaved = simpleCrop("{\"uri\": \"file://" + notPicture.getPath() + "\"}");
        unsaved.findViewById(R.id.confirm_crop_btn).performClick();
        assertTrue(unsaved.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unsaved).getResultCode());
    }

    @Test
    public void splashDialogCoversWindowForTenSecondsAfterShow() {
        // Set true beforehand so that the check after construction shows SplashDialog clears it.
        RuntimeEnvironment.getApplication().getSharedPreferences("first_launcher", Activity.MODE_PRIVATE)
                .edit().putBoolean("first", true).commit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getWindowManager());
        // Counts the window's views first, so the checks isolate the one view the dialog adds.
        int views = windowManager.getViews().size();

        // Construction alone adds the view, before show is called.
        SplashDialog splash = new SplashDialog(activity.getWindow());
        assertEquals(views + 1, windowManager.getViews().size());
        ImageView splashView = (ImageView) windowManager.getViews().get(views);
        assertEquals(R.mipmap.splash_0, shadowOf(splashView.getDrawable()).getCreatedFromResId());
        assertFalse(activity.getSharedPreferences("first_launcher", Activity.MODE_PRIVATE).getBoolean("first", true));

        splash.show();
        // 9999 ms and then 1 ms more pin the view's removal at exactly 10 s after show.
        idle(9999);
        assertEquals(views + 1, windowManager.getViews().size());
        idle(1);
        assertEquals(views, windowManager.getViews().size());
    }

    @Test
    public void cubicEasingCurves() {
        // Arguments are time, start, change, duration: at t=1 of d=2 the fraction is 0.5, and
        // easeIn gives 0.5³ = 0.125 of the change 8, added to the start 10.
        assertEquals(10 + 8 * 0.125f, CubicEasing.easeIn(1, 10, 8, 2), 1e-6);
        // easeOut mirrors it: 1 − (1 − 0.5)³ = 0.875.
        assertEquals(10 + 8 * 0.875f, CubicEasing.easeOut(1, 10, 8, 2), 1e-6);
        // In the first half easeInOut gives (1/2)·(2t/d)³; at t=0.5 that is 0.5 · 0.5³ = 0.0625.
        assertEquals(10 + 8 * 0.0625f, CubicEasing.easeInOut(0.5f, 10, 8, 2), 1e-6);
        // In the second half it mirrors: at t=1.5, 2t/d − 2 = −0.5, and 0.5 · (−0.125 + 2) =
        // 0.9375.
        assertEquals(10 + 8 * 0.9375f, CubicEasing.easeInOut(1.5f, 10, 8, 2), 1e-6);
    }

    @Test
    public void wechatEntryTakesCallbackAndFinishes() {
        // The screen finishes during setup when given an intent with no data.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}
