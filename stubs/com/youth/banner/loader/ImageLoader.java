/*
 * STAND-IN for com.youth.banner.loader.ImageLoader of the "banner" view library, which Maven
 * Central does not serve. Written from its callers: Banner asks it for a view per page and has it
 * show that page's image.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class ImageLoader {
    /** Shows the image at path (any value the caller's setImages list holds) in view. */
    public abstract void displayImage(Context context, Object path, View view);

    /** The view for one page; a plain ImageView unless overridden. */
    public View createImageView(Context context) {
        return new ImageView(context);
    }
}
