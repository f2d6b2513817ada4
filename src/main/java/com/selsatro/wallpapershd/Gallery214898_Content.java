/*
 * Full-screen viewer that decodes one photo from assets and fits it, centred, in a single
 * ImageView.
 */
package com.selsatro.wallpapershd;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the photo at the intent's index_position full size.
 */
public class Gallery214898_Content extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(image);

        // Without the extra, the first photo is shown. The index must lie inside the photo_files
        // array.
        int position = getIntent().getIntExtra("index_position", 0);
        String name = getResources().getStringArray(R.array.Gallery214898_photo_files)[position];
        // If the asset can't be opened, the error is only logged and the view stays empty.
        try (InputStream in = getAssets().open("Gallery214898/gallery_1023773_550431_214898/" + name)) {
            image.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
