// Stand-in for ArcFace's FaceEngine (com.arcsoft.face): no native face engine here; it initialises (MOK) and finds no face.
package com.arcsoft.face;

import android.content.Context;

import java.util.List;

public class FaceEngine {
    // 检测模式
    public static final long ASF_DETECT_MODE_IMAGE = 0xFFFFFFFFL;

    // 人脸方向
    public static final int ASF_OP_0_HIGHER_EXT = 0x5;

    // 功能
    public static final int ASF_NONE = 0x00000000;
    public static final int ASF_FACE_DETECT = 0x00000001;
    public static final int ASF_FACE_RECOGNITION = 0x00000004;
    public static final int ASF_AGE = 0x00000008;

    // 图像格式
    public static final int CP_PAF_BGR24 = 0x201;
    public static final int CP_PAF_NV21 = 0x802;

    private boolean initialized;
    private int combinedMask;

    public int init(Context context, long detectMode, int detectFaceOrientPriority, int detectFaceScaleVal,
                    int detectFaceMaxNum, int combinedMask) {
        if (context == null) {
            return ErrorInfo.MERR_INVALID_PARAM;
        }
        this.combinedMask = combinedMask;
        initialized = true;
        return ErrorInfo.MOK;
    }

    public int unInit() {
        initialized = false;
        combinedMask = ASF_NONE;
        return ErrorInfo.MOK;
    }

    public int getVersion(VersionInfo versionInfo) {
        if (versionInfo == null) {
            return ErrorInfo.MERR_INVALID_PARAM;
        }
        // Leaves versionInfo unfilled, unlike ArcFace, whose getVersion writes the engine's
        // version into it.
        return ErrorInfo.MOK;
    }

    /** 不会找到人脸：faceInfoList 清空 */
    public int detectFaces(byte[] data, int width, int height, int format, List<FaceInfo> faceInfoList) {
        if (!initialized || (combinedMask & ASF_FACE_DETECT) == 0) {
            return ErrorInfo.MERR_BAD_STATE;
        }
        if (data == null || width <= 0 || height <= 0 || faceInfoList == null) {
            return ErrorInfo.MERR_INVALID_PARAM;
        }
        faceInfoList.clear();
        return ErrorInfo.MOK;
    }

    public int process(byte[] data, int width, int height, int format, List<FaceInfo> faceInfoList, int combinedMask) {
        if (!initialized || (this.combinedMask & combinedMask) != combinedMask) {
            return ErrorInfo.MERR_BAD_STATE;
        }
        if (data == null || faceInfoList == null) {
            return ErrorInfo.MERR_INVALID_PARAM;
        }
        // Does no analysis, unlike ArcFace, whose process computes the masked attributes for each
        // listed face.
        return ErrorInfo.MOK;
    }

    /** 没有人脸，也就没有年龄 */
    public int getAge(List<AgeInfo> ageInfoList) {
        if (!initialized || (combinedMask & ASF_AGE) == 0) {
            return ErrorInfo.MERR_BAD_STATE;
        }
        if (ageInfoList == null) {
            return ErrorInfo.MERR_INVALID_PARAM;
        }
        ageInfoList.clear();
        return ErrorInfo.MOK;
    }
}
