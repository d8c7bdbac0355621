// Stand-in for ArcFace's FaceInfo (com.arcsoft.face): one detected face (the stand-in engine never finds one).
package com.arcsoft.face;

public class FaceInfo {
}
