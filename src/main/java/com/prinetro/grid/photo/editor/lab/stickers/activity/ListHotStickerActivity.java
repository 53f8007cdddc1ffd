/*
 * Shows one sticker group's banner, name and sticker grid, and lets the user download, unpack and
 * apply that group, with rewarded-video and native ads placed around the download. onCreate reads
 * the group from the intent, fills the screen and calls initGetAD, which fetches an ad config and
 * loads a TTRewardVideoAd through loadAd(String, int) or a RewardVideoAD through gdtVideo. The
 * download button does one of three things: it launches an editor screen when the files are ready,
 * unpacks an archive that is already downloaded, or opens the progress popup through showPop and
 * posts message 10011 so mHandler runs the download. Closing a rewarded video also posts 10011:
 * the TT ad does so only after reward verification, while RewardVideoAD does so on any close. The
 * popup's child views are assigned only in showPop, so code that touches tv_dialog_down,
 * dialog_progress, express_container, scroll_view_ad or iv_image_zwt needs showPop to have run
 * first.
 */
package com.prinetro.grid.photo.editor.lab.stickers.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.prinetro.grid.photo.editor.lab.AdCSJ.ADGetDataBean;
import com.prinetro.grid.photo.editor.lab.AdCSJ.DislikeDialog;
import com.prinetro.grid.photo.editor.lab.AdCSJ.RetrofitUtils.LoadCallBack;
import com.prinetro.grid.photo.editor.lab.AdCSJ.RetrofitUtils.OkHttpManager;
import com.prinetro.grid.photo.editor.lab.AdCSJ.TTAdManagerHolder;
import com.prinetro.grid.photo.editor.lab.storage.share.ShareUtil;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activity.CallageImageDrawActivity;
import com.prinetro.grid.photo.editor.lab.activity.CallageSelectImageActivity;
import com.prinetro.grid.photo.editor.lab.activity.ReflectionWonderActivity;
import com.prinetro.grid.photo.editor.lab.stickers.EventBus;
import com.prinetro.grid.photo.editor.lab.stickers.StickerCallback;
import com.prinetro.grid.photo.editor.lab.stickers.adapter.StickerStoreDetailAdapter;
import com.prinetro.grid.photo.editor.lab.stickers.manager.StickerResDownloadManager;
import com.prinetro.grid.photo.editor.lab.stickers.res.StarStickerGroupRes;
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
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The activity is itself the RewardVideoADListener passed to the RewardVideoAD in gdtVideo, so the
 * onADLoad through onError overrides at the bottom receive that ad's events.
 */
public class ListHotStickerActivity extends BaseFragmentActivity implements RewardVideoADListener {
    /**
     * Static, so one value is shared by every instance of this screen and outlives any single one.
     * download() switches on it to pick the next screen. SINGLEACTIVITY, the default, and
     * FREESTYLE have no case there, so for them nothing is launched, but the group is still posted
     * on the event bus.
     */
    public static int isFromWhichActivty = ListHotStickerActivity.SINGLEACTIVITY;
    public static final String FROMACTIVITY = "isFromActivity";
    public static final int SINGLEACTIVITY = 1;
    public static final int COLLAGEACTIVITY = 2;
    public static final int HOME = 3;
    public static final int FREESTYLE = 4;
    public static final int MIRROR = 5;
    /**
     * GROUP, NAME and COUNT are intent extra keys read in onCreate. GROUP carries the Serializable
     * group, and NAME and COUNT overwrite that group's name and count.
     */
    public static final String GROUP = "GROUP";
    public static final String NAME = "NAME";
    public static final String COUNT = "COUNT";
    /**
     * Used as an intent extra key when download() launches the collage screens, always with the
     * value false.
     */
    public static String isdiy = "isdiy?";

