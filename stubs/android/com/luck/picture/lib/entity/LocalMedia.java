// Stand-in for PictureSelector's LocalMedia (com.luck.picture.lib, with this app's date_added field): one picked file.
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only the path, MIME type and date_added are kept and parcelled here. PictureSelector's
 * LocalMedia also carries compressed and cropped paths, duration and dimensions, which this stub
 * drops.
 */
public class LocalMedia implements Parcelable {
    /** 本地文件路径 */
    private String path;
    /** MIME 类型，例如 image/jpeg、video/mp4 */
    private String pictureType;
    /** 加入时间，毫秒 */
    private long date_added;

    public LocalMedia() {
    }

    protected LocalMedia(Parcel in) {
        path = in.readString();
        pictureType = in.readString();
        date_added = in.readLong();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public long getDate_added() {
        return date_added;
    }

    public void setDate_added(long date_added) {
        this.date_added = date_added;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(pictureType);
        dest.writeLong(date_added);
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel source) {
            return new LocalMedia(source);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
