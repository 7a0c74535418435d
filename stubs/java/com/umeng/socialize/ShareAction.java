// Stand-in for Umeng share (com.umeng.socialize.ShareAction): no share client exists, so open() reports a failed share.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {
    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The web media is ignored and nothing is kept.
     */
    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    /**
     * No share board is shown and nothing is shared. onError is called at once with the first
     * display platform, or null if none was set. Umeng instead opens a board for the user to pick
     * from.
     */
    public void open(ShareBoardConfig config) {
        if (callback != null) {
            SHARE_MEDIA platform = platforms.length > 0 ? platforms[0] : null;
            callback.onError(platform, new IllegalStateException(platform + " client not installed"));
        }
    }
}
