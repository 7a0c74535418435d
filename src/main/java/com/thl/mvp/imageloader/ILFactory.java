/*
 * Hands out one lazily created ILoader. Each of its three methods starts a Glide request from the
 * target view's context and then finishes it the same way, with placeholder and error colours,
 * into the ImageView.
 */
package com.thl.mvp.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.thl.mvp.R;

import java.io.File;

/**
 * Gives the app's image loader, backed by Glide.
 */
public class ILFactory {
    private static ILoader loader;

    public static ILoader getLoader() {
        // Created on the first call and reused afterwards.
        if (loader == null) {
            loader = new GlideLoader();
        }
        return loader;
    }

    private static class GlideLoader implements ILoader {
        @Override
        public void loadNet(ImageView target, String url, Options options) {
            load(Glide.with(target.getContext()).load(url), target);
        }

        @Override
        public void loadResource(ImageView target, int resId, Options options) {
            load(Glide.with(target.getContext()).load(resId), target);
        }

        @Override
        public void loadFile(ImageView target, File file, Options options) {
            load(Glide.with(target.getContext()).load(file), target);
        }

        private static void load(DrawableTypeRequest<?> request, ImageView target) {
            // The placeholder colour shows while the image loads, and the error colour shows if
            // loading fails; into(target) starts the request.
            request.placeholder(R.color.mvp_image_placeholder).error(R.color.mvp_image_error).into(target);
        }
    }
}
