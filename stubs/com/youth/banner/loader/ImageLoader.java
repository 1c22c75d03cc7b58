package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for the banner library's image loader base: the Banner hands each element of its image
 * list to displayImage, and the subclass puts the picture into the page's ImageView.
 */
public abstract class ImageLoader {

    public ImageLoader() {
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
