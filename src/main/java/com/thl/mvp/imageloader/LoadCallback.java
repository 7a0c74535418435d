/*
 * Receives a loaded Bitmap; the cancel and failure hooks do nothing unless overridden.
 */
package com.thl.mvp.imageloader;

import android.graphics.Bitmap;

public abstract class LoadCallback {
    public abstract void onLoadReady(Bitmap resource);

    void onLoadCanceled() {
    }

    void onLoadFailed(Throwable e) {
    }
}
