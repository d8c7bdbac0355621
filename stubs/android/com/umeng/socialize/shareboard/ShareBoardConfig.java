// Stand-in for Umeng's ShareBoardConfig (com.umeng.socialize): texts of the share board; the stand-in shows no board, so they are not kept.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public ShareBoardConfig setTitleText(String titleText) {
        return this;
    }

    public ShareBoardConfig setCancelButtonText(String cancelButtonText) {
        return this;
    }
}
