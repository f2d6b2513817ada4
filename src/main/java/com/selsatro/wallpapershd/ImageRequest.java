package com.selsatro.wallpapershd;

import android.widget.ImageView;

/**
 * The view waiting for an image, and the asset path of that image.
 */
public class ImageRequest {

    /**
     * Read by ImageCache once the decode finishes.
     */
    final ImageView view;
    final String path;

    public ImageRequest(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }
}
