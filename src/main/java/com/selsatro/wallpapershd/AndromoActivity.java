/*
 * Base screen that, while being created, installs its layout, sets up ads if they are on and may
 * ask the user to rate the app on its store page. Subclasses answer the abstract questions.
 * setupAds does nothing unless it is overridden.
 */
package com.selsatro.wallpapershd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Base screen: sets the layout, the ad slot when ads are on, the title and the rate prompt.
 */
public abstract class AndromoActivity extends Activity {

    protected abstract boolean isAdEnabled();

    public abstract String[] getClassNames();

    protected abstract String getTitleText();

    protected abstract String getActivityTitle();

    protected abstract boolean shouldShowRateDialog();

    protected abstract void setLayout();

    public void setupAds() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes in first, so an overriding setupAds can find the ad views in it.
        setLayout();
        if (isAdEnabled()) {
            setupAds();
        }
        if (shouldShowRateDialog()) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.rate_prompt)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + getPackageName())));
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    protected void setupNavigation() {
        // onCreate never calls this, so the title is set only when a subclass calls it.
        setTitle(getActivityTitle());
    }
}
