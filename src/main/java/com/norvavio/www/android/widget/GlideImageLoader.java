package com.norvavio.www.android.widget;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * ImagePicker's image loader: shows a picked local file path (or a preloaded URL) with Glide.
 * Stateless, since the picker keeps it in a Serializable setting.
 */
public class GlideImageLoader implements com.lzy.imagepicker.loader.ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity).load(path).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(imageView);
    }
}
