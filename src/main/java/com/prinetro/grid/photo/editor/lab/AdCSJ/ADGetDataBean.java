package com.prinetro.grid.photo.editor.lab.AdCSJ;

import java.util.List;

/**
 * The answer of the ad-config server ({@code /api/adconfig/info}), read with Gson:
 * {@code {"status":"1","data":{"ad":[{"sort":1,"is_show":1,"ad_identification":"csj"}]}}}.
 * Each entry names an ad provider ("csj" or "gdt"), its order and whether it is shown.
 */
public class ADGetDataBean {

    // "status" is read by the callers with fastjson before this bean is made.
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<AdBean> ad;

        public List<AdBean> getAd() {
            return ad;
        }
    }

    public static class AdBean {
        private int sort;
        private int is_show;
        private String ad_identification;

        public int getSort() {
            return sort;
        }

        public int getIs_show() {
            return is_show;
        }

        public String getAd_identification() {
            return ad_identification;
        }
    }
}
