/*
 * Packs a source and a destination Uri into one Intent and launches a crop screen for a result
 * under REQUEST_CROP. A caller builds the request with of, may swap the screen with
 * withTargetActivity, then calls start. start binds the Intent to the chosen class only at launch,
 * and UCropActivity reads back the same two extras.
 */
package com.ixtalin.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds the request that opens the crop screen; its result comes back with REQUEST_CROP.
 */
public class UCrop {

    /**
     * The caller's onActivityResult must match this code to tell the crop result apart from other
     * results.
     */
    public static final int REQUEST_CROP = 69;
    public static final String EXTRA_INPUT_URI = "com.ixtalin.crop.InputUri";
    public static final String EXTRA_OUTPUT_URI = "com.ixtalin.crop.OutputUri";

    private final Intent mCropIntent = new Intent();
    /**
     * Defaults to UCropActivity. setClass runs inside start, so withTargetActivity has to come
     * before start to take effect.
     */
    private Class<? extends Activity> mTargetActivity = UCropActivity.class;

    private UCrop(Uri source, Uri destination) {
        mCropIntent.putExtra(EXTRA_INPUT_URI, source);
        mCropIntent.putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withTargetActivity(Class<? extends Activity> targetActivity) {
        mTargetActivity = targetActivity;
        return this;
    }

    public void start(Activity activity) {
        mCropIntent.setClass(activity, mTargetActivity);
        activity.startActivityForResult(mCropIntent, REQUEST_CROP);
    }
}
