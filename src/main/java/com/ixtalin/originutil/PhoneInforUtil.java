/*
 * Bridge module, exposed to JavaScript as "PhoneInforUtil", with device and picture helpers: the
 * phone model, a camera/gallery/cancel chooser, cropping through UCropActivity, and rotating a
 * picture into a fixed cache file. Cropping spans two steps that share state: cropPicture stores
 * the promise and destination URI, and mActivityEventListener settles and clears that promise when
 * the crop activity returns. setHostLifCallback stores a callback that mHostLifeEventListener
 * fires on the next host lifecycle event. The constructor registers both listeners; field
 * initializers run before its body, so neither listener is null there.
 */
package com.ixtalin.originutil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.drarezo.xblj.OppoInputDecorActivity;
import com.drarezo.xblj.R;
import com.ixtalin.crop.UCrop;
import com.ixtalin.crop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import javax.annotation.Nullable;

import org.json.JSONObject;

public class PhoneInforUtil extends ReactContextBaseJavaModule{

    private static final String TAG = PhoneInforUtil.class.getSimpleName();
    private static final String PHONE_MODEL = "phoneModel";
    private static final String NETWORK_STATE = "netWorkState";

    private static final int IMAGE_PICKER_REQUEST = 467081;
    private static final String E_PICKER_CANCELLED = "E_PICKER_CANCELLED";
    private static final String E_FAILED_TO_SHOW_PICKER = "E_FAILED_TO_SHOW_PICKER";
    private static final String E_NO_IMAGE_DATA_FOUND = "E_NO_IMAGE_DATA_FOUND";
    private static final String E_PIC_SOURE = "E_PIC_SOURE";
    private static final String E_ACTIVITY_DOES_NOT_EXIST = "E_ACTIVITY_DOES_NOT_EXIST";

    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage.jpg";
    private static final int CROP_REQUEST = 100;
    private Promise mPickerPromise;
    private Uri mDestinationUri;
    /**
     * Holds the request JSON from the latest cropPicture call; it is reset at the start of each
     * call.
     */
    private JSONObject mPicResponseJson;

    private Callback mHostLifeCallback;

    public PhoneInforUtil(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
        reactApplicationContext.addLifecycleEventListener(mHostLifeEventListener);
        reactApplicationContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        return "PhoneInforUtil";
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        return super.getConstants();
    }

