/*
 * Loads each banner image with Glide, showing a placeholder colour while it loads and an error
 * colour if loading fails.
 */
package com.norvavio.www.android.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norvavio.www.android.R;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner 的图片加载
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).placeholder(R.color.mvp_image_placeholder).error(R.color.mvp_image_error).into(imageView);
    }
}
