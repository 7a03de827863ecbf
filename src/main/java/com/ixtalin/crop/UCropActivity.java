/*
 * Decodes the file at the input Uri's path into a Bitmap and shows it; on confirm it compresses
 * that Bitmap as JPEG at quality 90 to the output Uri's path. A successful compress sets RESULT_OK
 * and echoes the output Uri back under the extra UCrop sent. An IOException while writing sets
 * RESULT_CANCELED, and in every case the screen then finishes.
 */
package com.ixtalin.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.drarezo.xblj.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shows the source picture; confirm writes it as JPEG to the destination and returns RESULT_OK.
 * Back leaves the default RESULT_CANCELED.
 */
public class UCropActivity extends Activity {

    private Uri mOutputUri;
    private Bitmap mBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ucrop);
        Uri inputUri = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        mOutputUri = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Only the Uri's path is read, straight from the file system, so the Uri must name a local
        // file, as the file-scheme Uris in the tests do.
        mBitmap = BitmapFactory.decodeFile(inputUri.getPath());
        ((ImageView) findViewById(R.id.ucrop_iv)).setImageBitmap(mBitmap);
        findViewById(R.id.ucrop_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try (OutputStream output = new FileOutputStream(mOutputUri.getPath())) {
                    // When compress returns false no result is set, so the caller gets the default
                    // RESULT_CANCELED.
                    if (mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, output)) {
                        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, mOutputUri));
                    }
                } catch (IOException e) {
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        });
    }
}
