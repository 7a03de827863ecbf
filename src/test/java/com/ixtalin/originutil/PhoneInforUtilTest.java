/*
 * Drives PhoneInforUtil as registered on MainActivity's React context. The tests cover the device
 * model query, the screen that closes itself after a focus change, and host lifecycle callbacks.
 * They also cover the picture-source dialog, turning a saved picture, and simpleCrop's round trip
 * through UCropActivity back to a promise. The host is advanced step by step, so each test chooses
 * how far its lifecycle goes. Crop results reach the module by feeding UCropActivity's result to
 * MainActivity through receiveResult.
 */
package com.ixtalin.originutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import com.drarezo.xblj.MainActivity;
import com.drarezo.xblj.OppoInputDecorActivity;
import com.drarezo.xblj.R;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.ixtalin.crop.UCrop;
import com.ixtalin.crop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PhoneInforUtilTest {

    /** A promise as the bridge passes it: it records how it was settled. */
    static class RecordingPromise implements Promise {
        /**
         * Keeps only the last settle: value for resolve, code for either reject form, and the
         * message itself stored as the code for reject(message).
         */
        Object value;
        String code;

        @Override public void resolve(Object value) { this.value = value; }
        @Override public void reject(String code, String message) { this.code = code; }
        @Override public void reject(String code, Throwable e) { this.code = code; }
        @Override public void reject(String message) { this.code = message; }
    }

    /**
     * Built but not created; createMain creates it, and each test moves it further with start,
     * resume, pause or destroy.
     */
    private final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
    private PhoneInforUtil module;
    private final List<Object> calls = new ArrayList<>();

    /** The app started from MainActivity; the module as the host registered it. */
    @Before
    public void createMain() {
        main.create();
        // onCreate queued the splash; clearing it leaves only what the module starts.
        shadowOf(main.get()).clearNextStartedActivities();
        module = ((ReactApplication) main.get().getApplication()).getReactNativeHost().getReactContext()
                .getNativeModule(PhoneInforUtil.class);
    }

    private File picture(int width, int height) throws Exception {
        // Each call overwrites the same cache file, so only the latest picture exists.
        File file = new File(main.get().getCacheDir(), "source.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the header, filling outWidth and outHeight without allocating a bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    @Test
    public void getPhoneInforResolvesModel() {
        RecordingPromise promise = new RecordingPromise();
        module.getPhoneInfor(promise);
        assertEquals(Build.MODEL, ((Map<?, ?>) promise.value).get("phoneModel"));
    }

    @Test
    public void clearWindowFocusStartsSelfClosingScreen() {
        // The module needs a resumed current activity to start the screen from.
        main.start().resume();
        module.clearWindowFocus();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(OppoInputDecorActivity.class.getName(), intent.getComponent().getClassName());
        Activity decor = Robolectric.buildActivity(OppoInputDecorActivity.class, intent).setup().get();
        assertFalse(decor.isFinishing());
        // Within 100 ms of setup the decor screen finishes by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(decor.isFinishing());
    }

    /** A callback as the bridge passes it: a second invocation throws. */
    private Callback once() {
        // A one-element array lets the lambda change the flag, since captured locals must be
        // effectively final.
        boolean[] invoked = {false};
        return args -> {
            if (invoked[0]) {
                throw new IllegalStateException("callback invoked twice");
            }
            invoked[0] = true;
            calls.add(args[0]);
        };
    }

    @Test
    public void hostLifecycleReachesEachCallbackOnce() {
        // The first callback takes resume and is then spent. pause reaches neither callback: it
        // would throw on the first and add an entry through the second. The second callback, set
        // afterwards, receives destroy.
        module.setHostLifCallback(once());
        main.start().resume().pause();
        module.setHostLifCallback(once());
        main.destroy();
        assertEquals(List.of("resume", "destroy"), calls);
    }

    @Test
    public void choosePicTypeCallsBackEachRow() {
        main.start().resume();
        // Camera, gallery and cancel call back 0, 1 and 2 in that order, and each tap closes its
        // dialog.
        int[] rows = {R.id.camera_ll, R.id.gallery_ll, R.id.cancel_ll};
        for (int row : rows) {
            module.choosePicType(args -> calls.add(args[0]));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(row).performClick();
            assertFalse(dialog.isShowing());
        }
        assertEquals(List.of(0, 1, 2), calls);
    }

    @Test
    public void saveRotateImgWritesTurnedPicture() throws Exception {
        main.start().resume();
        // The source is 40 by 20. Each row is turn type, expected width, expected height: types 1
        // and 3 give 20 by 40, and type 2 keeps 40 by 20.
        String source = "file://" + picture(40, 20).getPath();
        int[][] sizes = {{1, 20, 40}, {2, 40, 20}, {3, 20, 40}};
        for (int[] size : sizes) {
            calls.clear();
            module.saveRotateImg(source, size[0], args -> calls.add(args[0]));
            BitmapFactory.Options saved = bounds(((String) calls.get(0)).substring(7));
            assertEquals(size[1], saved.outWidth);
            assertEquals(size[2], saved.outHeight);
        }
    }

    /** Runs simpleCrop and returns the crop screen that it started, created. */
    private ActivityController<UCropActivity> startCrop(RecordingPromise promise) throws Exception {
        // The second argument is null in every call here; only the JSON uri field names the
        // picture.
        module.simpleCrop("{\"uri\": \"file://" + picture(40, 20).getPath() + "\"}", null, promise);
        // The crop screen is started for a result, so it is found in the for-result queue with its
        // request code.
        ShadowActivity.IntentForResult request = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, request.requestCode);
        assertEquals(UCropActivity.class.getName(), request.intent.getComponent().getClassName());
        return Robolectric.buildActivity(UCropActivity.class, request.intent).setup();
    }

    private void returnResult(Activity crop) {
        ShadowActivity shadowCrop = shadowOf(crop);
        // Delivers the crop screen's own intent, result code and data to MainActivity, as the
        // system would on return, so the module's result handling runs.
        shadowOf(main.get()).receiveResult(crop.getIntent(), shadowCrop.getResultCode(), shadowCrop.getResultIntent());
    }

    @Test
    public void simpleCropResolvesDestinationOfConfirmedCrop() throws Exception {
        main.start().resume();
        RecordingPromise promise = new RecordingPromise();
        UCropActivity crop = startCrop(promise).get();
        crop.findViewById(R.id.ucrop_confirm_btn).performClick();
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        returnResult(crop);
        String destination = (String) promise.value;
        // The destination is SampleCropImage.jpg in the cache; its width of 40 shows that the
        // picture was written without turning.
        assertEquals(Uri.fromFile(new File(main.get().getCacheDir(), "SampleCropImage.jpg")).toString(), destination);
        assertEquals(40, bounds(Uri.parse(destination).getPath()).outWidth);
    }

    @Test
    public void simpleCropRejections() throws Exception {
        RecordingPromise noActivity = new RecordingPromise();
        // Before start and resume there is no current activity, so the promise is rejected at
        // once.
        module.simpleCrop("{}", null, noActivity);
        assertEquals("E_ACTIVITY_DOES_NOT_EXIST", noActivity.code);

        main.start().resume();
        RecordingPromise noUri = new RecordingPromise();
        // With an activity but no uri in the JSON, the call is rejected and no crop screen is
        // launched.
        module.simpleCrop("{}", null, noUri);
        assertEquals("E_FAILED_TO_SHOW_PICKER", noUri.code);
        assertNull(shadowOf(main.get()).getNextStartedActivityForResult());

        RecordingPromise cancelled = new RecordingPromise();
        ActivityController<UCropActivity> crop = startCrop(cancelled);
        // Back leaves RESULT_CANCELED, which the module turns into E_PICKER_CANCELLED without
        // resolving.
        crop.get().onBackPressed();
        assertTrue(crop.get().isFinishing());
        returnResult(crop.get());
        assertEquals("E_PICKER_CANCELLED", cancelled.code);
        assertNull(cancelled.value);

        RecordingPromise failed = new RecordingPromise();
        crop = startCrop(failed);
        // A result code other than OK or CANCELED, here RESULT_FIRST_USER with no data, is
        // rejected as E_NO_IMAGE_DATA_FOUND.
        shadowOf(main.get()).receiveResult(crop.get().getIntent(), Activity.RESULT_FIRST_USER, null);
        assertEquals("E_NO_IMAGE_DATA_FOUND", failed.code);
    }
}