    @BindView(R.id.banner)
    ImageView banner;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.download)
    TextView download;
    @BindView(R.id.material_progress)
    ProgressBar progressBar;
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;

    /**
     * Stays null when the GROUP extra is missing or of another type; onCreate then returns before
     * filling any view or fetching ad config.
     */
    private StarStickerGroupRes starStickerGroupRes;

    /**
     * The download progress popup, built once in showPop. tv_dialog_down and dialog_progress are
     * views inside it and are assigned in the same place.
     */
    private PopupWindow mPop;
    private TextView tv_dialog_down;
    private ProgressBar dialog_progress;
    /**
     * The unlock prompt popup, built once in showAdDialog.
     */
    private PopupWindow mPop_show_js;

    /**
     * Both flags are reset by gdtVideo and set by the RewardVideoAD callbacks onADLoad and
     * onVideoCached. gdtShowAD refuses to show the ad until adLoaded is true.
     */
    private boolean adLoaded;
    private boolean videoCached;
    /**
     * Set true on the first onDownloadActive from an app-download ad, and reset by onIdle in the
     * reward ad's download listener.
     */
    private boolean mHasShowDownloadActive = false;


    /**
     * Replaced by a fresh instance on every gdtVideo call, so callbacks and gdtShowAD refer to the
     * newest request.
     */
    private RewardVideoAD rewardVideoAD;

    //穿山甲
    private TTAdNative mTTAdNative;
    /**
     * The last express ad taken from loadExpressAd's result; its listeners are attached in
     * bindAdListener.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Set in initGetAD when the config enables an entry: isAdShow for the "gdt" identifier,
     * isAdShowNew for "csj".
     */
    private boolean isAdShow = false;
    private boolean isAdShowNew = false;

    /**
     * These three views live inside the mPop layout and are looked up in showPop.
     */
    private FrameLayout express_container;
    private ImageView iv_image_zwt;
    private ScrollView scroll_view_ad;

    /**
     * Becomes true in onRewardVerify. onAdClose starts the sticker download only when it is set,
     * so closing the TT video before verification unlocks nothing.
     */
    private boolean isPlayVideo = false;
    //是否预加载广点通视频广告，默认否
    private boolean isPreloadVideo = false;

    /**
     * Set by loadAd(String) before the load starts, so that showNativeAd inflates the small native
     * template.
     */
    private int layoutId;
    /**
     * The native ad currently on screen. showNativeAd destroys the previous one before storing a
     * new one.
     */
    private NativeAd globalNativeAd;
    /**
     * The express ad view currently in the container; onADLoaded destroys it when a newer list
     * arrives.
     */
    private NativeExpressADView nativeExpressADView;
    private NativeExpressAD nativeExpressAD;
    /**
     * Filled in refreshAd and passed together as the ADSize of the express request.
     */
    private int adWidth;
    private int adHeight;

    //穿山甲
    private TTRewardVideoAd mttRewardVideoAd;

    /**
     * Attached in refreshAd only to ads whose bound pattern type is 2. It logs video events and,
     * in onVideoCached, performs the deferred add-and-render for a preloaded ad.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView adView) {
            Log.i("====Native----广点通==", "onVideoInit: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Log.i("====Native----广点通==", "onVideoLoading");
        }

        @Override
        public void onVideoCached(NativeExpressADView adView) {
            Log.i("====Native----广点通==", "onVideoCached");
            // With preloading on, onADLoaded does not add the view, so the ad enters the container
            // here. Existing children are removed first so that the container holds only this ad.
            if (isPreloadVideo && nativeExpressADView != null) {
                if (express_container.getChildCount() > 0) {
                    express_container.removeAllViews();
                }
                express_container.addView(nativeExpressADView);
                nativeExpressADView.render();
            }
        }

        @Override
        public void onVideoReady(NativeExpressADView adView, long l) {
            Log.i("====Native----广点通==", "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView adView) {
            Log.i("====Native----广点通==", "onVideoStart: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView adView) {
            Log.i("====Native----广点通==", "onVideoPause: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView adView) {
            Log.i("====Native----广点通==", "onVideoComplete: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoError(NativeExpressADView adView, AdError adError) {
            Log.i("====Native----广点通==", "onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView adView) {
            Log.i("====Native----广点通==", "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView adView) {
            Log.i("====Native----广点通==", "onVideoPageClose");
        }
    };

    /**
     * Registered in initNativeAdView only when the native ad reports video, and only logs
     * lifecycle events.
     */
    private VideoOperator.VideoLifecycleListener videoLifecycleListener = new VideoOperator.VideoLifecycleListener() {

        @Override
        public void onVideoStart() {
            Log.e("=====AD===","onVideoStart==");
        }

        @Override
        public void onVideoPlay() {
            Log.e("=====AD===","onVideoPlay==");

        }

        @Override
        public void onVideoEnd() {
            Log.e("=====AD===","onVideoEnd==");

        }
    };

    @OnClick(R.id.btn_back)
    void backBtnClick() {
        finish();
    }

    @OnClick(R.id.share)
    void shareBtnClick() {
        ShareUtil.shareApp(this, "share with");
    }


    /**
     * Acts on the group's file state. If it is downloaded and unpacked, the user is routed on to
     * an editor. If it is downloaded but not unpacked, the archive is unpacked. Otherwise the
     * progress popup opens and the download begins through mHandler.
     */
    @OnClick(R.id.download)
    void download() {
        if (StickerResDownloadManager.isDownloaded(starStickerGroupRes)) {
            if (StickerResDownloadManager.isZiped(starStickerGroupRes)) {
                if (getIntent() != null) {
                    // The target screen depends on the static isFromWhichActivty. COLLAGEACTIVITY
                    // and HOME pass the group name as "sticker_group_name"; MIRROR passes no
                    // sticker extras.
                    switch (isFromWhichActivty) {
                        case COLLAGEACTIVITY:
                            startActivity(new Intent(this, CallageImageDrawActivity.class)
                                    .putExtra("isMore", "Yes")
                                    .putExtra(ListHotStickerActivity.isdiy, false)
                                    .putExtra("isFrame", "No").putExtra("sticker_group_name", starStickerGroupRes.getName()));
                            break;
                        case HOME:
                            // HOME opens image selection with start_activity_key 1 and finishes
                            // this screen. COLLAGEACTIVITY and MIRROR leave this screen on the
                            // back stack.
                            Intent intent_me = new Intent(this, CallageSelectImageActivity.class);
                            intent_me.putExtra("start_activity_key", 1);
                            intent_me.putExtra("isMore", "Yes");
                            intent_me.putExtra("isFrame", "No");
                            intent_me.putExtra(ListHotStickerActivity.isdiy, false);
                            intent_me.putExtra("sticker_group_name", starStickerGroupRes.getName());
                            startActivity(intent_me);
                            finish();
                            break;
                        case MIRROR:
                            startActivity(new Intent(this, ReflectionWonderActivity.class));

                            break;

                    }
                }
                // Posted after the switch, so listeners get the group even when no case matched,
                // for example when isFromWhichActivty is SINGLEACTIVITY.
                EventBus.build("StickerStoreDetailActivityBack").post(starStickerGroupRes);
            } else {
                // zipCache unpacks the already-downloaded files. On success the button label
                // changes to apply and the group is posted to the default bus, so the next tap
                // takes the first branch. On error the button offers a retry.
                StickerResDownloadManager.zipCache(starStickerGroupRes, new StickerCallback() {
                    @Override
                    public void success() {
                        download.setClickable(true);
                        download.setText(getResources().getString(R.string.Applyghjk_m));
                        EventBus.getDefault().post(starStickerGroupRes);
                    }

                    @Override
                    public void error(Error error) {
                        download.setClickable(true);
                        download.setText(getResources().getString(R.string.Try_Again_fgh));
                    }

                    @Override
                    public void progress(int progress) {

                    }
                });
            }
        } else {
            // showPop must run before the message is posted, because the handler writes to
            // tv_dialog_down and dialog_progress, which showPop creates on its first call.
            showPop(download);
            mHandler.sendEmptyMessage(10011);
        }
    }

    /**
     * Turns message 10011 into a download on the main thread. onDestroy clears pending messages so
     * a queued 10011 does not run after the screen is gone.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Locks the button and resets both progress bars to 0, then chains downloadRes
                // into zipCache. The apply label appears only after both steps succeed, so a
                // failure at either step leaves the button on retry text.
                case 10011:
                    download.setClickable(false);
                    download.setBackgroundColor(Color.TRANSPARENT);
                    download.setTextColor(ListHotStickerActivity.this.getResources().getColor(R.color.white));
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.VISIBLE);
                    download.setText(getResources().getString(R.string.Downloading_gh));
                    tv_dialog_down.setText(getResources().getString(R.string.Downloading_gh));
                    dialog_progress.setProgress(0);
                    StickerResDownloadManager.downloadRes(starStickerGroupRes, new StickerCallback() {
                        @Override
                        public void success() {
                            // Unpacking right after the download means the next tap finds
                            // isDownloaded and isZiped both true and goes straight to the editor
                            // route.
                            StickerResDownloadManager.zipCache(starStickerGroupRes, new StickerCallback() {
                                @Override
                                public void success() {
                                    download.setText(getResources().getString(R.string.Applyghjk_m));
                                    download.setClickable(true);
                                    download.setTextColor(ListHotStickerActivity.this.getResources().getColor(R.color.white));
                                    download.setBackgroundResource(R.drawable.btn_download_big);
                                    EventBus.getDefault().post(starStickerGroupRes);
                                    tv_dialog_down.setText(getResources().getString(R.string.Download_cddesddsj));

                                }

                                @Override
                                public void error(Error error) {
                                    download.setClickable(true);
                                    download.setTextColor(ListHotStickerActivity.this.getResources().getColor(R.color.white));
                                    download.setText(getResources().getString(R.string.Try_Again_fgh));
                                    tv_dialog_down.setText(getResources().getString(R.string.Try_Again_fgh));

                                }

                                @Override
                                public void progress(int progress) {
                                }
                            });
                        }

                        @Override
                        public void error(Error error) {
                            download.setClickable(true);
                            download.setText(getResources().getString(R.string.Try_Again_fgh));
                        }

                        @Override
                        public void progress(int progress) {
                            download.setBackgroundColor(Color.TRANSPARENT);
                            progressBar.setProgress(progress);
                            download.setTextColor(ListHotStickerActivity.this.getResources().getColor(R.color.white));
                            download.setText(getResources().getString(R.string.Downloading_gh));
                            tv_dialog_down.setText(getResources().getString(R.string.Downloading_gh));
                            dialog_progress.setProgress(progress);

                        }
                    });
                    break;
            }
        }
    };

    /**
     * Builds the unlock prompt once, then shows it centered and dims the window. Unlike mPop it is
     * focusable and outside-touchable, so a tap outside dismisses it.
     */
    private void showAdDialog(View view) {
        if (mPop_show_js == null) {
            View popView = LayoutInflater.from(this).inflate(R.layout.native_isshowad_dialog, null);
            mPop_show_js = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPop_show_js.setFocusable(true);
            mPop_show_js.setOutsideTouchable(true);
            // An empty background drawable is set together with outside-touchable so that taps
            // outside the popup dismiss it.
            mPop_show_js.setBackgroundDrawable(new BitmapDrawable());
            mPop_show_js.setAnimationStyle(R.style.PopWindowAnim);
            mPop_show_js.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Undoes the 0.6 alpha dim applied when the popup was shown.
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    attributes.alpha = 1f;
                    getWindow().setAttributes(attributes);
                }
            });
            popView.findViewById(R.id.ll_jiesuo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If a TT reward ad is ready, it is shown and the reference is cleared so the
                    // same ad cannot be shown twice; the download then waits for onAdClose after
                    // reward verification. With no ad ready, the download starts at once.
                    if (mttRewardVideoAd != null) {
                        mttRewardVideoAd.showRewardVideoAd(ListHotStickerActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                        mttRewardVideoAd = null;
                        mPop_show_js.dismiss();
                    } else {
                        showPop(download);
                        mHandler.sendEmptyMessage(10011);
                        mPop_show_js.dismiss();
                    }
                }
            });
            popView.findViewById(R.id.tv_cikaksd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPop_show_js.dismiss();

                }
            });
        }
        // Returning here avoids showing the popup twice and stacking the dim.
        if (mPop_show_js.isShowing()) {
            return;
        }
        mPop_show_js.showAtLocation(view, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.6f;
        getWindow().setAttributes(attributes);
    }

    /**
     * Requests one TT express ad with an accepted size of 250 by 260. The result renders
     * asynchronously and is placed into express_container in onRenderSuccess, so showPop must have
     * created that container first.
     */
    private void loadExpressAd(String codeId) {
        express_container.removeAllViews();

        WindowManager windowManager = getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int expressWidth = displayMetrics.widthPixels;

        express_container.removeAllViews();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(250, 260)
                .build();

        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("====Native===", "==onError==" + code + "==" + message);
                express_container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result leaves the container empty, because it was cleared before
                // the request.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad of the list is kept and rendered.
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);

                mTTAd.render();
            }
        });
    }


    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.e("====Native===", "==广告被点击==");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e("====Native===", "==广告展示==");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("====Native===", "==onRenderFail==");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("====Native===", "==渲染成功==");
                // A successful render replaces whatever the container held with the rendered view.
                express_container.removeAllViews();
                express_container.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        // The download listener is attached only to ads whose interaction type is an app download;
        // other ads return here.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                         String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                         String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                         String appName) {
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
     * With customStyle true, a DislikeDialog is built from the ad's filter words, and the method
     * returns without attaching any dislike handler when the ad has no words. With false, the
     * template's own dislike popup is used. bindAdListener passes false.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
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
                    //选择不喜欢的原因后不再展示当前广告
                    express_container.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                express_container.removeAllViews();
            }

            @Override
            public void onCancel() {
            }
        });
    }


    /**
     * Fetches ad config for this package and, when status is "1", maps it into ADGetDataBean and
     * walks its ad entries, starting a load for each enabled entry. Called from onCreate and again
     * from onADClose.
     */
    private void initGetAD() {
        String url = "http://api.collage.example/api/adconfig/info?package_name="+getPackageName();
        OkHttpManager.getInstance().getRequest(url, new LoadCallBack<String>(this) {
            @Override
            protected void onSuccess(@NonNull Call call, @NonNull Response response, String data) {
                try {
                    Log.i("===请求onSuccess==", data + "==");
                    // Status is read with fastjson before the Gson mapping. A missing status makes
                    // equals run on null, and that exception, like one from malformed JSON, is
                    // caught below and only printed.
                    JSONObject jsonObject = JSON.parseObject(data);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        Gson gson = new Gson();
                        ADGetDataBean adGetDataBean = gson.fromJson(data, ADGetDataBean.class);
                        // Only entries with sort 1 or 2 and is_show 1 start a load: "csj" goes to
                        // loadAd(String, int) and "gdt" goes to gdtVideo. Both sorts are handled
                        // the same way, so a config with csj at sort 1 and gdt at sort 2 loads
                        // both, and the loaded RewardVideoAD then serves as the fallback in the TT
                        // ad's error callbacks.
                        for (int i = 0; i < adGetDataBean.getData().getAd().size(); i++) {
                            if (adGetDataBean.getData().getAd().get(i).getSort() == 1) {
                                if (adGetDataBean.getData().getAd().get(i).getIs_show() == 1) {
                                    if (adGetDataBean.getData().getAd().get(i).getAd_identification().equals("csj")) {
                                        isAdShowNew = true;
                                        loadAd("YOUR_CSJ_REWARD_CODE_ID", TTAdConstant.VERTICAL);
                                    } else if (adGetDataBean.getData().getAd().get(i).getAd_identification().equals("gdt")) {
                                        isAdShow = true;
                                        gdtVideo();
                                    }
                                }
                            } else if (adGetDataBean.getData().getAd().get(i).getSort() == 2) {
                                if (adGetDataBean.getData().getAd().get(i).getIs_show() == 1) {
                                    if (adGetDataBean.getData().getAd().get(i).getAd_identification().equals("csj")) {
                                        isAdShowNew = true;
                                        loadAd("YOUR_CSJ_REWARD_CODE_ID", TTAdConstant.VERTICAL);
                                    } else if (adGetDataBean.getData().getAd().get(i).getAd_identification().equals("gdt")) {
                                        isAdShow = true;
                                        gdtVideo();
                                    }
                                }
                            }
                        }
                    }
                    ADGetDataBean data1 = new ADGetDataBean();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onEror(Call call, int statusCode, Exception e) {
                Log.i("===请求失败==", statusCode + "==");
            }
        });
    }

    //广点通视频
    private void gdtVideo() {
        // A new RewardVideoAD is created with this activity as its listener. Both flags are
        // cleared so gdtShowAD waits for the new onADLoad rather than trusting an older load.
        rewardVideoAD = new RewardVideoAD(this, "YOUR_GDT_REWARD_POS_ID", this, true);
        adLoaded = false;
        videoCached = false;
        rewardVideoAD.loadAD();//加载广告
    }

    /**
     * Shows the RewardVideoAD only when it is loaded, not yet shown and not about to expire. Each
     * failed check shows its own toast instead.
     */
    private void gdtShowAD() {
        if (adLoaded && rewardVideoAD != null) {
            if (!rewardVideoAD.hasShown()) {
                // Example: with an expire timestamp of 100000 and elapsedRealtime at 99500, the
                // test 99500 < 99000 fails, so the expired toast is shown rather than the ad.
                long delta = 1000;//距过期时间至少预留1秒
                if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - delta)) {
                    rewardVideoAD.showAD(ListHotStickerActivity.this);//展示广告
                } else {
                    Toast.makeText(ListHotStickerActivity.this, "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(ListHotStickerActivity.this, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(ListHotStickerActivity.this, "成功加载广告后再进行广告展示！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Requests a TT rewarded video with a reward amount of 3 and the given orientation. On load
     * the ad is stored in mttRewardVideoAd for showAdDialog to play, and its close callback starts
     * the download.
     */
    private void loadAd(String codeId, int orientation) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setRewardName("贴纸") //奖励的名称

                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(orientation) //期望视频的播放方向
                .build();

        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("====video===", "onError: " + code + ", " + message);

                // A TT load error falls back to the RewardVideoAD, but only when that ad has
                // already loaded through the "gdt" config path.
                if (adLoaded) {
                    gdtShowAD();
                }
            }

            @Override
            public void onRewardVideoCached() {
                Log.e("====video===", "onRewardVideoCached");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e("====video===", "onRewardVideoAdLoad");

                // Storing the ad here is what lets showAdDialog play it instead of going straight
                // to the download.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.e("====video===", "onAdShow");

                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.e("====video===", "onAdVideoBarClick");


                    }

                    @Override
                    public void onAdClose() {
                        Log.e("====video===", "onAdClose");
                        // The download starts only if onRewardVerify already ran for this ad.
                        if (isPlayVideo) {
                            //解锁贴纸
                            showPop(download);
                            mHandler.sendEmptyMessage(10011);
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.e("====video===", "onVideoComplete");



                    }

                    @Override
                    public void onVideoError() {
                        Log.e("====video===", "onVideoError");

                        // A playback error takes the same fallback to the loaded RewardVideoAD as
                        // the load error does.
                        if (adLoaded) {
                            gdtShowAD();
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        Log.e("====video===", "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName);

                        isPlayVideo = true;
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e("====video===", "onSkippedVideo");


                    }
                });
                // Logs the state of app-download ads, and keeps mHasShowDownloadActive in step
                // with the download's idle and active states.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.e("====DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        Log.e("====video===", "onVideoError");

                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.e("====DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.e("====DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.e("====DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.e("====DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                    }
                });
            }
        });
    }

    /**
     * Builds the progress popup once and caches its child views into fields that other methods
     * read. It is neither focusable nor outside-touchable, so within the shown code it closes only
     * through iv_close or onDestroy.
     */
    private void showPop(View view) {

        if (mPop == null) {
            View popView = LayoutInflater.from(this).inflate(R.layout.activity_down_sticker_layout, null);
            mPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPop.setFocusable(false);
            mPop.setOutsideTouchable(false);
            mPop.setBackgroundDrawable(new BitmapDrawable());
            mPop.setAnimationStyle(R.style.PopWindowAnim);
            mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    attributes.alpha = 1f;
                    getWindow().setAttributes(attributes);
                }
            });
            tv_dialog_down = popView.findViewById(R.id.tv_dialog_down);
            dialog_progress = popView.findViewById(R.id.dialog_progress);
            scroll_view_ad = popView.findViewById(R.id.scroll_view_ad);
            express_container = popView.findViewById(R.id.express_container);
            iv_image_zwt = popView.findViewById(R.id.iv_image_zwt);
            popView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPop.dismiss();
                }
            });
        }
        // Returning here keeps a second call from showing the popup twice or dimming again.
        if (mPop.isShowing()) {
            return;
        }
        mPop.showAtLocation(view, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.6f;
        getWindow().setAttributes(attributes);
    }

    /**
     * Requests one express ad at width 250 and places it into express_container. Video-pattern ads
     * may be preloaded and then rendered later from mediaListener.onVideoCached.
     */
    private void refreshAd() {
        try {
            adWidth = Integer.valueOf(250);
            adHeight = Integer.valueOf(-2);

            ADSize adSize = new ADSize(adWidth, adHeight);
            nativeExpressAD = new NativeExpressAD(this, adSize, "YOUR_GDT_NATIVE_POS_ID", new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onADLoaded(List<NativeExpressADView> adList) {
                    Log.i("====Native----广点通==", "onADLoaded: " + adList.size());
                    // The previous ad view is destroyed before being replaced, so that it does not
                    // keep playing or holding resources.
                    if (nativeExpressADView != null) {
                        // 重新加载时销毁旧广告
                        nativeExpressADView.destroy();
                    }
                    if (express_container.getVisibility() != View.VISIBLE) {
                        express_container.setVisibility(View.VISIBLE);
                    }
                    if (express_container.getChildCount() > 0) {
                        express_container.removeAllViews();
                    }

                    nativeExpressADView = adList.get(0);
                    // Pattern type 2 ads get mediaListener. Every other type turns preloading off,
                    // so those ads are added and rendered right away below.
                    if (nativeExpressADView.getBoundData().getAdPatternType() == 2) {
                        nativeExpressADView.setMediaListener(mediaListener);
                        if (isPreloadVideo) {
                            nativeExpressADView.preloadVideo();
                        }
                    } else {
                        isPreloadVideo = false;
                    }

                    // Without preloading the view is added and rendered now; with preloading,
                    // onVideoCached does it once the video is cached.
                    if (!isPreloadVideo) {
                        express_container.addView(nativeExpressADView);
                        nativeExpressADView.render();
                    }
                }

                @Override
                public void onRenderFail(NativeExpressADView adView) {}

                @Override
                public void onRenderSuccess(NativeExpressADView adView) {}

                @Override
                public void onADExposure(NativeExpressADView adView) {}

                @Override
                public void onADClicked(NativeExpressADView adView) {}

                @Override
                public void onADClosed(NativeExpressADView adView) {
                    // Closing the ad empties the container and hides it. onADLoaded makes the
                    // container visible again on the next load.
                    if (express_container != null && express_container.getChildCount() > 0) {
                        express_container.removeAllViews();
                        express_container.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onADLeftApplication(NativeExpressADView adView) {}

                @Override
                public void onNoAD(AdError error) {
                    Log.i("====Native----广点通==", String.format("onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
                }

                @Override
                public void onADOpenOverlay(NativeExpressADView adView) {}

                @Override
                public void onADCloseOverlay(NativeExpressADView adView) {}

            });

            nativeExpressAD.setMinVideoDuration(0); // 最小视频时长
            nativeExpressAD.setMaxVideoDuration(0); // 最大视频时长
            // A value of 1 maps to AUTO in getVideoPlayPolicy.
            nativeExpressAD.setVideoPlayPolicy(getVideoPlayPolicy(1, this)); // 设置视频播放策略
            nativeExpressAD.loadAD(1);
        } catch (NumberFormatException e) {
            Log.w("======", "ad size invalid.");
        }
    }


    /**
     * Builds a string such as {state:..,duration:..,position:..} from the player. It returns null
     * for ads without a player, and the log lines then print "null".
     */
    private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append("state:").append(videoPlayer.getVideoState());
            sb.append(",duration:").append(videoPlayer.getDuration());
            sb.append(",position:").append(videoPlayer.getCurrentPosition());
            sb.append("}");
            return sb.toString();
        }
        return null;
    }


    /**
     * Maps a setting to a play policy: 1 gives AUTO, 2 gives MANUAL, 0 depends on Wi-Fi, and any
     * other value gives UNKNOWN. Example: with value 0 on mobile data and no Wi-Fi connection,
     * info.isConnected() is false, so the result is MANUAL.
     */
    public static int getVideoPlayPolicy(int value, Context context) {
        if (value == 1) {
            return VideoOption.VideoPlayPolicy.AUTO;
        } else if (value == 0) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return info != null && info.isConnected() ? VideoOption.VideoPlayPolicy.AUTO : VideoOption.VideoPlayPolicy.MANUAL;
        } else if (value == 2) {
            return VideoOption.VideoPlayPolicy.MANUAL;
        } else {
            return VideoOption.VideoPlayPolicy.UNKNOWN;
        }
    }

    /**
     * Loads one native ad for the given id through NativeAdLoader and hands it to showNativeAd.
     * scroll_view_ad and iv_image_zwt must exist, so showPop must have run first.
     */
    private void loadAd(String codeId) {
        layoutId = R.layout.native_small_template;


        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(ListHotStickerActivity.this, codeId);

        builder // 监听广告加载事件。
                .setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // 调用展示广告的函数。
                        showNativeAd(nativeAd);
                        // Hides the placeholder image once the ad view has taken its place in
                        // scroll_view_ad.
                        iv_image_zwt.setVisibility(View.INVISIBLE);
                        nativeAd.setDislikeAdListener(new DislikeAdListener() {
                            @Override
                            public void onAdDisliked() {
                                Log.e("=====AD===","onAdDisliked==");

                            }
                        });

                    }
                })
                // 设置广告事件回调。
                .setAdListener(new AdListener() {
                    @Override
                    public void onAdFailed(int errorCode) {
                        Log.e("=====AD===","onAdFailed=="+errorCode);
                    }
                });
        // 配置广告参数。
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                // 设置广告选择按钮的显示位置。
                .setChoicesPosition(2).build();


        // 调用Builder的build方法，构建AdLoader对象。
        NativeAdLoader nativeAdLoader = builder.setNativeAdOptions(adConfiguration).build();

        // 加载广告。
        nativeAdLoader.loadAd(new AdParam.Builder().build());

    }


    /**
     * Replaces the shown native ad: it destroys the old one, inflates layoutId as a NativeView,
     * binds the new ad into it and swaps it into scroll_view_ad.
     */
    private void showNativeAd(NativeAd nativeAd) {

        if (globalNativeAd != null) {
            globalNativeAd.destroy();
        }

        globalNativeAd = nativeAd;
        NativeView nativeView = (NativeView) this.getLayoutInflater().inflate(layoutId, null);

        initNativeAdView(globalNativeAd, nativeView);

        // A ScrollView accepts only one direct child, so the old ad view must be removed before
        // adding the new one.
        scroll_view_ad.removeAllViews();
        scroll_view_ad.addView(nativeView);
    }


    /**
     * Registers the title, media, source and call-to-action views with the NativeView, then fills
     * them from the ad. setNativeAd comes last so that the ad is attached after every view is
     * registered.
     */
    private void initNativeAdView(NativeAd nativeAd, NativeView nativeView) {

        // 绑定广告视图。
        nativeView.setTitleView(nativeView.findViewById(R.id.ad_title));
        nativeView.setMediaView((MediaView) nativeView.findViewById(R.id.ad_media));
        nativeView.setAdSourceView(nativeView.findViewById(R.id.ad_source));
        nativeView.setCallToActionView(nativeView.findViewById(R.id.ad_call_to_action));


        ((TextView) nativeView.getTitleView()).setText(nativeAd.getTitle());

        nativeView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        if (nativeAd.getAdSource() != null) {
            ((TextView) nativeView.getAdSourceView()).setText(nativeAd.getAdSource());
        }
        // The source view and the call-to-action view become INVISIBLE, not GONE, when the ad has
        // no value for them, so the template's layout keeps its shape.
        nativeView.getAdSourceView().setVisibility(nativeAd.getAdSource() != null ? View.VISIBLE : View.INVISIBLE);

        if (nativeAd.getCallToAction() != null) {
            ((Button) nativeView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        nativeView.getCallToActionView().setVisibility(nativeAd.getCallToAction() == null ? View.INVISIBLE : View.VISIBLE);

        VideoOperator videoOperator = nativeAd.getVideoOperator();
        // The lifecycle listener is attached only when the ad carries video.
        if (videoOperator.hasVideo()) {
            videoOperator.setVideoLifecycleListener(videoLifecycleListener);
        }

        nativeView.setNativeAd(nativeAd);
    }


    /**
     * Sets up the TT ad client, reads the group from the intent, fills the banner, name and
     * four-column grid, and sets the button label from the file state before fetching ad config.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cs_layout_sticker_store_detail_activity);
        // Must come before any @BindView field is used below.
        ButterKnife.bind(this);

        //穿山甲
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        //按需申请广告所需权限
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        mTTAdNative = ttAdManager.createAdNative(getApplicationContext());

        Serializable serializable = getIntent().getSerializableExtra(GROUP);
        if (serializable instanceof StarStickerGroupRes) {
            starStickerGroupRes = (StarStickerGroupRes) serializable;
        }
        // Without a valid group, the rest of setup, including initGetAD, is skipped.
        if (starStickerGroupRes == null) {
            return;
        }

        // The intent's NAME and COUNT override the group's own values: a missing NAME sets the
        // name to null, and a missing COUNT sets the count to 0.
        starStickerGroupRes.setName(getIntent().getStringExtra(NAME));
        starStickerGroupRes.setCount(getIntent().getIntExtra(COUNT, 0));


        Glide.with(this).load(starStickerGroupRes.getBanner()).apply(new RequestOptions().
                placeholder(R.drawable.collage_img_sticker)).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(banner);

        name.setText(starStickerGroupRes.getName());

        StickerStoreDetailAdapter adapter = new StickerStoreDetailAdapter(this, starStickerGroupRes);
        recyclerView.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);

        // The label reads apply only when the files are both downloaded and unpacked; a downloaded
        // but packed group still shows the download label.
        if (StickerResDownloadManager.isDownloaded(starStickerGroupRes) && StickerResDownloadManager.isZiped(starStickerGroupRes)) {
            download.setText(getResources().getString(R.string.Applyghjk_m));
        } else {
            download.setText(getResources().getString(R.string.Download_dfghj));
        }


        // Ad config is fetched only after the group has loaded.
        initGetAD();

    }

    /**
     * Clears pending handler messages so no queued download starts, and dismisses both popups so
     * neither stays attached to the destroyed window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacks(null);
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mPop != null && mPop.isShowing()) {
            mPop.dismiss();
        }
        if (mPop_show_js != null && mPop_show_js.isShowing()) {
            mPop_show_js.dismiss();
        }
    }


    /**
     * Marks the RewardVideoAD as loaded so gdtShowAD can show it. The expiry, which is measured on
     * the elapsedRealtime clock, is converted to wall-clock time for the message.
     */
    @Override
    public void onADLoad() {
        adLoaded = true;
        String msg = "load ad success ! ";
        long expireTimestamp = rewardVideoAD.getExpireTimestamp();
        long now = System.currentTimeMillis();
        // Example: expireTimestamp 500000, elapsedRealtime 200000 and now 1000000000 give
        // 1000300000, which is 300 seconds from now.
        long expire = expireTimestamp - SystemClock.elapsedRealtime() + now;
        msg += "expireTime = " + (new Date(expire));
        Log.d("====gdt====", "eCPMLevel = " + rewardVideoAD.getECPMLevel());
    }

    @Override
    public void onVideoCached() {
        videoCached = true;
        Log.i("====gdt====", "onVideoCached");
    }

    @Override
    public void onADShow() {
        Log.i("====gdt====", "onADShow");
    }

    @Override
    public void onADExpose() {
        Log.i("====gdt====", "onADExpose");
    }

    @Override
    public void onReward() {
        Log.i("====gdt====", "onReward");
    }

    @Override
    public void onADClick() {
        // The click URL is read from the ad's extras map only for logging.
        Log.i("====gdt====", "onADClick clickUrl: " + rewardVideoAD.getExts().get("clickUrl"));
    }

    @Override
    public void onVideoComplete() {
        Log.i("====gdt====", "onVideoComplete");
    }

    /**
     * Fetches ad config again so fresh ads load for the next unlock, then starts the sticker
     * download on any close. onReward is not consulted.
     */
    @Override
    public void onADClose() {
        Log.i("====gdt====", "onADClose");
        initGetAD();
        //解锁贴纸
        showPop(download);
        mHandler.sendEmptyMessage(10011);
    }

    @Override
    public void onError(AdError adError) {
        // Formats the error code and message with the default locale, then shows them in a toast
        // and the log.
        String msg = String.format(Locale.getDefault(),
                "onError, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg());
        Toast.makeText(ListHotStickerActivity.this, msg, Toast.LENGTH_LONG).show();
        Log.i("====gdt====", "onError, adError=" + msg);
    }
}
