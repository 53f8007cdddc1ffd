/*
 * Shows a two-column grid of eight built-in poster templates and puts each locked template behind
 * a rewarded video ad before marking it downloaded. onCreate loads the saved per-item state from
 * SharedPreferences and builds the grid. It then fetches an ad config that decides whether the csj
 * reward SDK, the gdt reward SDK or both are preloaded. Tapping a locked item opens a popup whose
 * unlock button plays whichever reward ad is ready, or goes straight to the lock dialog; tapping
 * an unlocked item opens PosterDraw1Activity. The lock dialog shows native ads and, after three
 * seconds, flags the item downloaded, refreshes the grid and has the handler persist the list.
 */
package com.prinetro.grid.photo.editor.lab.activitylongimage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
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
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activitylongimage.base.BaseActivity;
import com.prinetro.grid.photo.editor.lab.activitylongimage.base.BaseRVAdapter;
import com.prinetro.grid.photo.editor.lab.activitylongimage.base.BaseViewHolder;
import com.prinetro.grid.photo.editor.lab.activitylongimage.bean.PosterDownBean;
import com.prinetro.grid.photo.editor.lab.activitylongimage.util.SharedPreferencesUtils;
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
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements RewardVideoADListener itself, so the gdt reward video created in gdtVideo reports its
 * load, close and error callbacks to the methods at the end of this class.
 */
