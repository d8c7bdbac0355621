// Stand-in for ArcFace's VersionInfo (com.arcsoft.face): filled by FaceEngine.getVersion.
package com.arcsoft.face;

public class VersionInfo {
    private String version = "";
    private String buildDate = "";
    private String copyRight = "";

    public String getVersion() {
        return version;
    }

    public String getBuildDate() {
        return buildDate;
    }

    public String getCopyRight() {
        return copyRight;
    }

    void set(String version, String buildDate, String copyRight) {
        this.version = version;
        this.buildDate = buildDate;
        this.copyRight = copyRight;
    }

    @Override
    public String toString() {
        return version + " " + buildDate + " " + copyRight;
    }
}
