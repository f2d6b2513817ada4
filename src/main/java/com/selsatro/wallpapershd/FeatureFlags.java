package com.selsatro.wallpapershd;

public final class FeatureFlags {

    /**
     * This app offers the set-as-wallpaper option.
     */
    public static boolean isWallpaperDisabled() {
        // Always false here, so the set-as-wallpaper path stays available.
        return false;
    }
}
