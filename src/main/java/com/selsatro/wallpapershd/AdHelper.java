package com.selsatro.wallpapershd;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which this build does not link: the ad slot is hidden.
 */
public final class AdHelper {

    public static void setupAdLayout(Activity activity, LinearLayout adLayout) {
        if (adLayout != null) {
            // GONE, not INVISIBLE, so the empty slot takes no space in the layout.
            adLayout.setVisibility(View.GONE);
        }
    }
}
