// Stand-in for Umeng's UMImage (com.umeng.socialize): a share thumbnail from a drawable resource; nothing here draws it.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }
}
