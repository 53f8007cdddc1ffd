/*
 * Shows a finished GIF whose path comes from the launching Intent, lets the user close, go home or
 * share it, and fills ad slots on the same screen. onCreate binds the preview first and then
 * requests an ad configuration over HTTP. Each enabled entry in that configuration starts one of
 * two paths: loadExpressAd, bindAdListener and bindDislike fill express_container_csj, and
 * refreshAd with mediaListener fills express_container. Separately, loadAd fetches a NativeAd,
 * which showNativeAd and initNativeAdView inflate into scroll_view_ad. Each path clears its own
 * container before adding a view, so a newer result replaces an older one; sharing first turns the
 * file into a MediaStore content Uri through getImageContentUri.
 */
package com.prinetro.grid.photo.editor.lab.activitylongimage;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.UriUtils;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.prinetro.grid.photo.editor.lab.AdCSJ.ADGetDataBean;
import com.prinetro.grid.photo.editor.lab.AdCSJ.DislikeDialog;
import com.prinetro.grid.photo.editor.lab.AdCSJ.RetrofitUtils.LoadCallBack;
import com.prinetro.grid.photo.editor.lab.AdCSJ.RetrofitUtils.OkHttpManager;
import com.prinetro.grid.photo.editor.lab.AdCSJ.TTAdManagerHolder;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activitylongimage.base.BaseActivity;
import com.google.gson.Gson;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.VideoOperator;
import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.MediaView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * BaseActivity declares the initData and initView hooks, which this class overrides and calls
 * itself from onCreate in that order.
 */
public class ShareGifEndActivity extends BaseActivity {
    /**
     * Path read from the "gifPath" Intent extra in initData; the preview, the path label and
     * sharing all use it, so initData must run before initView.
     */
    private String gifPath;
    private TextView tv_gifpath;
    //聚合广告****************开始
    private TTAdNative mTTAdNative;
    private FrameLayout express_container_csj;
    /**
     * Set on the first onDownloadActive callback and never reset, so later progress events leave
     * it unchanged.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * Holds the most recent express ad from onNativeExpressAdLoad; each successful load overwrites
     * it.
     */
    private TTNativeExpressAd mTTAd;
    //聚合广告****************结束
    //广点通广告（旧代码）*********************开始
    private FrameLayout express_container;
    /**
     * The ad view currently shown in express_container; it is destroyed when a newer one arrives
     * and in onDestroy.
     */
    private NativeExpressADView nativeExpressADView;
    private NativeExpressAD nativeExpressAD;
    /**
     * Assigned 340 in refreshAd and passed, together with adHeight, into the ADSize of the
     * request.
     */
    private int adWidth; // 广告宽度
    private int adHeight; // 广告高度
    /**
     * Only ever assigned false in this class, so onADLoaded adds and renders each ad at once; the
     * preload branch defers that work to onVideoCached.
     */
    private boolean isPreloadVideo = false; // 是否为预加载
    //广点通广告（旧代码）*********************结束

    //华为广告***************开始
    private ScrollView scroll_view_ad;
    /**
     * Set in loadAd before the request starts, so showNativeAd always has a layout to inflate when
     * the load callback fires.
     */
    private int layoutId;
    /**
     * The last NativeAd shown, kept so that it can be destroyed when the next one replaces it.
     */
    private NativeAd globalNativeAd;
    //华为广告***************结束

