// Stand-in for ArcFace's VersionInfo (com.arcsoft.face): filled by FaceEngine.getVersion; the app does not read it.
package com.arcsoft.face;

public class VersionInfo {
}
