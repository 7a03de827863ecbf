/*
 * Shows a picture, given as a JSON "source" extra with a "uri" field, beside an example image
 * picked by the "key" extra. Tapping the frame turns the picture 90 degrees, and confirming saves
 * it as a JPEG in a cache directory and returns its file URI. onCreate decodes the picture into
 * mPicBitMap, the click listener rotates that bitmap, and saveBmpToPath writes it and then
 * recycles it. Both clickable views share one debounce timestamp.
 */
package com.ixtalin.originutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.drarezo.xblj.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleCropActivity extends Activity {

    private static final String TAG = SimpleCropActivity.class.getSimpleName();
    private String mPicpath;
    private Matrix mMactrix = new Matrix();
    /**
     * Time of the last click seen, accepted or not, shared by the frame and the confirm button.
     */
    private long lastClickTime = 0;
    /**
     * The working bitmap. Each rotation replaces it, and saving recycles it, so it must not be
     * drawn again after a save.
     */
    private Bitmap mPicBitMap;
    private int mExamIvIndex = 0;
    ImageView picIv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simplecrop);
        Intent intent = getIntent();
        String source = intent.getStringExtra("source");
        String key = intent.getStringExtra("key");
        // Any key other than these four leaves the index at 0, so the front example image is
        // shown.
        if (key.equals("id_front")) {
            mExamIvIndex = 0;
        } else if (key.equals("id_reverse")){
            mExamIvIndex = 1;
        } else if (key.equals("last_pic")) {
            mExamIvIndex = 2;
        } else if (key.equals("coach_front")) {
            mExamIvIndex = 3;
        }
        ImageView examIv = (ImageView) findViewById(R.id.exam_iv);
        picIv = (ImageView) findViewById(R.id.pic_iv);
        FrameLayout fl = (FrameLayout) findViewById(R.id.crop_fl);
        Button confirmBtn = (Button) findViewById(R.id.confirm_crop_btn);

        fl.setOnClickListener(mClickListener);
        confirmBtn.setOnClickListener(mClickListener);
        try {
            // A source that is not JSON or has no "uri" field ends here with a toast and
            // RESULT_CANCELED.
            JSONObject sourceJson = new JSONObject(source);
            switch (mExamIvIndex) {
                case 0:
                    examIv.setImageResource(R.mipmap.id_front);
                    break;
                case 1:
                    examIv.setImageResource(R.mipmap.id_back);
                    break;
                case 2:
                    examIv.setImageResource(R.mipmap.id_example);
                    break;
                case 3:
                    examIv.setImageResource(R.mipmap.coach_front);
                    break;
            }
            String picPath = sourceJson.getString("uri");
            Uri picUri = Uri.parse(picPath);
            // strip the "file://" scheme prefix
            mPicpath = picPath.substring(7,picPath.length());
            mPicBitMap = BitmapFactory.decodeFile(mPicpath);
            picIv.setImageURI(picUri);
        } catch (JSONException e) {
            Toast.makeText(this,"error pic source",Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            // A dropped click still moves the timestamp, so a fast series stays blocked. With
            // clicks at 0, 300 and 700 ms, only the first is handled, because 700 - 300 = 400 is
            // under 500.
            if (currentTime - lastClickTime < 500) {
                lastClickTime = currentTime;
                return;
            }
            lastClickTime = currentTime;
            switch (v.getId()) {
                case R.id.crop_fl:
                    // setRotate resets the matrix to a single 90 degree turn. The turns add up
                    // only because the bitmap is replaced each time, which also swaps its width
                    // and height.
                    mMactrix.setRotate(90);
                    mPicBitMap = Bitmap.createBitmap(mPicBitMap,0,0,mPicBitMap.getWidth(),mPicBitMap.getHeight(),mMactrix,true);
                    picIv.setImageBitmap(mPicBitMap);
                    break;
                case R.id.confirm_crop_btn:
                    String temFilePath = getDiskCacheDir(SimpleCropActivity.this);
                    // saveBmpToPath adds the file name "xbljcroppic.jpg" itself, and the returned
                    // URI below must use the same name.
                    boolean saved = saveBmpToPath(mPicBitMap,temFilePath);
                    Intent data = new Intent();
                    temFilePath = "file://" + temFilePath + "xbljcroppic.jpg";
                    data.putExtra("fileUri",temFilePath);
                    // A picture that could not be saved cancels, as a bad source does.
                    setResult(saved ? RESULT_OK : RESULT_CANCELED,data);
                    finish();
                    break;
            }
        }
    };

    public String getDiskCacheDir(Context context) {
        String cachePath;
        // The external cache is used when storage is mounted or is built in and not removable.
        // Otherwise the internal cache is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        // Ends with a separator, as callers append the file name to it.
        return cachePath + File.separator;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean saveBmpToPath(Bitmap bitmap, String path) {
        String filePath = path + "xbljcroppic.jpg";
        boolean result = false;
        if (bitmap != null && filePath != null) {
            File file = new File(filePath);
            OutputStream output = null;
            try {
                output = new FileOutputStream(file);
                // The result is false for a null bitmap, for a failed compress, or when opening
                // the file throws. JPEG quality is 60 out of 100.
                result = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, output);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Recycling happens even when the write failed, so the caller cannot retry with the
            // same bitmap.
            bitmap.recycle();
            return result;
        }
        return result;
    }

}
