/*
 * Reads the application's display label through the package manager of any Context.
 */
package com.drarorio.fanyi;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * The app's label, as the package manager gives it.
     */
    public static String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // getApplicationLabel returns a CharSequence, hence the toString.
        return packageManager.getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
