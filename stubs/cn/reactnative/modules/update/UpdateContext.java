// Stand-in for the cn.reactnative hot-update context: it names the bundle that an update downloaded
// into the app's files, or null when there is none, so React Native loads the bundle in assets.
package cn.reactnative.modules.update;

import android.content.Context;

import java.io.File;

public class UpdateContext {

    public static String getBundleUrl(Context context) {
        File bundle = new File(context.getFilesDir(), "update/index.bundlejs");
        return bundle.isFile() ? bundle.getAbsolutePath() : null;
    }
}
