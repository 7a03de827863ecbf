// Stand-in for Bugly's APK download: fetches the strategy's APK over HTTP into a file of the app's and
// tells the registered listener, on the main thread, as data arrives, at the end or on failure.
package com.tencent.bugly.beta.download;

import android.os.Handler;
import android.os.Looper;

import com.tencent.bugly.beta.Beta;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Each download() call runs on a new thread that nothing can stop, whereas Bugly's task also
 * offers stop() and a status.
 */
public class DownloadTask {

    private static final int RECEIVE = 0;
    private static final int COMPLETED = 1;
    private static final int FAILED = 2;

    private final String mUrl;
    private final File mSaveFile;
    private volatile long mSavedLength;
    private volatile long mTotalLength;

    public DownloadTask(String url, File saveFile) {
        mUrl = url;
        mSaveFile = saveFile;
    }

    public long getSavedLength() {
        return mSavedLength;
    }

    public long getTotalLength() {
        return mTotalLength;
    }

    public File getSaveFile() {
        return mSaveFile;
    }

    public void download() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        notifyListener(FAILED, code, connection.getResponseMessage());
                        return;
                    }
                    mSavedLength = 0;
                    mTotalLength = connection.getContentLengthLong();
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(mSaveFile)) {
                        byte[] buffer = new byte[4096];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            mSavedLength += read;
                            notifyListener(RECEIVE, 0, null);
                        }
                    }
                    if (mTotalLength >= 0 && mSavedLength < mTotalLength) {
                        throw new IOException("connection closed after " + mSavedLength + " of " + mTotalLength + " bytes");
                    }
                    notifyListener(COMPLETED, 0, null);
                } catch (IOException e) {
                    notifyListener(FAILED, -1, e.toString());
                }
            }
        }).start();
    }

    private void notifyListener(final int event, final int code, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DownloadListener listener = Beta.getDownloadListener();
                if (listener == null) {
                    return;
                }
                if (event == RECEIVE) {
                    listener.onReceive(DownloadTask.this);
                } else if (event == COMPLETED) {
                    listener.onCompleted(DownloadTask.this);
                } else {
                    listener.onFailed(DownloadTask.this, code, message);
                }
            }
        });
    }
}
