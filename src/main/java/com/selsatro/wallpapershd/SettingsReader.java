package com.selsatro.wallpapershd;

import android.content.Context;
import android.preference.PreferenceManager;

public final class SettingsReader {

    /**
     * The saved index type: 0 list, 1 grid (the default).
     */
    public static int getIndexType(Context context) {
        // Returns 1, grid, until an index_type value has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("index_type", 1);
    }
}
