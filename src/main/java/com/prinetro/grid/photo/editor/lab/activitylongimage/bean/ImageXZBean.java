package com.prinetro.grid.photo.editor.lab.activitylongimage.bean;

/**
 * Rotation state of the pictures of the long-image editors: one ImageDataBean per picture, at the
 * same index as its path.
 */
public class ImageXZBean {

    public static class ImageDataBean {
        private int itemNum;
        // 1 when the picture was replaced by its cropped copy
        private int isCopyImage;
        // angle used when the copy list turns the decoded bitmap
        private int XZD_Num_new;
        // angle the preview list hands to Picasso
        private float XZD_Num;
        // 1 while the picture is turned
        private int isItemXZ;

        public void setItemNum(int itemNum) {
            this.itemNum = itemNum;
        }

        public void setIsCopyImage(int isCopyImage) {
            this.isCopyImage = isCopyImage;
        }

        public int getXZD_Num_new() {
            return XZD_Num_new;
        }

        public void setXZD_Num_new(int XZD_Num_new) {
            this.XZD_Num_new = XZD_Num_new;
        }

        public float getXZD_Num() {
            return XZD_Num;
        }

        public void setXZD_Num(float XZD_Num) {
            this.XZD_Num = XZD_Num;
        }

        public int getIsItemXZ() {
            return isItemXZ;
        }

        public void setIsItemXZ(int isItemXZ) {
            this.isItemXZ = isItemXZ;
        }
    }
}
