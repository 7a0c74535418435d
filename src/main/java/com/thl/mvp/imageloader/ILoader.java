package com.thl.mvp.imageloader;

import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import java.io.File;

/**
 * Loads images asynchronously into ImageViews. A null Options means the defaults.
 */
public interface ILoader {
    void loadNet(ImageView target, String url, Options options);

    void loadResource(ImageView target, @DrawableRes int resId, Options options);

    void loadFile(ImageView target, File file, Options options);

    /** Per-call settings; callers pass null for the defaults. */
    class Options {
    }
}
