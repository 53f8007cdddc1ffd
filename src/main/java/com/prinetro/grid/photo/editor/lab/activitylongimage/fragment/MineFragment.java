/*
 * Builds a settings-style page with a version label and four rows (feedback email, user agreement,
 * privacy policy, share) and fills three containers with native ads from three ad SDKs.
 * onCreateView inflates the layout, creates the TTAdNative, then calls initView, which finds the
 * containers and starts the NativeAdLoader request, before initGetAD fetches a remote JSON config.
 * For each config entry that is marked shown, the config decides whether loadExpressAd fills
 * express_container_csj or refreshAd fills express_container. Each ad path keeps its current ad in
 * a field and clears or destroys the previous one before showing a new one, so every container
 * holds at most one ad view.
 */
package com.prinetro.grid.photo.editor.lab.activitylongimage.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements OnClickListener itself, so the four rows registered in initView share the single
 * onClick switch below.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Public and non-final, so other code may reassign it; onClick reads it at click time, and the
     * privacy row opens whatever value it holds then.
     */
    public static String policy_uri = "https://docs.example/privacy-policy";
    /**
     * Shown by composeEmail both when no activity resolves the mailto intent and when launching
     * the chooser fails.
     */
    private static final String NO_EMAIL_APP = "No email clients installed.";
    /**
     * Root of the inflated layout; initView finds every child through it, so initView must run
     * after the inflate in onCreateView.
     */
    private View view;
    /**
     * Holds the NativeView built by showNativeAd; it is emptied before each add because a
     * ScrollView accepts a single direct child.
     */
    private ScrollView scroll_view_ad;
    /**
     * Holds the NativeExpressADView from refreshAd; onADClosed hides it and onADLoaded makes it
     * visible again.
     */
    private FrameLayout express_container;
    /**
     * Holds the rendered TTNativeExpressAd view; every failure, dislike and new request empties
     * it.
     */
    private FrameLayout express_container_csj;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's host attaches the returned view itself.
        view = inflater.inflate(
                R.layout.fragment_mine,
                container,
                false
        );
        // Created before initGetAD runs, because the config callback may call loadExpressAd, which
        // uses mTTAdNative.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getActivity());
        TTAdManagerHolder.get().requestPermissionIfNecessary(getActivity());
        // Order matters: initView must find the containers before initGetAD, whose callbacks write
        // into them.
        initData();
        initView();
        initGetAD();
        return view;
    }

    /*
     * 获取广告
     * */
    private void initGetAD() {
        /*
         * 获取广告（穿山甲广告（csj）、广点通广告(gdt)）
         * */
        OkHttpManager.getInstance().getRequest("http://api.adconfig.example/api/adconfig/info?package_name=" + getActivity().getPackageName(), new LoadCallBack<String>(getActivity()) {
            @Override
            protected void onSuccess(Call call, Response response, String obj) {
                // Any exception in parsing or walking the config (malformed JSON, a missing
                // status, a null data or ad list) is caught and printed, so a bad response just
                // shows no ad in either express container.
                try {
                    Log.i("===请求onSuccess==", obj + "==");
                    // fastjson reads only the status field; the whole body is then mapped a second
                    // time with Gson into ADGetDataBean.
                    JSONObject jsonObject = JSON.parseObject(obj);
                    // Only a status string of "1" proceeds; any other status is dropped without a
                    // log line.
                    if (jsonObject.getString("status").equals("1")) {
                        ADGetDataBean bean = new Gson().fromJson(obj, ADGetDataBean.class);
                        // Every entry is visited, and entries whose sort is neither 1 nor 2 are
                        // skipped. Both sort values are handled the same way, so entries {sort 1,
                        // csj, shown} and {sort 2, gdt, shown} load one ad into each container.
                        // Two shown csj entries call loadExpressAd twice, and the view rendered
                        // last is the one left in the container.
                        for (int i = 0; i < bean.getData().getAd().size(); i++) {
                            if (bean.getData().getAd().get(i).getSort() == 1) {
                                if (bean.getData().getAd().get(i).getIs_show() == 1) {
                                    // equals is called on the identification itself, so a null
                                    // identification throws and the catch skips every remaining
                                    // entry.
                                    if (bean.getData().getAd().get(i).getAd_identification().equals("csj")) {
                                        //穿山甲
                                        loadExpressAd("YOUR_CSJ_CODE_ID");
                                    } else if (bean.getData().getAd().get(i).getAd_identification().equals("gdt")) {
                                        //广点通
                                        refreshAd();
                                    }
                                }
                            } else if (bean.getData().getAd().get(i).getSort() == 2) {
                                if (bean.getData().getAd().get(i).getIs_show() == 1) {
                                    if (bean.getData().getAd().get(i).getAd_identification().equals("csj")) {
                                        //穿山甲
                                        loadExpressAd("YOUR_CSJ_CODE_ID");
                                    } else if (bean.getData().getAd().get(i).getAd_identification().equals("gdt")) {
                                        //广点通
                                        refreshAd();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onEror(Call call, int statusCode, Exception e) {
                // Failures are only logged; there is no retry, and both express containers stay
                // empty.
                Log.i("===请求失败==", statusCode + "==");
            }
        });
    }

    /**
     * 拉取原生模板广告
     */
    private void loadExpressAd(String mCodeId) {
        // Clears the previous TT ad view before the new request, so nothing stale stays on screen
        // while it loads.
        express_container_csj.removeAllViews();
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The accepted width is the full screen width in pixels and the height is fixed at 280; on
        // a 1080-pixel-wide screen the slot asks for 1080 by 280.
        int mExpressWidth = dm.widthPixels;
        float mExpressHeight = 280;
        express_container_csj.removeAllViews();
        // setAdCount(1) matches the load callback, which only ever uses the first ad in the list.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)  //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(mExpressWidth, mExpressHeight)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                //加载失败
                Log.e("====Native===", "==onError==" + code + "==" + message);
                // A load error leaves the container empty; nothing is retried.
                express_container_csj.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list returns early, and the container stays as cleared when the
                // request began.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // mTTAd keeps the latest ad. Its view is not added here; it reaches the container
                // only through onRenderSuccess in bindAdListener.
                mTTAd = ads.get(0);
                // The listeners are bound before render() so the render result callbacks are
                // already registered when rendering reports back.
                bindAdListener(mTTAd);
                mTTAd.render(); //调用render开始渲染广告
            }
        });
    }

    /**
     * Attaches the interaction listener and the default dislike handling to every ad, and adds a
     * download listener only for ads whose interaction type is download.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                //用户点击广告时调用
                Log.e("====Native===", "==广告被点击==");
            }

            @Override
            public void onAdShow(View view, int type) {
                //广告展示时调用
                Log.e("====Native===", "==广告展示==");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure is only logged; the container stays empty from the earlier
                // clear.
                Log.e("====Native===", "==onRenderFail==");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //渲染成功后把广告view放进容器
                Log.e("====Native===", "==渲染成功==");
                // Clearing before addView keeps a single ad view even if several loads render one
                // after another.
                express_container_csj.removeAllViews();
                express_container_csj.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        // Non-download ads stop here, so only download-type ads get the download listener.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Records that a download became active; the other download callbacks do nothing.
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
     * 设置广告的不喜欢，
     *
     * @param isCustomize 是否自定义不喜欢原因
     */
    private void bindDislike(TTNativeExpressAd ad, boolean isCustomize) {
        // With true, a DislikeDialog built from the ad's filter words is used; the only call here,
        // from bindAdListener, passes false, so the SDK's default dislike popup is used.
        if (isCustomize) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            // Without filter words no dislike handling is installed at all for this ad.
            if (words == null || words.isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(getActivity(), words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //屏蔽广告
                    express_container_csj.removeAllViews();
                }
            });
            // The returned ad keeps the dialog; picking any reason in it empties the container.
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            // Any selected reason removes the ad view; onCancel leaves the ad on screen.
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                express_container_csj.removeAllViews();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Size passed to ADSize in refreshAd; it is written there just before the NativeExpressAD is
     * created.
     */
    private int adWidth;
    private int adHeight;
    private TTAdNative mTTAdNative;
    /**
     * Set to true by the first onDownloadActive callback and never reset in this class.
     */
    private boolean mHasShowDownloadActive = false;
    /**
     * The most recent TT ad from onNativeExpressAdLoad; a later load overwrites it.
     */
    private TTNativeExpressAd mTTAd;

    /**
     * Each call builds a new NativeExpressAD, asks for one ad, and shows it in express_container
     * from onADLoaded.
     */
    private void refreshAd() {
        try {
            // Width 340 and height -2 are passed to ADSize unchanged.
            adWidth=Integer.valueOf(340);
            adHeight=Integer.valueOf(-2);
            nativeExpressAD = new NativeExpressAD(getActivity(),
                    new ADSize(adWidth, adHeight),
                    "YOUR_GDT_POS_ID",
                    new NativeExpressAD.NativeExpressADListener() {

                        @Override
                        public void onADLoaded(List<NativeExpressADView> nativeExpressADViewList) {
                            Log.i("====Native----广点通==", "onADLoaded: " + nativeExpressADViewList.size());
                            // The previously shown view is destroyed before it is replaced by the
                            // newly loaded one.
                            if (nativeExpressADView != null) {
                                nativeExpressADView.destroy();
                            }

                            // onADClosed sets the container to GONE, so a later load has to make
                            // it visible again.
                            if (express_container.getVisibility() != View.VISIBLE) {
                                express_container.setVisibility(View.VISIBLE);
                            }
                            if (express_container.getChildCount() > 0) {
                                express_container.removeAllViews();
                            }

                            // Only the first view is used, matching loadAD(1).
                            nativeExpressADView = nativeExpressADViewList.get(0);
                            // Video ads get mediaListener and, when isPreloadVideo is true,
                            // preload their video and wait for onVideoCached to add them;
                            // non-video ads force isPreloadVideo to false.
                            if (nativeExpressADView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                                nativeExpressADView.setMediaListener(mediaListener);
                                if (isPreloadVideo) {
                                    nativeExpressADView.preloadVideo();
                                }
                            } else {
                                isPreloadVideo = false;
                            }

                            // With isPreloadVideo false the view is added and rendered at once;
                            // otherwise onVideoCached adds and renders it.
                            if (!isPreloadVideo) {
                                express_container.addView(nativeExpressADView);
                                nativeExpressADView.render();
                            }
                        }

                        @Override
                        public void onRenderFail(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onADExposure(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onADClicked(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onADClosed(NativeExpressADView nativeExpressADView) {
                            // Closing removes the view and hides the container; the null and child
                            // checks make a repeated close a no-op.
                            if (express_container != null && express_container.getChildCount() > 0) {
                                express_container.removeAllViews();
                                express_container.setVisibility(View.GONE);
                            }

                        }

                        @Override
                        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onNoAD(AdError adError) {
                            // An empty fill is only logged; express_container keeps whatever it
                            // showed before.
                            Log.i("====Native----广点通==", String.format("onNoAD, error code: %d, error msg: %s",
                                    adError.getErrorCode(), adError.getErrorMsg()));
                        }
                    }); // 传入ViewGroup的宽，以及需要的广告高度
            nativeExpressAD.setMinVideoDuration(0);
            nativeExpressAD.setMaxVideoDuration(0);
            // Order 1 always maps to VideoPlayPolicy.AUTO in getVideoPlayPolicy.
            nativeExpressAD.setVideoPlayPolicy(getVideoPlayPolicy(1, getActivity())); //本次拉回的视频广告，从用户的角度看是否为自动播放
            nativeExpressAD.loadAD(1); // 拉取的广告数量
        } catch (NumberFormatException e) {
            // Only a NumberFormatException is caught here; other exceptions from building or
            // loading the ad propagate.
            Log.w("======", "ad size invalid.");
        }
    }

    /**
     * Formats a video player's state, duration and position for the log; state 2, duration 15000
     * and position 3000 give "{state:2,duration:15000,position:3000}". A null player returns null,
     * which the log text shows as "null".
     */
    private String getVideoInfo(AdData.VideoPlayer player) {
        if (player != null) {
            return "{state:"
                    + player.getVideoState()
                    + ",duration:"
                    + player.getDuration()
                    + ",position:"
                    + player.getCurrentPosition()
                    + "}";
        }
        return null;
    }

    /**
     * Replaced on each refreshAd call.
     */
    private NativeExpressAD nativeExpressAD;
    /**
     * The view currently in express_container; onADLoaded and onDestroy destroy it.
     */
    private NativeExpressADView nativeExpressADView;

    /**
     * Starts false, and the shown code only ever sets it to false again, so ads are added and
     * rendered in onADLoaded rather than in onVideoCached.
     */
    private boolean isPreloadVideo = false;

    /**
     * Maps an order to a play policy: 1 gives AUTO and 2 gives MANUAL; 0 gives AUTO only while
     * Wi-Fi is connected, otherwise MANUAL; any other value returns 0.
     */
    public static int getVideoPlayPolicy(int videoPolicyOrder, Context context) {
        if (videoPolicyOrder == 1) {
            return VideoOption.VideoPlayPolicy.AUTO;
        } else if (videoPolicyOrder == 0) {
            // getNetworkInfo(TYPE_WIFI) may return null, and the null check below treats that case
            // as not connected.
            NetworkInfo activeNetInfo = ((ConnectivityManager) context.getSystemService
                    (Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return activeNetInfo == null || !activeNetInfo.isConnected() ? VideoOption
                    .VideoPlayPolicy.MANUAL : VideoOption.VideoPlayPolicy.AUTO;
        } else if (videoPolicyOrder == 2) {
            return VideoOption.VideoPlayPolicy.MANUAL;
        } else {
            return 0;
        }
    }

    /**
     * Mostly logs video events; only onVideoCached changes the UI.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            Log.i("====Native----广点通==", "onVideoInit: "
                    + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Log.i("====Native----广点通==", "onVideoLoading");
        }

        @Override
        public void onVideoCached(NativeExpressADView adView) {
            Log.i("====Native----广点通==", "onVideoCached");
            // Uses the field nativeExpressADView rather than the adView argument, so it shows
            // whichever view onADLoaded stored last.
            if (isPreloadVideo && nativeExpressADView != null) {
                // Clearing first keeps express_container to a single ad view.
                if (express_container.getChildCount() > 0) {
                    express_container.removeAllViews();
                }
                express_container.addView(nativeExpressADView);
                nativeExpressADView.render();
            }
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long videoDuration) {
            Log.i("====Native----广点通==", "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            Log.i("====Native----广点通==", "onVideoStart: "
                    + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            Log.i("====Native----广点通==", "onVideoPause: "
                    + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            Log.i("====Native----广点通==", "onVideoComplete: "
                    + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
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

    @Override
    protected void initView() {
        // Every ad callback writes into these containers, so no ad path may run before this
        // lookup.
        express_container_csj = view.findViewById(R.id.express_container_csj);
        express_container = view.findViewById(R.id.express_container);
        scroll_view_ad = view.findViewById(R.id.scroll_view_ad);
        TextView tv_version = view.findViewById(R.id.tv_version);
        // The version label is fixed text rather than being read from the package.
        tv_version.setText("V1.13");
        // All four rows route to this fragment's onClick, which switches on the view id.
        view.findViewById(R.id.ll_fankui).setOnClickListener(this);
        view.findViewById(R.id.ll_yonghuxie).setOnClickListener(this);
        view.findViewById(R.id.ll_yinsiquanxian).setOnClickListener(this);
        view.findViewById(R.id.ll_share).setOnClickListener(this);

        // The NativeAdLoader request starts here, before initGetAD sends the config request.
        loadAd("YOUR_HMS_AD_ID");
    }


    /**
     * Empty, but onCreateView still calls it before initView.
     */
    @Override
    protected void initData() {

    }

    /**
     * Destroys only the current NativeExpressADView; when refreshAd never loaded one, the field is
     * null and nothing is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }


    private void loadAd(String adUnitId) {
        // Set before the request so that showNativeAd, called from the load callback, inflates
        // this template.
        layoutId = R.layout.native_small_template;
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(getActivity(), adUnitId);
        // Each loaded ad is shown at once and gets a dislike listener that only logs.
        NativeAd.NativeAdLoadedListener listener = new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // Show the ad.
                showNativeAd(nativeAd);
                // Call this method when a user dislikes an ad.
                nativeAd.setDislikeAdListener(new DislikeAdListener() {
                    @Override
                    public void onAdDisliked() {
                        // Receive the ad dislike event.
                        Log.e("=====AD===", "onAdDisliked==");
                    }
                });
            }
        };
        builder.setNativeAdLoadedListener(listener);
        // Load failures are only logged, and scroll_view_ad stays as it was.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                // Called when an ad fails to be loaded.
                Log.e("=====AD===", "onAdFailed==" + errorCode);
            }
        };
        builder.setAdListener(adListener);
        // Places the ad choices icon in the bottom-right corner of the native view.
        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                .setChoicesPosition(NativeAdConfiguration.ChoicesPosition.BOTTOM_RIGHT)
                .build();
        builder.setNativeAdOptions(adConfiguration);
        NativeAdLoader nativeAdLoader = builder.build();
        // A default AdParam adds no extra targeting to the request.
        AdParam adParam = new AdParam.Builder().build();
        nativeAdLoader.loadAd(adParam);
    }

    /**
     * The ad currently in scroll_view_ad; showNativeAd destroys it when a new ad arrives.
     */
    private NativeAd globalNativeAd;
    private int layoutId;

    /**
     * Bound only to ads that contain video; it only logs start, play and end.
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

    private void showNativeAd(NativeAd nativeAd) {
        // The earlier ad is destroyed before its reference is overwritten.
        if (null != globalNativeAd) {
            globalNativeAd.destroy();
        }
        globalNativeAd = nativeAd;
        // The template's root must be a NativeView or this cast throws; it is inflated without a
        // parent because it is added to scroll_view_ad just below.
        NativeView nativeView = (NativeView) getLayoutInflater().inflate(layoutId, null);
        initNativeAdView(globalNativeAd, nativeView);
        // The ScrollView takes only one child, so the old ad view is removed first.
        scroll_view_ad.removeAllViews();
        scroll_view_ad.addView(nativeView);
    }

    private void initNativeAdView(NativeAd nativeAd, NativeView nativeView) {
        // The title, media, source and call-to-action views are registered with the NativeView
        // before setNativeAd at the end binds the ad to them.
        nativeView.setTitleView(nativeView.findViewById(R.id.ad_title));
        nativeView.setMediaView((MediaView) nativeView.findViewById(R.id.ad_media));
        nativeView.setAdSourceView(nativeView.findViewById(R.id.ad_source));
        nativeView.setCallToActionView(nativeView.findViewById(R.id.ad_call_to_action));
        ((TextView) nativeView.getTitleView()).setText(nativeAd.getTitle());

        // The media view takes its content from the ad.
        nativeView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        if (null != nativeAd.getAdSource()) {
            ((TextView) nativeView.getAdSourceView()).setText(nativeAd.getAdSource());
        }
        // A missing source hides its view with INVISIBLE, which keeps its space in the layout; the
        // call-to-action below is handled the same way.
        nativeView.getAdSourceView().setVisibility(null != nativeAd.getAdSource() ? View.VISIBLE : View.INVISIBLE);

        if (null != nativeAd.getCallToAction()) {
            ((Button) nativeView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        nativeView.getCallToActionView().setVisibility(null != nativeAd.getCallToAction() ? View.VISIBLE : View.INVISIBLE);

        VideoOperator videoOperator = nativeAd.getVideoOperator();
        // Only ads with video get the lifecycle listener.
        if (videoOperator.hasVideo()) {
            videoOperator.setVideoLifecycleListener(videoLifecycleListener);
        }

        // Called last, after every asset view is registered and filled.
        nativeView.setNativeAd(nativeAd);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_fankui:
                // The feedback row sends no body text, and its subject is the app name followed by
                // "  feedback".
                String[] addresses = {"feedback@mail.example"};
                String title = getResources().getString(R.string.app_name) + "  feedback";
                composeEmail(addresses, title, "open with", null);
                break;
            case R.id.ll_yonghuxie:
                Uri uri = Uri.parse("https://docs.example/user-agreement");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Tags the intent with this package's name through Browser.EXTRA_APPLICATION_ID.
                intent.putExtra(Browser.EXTRA_APPLICATION_ID, getActivity().getPackageName());
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // With no app able to view the link, a toast is shown instead of crashing.
                    Toast.makeText(getActivity(), "please install any browser !", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_yinsiquanxian:
                // Reads policy_uri at click time, so any value assigned to it earlier is the one
                // opened.
                Uri uri2 = Uri.parse(policy_uri);
                Intent intent2 = new Intent(Intent.ACTION_VIEW, uri2);
                intent2.putExtra(Browser.EXTRA_APPLICATION_ID, getActivity().getPackageName());
                try {
                    startActivity(intent2);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(), "please install any browser !", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_share:
                // The share chooser is titled "Share With".
                shareApp("Share With");
                break;
            default:
                break;
        }
    }

    public Intent sendIntent;

    /**
     * Lazily creates sendIntent and reuses it across calls; action, text and type are set again on
     * every call.
     */
    public void shareApp(String selectionTitle) {
        if (sendIntent == null)
            sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String MyCollage_GooglePlay_Link = "http://app.hicloud.com/app/YOUR_APP_ID";
        sendIntent.putExtra(Intent.EXTRA_TEXT, MyCollage_GooglePlay_Link);
        sendIntent.setType("text/plain");
        // A null title becomes an empty string before createChooser.
        if (selectionTitle == null) {
            selectionTitle = "";
        }

        try {
            startActivity(Intent.createChooser(sendIntent, selectionTitle));
        } catch (ActivityNotFoundException e) {
            // A launch failure is only printed; no toast is shown.
            e.printStackTrace();
        }
    }

    /**
     * ACTION_SENDTO with a bare mailto URI narrows the targets to email apps, while recipients and
     * subject travel as extras.
     */
    public void composeEmail(String[] addresses, String subject, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The body extra is added only when text is non-null; the feedback row passes null.
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // Checks for a resolving activity before launching, so the no-email toast appears instead
        // of an empty chooser.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                // A null chooser title becomes an empty string before createChooser.
                if (title == null) {
                    title = "";
                }
                startActivity(Intent.createChooser(intent, title));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), NO_EMAIL_APP, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), NO_EMAIL_APP, Toast.LENGTH_SHORT).show();
        }

    }
}
