// Stand-in for ArcFace's FaceInfo (com.arcsoft.face): one detected face (the stand-in engine never finds one).
package com.arcsoft.face;

import android.graphics.Rect;

public class FaceInfo {
    private Rect rect;
    private int orient;

    public FaceInfo() {
        rect = new Rect();
    }

    public FaceInfo(Rect rect, int orient) {
        this.rect = new Rect(rect);
        this.orient = orient;
    }

    public Rect getRect() {
        return rect;
    }

    public int getOrient() {
        return orient;
    }
}
