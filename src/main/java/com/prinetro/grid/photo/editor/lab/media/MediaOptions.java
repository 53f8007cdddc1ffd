package com.prinetro.grid.photo.editor.lab.media;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * What a picker page lets the user pick, made with MediaOptions.Builder. canSelectMultiPhoto
 * lets a photo that is already picked be picked again (a collage may hold one photo twice).
 * The pages list photos only and take the picks from their screen, so the video flags and
 * mediaListSelected are kept as the builder's callers give them and not read. Parcelable, so a
 * page gets its options back when it is rebuilt.
 */
public class MediaOptions implements Parcelable {
    private boolean canSelectMultiPhoto;
    private boolean canSelectMultiVideo;
    private boolean canSelectBothPhotoVideo;
    private ArrayList<MediaItem> mediaListSelected = new ArrayList<>();

    private MediaOptions(Builder builder) {
        canSelectMultiPhoto = builder.canSelectMultiPhoto;
        canSelectMultiVideo = builder.canSelectMultiVideo;
        canSelectBothPhotoVideo = builder.canSelectBothPhotoVideo;
        if (builder.mediaListSelected != null) {
            mediaListSelected.addAll(builder.mediaListSelected);
        }
    }

    private MediaOptions(Parcel in) {
        canSelectMultiPhoto = in.readByte() != 0;
        canSelectMultiVideo = in.readByte() != 0;
        canSelectBothPhotoVideo = in.readByte() != 0;
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            mediaListSelected.add(new MediaItem((Uri) in.readParcelable(Uri.class.getClassLoader())));
        }
    }

    public boolean canSelectMultiPhoto() {
        return canSelectMultiPhoto;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (canSelectMultiPhoto ? 1 : 0));
        dest.writeByte((byte) (canSelectMultiVideo ? 1 : 0));
        dest.writeByte((byte) (canSelectBothPhotoVideo ? 1 : 0));
        dest.writeInt(mediaListSelected.size());
        for (MediaItem item : mediaListSelected) {
            dest.writeParcelable(item.getUriOrigin(), flags);
        }
    }

    public static final Creator<MediaOptions> CREATOR = new Creator<MediaOptions>() {
        @Override
        public MediaOptions createFromParcel(Parcel in) {
            return new MediaOptions(in);
        }

        @Override
        public MediaOptions[] newArray(int size) {
            return new MediaOptions[size];
        }
    };

    public static class Builder {
        private boolean canSelectMultiPhoto = false;
        private boolean canSelectMultiVideo = false;
        private boolean canSelectBothPhotoVideo = false;
        private ArrayList<MediaItem> mediaListSelected;

        public Builder canSelectMultiPhoto(boolean canSelectMultiPhoto) {
            this.canSelectMultiPhoto = canSelectMultiPhoto;
            return this;
        }

        public Builder canSelectMultiVideo(boolean canSelectMultiVideo) {
            this.canSelectMultiVideo = canSelectMultiVideo;
            return this;
        }

        public Builder canSelectBothPhotoVideo() {
            this.canSelectBothPhotoVideo = true;
            return this;
        }

        public Builder setMediaListSelected(ArrayList<MediaItem> mediaListSelected) {
            this.mediaListSelected = mediaListSelected;
            return this;
        }

        public MediaOptions build() {
            return new MediaOptions(this);
        }
    }
}
