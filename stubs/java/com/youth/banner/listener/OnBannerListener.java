// Replacement for youth Banner's OnBannerListener: click on the image at a 0-based position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