    @ReactMethod
    public void clearWindowFocus() {
        // Posts to the UI thread; a current activity is needed both when posting and again when
        // the runnable runs.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getCurrentActivity().startActivity(new Intent(getCurrentActivity(),OppoInputDecorActivity.class));
            }
        });
    }


    private void cropPicture(String picuri, Promise promise) {

        if(mPicResponseJson != null ){
            mPicResponseJson = null;

        }
        Log.i(TAG, "****cropPicture**** picuri= "+picuri.toString());
        Activity currentActivity = getCurrentActivity();

        if (currentActivity == null) {
            promise.reject(E_ACTIVITY_DOES_NOT_EXIST, "Activity doesn't exist");
            return;
        }

        Uri  srcurl = null;
        // Output always goes to SampleCropImage.jpg in the app cache directory, so each crop
        // overwrites the last.
        mDestinationUri = Uri.fromFile(new File(getCurrentActivity().getCacheDir(), SAMPLE_CROPPED_IMAGE_NAME));

        // Store the promise to resolve/reject when picker returns data
        mPickerPromise = promise;

        try {
            mPicResponseJson = new JSONObject(picuri);
            srcurl = Uri.parse(mPicResponseJson.getString("uri"));
            startCropActivity(srcurl);
        }catch (Exception e){
            mPickerPromise.reject(E_FAILED_TO_SHOW_PICKER, e);
            mPickerPromise = null;
        }

    }

    /**
     * The result listener below settles the stored promise only for requestCode
     * UCrop.REQUEST_CROP.
     */
    private void startCropActivity(@NonNull Uri uri) {
        UCrop uCrop = UCrop.of(uri, mDestinationUri);
        uCrop.withTargetActivity(UCropActivity.class);
        uCrop.start(getCurrentActivity());
    }



    /**
     * 获取手机型号
     */
    @ReactMethod
    public void getPhoneInfor(Promise promise) {
        // Resolves with a one-entry map whose phoneModel key holds Build.MODEL; any exception
        // rejects with its message.
        try {
            String model = Build.MODEL;
            WritableMap response = Arguments.createMap();
            response.putString(PHONE_MODEL, model);
            promise.resolve(response);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            promise.reject(e.getMessage());
        }
    }


    /**
     * 为入口activity提供生命周期事件回调
     */
    private LifecycleEventListener mHostLifeEventListener = new LifecycleEventListener() {
        @Override
        public void onHostResume() {
            // The null check is needed because each event consumes the callback; events with no
            // callback registered are dropped.
            if (mHostLifeCallback != null) {
                mHostLifeCallback.invoke("resume");
                mHostLifeCallback = null;
            }
        }

        @Override
        public void onHostPause() {
            if (mHostLifeCallback != null) {
                mHostLifeCallback.invoke("pause");
                mHostLifeCallback = null;
            }

        }

        @Override
        public void onHostDestroy() {
            if (mHostLifeCallback != null) {
                mHostLifeCallback.invoke("destroy");
                mHostLifeCallback = null;
            }
        }
    };

    /*处理activity的result*/
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            // Results for other request codes are ignored, as is any crop result when no promise
            // is pending.
            if (requestCode == UCrop.REQUEST_CROP) {
                Log.i(TAG, "requestCode == IMAGE_PICKER_REQUEST");
                if (mPickerPromise != null) {
                    Log.i(TAG, "mPickerPromise != null");
                    if (resultCode == Activity.RESULT_CANCELED) {
                        Log.i(TAG, "resultCode == Activity.RESULT_CANCELED");
                        mPickerPromise.reject(E_PICKER_CANCELLED, "Image picker was cancelled");
                    } else if (resultCode == Activity.RESULT_OK) {
                        Log.i(TAG, "resultCode == Activity.RESULT_OK");
                        Uri uri = mDestinationUri;

                        if (uri == null) {
                            mPickerPromise.reject(E_NO_IMAGE_DATA_FOUND, "No image data found");
                        } else {
                            Log.i(TAG, "mDestinationUri ="+mDestinationUri.toString());
                            mPickerPromise.resolve(mDestinationUri.toString());
                        }
                    } else {
                        // Any result code other than canceled or OK is treated as missing data.
                        mPickerPromise.reject(E_NO_IMAGE_DATA_FOUND, "No image data found");
                    }
                    // Cleared after every outcome so the promise is settled once and later results
                    // are ignored.
                    mPickerPromise = null;
                }
            }
        }
    };

    /**
     * 监听生命周期
     */
    @ReactMethod
    public void setHostLifCallback(Callback callback) {
        // Replaces any earlier callback. Resume, pause and destroy are sent as plain strings. A
        // bridge callback may be invoked only once, so each one gets the next event alone.
        this.mHostLifeCallback = callback;
    }

    @ReactMethod
    public void simpleCrop(String url,String data, Promise promise) {
        cropPicture(url,promise);
    }


    @ReactMethod
    public void choosePicType(final Callback response){
         // Shows a dialog whose rows send 0 for camera, 1 for gallery and 2 for cancel, each
         // dismissing the dialog after invoking the callback. Closing the dialog any other way,
         // such as with the back key, invokes nothing.
         final  Activity act = getCurrentActivity();
         final   Dialog dialog = new Dialog(act,R.style.FullHeightDialog);
        dialog.setContentView(R.layout.choosepicdialog);
        LinearLayout camera_ll = (LinearLayout) dialog.findViewById(R.id.camera_ll);
        LinearLayout gallery_ll = (LinearLayout) dialog.findViewById(R.id.gallery_ll);
        LinearLayout cancel_ll = (LinearLayout) dialog.findViewById(R.id.cancel_ll);
        camera_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                response.invoke(0);
                dialog.dismiss();
            }
        });

        gallery_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                response.invoke(1);
                dialog.dismiss();
            }
        });
        cancel_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                response.invoke(2);
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @ReactMethod
    public void  saveRotateImg(String src,int rotateType,Callback response){
        Log.i(TAG, "save rotateimg source= "+src);
        String filePath = src.substring(7,src.length());
        Bitmap rotateImg = BitmapFactory.decodeFile(filePath);
        // A local String, separate from the mDestinationUri field used by cropping.
        String mDestinationUri = getDiskCacheDir(getCurrentActivity());

        // 1 rotates 90 degrees, 2 rotates 180 and 3 rotates -90; any other value writes nothing.
        switch (rotateType) {
            case 1:
                rotateImg = rotatePicture(rotateImg, 90);
                saveBmpToPath(rotateImg, mDestinationUri);
                break;
            case 2:
                rotateImg = rotatePicture(rotateImg, 180);
                saveBmpToPath(rotateImg, mDestinationUri);
                break;
            case 3:
                rotateImg = rotatePicture(rotateImg, -90);
                saveBmpToPath(rotateImg, mDestinationUri);
                break;
            default:
                break;
        }

        mDestinationUri = "file://"+mDestinationUri+"xbljcroppic.jpg";
        response.invoke(mDestinationUri);

    }

    /***
     *   get tmp dir
     * @param activity
     * @return
     */
    private String getTmpDir(Activity activity){
        // Creates only the last directory level, and a failed mkdir is not checked; the returned
        // path ends in "/".
        String sdcroot = Environment.getExternalStorageDirectory()+"/";
        String rootPath = sdcroot+"temXbljcroppic/";

        new File(rootPath).mkdir();

        return rootPath;
    }

    /***
     * 获取磁盘缓存目录
     * @param context
     * @return
     */
    public String getDiskCacheDir(Context context) {
        String cachePath;
        // The external cache is used when external storage is mounted or not removable; otherwise
        // the internal cache directory is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()){
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        Log.i(TAG, "getDiskCacheDir= "+cachePath);
        // Ends with a separator, as callers append the file name to it.
        return cachePath + File.separator;
    }

    /***
     *   转动图片
     * @param img
     * @param rotate
     * @return
     */
    public Bitmap rotatePicture(Bitmap img, int rotate) {
        // Rotates the whole bitmap by the given degrees, with filtering, into a new bitmap. A
        // quarter turn swaps the sides, so 400x300 becomes 300x400. The input bitmap is not
        // recycled here.
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        int width = img.getWidth();
        int height = img.getHeight();
        Bitmap rotaBitmap = Bitmap.createBitmap(img, 0, 0, width, height, matrix, true);
        return rotaBitmap;
    }

    /**
     * 将bitmap获取到本地
     * @param bitmap
     * @return
     */
    public boolean saveBmpToPath(Bitmap bitmap, String savePath) {
        // Writes the bitmap as JPEG at quality 80 to savePath plus xbljcroppic.jpg. Returns false
        // for a null bitmap or any write error. The stream is closed in finally, and the bitmap is
        // recycled afterward, so callers must not use it again.
        boolean result = false;
        if (bitmap == null) {
            return result;
        }
        savePath = savePath+"xbljcroppic.jpg";
        File file = new File(savePath);
        OutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            result = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        }

        bitmap.recycle();

        return result;
    }


}