public class PosterLongPicActivity extends BaseActivity implements RewardVideoADListener {
    private BaseRVAdapter baseRVAdapter;
    /**
     * Drawable ids of the built-in posters. The adapter position indexes both this list and
     * downingBeans, so the two must keep the same order and downingBeans must be at least as long.
     */
    private List<Integer> posterList=new ArrayList<>();
    /**
     * Image URIs from the launching intent, passed on unchanged to PosterDraw1Activity when an
     * unlocked item is opened; null if the intent carries no such extra.
     */
    private ArrayList<String> imagePosterUri;
    private RecyclerView recyclerview;
    /**
     * Per-item unlock state filled by initGetData. An isItemDown of 1 shows the apply button for
     * that position, and 0 means the item needs an ad first.
     */
    private List<PosterDownBean.DataBean> downingBeans=new ArrayList<>();
    private PopupWindow mPop_show_js;
    /**
     * Its data list is set to downingBeans itself. The handler serializes it to persist the unlock
     * state.
     */
    private PosterDownBean homeSaveBean=new PosterDownBean();
    private boolean mHasShowDownloadActive = false;
    /**
     * Set when the ad config enables gdt; makes showPopLock request a gdt native express ad.
     */
    private boolean isAdShow=false;
    /**
     * Set when the ad config enables csj; makes showPopLock request a csj express ad.
     */
    private boolean isAdShowNew=false;
    /**
     * Reassigned to the container inside each new lock dialog, so ad callbacks that arrive later
     * draw into the latest dialog.
     */
    private FrameLayout express_container;
    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTAd;
    /**
     * Loaded csj reward video. It is cleared after being shown once, so the next unlock tap falls
     * back to gdt or to the plain lock dialog.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    private Dialog dialogLock;
    private ScrollView scroll_view_ad;
    private NativeAd globalNativeAd;
    private int layoutId;
    /**
     * Becomes true in onRewardVerify; the csj onAdClose opens the lock dialog only after that.
     */
    private boolean isPlayVideo=false;
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    private int adWidth;
    private int adHeight;
    private boolean videoCached;
    /**
     * True after gdt's onADLoad; gdtVideo resets it before each new load, and gdtShowAD checks it.
     */
    private boolean adLoaded;
    /**
     * Only logs HMS native video events; initNativeAdView attaches it when the ad carries a video.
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
    /**
     * Adapter position of the last tapped item. The delayed task in showPopLock reads it when it
     * fires, not when it is posted.
     */
    private int posionItem=0;
    /**
     * Created during construction, so it runs on the main thread. Message 0x00010001, sent by
     * showPopLock's delayed task, writes homeSaveBean as JSON under the same key that initGetData
     * reads. A failed write is only printed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 保存下载状态
            if (msg.what == 0x00010001){
                try {
                    String jsonss = GsonUtils.toJson(homeSaveBean);
                    Log.e("===jsonss222--","=="+jsonss+"=="+downingBeans.size());
                    SharedPreferencesUtils.saveString(PosterLongPicActivity.this, "Poser_Downing", jsonss);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_long_pic);

        TTAdManager ttAdManager = TTAdManagerHolder.get();
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        //step3:创建TTAdNative对象,用于调用广告请求接口,创建TTAdNative对象,建议该对象单例化
        mTTAdNative = ttAdManager.createAdNative(getApplicationContext());
        // initData fills downingBeans before initView builds the adapter that indexes it.
        // initGetAD comes last because its response handler calls loadAd, which needs mTTAdNative
        // from the line above.
        initData();
        initView();
        initGetAD();
    }

    @Override
    protected void initData() {
        // Only forwarded to the editor screen, never read here.
        imagePosterUri = getIntent().getStringArrayListExtra("imagePosterUri");

        // Eight fixed entries. The saved JSON read by initGetData must list at least as many
        // items, since onBind looks up downingBeans by the same position.
        posterList.add(R.drawable.poster_image1);
        posterList.add(R.drawable.poster_image2);
        posterList.add(R.drawable.poster_image3);
        posterList.add(R.drawable.poster_image4);
        posterList.add(R.drawable.poster_image5);
        posterList.add(R.drawable.poster_image6);
        posterList.add(R.drawable.poster_image7);
        posterList.add(R.drawable.poster_image8);

        // The close button only finishes the activity; unlock state already written stays in
        // SharedPreferences.
        findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Reads the saved unlock state here, so it is ready before initView binds rows.
        initGetData();
    }
    /**
     * Builds the unlock popup on first use and reuses it afterwards; a call while it is already
     * showing returns without reshowing. While the popup is visible the activity window is dimmed
     * to alpha 0.6, and the dismiss listener sets it back to 1.
     */
    private void showAdDialog(View parent) {
        if (mPop_show_js == null) {
            View view = LayoutInflater.from(PosterLongPicActivity.this).inflate(R.layout.native_isshowad_dialog,
                    null);
            mPop_show_js = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mPop_show_js.setFocusable(true); // 设置PopupWindow可获得焦点
            mPop_show_js.setOutsideTouchable(true); // 设置PopupWindow可触摸
            mPop_show_js.setBackgroundDrawable(new BitmapDrawable());
            mPop_show_js.setAnimationStyle(R.style.PopWindowAnim);

            mPop_show_js.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });
            // The unlock button takes the first available path: a loaded csj reward video, then a
            // loaded gdt reward video, otherwise the lock dialog opens with no ad. Every branch
            // dismisses the popup, which restores the window alpha.
            view.findViewById(R.id.ll_jiesuo).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (mttRewardVideoAd != null ) {
                        //step7:在获取到广告后展示
                        mttRewardVideoAd.showRewardVideoAd(PosterLongPicActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                        // Cleared after showing, so a later tap does not show the same reward ad
                        // object again.
                        mttRewardVideoAd = null;
                        mPop_show_js.dismiss();
                    } else {
                        if (adLoaded){
                            gdtShowAD();
                        }else {
                            showPopLock();
                        }
                        mPop_show_js.dismiss();
                    }
                }
            });
            view.findViewById(R.id.tv_cikaksd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPop_show_js.dismiss();
                }
            });
        }
        // Keeps a second showAtLocation from stacking on a popup that is already visible.
        if (mPop_show_js.isShowing()) {
            return;
        }
        // Centered on the screen; the parent view only supplies the window the popup attaches to.
        mPop_show_js.showAtLocation(parent, Gravity.CENTER, 0, 0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.6f;
        getWindow().setAttributes(params);
    }
    /**
     * Requests one csj express ad at 250 by 200 dp and, once it renders, replaces whatever
     * express_container holds. showPopLock is its caller here and sets express_container first.
     */
    private void loadExpressAd(String codeId) {
        express_container.removeAllViews();
        WindowManager wm = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int expressViewWidth = outMetrics.widthPixels;
        express_container.removeAllViews();

        //step4:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(250,200)//期望模板广告view的size,单位dp
                .build();
        //step5:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("====Native===","==onError=="+code+"=="+message);
                // On failure the container is emptied, so the dialog does not keep an ad from an
                // earlier request.
                express_container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // With no ad returned, the method stops here and leaves the container and any held
                // ad as they are.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The old ad object is destroyed before the new one replaces it, so only one csj
                // express ad is held at a time.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                // Rendering is asynchronous; the view reaches the screen only in onRenderSuccess
                // of the listener bound above.
                mTTAd.render();
            }
        });
    }
    /**
     * Wires render and click callbacks and the dislike handling. For download-type ads only, it
     * also adds a download listener that just records that a download started.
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
                // Clearing first keeps the container to a single ad view, since a gdt or earlier
                // csj view may already be there.
                express_container.removeAllViews();
                express_container.addView(view);
            }
        });
        // customStyle is false at this call, so the SDK's default dislike popup is used.
        bindDislike(ad, false);
        // Ads that do not start a download need no download listener, so the method returns here.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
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
     * With customStyle true, shows DislikeDialog listing the ad's filter words, or does nothing
     * when there are none. Otherwise it registers the SDK's default dislike popup. Either way a
     * chosen reason empties express_container.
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
                    //用户选择不喜欢原因后，移除广告展示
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
                //用户选择不喜欢原因后，移除广告展示
                express_container.removeAllViews();
            }

            @Override
            public void onCancel() {
            }
        });
    }
    /**
     * Fetches the ad config for this package name and preloads reward ads from it. Only status "1"
     * is acted on. Entries with sort 1 or 2 and is_show 1 start a csj load for "csj" or a gdt load
     * for "gdt"; other sort values or identifiers are skipped. If both kinds are listed, both load
     * and both flags are set. Any parse or null error is caught and printed, leaving the flags as
     * they were.
     */
    private void initGetAD() {
        OkHttpManager.getInstance().getRequest("http://api.adconfig.example/api/adconfig/info?package_name="+getPackageName(), new LoadCallBack<String>(PosterLongPicActivity.this) {
            @Override
            protected void onSuccess(Call call, Response response, String s) {
                try {
                    Log.i("===请求onSuccess==",s+"==");
                    // fastjson reads only the status here; the full body is parsed again with Gson
                    // into ADGetDataBean.
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(s);

                    if (jsonObject.getString("status").equals("1")) {
                        Gson gson = new Gson();
                        ADGetDataBean adGetDataBean = gson.fromJson(s, ADGetDataBean.class);
                        for (int i = 0; i < adGetDataBean.getData().getAd().size(); i++) {
                            // The sort 1 and sort 2 branches do the same work, so entry order in
                            // the config only decides the order in which the loads start.
                            if (adGetDataBean.getData().getAd().get(i).getSort() == 1 ) {
                                if (adGetDataBean.getData().getAd().get(i).getIs_show() == 1) {
                                    if (adGetDataBean.getData().getAd().get(i).getAd_identification().equals("csj")) {
                                        isAdShowNew=true;
                                        loadAd("CSJ_REWARD_CODE_ID", 1);

                                    } else if (adGetDataBean.getData().getAd().get(i).getAd_identification().equals("gdt")) {
                                        isAdShow=true;
                                        gdtVideo();
                                    }
                                }
                            }else if (adGetDataBean.getData().getAd().get(i).getSort() == 2 ) {
                                if (adGetDataBean.getData().getAd().get(i).getIs_show() == 1) {
                                    if (adGetDataBean.getData().getAd().get(i).getAd_identification().equals("csj")) {
                                        isAdShowNew=true;
                                        loadAd("CSJ_REWARD_CODE_ID", 1);

                                    } else if (adGetDataBean.getData().getAd().get(i).getAd_identification().equals("gdt")) {
                                        isAdShow=true;
                                        gdtVideo();
                                    }
                                }
                            }

                        }
                    }
                    new ADGetDataBean();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onEror(Call call, int statusCode, Exception e) {
                Log.i("===请求失败==",statusCode+"==");
            }
        });

    }
    /**
     * Creates a fresh gdt reward ad on every call, dropping any earlier one, and resets the load
     * flags before loading. onADLoad sets adLoaded again later.
     */
    private void gdtVideo() {
        rewardVideoAD = new RewardVideoAD(this, "GDT_REWARD_POS_ID", this, true);
        adLoaded = false;
        videoCached = false;
        rewardVideoAD.loadAD();
    }
    /**
     * Shows the gdt reward ad only if it has loaded, has not been shown yet, and is more than one
     * second from expiry; otherwise a toast says why. Example: with an expiry of 60000 ms, the ad
     * shows at elapsed time 58999 but not at 59000, since 59000 is not below 60000 - 1000.
     */
    private void gdtShowAD() {
        if (adLoaded && rewardVideoAD != null) {
            if (!rewardVideoAD.hasShown()) {
                long delta = 1000;
                // The expiry is on the elapsed-realtime clock, so it is compared with
                // SystemClock.elapsedRealtime, not with wall time.
                if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - delta)) {
                    rewardVideoAD.showAD(PosterLongPicActivity.this);
                } else {
                    Toast.makeText(PosterLongPicActivity.this, "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(PosterLongPicActivity.this, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(PosterLongPicActivity.this, "成功加载广告后再进行广告展示！", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Loads a csj reward video in the given orientation; the reward name and amount go with the
     * request. If the load fails and a gdt ad is already loaded, the gdt ad is shown at once
     * instead.
     */
    private void loadAd(String codeId, int orientation) {
        //step4:创建加载激励视频广告的请求参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setRewardName("贴纸") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setUserID("user123")//用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(orientation) //必填参数，期望视频的播放方向：TTAdConstants.HORIZONTAL 或 TTAdConstants.VERTICAL
                .build();
        //step5:请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("====video===","onError: " + code + ", " + message );
                // This runs on a load failure, not on a tap, so a ready gdt ad can appear without
                // the user pressing unlock.
                if (adLoaded){
                    gdtShowAD();
                }
            }

            //视频广告加载后，视频资源缓存到本地的回调
            @Override
            public void onRewardVideoCached() {
                Log.e("====video===","onRewardVideoCached");
            }

            //视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e("====video===","onRewardVideoAdLoad");
                // Kept for the unlock button; the listeners below are attached before it can be
                // shown.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.e("====video===","onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.e("====video===","onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        Log.e("====video===","onAdClose");
                        // The lock dialog opens only once onRewardVerify has run; closing before
                        // verification leaves the item locked.
                        if (isPlayVideo){
                            showPopLock();
                        }
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        Log.e("====video===","onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        Log.e("====video===","onVideoError");
                        // A playback error switches to the gdt ad when one is loaded; otherwise
                        // nothing follows.
                        if (adLoaded){
                            gdtShowAD();
                        }
                    }

                    //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        Log.e("====video===","verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName);
                         isPlayVideo=true;
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e("====video===","onSkippedVideo");
                    }

                });
                // These download callbacks only log and toggle mHasShowDownloadActive: onIdle
                // clears it and onDownloadActive sets it.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.e("====DML","onDownloadActive==totalBytes="+totalBytes+",currBytes="+currBytes+",fileName="+fileName+",appName="+appName);
                        Log.e("====video===","onVideoError");
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.e("====DML","onDownloadPaused==="+"totalBytes="+totalBytes+",currBytes="+currBytes+",fileName="+fileName+",appName="+appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.e("====DML","onDownloadFailed==totalBytes="+totalBytes+",currBytes="+currBytes+",fileName="+fileName+",appName="+appName);

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.e("====DML","onDownloadFinished==totalBytes="+totalBytes+",fileName="+fileName+",appName="+appName);

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.e("====DML","onInstalled==,fileName="+fileName+",appName="+appName);

                    }
                });
            }

        });
    }
    private void initGetData()  {


        // This reads the list saved by the handler under the same "Poser_Downing" key. If nothing
        // is stored yet, the defaults from R.string.Poser_item_data are seeded and saved, as in
        // ShopPosterFragment. If the text is not an object with a "data" array, the exception is
        // caught and downingBeans stays empty.
        String jsonss = SharedPreferencesUtils.getString(PosterLongPicActivity.this, "Poser_Downing", "");
        if (jsonss == null || jsonss.equals("")) {
            jsonss = getResources().getString(R.string.Poser_item_data);
            SharedPreferencesUtils.saveString(PosterLongPicActivity.this, "Poser_Downing", jsonss);
        }
        Log.e("====Poser_Downing111==","==="+jsonss);
        // Cleared first so a repeat call does not append duplicate entries.
        downingBeans.clear();
        try {
            JSONObject jsonObject = new JSONObject(jsonss);
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            // getJSONArray throws instead of returning null when "data" is missing, so that case
            // lands in the catch below.
            if (jsonArray != null) {
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject object = (JSONObject) jsonArray.get(i);
                    // The key "itemNum" ends up in setItemNum and "isItemDown" in setIsItemDown;
                    // only the local variable names are crossed.
                    int isItemDown = object.getInt("itemNum");
                    int itemNum = object.getInt("isItemDown");
                    PosterDownBean.DataBean dataBean = new PosterDownBean.DataBean();
                    dataBean.setItemNum(isItemDown);
                    dataBean.setIsItemDown(itemNum);
                    downingBeans.add(dataBean);
                    Log.e("====Poser_Downing22==","==="+isItemDown+"=="+itemNum);
                }
                // homeSaveBean holds this same list object, so later edits to downingBeans are
                // what the handler saves.
                homeSaveBean.setData(downingBeans);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Requests one HMS native ad drawn with the small template layout. A loaded ad is shown at
     * once in scroll_view_ad, and a failure is only logged. layoutId is set here because
     * showNativeAd inflates it.
     */
    private void loadAd(String codeId){
        layoutId = R.layout.native_small_template;
        //1.2创建NativeAdLoader对象
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(this, codeId);
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd ad) {
                //1.3加载成功回调接口，获取原生广告对象
                showNativeAd(ad);

                ad.setDislikeAdListener(new DislikeAdListener() {
                    @Override
                    public void onAdDisliked() {
                        Log.e("=====AD===","onAdDisliked==");
                    }
                });
            }
        }).setAdListener(new AdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                //1.4加载失败回调接口，输出错误码
                Log.e("=====AD===","onAdFailed=="+errorCode);

            }
        });
        //原生广告请求参数配置
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                .setChoicesPosition(NativeAdConfiguration.ChoicesPosition.BOTTOM_RIGHT)
                .build();
        final NativeAdLoader nativeAdLoader = builder.setNativeAdOptions(adConfiguration)
                .build();
        //加载广告
        nativeAdLoader.loadAd(new AdParam.Builder().build());
    }

    /**
     * Destroys the previously held HMS ad before keeping the new one, then inflates a NativeView
     * and swaps it into scroll_view_ad. removeAllViews is needed because a ScrollView can hold
     * only one direct child.
     */
    private void showNativeAd(NativeAd ad) {
        if (globalNativeAd != null) {
            globalNativeAd.destroy();
        }
        globalNativeAd = ad;

        // NativeView封装了对nativead的渲染能力
        NativeView nativeView = (NativeView) getLayoutInflater().inflate(layoutId, null);

        // 初始化NativeView其中的视图对象
        initNativeAdView(globalNativeAd, nativeView);
        scroll_view_ad.removeAllViews();
        scroll_view_ad.addView(nativeView);
    }

    /**
     * Registers each subview with the NativeView before filling it. The source and call-to-action
     * views are hidden when the ad has no value for them, and INVISIBLE keeps their layout space.
     * The inflated template must contain all four ids, since the casts and setText calls rely on
     * them.
     */
    private void initNativeAdView(NativeAd nativeAd, NativeView nativeView) {
        // 初始化广告的标题
        nativeView.setTitleView(nativeView.findViewById(R.id.ad_title));

        // 初始化多媒体内容
        nativeView.setMediaView((MediaView) nativeView.findViewById(R.id.ad_media));

        // 初始化广告来源
        nativeView.setAdSourceView(nativeView.findViewById(R.id.ad_source));

        // 初始化行为按钮
        nativeView.setCallToActionView(nativeView.findViewById(R.id.ad_call_to_action));

        // 为广告的标题赋值
        ((TextView) nativeView.getTitleView()).setText(nativeAd.getTitle());

        // 为广告的多媒体内容赋值

        nativeView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // 为广告的来源赋值
        if (null != nativeAd.getAdSource()){
            ((TextView) nativeView.getAdSourceView()).setText(nativeAd.getAdSource());
        }
        nativeView.getAdSourceView().setVisibility(null != nativeAd.getAdSource() ? View.VISIBLE : View.INVISIBLE);

        // 为广告的行为按钮赋值
        if (null != nativeAd.getCallToAction()){
            ((Button) nativeView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        nativeView.getCallToActionView().setVisibility(null != nativeAd.getCallToAction() ? View.VISIBLE : View.INVISIBLE);

        // Video lifecycle callbacks are attached only when the ad actually carries a video.
        VideoOperator videoOperator = nativeAd.getVideoOperator();
        // 判断video对象是否存在并注册监听回调
        if (videoOperator.hasVideo()) {
            videoOperator.setVideoLifecycleListener(videoLifecycleListener);
        }
        nativeView.setNativeAd(nativeAd);//在视图数据绑定最后调用
    }

    /**
     * Removing all callbacks and messages cancels the pending three-second unlock task and any
     * queued save, which would otherwise touch the views of a finished activity. A showing dialog
     * is dismissed so its window is not leaked, and each held ad is destroyed and cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler!=null){
            handler.removeCallbacks(null);
            handler.removeCallbacksAndMessages(null);
        }
        if (dialogLock != null && dialogLock.isShowing()) {
            dialogLock.dismiss();
        }
        if (globalNativeAd != null) {
            globalNativeAd.destroy();
            globalNativeAd = null;
        }
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
            nativeExpressADView = null;
        }
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }


    }

    /**
     * Sets up a two-column vertical grid over posterList and binds each row's image and button
     * state from downingBeans at the same position.
     */
    @Override
    protected void initView() {
        recyclerview = findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        baseRVAdapter=new BaseRVAdapter(this,posterList){

            @Override
            public void onBind(BaseViewHolder holder, int position) {
                ImageView iv_image_poster = holder.getImageView(R.id.iv_image_poster);

                // Scales the bitmap down to the image view's current width, keeping the aspect
                // ratio; narrower sources are returned unchanged. Example: a 1080 by 1920 source
                // in a 500-pixel view gives ratio 1.777..., so height (int)(500 * 1.777...) = 888.
                // Before layout the view width is 0, which gives height 0 and returns the source
                // as is.
                Transformation transformation = new Transformation() {

                    @Override
                    public Bitmap transform(Bitmap source) {
                        int targetWidth =  iv_image_poster.getWidth();

                        //如果图片小于设置的宽度，则返回原图
                        if(source.getWidth() == 0 || source.getWidth() < targetWidth){
                            return source;
                        }
                        double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                        int targetHeight = (int) (targetWidth * aspectRatio);
                        if (targetHeight != 0 && targetWidth != 0) {
                            Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                            // Picasso requires a transformation that returns a different bitmap to
                            // recycle its input.
                            if (result != source) {
                                // Same bitmap is returned if sizes are the same
                                source.recycle();
                            }
                            return result;
                        } else {
                            return source;
                        }
                    }

                    @Override
                    public String key() {
                        return  "===transformation" + " desiredWidth";
                    }
                };
                // The same drawable id serves as placeholder and error image, so a failed load
                // still shows the poster.
                Picasso.with(mContext).load(posterList.get(position)).placeholder(posterList.get(position)).error(posterList.get(position)).transform(transformation).into(iv_image_poster);
                TextView tv_xiazaiOrApply = holder.getTextView(R.id.tv_xiazaiOrApply);
                // An isItemDown of 1 gives the apply look; any other value shows the download
                // look.
                if (downingBeans.get(position).getIsItemDown()==1){
                    tv_xiazaiOrApply.setBackgroundResource(R.drawable.poster_apply_bg);
                    tv_xiazaiOrApply.setTextColor(getResources().getColor(R.color.white));
                    tv_xiazaiOrApply.setText(getResources().getString(R.string.Applying));
                }else {
                    tv_xiazaiOrApply.setBackgroundResource(R.drawable.poster_down_wxz_bg);
                    tv_xiazaiOrApply.setTextColor(getResources().getColor(R.color.colorAccent));
                    tv_xiazaiOrApply.setText(getResources().getString(R.string.downding));
                }
                ImageView iv_pro_downing = holder.getImageView(R.id.iv_pro_downing);
                tv_xiazaiOrApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("===onClick--",position+"==");
                        // Remembered for showPopLock's delayed task, which marks this position as
                        // downloaded.
                        posionItem=position;

                        // Exactly 0 opens the unlock popup; any other value opens the editor with
                        // this position and the forwarded URIs.
                        if (downingBeans.get(position).getIsItemDown()==0){
                            showAdDialog(tv_xiazaiOrApply);
                        }else {
                            startActivity(new Intent(PosterLongPicActivity.this, PosterDraw1Activity.class).putExtra("position",position).putStringArrayListExtra("imagePosterUri",imagePosterUri));
                        }
                    }
                });
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.recy_item_image_poster;
            }
        };
        recyclerview.setAdapter(baseRVAdapter);
    }
    /**
     * Builds a new lock dialog on every call and points express_container and scroll_view_ad at
     * its views. It requests the ads enabled by the config plus an HMS native ad each time. Three
     * seconds later it marks posionItem downloaded, switches the dialog to its finished state,
     * refreshes the grid and asks the handler to save.
     */
    private void showPopLock() {
        final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = layoutInflater.inflate(R.layout.layout_down_tanc_dialog , null);
        // The popup animation style is reused as the dialog theme.
        dialogLock=new Dialog(this,R.style.PopWindowAnim);
        layout.setFocusable(false);
        layout.setBackgroundDrawable( new BitmapDrawable());
        dialogLock.setContentView(layout);
        ImageView iv_dialog=layout.findViewById(R.id.iv_dialog);
        Glide.with(this).load(R.drawable.xiazaizhong_dialog).into(iv_dialog);
        TextView tv_downtext = layout.findViewById(R.id.tv_downtext);

        // These shared fields now refer to this dialog, so late ad callbacks from an earlier
        // request also draw here.
        express_container = layout.findViewById(R.id.express_container);
        scroll_view_ad = layout.findViewById(R.id.scroll_view_ad);
        TextView tv_close_dia=layout.findViewById(R.id.tv_close_dia);
        if (isAdShow) {
            refreshAd();
        }
        if (isAdShowNew){
            loadExpressAd("CSJ_EXPRESS_CODE_ID");
        }
        // The HMS native ad is requested regardless of the config flags.
        loadAd("HW_NATIVE_AD_ID");

        // 3秒后标记为下载完成并保存状态
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Uses posionItem as it stands when the task runs; homeSaveBean then carries the
                // updated flag.
                downingBeans.get(posionItem).setIsItemDown(1);
                homeSaveBean.setData(downingBeans);
                tv_downtext.setText("下载完成");
                tv_close_dia.setVisibility(View.VISIBLE);
                iv_dialog.setVisibility(View.GONE);
                baseRVAdapter.notifyDataSetChanged();
                // The handler's 0x00010001 branch writes homeSaveBean to SharedPreferences, so the
                // unlock survives a restart.
                handler.sendEmptyMessage(0x00010001);
            }
        }, 3000);

        tv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogLock.dismiss();
            }
        });
        // The window attributes are changed after show, and the width is set to the full display
        // width so the dialog spans the screen.
        dialogLock.show();
        Window dialogWindow = dialogLock.getWindow();
        dialogWindow.setBackgroundDrawableResource(R.drawable.diabog_all_bg);//去除边框
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        p.gravity= Gravity.CENTER;
        p.width = d.getWidth();
        dialogLock.getWindow().setAttributes(p);
    }
    /**
     * Stays false here, so onADLoaded adds and renders gdt express views at once instead of
     * waiting for onVideoCached.
     */
    private boolean isPreloadVideo = false;
    /**
     * Logs gdt native express video events. onVideoCached is the one place that adds a preloaded
     * view to express_container.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView adView) {
            Log.i("====Native----广点通==","onVideoInit: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView adView) {
            Log.i("====Native----广点通==","onVideoLoading");
        }

        @Override
        public void onVideoCached(NativeExpressADView adView) {
            Log.i("====Native----广点通==","onVideoCached");
            // Adds the view only when preloading was requested, clearing any earlier child first.
            if (isPreloadVideo && nativeExpressADView != null) {
                if (express_container.getChildCount() > 0) {
                    express_container.removeAllViews();
                }
                express_container.addView(nativeExpressADView);
                //渲染广告视图
                nativeExpressADView.render();
            }
        }

        @Override
        public void onVideoReady(NativeExpressADView adView, long videoDuration) {
            Log.i("====Native----广点通==","onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView adView) {
            Log.i("====Native----广点通==","onVideoStart: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView adView) {
            Log.i("====Native----广点通==","onVideoPause: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView adView) {
            Log.i("====Native----广点通==","onVideoComplete: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoError(NativeExpressADView adView, AdError error) {
            Log.i("====Native----广点通==","onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            Log.i("====Native----广点通==","onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            Log.i("====Native----广点通==","onVideoPageClose");
        }
    };
    /**
     * Requests one gdt native express ad sized 250 by 200 with the AUTO video play policy and
     * shows it in express_container when it loads. It must run after showPopLock has set
     * express_container, because the callbacks use it directly.
     */
    private void refreshAd() {
        try {
            this.adWidth = Integer.valueOf(250);
            this.adHeight = Integer.valueOf(200);
            this.nativeExpressAD = new NativeExpressAD(
                    this,
                    new ADSize(this.adWidth, this.adHeight),
                    "GDT_NATIVE_POS_ID",
                    new NativeExpressAD.NativeExpressADListener() {
                        @Override
                        public void onADLoaded(List<NativeExpressADView> adList) {
                            Log.i("====Native----广点通==","onADLoaded: " + adList.size());
                            // The earlier gdt view is destroyed before being replaced, so only one
                            // is held.
                            if (nativeExpressADView != null) {
                                nativeExpressADView.destroy();
                            }

                            if (express_container.getVisibility() != View.VISIBLE) {
                                express_container.setVisibility(View.VISIBLE);
                            }
                            if (express_container.getChildCount() > 0) {
                                express_container.removeAllViews();
                            }

                            nativeExpressADView = adList.get(0);
                            // Video ads get the media listener; image-and-text ads turn preloading
                            // off so they are added straight away below.
                            if (nativeExpressADView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                                nativeExpressADView.setMediaListener(mediaListener);
                                if (isPreloadVideo) {
                                    //预加载后会收到onVideoCached回调
                                    nativeExpressADView.preloadVideo();
                                }
                            } else {
                                //当是图文信息流的话，直接将isPreloadVideo=false
                                isPreloadVideo = false;
                            }

                                // With preloading off, the view is added and rendered here; with
                                // it on, onVideoCached does the same later.
                                if (!isPreloadVideo) {
                                    //将视图添加到自定义容器内
                                    express_container.addView(nativeExpressADView);
                                    //渲染广告视图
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
                            // Closing the ad empties and hides the container; onADLoaded makes it
                            // visible again on the next load.
                            if (express_container != null && express_container.getChildCount() > 0) {
                                express_container.removeAllViews();
                                express_container.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onADLeftApplication(NativeExpressADView adView) {

                        }

                        @Override
                        public void onNoAD(AdError error) {
                            Log.i("====Native----广点通==",
                                    String.format("onNoAD, error code: %d, error msg: %s",
                                    error.getErrorCode(), error.getErrorMsg()));
                        }

                        @Override
                        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

                        }
                    });

            this.nativeExpressAD.setMinVideoDuration(0);
            this.nativeExpressAD.setMaxVideoDuration(0);
            // Location id 1 maps to AUTO in getVideoPlayPolicy.
            this.nativeExpressAD.setVideoPlayPolicy(getVideoPlayPolicy(1, this));
            this.nativeExpressAD.loadAD(1);
        } catch (NumberFormatException e) {
            Log.w("======","ad size invalid.");
        }
    }

    /**
     * Formats the state, duration and position of a gdt video player for the log lines, or returns
     * null when the ad has no player.
     */
    private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        if (null == videoPlayer) {
            return null;
        }
        return "{state:" + videoPlayer.getVideoState() + ",duration:" + videoPlayer.getDuration() + ",position:" +
                videoPlayer.getCurrentPosition() + "}";
    }
    /**
     * Maps a location id to a gdt video play policy. 1 is always AUTO; 0 is AUTO only on a
     * connected Wi-Fi network and MANUAL otherwise; 2 is MANUAL; any other id is UNKNOWN.
     */
    public static int getVideoPlayPolicy(int locationId, Context context) {
        if (locationId == 1) {
            return VideoOption.VideoPlayPolicy.AUTO;
        } else if (locationId == 0) {
            ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only the Wi-Fi network is queried, so mobile data counts as not connected here.
            NetworkInfo activeNetworkInfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                return VideoOption.VideoPlayPolicy.MANUAL;
            }
            return VideoOption.VideoPlayPolicy.AUTO;
        } else if (locationId == 2) {
            return VideoOption.VideoPlayPolicy.MANUAL;
        } else {
            return VideoOption.VideoPlayPolicy.UNKNOWN;
        }
    }

    /**
     * Replaced by each gdtVideo call; gdtShowAD and the callbacks below read it.
     */
    private RewardVideoAD rewardVideoAD;
    /**
     * Marks the gdt ad ready for gdtShowAD. The expiry text turns the elapsed-realtime expiry into
     * wall time. Example: with elapsed time now at 10000 ms and expiry at 70000 ms, the date is
     * now plus 60 seconds.
     */
    @Override
    public void onADLoad() {
        adLoaded = true;
        String log = "load ad success ! expireTime = " + new Date(System.currentTimeMillis() + rewardVideoAD.getExpireTimestamp() - SystemClock.elapsedRealtime());
        Log.d("====gdt====", "eCPMLevel = " + rewardVideoAD.getECPMLevel());
    }

    @Override
    public void onVideoCached() {
        videoCached = true;
        // 视频广告素材缓存成功，可以调用 RewardVideoAD.showAD() 展示广告
        Log.i("====gdt====","onVideoCached");
    }

    @Override
    public void onADShow() {
        Log.i("====gdt====","onADShow");
    }

    @Override
    public void onADExpose() {
        Log.i("====gdt====","onADExpose");
    }

    @Override
    public void onReward() {
        Log.i("====gdt====","onReward");
    }

    @Override
    public void onADClick() {
        Log.i("====gdt====","onADClick "+"clickUrl: " + rewardVideoAD.getExts().get("clickUrl"));
    }

    @Override
    public void onVideoComplete() {
        Log.i("====gdt====","onVideoComplete");
    }

    /**
     * Fetches the config again so a fresh reward ad loads for the next unlock, then opens the lock
     * dialog. This happens whether or not onReward fired, since onReward only logs.
     */
    @Override
    public void onADClose() {
        Log.i("====gdt====","onADClose");
        initGetAD();
        showPopLock();
    }

    /**
     * Shows the gdt error code and message in a toast and in the log; adLoaded is left unchanged.
     */
    @Override
    public void onError(AdError adError) {
        String text = String.format(Locale.getDefault(),"onError, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg());
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        Log.i("====gdt====","onError, adError=" + text );
    }
}
