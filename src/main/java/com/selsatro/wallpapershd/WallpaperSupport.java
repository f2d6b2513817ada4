package com.selsatro.wallpapershd;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public final class WallpaperSupport {

    /**
     * The "set as" (ATTACH_DATA) chooser is there from GINGERBREAD on.
     */
    public static boolean isChooserSupported() {
        // API level 9; older devices get false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * This app has no fallback screen.
     */
    public static boolean hasFallback() {
        return false;
    }

    public static void showFallback(Activity activity) {
        // Opens the system's own wallpaper picker instead of this app's chooser.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