    private String HengTu;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_gif_end);
        // initData must come first because initView reads gifPath for the preview and the label.
        initData();
        initView();

        //聚合广告
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        // The container is looked up before the request so that the load and render callbacks can
        // clear and fill it.
        express_container_csj = findViewById(R.id.express_container_csj);
        initGetAD();

        scroll_view_ad=findViewById(R.id.scroll_view_ad);
        // Native ad loading starts alongside the config request and does not depend on its result.
        loadAd("YOUR_HUAWEI_AD_ID");//华为

    }


    /**
     * Fetches the ad configuration for this package and starts each enabled ad source from the
     * success callback. The body must have status "1"; it is then mapped with Gson onto
     * ADGetDataBean and every entry in data.ad is scanned. Entries with sort 1 or 2 and is_show 1
     * trigger loadExpressAd for "csj" and refreshAd for "gdt"; other sorts, hidden entries and
     * other identifiers are ignored. Example: entries [sort 1, show 1, csj] and [sort 2, show 1,
     * gdt] fill both containers, while two csj entries call loadExpressAd twice and the later
     * result replaces the earlier one.
     */
    private void initGetAD() {
        OkHttpManager.getInstance().getRequest("http://api.adconfig.example/api/adconfig/info?package_name="+getPackageName(), new LoadCallBack<String>(this) {
            @Override
            protected void onSuccess(Call call, Response response, String t) {
                try {
                    Log.i("===请求onSuccess==",t+"==");
                    // fastjson reads only the status field first, so a body without success status
                    // never reaches the full Gson mapping.
                    String status= JSON.parseObject(t).getString("status");
                    if (status.equals("1")) {
                        Gson gson = new Gson();
                        ADGetDataBean getDataBean = gson.fromJson(t, ADGetDataBean.class);
                        for (int i = 0; i < getDataBean.getData().getAd().size(); i++) {
                            if (getDataBean.getData().getAd().get(i).getSort() == 1) {
                                if (getDataBean.getData().getAd().get(i).getIs_show() == 1) {
                                    if (getDataBean.getData().getAd().get(i).getAd_identification().equals("csj")) {
                                        loadExpressAd("YOUR_CSJ_CODE_ID"); //聚合Banner
                                    }else if (getDataBean.getData().getAd().get(i).getAd_identification().equals("gdt")){
                                        refreshAd();//广点通
                                    }
                                }
                            } else if (getDataBean.getData().getAd().get(i).getSort() == 2) {
                                if (getDataBean.getData().getAd().get(i).getIs_show() == 1) {
                                    if (getDataBean.getData().getAd().get(i).getAd_identification().equals("csj")) {
                                        loadExpressAd("YOUR_CSJ_CODE_ID"); //聚合Banner
                                    }else if (getDataBean.getData().getAd().get(i).getAd_identification().equals("gdt")){
                                        refreshAd();//广点通
                                    }

                                }
                            }
                        }

                    }

                } catch (Exception e) {
                    // Any parse error or missing field in the body ends up here and is only
                    // logged, so neither express slot is filled from this response.
                    e.printStackTrace();
                }
            }

            @Override
            protected void onEror(Call call, int statusCode, Exception e) {
                // A failed request is only logged; both express containers stay empty, while the
                // NativeAd from loadAd is unaffected.
                Log.i("===请求失败==",statusCode+"==");
            }
        });

    }


    //聚合*******************************开始
    private void loadExpressAd(String codeid) {
        // Requests one express ad for the given code id, at full screen width and height 280, with
        // deep links allowed; the container is cleared first so no stale ad remains.
        express_container_csj.removeAllViews();
        WindowManager wm = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        // The accepted width is dm.widthPixels; for example, a 1080-pixel-wide display requests
        // 1080 by 280.
        wm.getDefaultDisplay().getMetrics(dm);
        float expressWidth = dm.widthPixels;//全屏显示
        express_container_csj.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeid)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求1条广告
                .setExpressViewAcceptedSize(expressWidth,280)//期望模板广告view的size
                .build();
        // The result arrives asynchronously; only the first ad is used, and it is not added to the
        // container until onRenderSuccess.
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("====Native===","==onError=="+code+"=="+message);
                // Clears the slot again on failure so that nothing from an earlier load remains.
                express_container_csj.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list leaves the slot as cleared at the start of the request.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Listeners are bound before render() so that the render result reaches
                // onRenderSuccess, which is the only place the view is added.
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                mTTAd.render();
            }
        });
    }


    /**
     * Attaches display, dislike and, for download ads, download callbacks to an express ad. Only
     * onRenderSuccess changes the UI, replacing the container's content with the rendered view;
     * the other display callbacks only log. bindDislike is always called with false, so the
     * default dislike callback is the one used. The download listener is attached only when the
     * interaction type is INTERACTION_TYPE_DOWNLOAD.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.e("====Native===","==广告被点击==");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e("====Native===","==广告展示==");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("====Native===","==onRenderFail==");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("====Native===","==渲染成功==");
                // Clearing before adding keeps at most one rendered ad in the slot even if several
                // loads finish.
                express_container_csj.removeAllViews();
                //渲染成功后展示
                express_container_csj.addView(view);
            }
        });
        //使用默认dislike弹窗
        bindDislike(ad, false);
        // Ads that are not download ads return here without a download listener.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Only the first active-download event flips the flag; later ones fall through.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;

                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    /**
     * 设置广告的不喜欢处理
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // With customStyle true, the ad's filter words feed a DislikeDialog whose item click
        // clears the slot, and nothing is bound when there are no words. bindAdListener passes
        // false, so the default callback below is the branch in use.
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //屏蔽广告
                    express_container_csj.removeAllViews();
                }
            });
            // The return keeps the default dislike callback from also being set on the same ad.
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // Picking any dislike reason removes the ad from the slot; cancelling leaves it
                // shown.
                express_container_csj.removeAllViews();
            }

            @Override
            public void onCancel() {
            }
        });
    }
    //聚合广告******************结束

    //广点通*********************************以下是广点通优化部分******************************开始
    private void refreshAd() {
        // The container is looked up here, so it is set before any listener or mediaListener
        // callback touches it. One NativeExpressAD ad is then requested with ADSize(340, -2).
        express_container=findViewById(R.id.express_container);
        try {
            adWidth = Integer.valueOf(340);
            adHeight = Integer.valueOf(-2);
            nativeExpressAD = new NativeExpressAD(this, new ADSize(adWidth, adHeight), "YOUR_GDT_POS_ID", new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    Log.i("====Native----广点通==",
                            String.format("onNoAD, error code: %d, error msg: %s",
                                    adError.getErrorCode(), adError.getErrorMsg()));
                }

                @Override
                public void onADLoaded(List<NativeExpressADView> adList) {
                    Log.i("====Native----广点通==", "onADLoaded: " + adList.size());
                    // 释放前一个展示的NativeExpressADView的资源
                    if (nativeExpressADView != null) {
                        nativeExpressADView.destroy();
                    }
                    /*
                     * 广告容器不可见时设为可见
                     */
                    if (express_container.getVisibility() != View.VISIBLE) {
                      // Visibility is restored here because onADClosed hides the container.
                      express_container.setVisibility(View.VISIBLE);//设置为展示
                    }
                    // 需要先移除所有的已有的View才可以添加
                    if (express_container.getChildCount() > 0) {
                        express_container.removeAllViews();
                    }
                    // loadAD(1) below asks for a single ad, and the first entry is the one shown.
                    nativeExpressADView = adList.get(0);

                    /*
                     * 设置视频播放相关的参数
                     */
                    if (nativeExpressADView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) { // 视频广告
                        // Video ads report playback to mediaListener, which also does the deferred
                        // add and render when preloading.
                        nativeExpressADView.setMediaListener(mediaListener); // 设置MediaListener获取视频播放状态
                        //如果是视频广告，可以提前调用preloadVideo

                        if(isPreloadVideo) {
                            nativeExpressADView.preloadVideo();
                        }
                    } else { // 图文广告
                        // Image and text ads have no video to cache, so preloading is switched off
                        // and the add-and-render branch below runs.
                        isPreloadVideo = false;
                    }

                    /*
                     * 要显示广告，必须先调用render方法
                     */
                    if (!isPreloadVideo) {
                        // The view joins the container before render(); in the preload case this
                        // step is left to onVideoCached.
                        express_container.addView(nativeExpressADView);
                        nativeExpressADView.render();
                    }
                }

                @Override
                public void onRenderFail(NativeExpressADView adView) {

                }

                @Override
                public void onRenderSuccess(NativeExpressADView adView) {

                }

                @Override
                public void onADExposure(NativeExpressADView adView) {

                }

                @Override
                public void onADClicked(NativeExpressADView adView) {

                }

                @Override
                public void onADClosed(NativeExpressADView adView) {
                    // Closing empties and hides the container; the next onADLoaded makes it
                    // visible again.
                    if (express_container != null && express_container.getChildCount() > 0) { // 广告关闭后，移除所有广告
                        express_container.removeAllViews();
                        express_container.setVisibility(View.GONE); // 隐藏adContainer
                    }
                }

                @Override
                public void onADLeftApplication(NativeExpressADView adView) {

                }

                @Override
                public void onADOpenOverlay(NativeExpressADView adView) {

                }

                @Override
                public void onADCloseOverlay(NativeExpressADView adView) {

                }
            });
            nativeExpressAD.setMinVideoDuration(0);
            nativeExpressAD.setMaxVideoDuration(0);
            // 设置视频播放策略
            nativeExpressAD.setVideoPlayPolicy(getVideoPlayPolicy(1,ShareGifEndActivity.this));
            // Requests one ad; the result arrives in onADLoaded or onNoAD.
            nativeExpressAD.loadAD(1);
        } catch (NumberFormatException e) {
            // Only NumberFormatException is caught; other exceptions from building or loading the
            // ad propagate out of refreshAd.
            Log.w("======","ad size invalid.");
        }
    }

    /**
     * Formats a VideoPlayer's state, duration and position for logging, for example
     * {state:1,duration:15000,position:3000}. Returns null when the ad has no player, and string
     * concatenation then logs "null".
     */
    private String getVideoInfo(AdData.VideoPlayer player) {
        if (player != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append("state:").append(player.getVideoState()).append(",");
            sb.append("duration:").append(player.getDuration()).append(",");
            sb.append("position:").append(player.getCurrentPosition());
            sb.append("}");
            return sb.toString();
        }
        return null;
    }

    /**
     * Playback callbacks for video ads, all of them logging only except onVideoCached. That one
     * does the deferred add and render while isPreloadVideo is true, clearing the container first
     * so that only the cached ad shows.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView ad) {
            Log.i("====Native----广点通==", "onVideoInit: " + getVideoInfo(
                    ad.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView ad) {
            Log.i("====Native----广点通==", "onVideoLoading");
        }

        @Override
        public void onVideoCached(NativeExpressADView ad) {
            Log.i("====Native----广点通==", "onVideoCached");
            if (isPreloadVideo) {
                if (nativeExpressADView != null) {
                    if (express_container.getChildCount() > 0) {
                        express_container.removeAllViews();
                    }
                    express_container.addView(nativeExpressADView);
                    nativeExpressADView.render();
                }
            }
        }

        @Override
        public void onVideoReady(NativeExpressADView adView, long videoDuration) {
            Log.i("====Native----广点通==", "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView ad) {
            Log.i("====Native----广点通==", "onVideoStart: " + getVideoInfo(
                    ad.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView ad) {
            Log.i("====Native----广点通==", "onVideoPause: " + getVideoInfo(
                    ad.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView ad) {
            Log.i("====Native----广点通==", "onVideoComplete: " + getVideoInfo(
                    ad.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError errorCode) {
            Log.i("====Native----广点通==", "onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            Log.i("====Native----广点通==", "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            Log.i("====Native----广点通==", "onVideoPageClose");
        }
    };

    /**
     * 视频播放策略：
     *   1 >> 自动播放，返回 1
     *   0 >> 仅在WiFi已连接时返回 1，否则返回 2
     *   2 >> 手动播放，返回 2
     *   其他 >> 返回 0
     * @param status 开关状态
     * @param context 上下文
     * @return VideoPlayPolicy
     */
    public static int getVideoPlayPolicy(int status, Context context) {
        // Status 0 is the only case that queries the network: a missing or disconnected Wi-Fi
        // NetworkInfo yields 2, and a connected one yields 1. refreshAd passes 1, so it always
        // gets 1 without any network query.
        if(status == 1) {
            return 1;
        }else if(status == 0) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if(wifiInfo == null || !wifiInfo.isConnected()) {
                return 2;
            } else {
                return 1;
            }
        }else if(status == 2) {
            return 2;
        }else {
            return 0;
        }
    }

    //广点通*********************************以上是广点通优化部分｜
    //华为*****************************************
    private void loadAd(String id) {
        // Sets the template layout, then builds a NativeAdLoader for the given id. Its loaded
        // callback hands each ad to showNativeAd and attaches a dislike listener that only logs,
        // and a failure only logs the error code. Choices position 2 is passed through as given,
        // and loadAd with a default AdParam starts the request.
        layoutId = R.layout.native_small_template;
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(ShareGifEndActivity.this, id);
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // The dislike listener is attached after the ad is already displayed; disliking
                // only logs and leaves the view in scroll_view_ad.
                showNativeAd(nativeAd);

                nativeAd.setDislikeAdListener(new DislikeAdListener() {
                    @Override
                    public void onAdDisliked() {
                        // Call this method when an ad is closed.
                        Log.e("=====AD===", "onAdDisliked==");
                    }
                });
            }
        }).setAdListener(new AdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                // Call this method when an ad fails to be loaded.
                Log.e("=====AD===", "onAdFailed==" + errorCode);
            }
        });

        NativeAdLoader nativeAdLoader = builder.setNativeAdOptions(new NativeAdConfiguration.Builder()
                // Call setChoicesPosition to configure where your ad choices icon will be placed.
                .setChoicesPosition(2)
                .build())
                .build();

        // Call loadAd to load an ad.
        nativeAdLoader.loadAd(new AdParam.Builder().build());
    }

    /**
     * Replaces any previous ad: the old NativeAd is destroyed, the new one stored, and a fresh
     * NativeView inflated from layoutId and filled. scroll_view_ad is emptied before adding
     * because a ScrollView can host only one direct child.
     */
    private void showNativeAd(NativeAd nativeAd) {
        // Destroy the original ad.
        if (globalNativeAd != null) {
            globalNativeAd.destroy();
        }
        // Save the newly loaded ad metadata object.
        globalNativeAd = nativeAd;

        // Add the loaded native ad to a specific container.
        NativeView nativeAdView = (NativeView) this.getLayoutInflater().inflate(layoutId, null);
        // Populate the native ad with the native ad metadata object.
        initNativeAdView(globalNativeAd, nativeAdView);
        // Clear an existing layout.
        scroll_view_ad.removeAllViews();
        scroll_view_ad.addView(nativeAdView);
    }

    /**
     * Registers the title, media, source and call-to-action child views with the NativeView, fills
     * them from the ad, and binds the ad last with setNativeAd. When source or call-to-action is
     * null, the view becomes INVISIBLE rather than GONE, so the template keeps its layout space.
     * The layout must provide ad_title as a TextView, ad_media as a MediaView, ad_source as a
     * TextView and ad_call_to_action as a Button, or the casts fail.
     */
    private void initNativeAdView(NativeAd nativeAd, NativeView nativeAdView) {
        // Register a view for an ad title.
        nativeAdView.setTitleView(nativeAdView.findViewById(R.id.ad_title));
        // Register a media view for video and image content.
        nativeAdView.setMediaView((MediaView) nativeAdView.findViewById(R.id.ad_media));
        // Register a view for the ad source.
        nativeAdView.setAdSourceView(nativeAdView.findViewById(R.id.ad_source));
        // Register a view for initiating the call-to-action operation.
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        // Display the ad title.
        ((TextView) nativeAdView.getTitleView()).setText(nativeAd.getTitle());
        // Load video and image ad content.
        nativeAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        // The ad source may not be returned. Call setVisibility to ensure that the view is displayed only if the returned field is not empty.
        if (null != nativeAd.getAdSource()) {
            ((TextView) nativeAdView.getAdSourceView()).setText(nativeAd.getAdSource());
        }
        nativeAdView.getAdSourceView().setVisibility(null != nativeAd.getAdSource() ? View.VISIBLE : View.INVISIBLE);
        // The call-to-action view is shown only if the field is not empty; otherwise it is hidden.
        if (null != nativeAd.getCallToAction()) {
            ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        nativeAdView.getCallToActionView().setVisibility(null != nativeAd.getCallToAction() ? View.VISIBLE : View.INVISIBLE);
        // Only ads with video get the lifecycle listener; that listener only logs.
        VideoOperator videoOperator = nativeAd.getVideoOperator();
        if (videoOperator.hasVideo()) {
            videoOperator.setVideoLifecycleListener(videoLifecycleListener);
        }
        // Register the native ad view with the nativeAd object.
        nativeAdView.setNativeAd(nativeAd);
    }

    /**
     * One listener is shared by every native video ad, and each of its callbacks only logs.
     */
    private VideoOperator.VideoLifecycleListener videoLifecycleListener = new VideoOperator.VideoLifecycleListener() {
        @Override
        public void onVideoStart() {
            Log.e("=====AD===", "onVideoStart==");
        }

        @Override
        public void onVideoPlay() {
            Log.e("=====AD===", "onVideoPlay==");
        }

        @Override
        public void onVideoEnd() {
            Log.e("=====AD===", "onVideoEnd==");
        }
    };

    //华为****************************************
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the NativeExpressAD view shown in express_container, if refreshAd ever produced
        // one.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }

    @Override
    protected void initData() {
        // The launching Intent must put the path under "gifPath"; without it gifPath stays null.
        gifPath=getIntent().getStringExtra("gifPath");
        Log.e("===gifPath==",gifPath+"==");
    }

    @Override
    protected void initView() {
        ImageView iv_image=findViewById(R.id.iv_image_yl);
        // Glide loads from the path string into the preview asynchronously, so onCreate does not
        // wait on decoding.
        Glide.with(this).load(gifPath).into(iv_image);
        tv_gifpath=findViewById(R.id.tv_gifpath);
        // The label is the localized file_gif_path prefix followed by the raw path.
        tv_gifpath.setText(getString(R.string.file_gif_path)+gifPath);
        findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close only finishes, returning to whatever screen launched this one.
                finish();
            }
        });
        findViewById(R.id.rl_home_sha).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity is started and this screen finished, so it does not stay on the
                // back stack.
                startActivity(new Intent(ShareGifEndActivity.this,MainActivity.class));
                finish();
            }
        });

        findViewById(R.id.tv_fengxiang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UriUtils.file2Uri(new File(gifPath));
                File file=new File(gifPath);
                // The share intent carries a content Uri rather than a file path, so the file is
                // resolved through MediaStore; the result is null if the file is neither indexed
                // nor present.
                Uri contentUri =  getImageContentUri(ShareGifEndActivity.this, file);

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The image/gif type lets the chooser list apps that accept GIF images.
                shareIntent.setType("image/gif");
                shareIntent.putExtra(Intent.EXTRA_STREAM,contentUri);
                Intent chooser = Intent.createChooser(shareIntent, "share to");
                startActivity(chooser);
            }
        });
    }

    //一个解析Uri的方法*******************************
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            // The cursor is closed right after the id is read, before the Uri is built, so it is
            // released on the match path as well.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            // On the no-match path the cursor may still be non-null but empty, so it is closed
            // here too.
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }


}
