package com.prinetro.grid.photo.editor.lab.activitylongimage.bean;

import java.util.List;

/**
 * The poster templates' "downloaded" flags as saved in the preference "Poser_Downing":
 * {"data":[{"itemNum":0,"isItemDown":0},...]} (the field names are the JSON keys).
 */
public class PosterDownBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int itemNum;
        private int isItemDown;

        public int getItemNum() {
            return itemNum;
        }

        public void setItemNum(int itemNum) {
            this.itemNum = itemNum;
        }

        public int getIsItemDown() {
            return isItemDown;
        }

        public void setIsItemDown(int isItemDown) {
            this.isItemDown = isItemDown;
        }
    }
}
