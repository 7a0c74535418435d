// Stand-in for Umeng share (com.umeng.socialize.shareboard.ShareBoardConfig): share board look settings.
package com.umeng.socialize.shareboard;

/**
 * The setters only store each value and return this for chaining.
 */
public class ShareBoardConfig {
    public String titleText;
    public boolean titleVisible;
    public int backgroundColor;

    public ShareBoardConfig setTitleText(String text) {
        titleText = text;
        return this;
    }

    public ShareBoardConfig setTitleVisibility(boolean visible) {
        titleVisible = visible;
        return this;
    }

    public ShareBoardConfig setShareboardBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }
}
