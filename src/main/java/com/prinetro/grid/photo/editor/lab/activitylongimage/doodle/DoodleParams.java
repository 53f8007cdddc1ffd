package com.prinetro.grid.photo.editor.lab.activitylongimage.doodle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the editors hand to DoodleDrawPicActivity: the picture to paint on, the pen (colour and
 * size) and how the screen is shown. Travels in the Intent as a Parcelable.
 */
public class DoodleParams implements Parcelable {

    // hide the status bar while painting
    public boolean mIsFullScreen;
    // path of the picture to paint on
    public String mImagePath;
    // pen width in dp
    public float mPaintUnitSize;
    public int mPaintColor;
    // two fingers zoom and move the picture
    public boolean mSupportScaleItem;

    public DoodleParams() {
    }

    protected DoodleParams(Parcel in) {
        mIsFullScreen = in.readInt() == 1;
        mImagePath = in.readString();
        mPaintUnitSize = in.readFloat();
        mPaintColor = in.readInt();
        mSupportScaleItem = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mIsFullScreen ? 1 : 0);
        dest.writeString(mImagePath);
        dest.writeFloat(mPaintUnitSize);
        dest.writeInt(mPaintColor);
        dest.writeInt(mSupportScaleItem ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DoodleParams> CREATOR = new Creator<DoodleParams>() {
        @Override
        public DoodleParams createFromParcel(Parcel in) {
            return new DoodleParams(in);
        }

        @Override
        public DoodleParams[] newArray(int size) {
            return new DoodleParams[size];
        }
    };
}
