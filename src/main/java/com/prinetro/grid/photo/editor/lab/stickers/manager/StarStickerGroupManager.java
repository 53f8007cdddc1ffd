/*
 * Builds the list of sticker groups: two built-in groups bundled as assets, plus groups described
 * by a remote JSON feed. Each request method fetches the feed with OkGo. It passes the fresh or
 * cached body to jsonToArray and then reports to the optional callback. jsonToArray turns each
 * material entry into an online group and sorts the groups by sort number. It then swaps them into
 * the inherited resource list in place of the previous online batch. The onlineRes and homecellRes
 * fields are created lazily and shared by parsing, createStarGroupRes and the getters.
 */
package com.prinetro.grid.photo.editor.lab.stickers.manager;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.ResourceDownloader;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.stickers.StickerCallback;
import com.prinetro.grid.photo.editor.lab.stickers.res.StarStickerGroupRes;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class StarStickerGroupManager extends StarGroupManager<StarStickerGroupRes> {
    /**
     * Online groups most recently appended to getResList(); kept so the next parse can remove
     * exactly those entries before adding the new batch.
     */
    private CopyOnWriteArrayList<StarStickerGroupRes> onlineRes;
    /**
     * Subset of the latest online groups whose entry had is_h_cell equal to "1", rebuilt on every
     * parse.
     */
    private CopyOnWriteArrayList<StarStickerGroupRes> homecellRes;

    public StarStickerGroupManager(Context context) {
        super(context);
    }

    @Override
    protected Collection<StarStickerGroupRes> initGroups() {
        // Both built-in groups have 16 items, an asset folder under stickers/ ("emoji" or "tag")
        // and the item name prefix "E", so their items are named E1 to E16.
        return Arrays.asList(
                createStarGroupRes("Emoji", 16, "emoji", "E"),
                createStarGroupRes("Tag", 16, "tag", "E")
        );
    }

    public void requestOnlineResPost(final StickerCallback callback) {
        Random random = new Random();
        // nextInt(5) yields 0 to 4, so the host number in the URL runs from 1 to 5.
        int i = random.nextInt(5);

        // With the host changing per call, a fixed cache key lets a response cached from any of
        // the five hosts be reused.
        OkGo.<String>post("https://s" + (1 + i) + ".sticker-library.example/Material_library/public/V1/PhotoCollagePro/getGroupStickers?statue=2")
                .cacheKey("getGroupStickers")   //一个请求的唯一标识，默认是url，这里（params、url、headers、cacheKey）四个参数，
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        jsonToArray(response.body());
                        if(callback != null)
                            callback.success();
                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        super.onCacheSuccess(response);
                        // A cached body and a network body may both arrive, so parsing and success
                        // can run twice. That is harmless because jsonToArray replaces the
                        // previous online batch instead of appending to it.
                        jsonToArray(response.body());
                        if(callback != null)
                            callback.success();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The failure is reported as an Error carrying the response message; the
                        // group list is left as it was.
                        super.onError(response);
                        if (callback != null)
                            callback.error(new Error(response.message()));
                    }
                });
    }

    public void requestOnlineRes(final StickerCallback callback) {
        new Random();

        OkGo.<String>get(ResourceDownloader.QINIUYUN_DOMAIN + "V1/PicGridEditor/getGroupStickers")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        jsonToArray(response.body());
                        if(callback != null)
                            callback.success();
                    }
                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        super.onCacheSuccess(response);
                        jsonToArray(response.body());
                        if(callback != null)
                            callback.success();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (callback != null)
                            callback.error(new Error(response.message()));
                    }
                });
    }

    /**
     * Sends the same request and handles it the same way as requestOnlineRes(callback).
     */
    public void requestOnlineRes(final StickerCallback callback, String onlineRes) {
        new Random();

        OkGo.<String>get(ResourceDownloader.QINIUYUN_DOMAIN + "V1/PicGridEditor/getGroupStickers")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        jsonToArray(response.body());
                        if(callback != null)
                            callback.success();
                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        super.onCacheSuccess(response);
                        jsonToArray(response.body());
                        if(callback != null)
                            callback.success();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (callback != null)
                            callback.error(new Error(response.message()));
                    }
                });
    }

    /**
     * Expects
     * {"data":[{"conf":[{"material":{...},"sort_num":..,"is_h_banner":..,"is_h_cell":..}]}]}. If
     * the body is null, unparseable or has no data array, the lists stay empty. The replace step
     * below then removes every previously loaded online group from the resource list.
     */
    private void jsonToArray(String jsonStr) {
        JSONObject result = null;
        JSONArray conf = null;
        final ArrayList<StarStickerGroupRes> onlineStar = new ArrayList<>();

        final ArrayList<StarStickerGroupRes> homecellStar = new ArrayList<>();

        if (jsonStr != null) {
            try {
                result = JSON.parseObject(jsonStr);
            } catch (Exception e) {
                result = null;
            }
        }
        if (result != null) {
            try {
                conf = result.getJSONArray("data");
            } catch (Exception e) {
            }
            if (conf != null) {
                for (int confi = 0; confi < conf.size(); confi++) {
                    JSONObject c = conf.getJSONObject(confi);
                    JSONArray list = c.getJSONArray("conf");
                    Log.i("=====jsonToArray---",c.toJSONString());
                    for (int i = 0; i < list.size(); i++) {

                        // Each item is built inside its own try, so an item missing material or
                        // holding a bad value is dropped while the rest are kept.
                        try {
                            JSONObject obj = list.getJSONObject(i);
                            //获取material标签
                            JSONObject materialObj = obj.getJSONObject("material");

                            StarStickerGroupRes res = new StarStickerGroupRes();
                            res.setName(materialObj.getString("name"));
                            res.setImage(materialObj.getString("image"));
                            res.setData_size(materialObj.getLong("data_size"));
                            res.setData_zip(materialObj.getString("data_zip"));
                            res.setIcon(materialObj.getString("icon"));
                            res.setBanner(materialObj.getString("banner"));
                            res.setThumbs(materialObj.getString("thumbs"));

                            //是否online
                            res.setOnline(true);
                            res.setCount(materialObj.getInteger("data_number"));
                            res.setContext(getContext());
                            res.setManager(new StarStickerManager(getContext(), res));
                            res.setIconType(WBRes.LocationType.CACHE);
                            res.setImageType(WBRes.LocationType.CACHE);

                            // Any failure among these three reads sets sort to 1; the flags not
                            // yet set keep their defaults. For example, a sort_num of "abc" leaves
                            // the group sorted as 1 and is_h_cell unread.
                            try {
                                String isHBanner = obj.getString("is_h_banner");
                                // Comparing as "1".equals(...) makes a missing is_h_banner count
                                // as false instead of throwing.
                                res.setHomeBanner("1".equals(isHBanner));
                                res.setSort(Integer.parseInt(obj.getString("sort_num")));
                                res.setIs_h_cell(obj.getString("is_h_cell").equals("1"));
                            } catch (Exception e1) {
                                res.setSort(1);
                            }
                            onlineStar.add(res);
                            if (res.isIs_h_cell()) {
                                homecellStar.add(res);
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }

        // Ascending by sort number. Collections.sort is stable, so sort numbers 3, 1, 1 become 1,
        // 1, 3 with the two 1s kept in feed order.
        Collections.sort(onlineStar, new Comparator<StarStickerGroupRes>() {
            @Override
            public int compare(StarStickerGroupRes o1, StarStickerGroupRes o2) {
                int startIndex = o1.getSort();
                int endIndex = o2.getSort();
                if (startIndex < endIndex) {
                    return -1;
                } else if (startIndex == endIndex) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });

        if (onlineRes == null) {
            onlineRes = new CopyOnWriteArrayList<>(onlineStar);
        } else {
            // removeAll must run before onlineRes is cleared, since it uses the old batch to find
            // which entries to take out of the inherited list.
            getResList().removeAll(onlineRes);
            onlineRes.clear();
            onlineRes.addAll(onlineStar);
        }

        if (homecellRes == null) {
            homecellRes = new CopyOnWriteArrayList<>(homecellStar);
        } else {
            homecellRes.clear();
            homecellRes.addAll(homecellStar);
        }
        // The new online groups are appended after whatever the inherited list already holds.
        getResList().addAll(onlineRes);
    }

    /**
     * Builds an asset-backed group. For itemOutName "emoji", the icon path is
     * stickers/emoji/icon.png. The item manager is created last because it reads the count, the
     * item name and the file name set above.
     */
    private StarStickerGroupRes createStarGroupRes(String name, int count, String itemOutName, String itemInName) {
        StarStickerGroupRes res = new StarStickerGroupRes();
        res.setName(name);
        res.setFileName(itemOutName);
        res.setCount(count);
        res.setItemName(itemInName);
        res.setContext(getContext());
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName("stickers/" + itemOutName + "/icon.png");
        res.setManager(new StarStickerManager(getContext(), res));
        // isOnline is never set here, so registration in onlineRes depends on the resource's
        // default value.
        if (res.isOnline()) {
            if (onlineRes == null) {
                onlineRes = new CopyOnWriteArrayList<>();
            }
            onlineRes.add(res);
        }
        return res;
    }


    /**
     * Created on first call so callers never receive null; the same live list is returned on each
     * call.
     */
    public CopyOnWriteArrayList<StarStickerGroupRes> getOnlineRes() {
        if (onlineRes == null)
            onlineRes = new CopyOnWriteArrayList<>();
        return onlineRes;
    }

    public CopyOnWriteArrayList<StarStickerGroupRes> getHomecellRes() {
        if (homecellRes == null)
            homecellRes = new CopyOnWriteArrayList<>();
        return homecellRes;
    }
}
