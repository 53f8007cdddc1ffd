/*
 * Shows a vertical poster built from a list of image file paths and saves the whole list as one
 * image. The position extra picks one of eight row layouts, each with its own adapter. Tapping a
 * photo opens a bottom dialog to crop it or to replace it through the Matisse picker; the result
 * is written into the shared path list, and the active adapter is refreshed. The save button first
 * shows whichever interstitial ad is ready, from three ad SDKs, two of which load according to a
 * remote config. Each ad's close callback, or the button itself when no ad is ready, runs the same
 * steps: progress dialog, an 800 ms delayed RecyclerView snapshot, file save, then
 * ShareEndActivity.
 */
package com.prinetro.grid.photo.editor.lab.activitylongimage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.UriUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.prinetro.grid.photo.editor.lab.AdCSJ.ADGetDataBean;
import com.prinetro.grid.photo.editor.lab.AdCSJ.RetrofitUtils.LoadCallBack;
import com.prinetro.grid.photo.editor.lab.AdCSJ.RetrofitUtils.OkHttpManager;
import com.prinetro.grid.photo.editor.lab.AdCSJ.TTAdManagerHolder;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activitylongimage.base.BaseActivity;
import com.prinetro.grid.photo.editor.lab.activitylongimage.util.FileUtil;
import com.prinetro.grid.photo.editor.lab.activitylongimage.util.GetRecyImageUtils;
import com.prinetro.grid.photo.editor.lab.activitylongimage.util.ImageUtil;
import com.prinetro.grid.photo.editor.lab.activitylongimage.util.SaveImageEnum;
import com.prinetro.grid.photo.editor.lab.activitylongimage.util.SaveImageUtils;
import com.prinetro.grid.photo.editor.lab.activitylongimage.util.SaveisSucceess;
import com.google.gson.Gson;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Holds the poster state that the activity and its adapters share: imagePosterUri is the one list
 * every adapter reads, position picks the adapter, and itemPosition records which row a dialog
 * action applies to.
 */
public class PosterDraw1Activity extends BaseActivity {

    private RecyclerView recyclerview;
    /**
     * Layout index from the launching intent. Values 0 to 7 pick which CopyImage adapter initData
     * builds and which one onActivityResult refreshes; any other value leaves the RecyclerView
     * without an adapter.
     */
    private int position;
    /**
     * File paths of the poster photos, one per row. The adapter gets this same list object, so
     * replacing an entry with set() and then calling notifyDataSetChanged is enough to redraw that
     * row.
     */
    private List<String> imagePosterUri;
    /**
     * Path of the last saved image, filled by the save callback and passed on to ShareEndActivity.
     */
    private String sharePath;
    /**
     * Static format switch read by toSaveImage: true saves PNG, false saves JPEG. Nothing in this
     * class assigns it, so its value comes from elsewhere and carries over between instances of
     * the activity.
     */
    public static boolean ispng;
    /**
     * Request code for the Matisse picker started by the dialog's replace action; onActivityResult
     * matches on it.
     */
    private int REQUEST_CODE_CHOOSE_TH = 24;

    /**
     * Paths returned by the picker, reassigned on each picker result.
     */
    private List<String> mCurrentSelectedPath = new ArrayList<>();
    /**
     * Bottom action dialog for a tapped photo. Each showPopLock call builds a new one and stores
     * it here so that its own buttons can dismiss it.
     */
    private Dialog dialogLock;
    private CopyImageAdapter copyImageAdapter;
    private CopyImage2Adapter copyImage2Adapter;
    private CopyImage3Adapter copyImage3Adapter;
    private CopyImage4Adapter copyImage4Adapter;
    private CopyImage5Adapter copyImage5Adapter;
    private CopyImage6Adapter copyImage6Adapter;
    private CopyImage7Adapter copyImage7Adapter;
    private CopyImage8Adapter copyImage8Adapter;
    /**
     * Current GDT interstitial. getIAD closes and destroys any previous instance before it
     * replaces it, and onDestroy releases the last one.
     */
    private UnifiedInterstitialAD iad;
    /**
     * HMS interstitial, loaded once in onCreate; its listener, adCPListener, starts the save when
     * the ad closes.
     */
    private InterstitialAd interstitialAd;
    /**
     * Screen width in pixels, written by the constructor of whichever adapter is built.
     */
    private int width;
    /**
     * Created in onCreate before any ad request; loadCPExpressAd calls it, so it must be set
     * before the config response arrives.
     */
    private TTAdNative mTTAdNative;
    /**
     * Last loaded TT express interstitial. Each successful load destroys the previous one and
     * takes its place.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * True only after mTTAd has rendered successfully and before it is shown. The save button
     * checks this flag first and clears it when it shows the ad, so a rendered ad is shown at most
     * once.
     */
    private boolean isInteracShow = false;
    /**
     * Set when the TT ad is clicked. A click makes onAdDismiss skip the save; onResume then runs
     * the save when the screen comes back and clears this flag.
     */
    private boolean isShowStar = false;
    /**
     * Set when the TT ad is dismissed; onResume clears it together with isShowStar.
     */
    private boolean isDismiss = false;
    /**
     * Set in onADReceive. It is cleared on onNoAD, on each new getIAD, and when the save button
     * shows the ad.
     */
    private boolean isGDT_CP = false;//是否有广点通的插屏
    /**
     * Listener for the HMS interstitial. Only onAdClosed does work: it opens the progress dialog
     * and, 800 ms later, snapshots the RecyclerView and saves it. These are the same steps the
     * save button runs when no ad is ready.
     */
    private AdListener adCPListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
        }

        @Override
        public void onAdFailed(int i) {
            Log.d("===cpshowad==", "onAdOpened" + i);
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            Log.d("===cpshowad==", "onAdClosed");
            // The progress dialog goes up before the delayed capture; the save callbacks in
            // toSaveImage take it down again.
            ShowDialogProcess();
            // The capture is posted through the activity's handler, so onDestroy can cancel it if
            // it is still waiting out its 800 ms delay.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // GetRecyImageUtils builds a bitmap from the RecyclerView, and that bitmap is
                    // what toSaveImage writes to disk.
                    Bitmap viewToBitmap = GetRecyImageUtils.getRecyclerView(
                            PosterDraw1Activity.this,
                            recyclerview);
                    toSaveImage(viewToBitmap);
                }
            }, 800);
        }

        @Override
        public void onAdClicked() {
            Log.d("===cpshowad==", "onAdClicked");
            super.onAdClicked();
        }

        @Override
        public void onAdOpened() {
            Log.d("===cpshowad==", "onAdOpened");
            super.onAdOpened();
        }
    };
    /**
     * Created while the activity is constructed on the main thread, so every runnable posted here
     * runs there. That covers the delayed captures and the UI work of the save callbacks.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_draw1);
        //创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        // The permission request goes through TTAdManagerHolder before any ad is loaded. The
        // mTTAdNative created just above is the object loadCPExpressAd uses later.
        TTAdManagerHolder.get().requestPermissionIfNecessary(getApplicationContext());

        // initData must run first, because it reads imagePosterUri and position, which the
        // adapter, the dialog and the result handling all rely on.
        initData();

        initView();

        // The HMS interstitial loads unconditionally. initGetADNew decides from the remote config
        // whether the TT and GDT ads load too.
        loadInterstitialAd();
        initGetADNew();
    }

    //    获取广告接口
    private void initGetADNew() {
        // Requests the ad config for this package name. On a status of "1", the body is mapped to
        // ADGetDataBean, and every entry whose sort is 1 or 2 and whose is_show is 1 triggers a
        // load: "csj" calls loadCPExpressAd and "gdt" calls initGetAd. Example: entries {sort 1,
        // csj, is_show 1} and {sort 2, gdt, is_show 1} load both ads, and the save button then
        // prefers the TT one if it rendered.
        OkHttpManager.getInstance().getRequest("http://adconfig.example/api/adconfig/info?package_name=" + getPackageName(), new LoadCallBack<String>(this) {
            protected void onSuccess(Call call, Response response, String result) {

                // Any exception while parsing or walking the config, such as a body without a
                // status field, is caught and printed, and the ad fields stay as they were.
                try {
                    Log.i("===请求onSuccess==", result + "==");
                    // fastjson reads only the status field here; if the status is "1", the full
                    // body is parsed a second time with Gson into the bean.
                    JSONObject jsonObject = JSON.parseObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        Gson gson = new Gson();
                        ADGetDataBean beans = gson.fromJson(result, ADGetDataBean.class);
                        // Entries with a sort other than 1 or 2 are skipped. Both accepted sort
                        // values lead to exactly the same handling, so two matching entries with
                        // the same identification load that ad twice, and the second load replaces
                        // the first.
                        for (int i = 0; i < beans.getData().getAd().size(); i++) {
                            if (beans.getData().getAd().get(i).getSort() == 1) {
                                if (beans.getData().getAd().get(i).getIs_show() == 1) {
                                    if (beans.getData().getAd().get(i).getAd_identification().equals("csj")) {
                                        loadCPExpressAd();
                                    } else if (beans.getData().getAd().get(i).getAd_identification().equals("gdt")) {
                                        initGetAd();
                                    }
                                }
                            } else if (beans.getData().getAd().get(i).getSort() == 2) {
                                if (beans.getData().getAd().get(i).getIs_show() == 1) {
                                    if (beans.getData().getAd().get(i).getAd_identification().equals("csj")) {
                                        loadCPExpressAd();
                                    } else if (beans.getData().getAd().get(i).getAd_identification().equals("gdt")) {
                                        initGetAd();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request only logs the status code. Neither the TT nor the GDT ad loads from
            // it, and the HMS ad from onCreate is unaffected.
            protected void onEror(Call call, int statusCode, Exception e) {
                Log.i("===请求失败==", statusCode + "==");
            }

        });
    }

    /**
     * Requests one TT express interstitial sized 300 by 450. A loaded ad is not yet showable:
     * render() is called on it, and only onRenderSuccess marks it ready for the save button.
     */
    private void loadCPExpressAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_CSJ_CODE_ID")//广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 450)
                .build();
        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("=====ADInteraction===", "==onError==" + code + "==" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result returns early and keeps any previous ad together with its
                // flag.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The previous ad is destroyed before the new one takes its place. isInteracShow
                // is cleared until the new ad reports a successful render.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                isInteracShow = false;
                mTTAd = ads.get(0);
                // The listener is bound first and render() is called after it; onRenderSuccess or
                // onRenderFail then reports the outcome to that listener.
                bindAdListenerCP(mTTAd);
                mTTAd.render();
            }
        });
    }

    /**
     * Ties the TT ad's callbacks to the save steps. A successful render makes the ad showable, a
     * click defers the save to onResume, and a dismissal without a click saves at once.
     */
    private void bindAdListenerCP(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                Log.e("=====ADCP===", "==广告关闭==");
                isDismiss = true;
                // isDismiss has just been set to true, so this branch runs exactly when the ad was
                // not clicked. A clicked ad leaves the saving to onResume.
                if (!isShowStar & isDismiss) {
                    ShowDialogProcess();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap viewToBitmap = GetRecyImageUtils.getRecyclerView(
                                    PosterDraw1Activity.this,
                                    recyclerview);
                            toSaveImage(viewToBitmap);
                        }
                    }, 800);
                }
            }

            @Override
            public void onAdClicked(View view, int type) {
                // onResume checks this flag when the screen returns and runs the save there.
                isShowStar = true;
                Log.e("=====ADCP===", "==广告被点击==");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e("=====ADCP===", "==广告展示==");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // On a render failure isInteracShow stays false, so the save button falls through
                // to the GDT or HMS ad, or saves directly.
                Log.e("=====ADCP===", "==onRenderFail==" + msg + "==" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("=====ADCP===", "==onRenderSuccess==");
                // This is the only place that marks the TT ad showable.
                isInteracShow = true;
            }
        });
        //如果是下载类型的广告，可以注册下载状态回调监听
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {

        }
    }

    /**
     * The order of calls matters: getIAD creates the new iad, setVideoOption configures that
     * instance, and loadAD starts the request only after the options are set.
     */
    private void initGetAd() {
        getIAD();
        setVideoOption();
        iad.loadAD();
    }

    /**
     * Creates a fresh GDT interstitial and returns it. Its listener marks the ad showable once it
     * is received and starts the save when it closes.
     */
    private UnifiedInterstitialAD getIAD() {
        // An instance left over from an earlier config fetch is closed and destroyed first, so
        // only one GDT ad object is alive, and an old ad cannot be shown through a stale flag.
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        isGDT_CP = false;
        iad = new UnifiedInterstitialAD(this, "YOUR_GDT_POS_ID", new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // Receiving the ad is what makes it showable: the isGDT_CP flag set here is what
                // the save button checks.
                Log.d("===InterslAD==", "eCPMLevel = " + iad.getECPMLevel());
                isGDT_CP = true;
                // A media listener is attached only for this pattern type, and it only logs video
                // errors.
                if (iad.getAdPatternType() == 2) {
                    //视频广告增加视频回调监听
                    iad.setMediaListener(new UnifiedInterstitialMediaListener() {
                        @Override
                        public void onVideoInit() {

                        }

                        @Override
                        public void onVideoLoading() {

                        }

                        @Override
                        public void onVideoReady(long l) {

                        }

                        @Override
                        public void onVideoStart() {

                        }

                        @Override
                        public void onVideoPause() {

                        }

                        @Override
                        public void onVideoComplete() {

                        }

                        @Override
                        public void onVideoError(AdError adError) {
                            Log.d("===InterslAD==", "onVideoError = " + adError.getErrorMsg());
                        }

                        @Override
                        public void onVideoPageOpen() {

                        }

                        @Override
                        public void onVideoPageClose() {

                        }
                    });
                }
            }

            @Override
            public void onVideoCached() {
                //视频素材加载完成，可在此回调后进行广告展示
            }

            @Override
            public void onNoAD(AdError adError) {
                // With no ad, the flag stays false, so the save button skips this SDK.
                isGDT_CP = false;
                Log.d("===InterslAD==", "onNoAD = " + String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", adError.getErrorCode(), adError.getErrorMsg()));
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                // Closing runs the same progress dialog and 800 ms delayed capture as the other ad
                // paths, so the user's save still happens after the ad.
                Log.i("===InterslAD==", "onADClosed");
                ShowDialogProcess();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap viewToBitmap = GetRecyImageUtils.getRecyclerView(
                                PosterDraw1Activity.this,
                                recyclerview);
                        toSaveImage(viewToBitmap);
                    }
                }, 800);
                // 广告关闭后的回调
            }
        });

        return iad;
    }

    /**
     * Must run after getIAD, since it dereferences iad. Video autoplays muted on any network and
     * stays unmuted on the detail page. The play policy is derived from the autoplay policy by
     * getVideoPlayPolicy.
     */
    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();
        VideoOption videoOption = builder.setAutoPlayMuted(true)//设置是否静音播放 true：静音播放，false非静音播放
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)//设置自动播放策略
                .setDetailPageMuted(false)//设置进入全屏页后是否保持静音状态, true(静音)，false(非静音)
                .build();

        // The options are applied to the current iad before initGetAd calls loadAD.
        iad.setVideoOption(videoOption);

        iad.setMinVideoDuration(0);//0表示没有限制  视频时长的下限值
        iad.setMaxVideoDuration(0);//0表示没有限制  视频时长的上限值
        // With ALWAYS as the autoplay policy, getVideoPlayPolicy returns AUTO without checking the
        // network.
        iad.setVideoPlayPolicy(getVideoPlayPolicy(videoOption.getAutoPlayPolicy(), this));  //视频播放的网络条件
    }

    /**
     * 选择视频播放的网络条件
     *
     * @param autoPlayPolicy：视频自动播放的网络环境设置
     * @param context
     * @return
     */
    public static int getVideoPlayPolicy(int autoPlayPolicy, Context context) {
        // Maps the autoplay setting to a play policy. ALWAYS gives AUTO and NEVER gives MANUAL.
        // WIFI gives AUTO only while the Wi-Fi network is connected and MANUAL otherwise. Any
        // other value gives UNKNOWN. Example: WIFI on a phone that is using mobile data, where the
        // Wi-Fi NetworkInfo is not connected, yields MANUAL.
        if (autoPlayPolicy == VideoOption.AutoPlayPolicy.ALWAYS) {
            return VideoOption.VideoPlayPolicy.AUTO;
        } else if (autoPlayPolicy == VideoOption.AutoPlayPolicy.NEVER) {
            return VideoOption.VideoPlayPolicy.MANUAL;
        } else if (autoPlayPolicy == VideoOption.AutoPlayPolicy.WIFI) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A null NetworkInfo counts as not connected, so it falls to MANUAL.
            if (info != null && info.isConnected()) {
                return VideoOption.VideoPlayPolicy.AUTO;
            } else {
                return VideoOption.VideoPlayPolicy.MANUAL;
            }
        }
        return VideoOption.VideoPlayPolicy.UNKNOWN;
    }

    /**
     * The ad id comes from the cp_ad_id string resource, and adCPListener is attached before
     * loadAd is called. Its isLoaded() state is what the save button checks.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        String adId = getResources().getString(R.string.cp_ad_id);
        interstitialAd.setAdId(adId);
        interstitialAd.setAdListener(adCPListener);// 设置广告事件监听
        AdParam adParam = new AdParam.Builder().build();
        interstitialAd.loadAd(adParam);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the one right after onCreate, so the config is requested
        // again each time. A new load replaces the ready TT or GDT ad and clears its show flag
        // until the replacement is ready.
        initGetADNew();
        // A clicked TT ad made onAdDismiss skip the save; this branch runs that save on return and
        // clears both flags so it happens only once.
        if (isShowStar) {
            ShowDialogProcess();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bitmap viewToBitmap = GetRecyImageUtils.getRecyclerView(
                            PosterDraw1Activity.this,
                            recyclerview);
                    toSaveImage(viewToBitmap);
                }
            }, 800);
            isShowStar = false;
            isDismiss = false;
        }
    }

    @Override
    protected void onDestroy() {
        // Pending delayed captures and posted UI runnables are dropped first, so none of them runs
        // against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }
        if (iad != null) {
            iad.destroy();
            iad = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // position defaults to 0 when the extra is missing, which selects CopyImageAdapter.
        position = getIntent().getIntExtra("position", 0);
        // Stored as-is; the adapter created below receives this same list object, and
        // onActivityResult later writes into it.
        imagePosterUri = getIntent().getStringArrayListExtra("imagePosterUri");

        // This log dereferences imagePosterUri, so the launching intent must carry the
        // imagePosterUri extra.
        Log.e("==imagePosterUri====", imagePosterUri.size() + "==");
        recyclerview = findViewById(R.id.recyclerview);
        // Rows stack vertically in list order, one row per path.
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Each layout index from 0 to 7 has its own adapter class and field. Only the field that
        // matches position is ever assigned, which is why onActivityResult switches on position
        // again before notifying.
        switch (position) {
            case 0:
                copyImageAdapter = new CopyImageAdapter(imagePosterUri);
                recyclerview.setAdapter(copyImageAdapter);
                break;
            case 1:
                copyImage2Adapter = new CopyImage2Adapter(imagePosterUri);
                recyclerview.setAdapter(copyImage2Adapter);
                break;
            case 2:
                copyImage3Adapter = new CopyImage3Adapter(imagePosterUri);
                recyclerview.setAdapter(copyImage3Adapter);
                break;
            case 3:
                copyImage4Adapter = new CopyImage4Adapter(imagePosterUri);
                recyclerview.setAdapter(copyImage4Adapter);
                break;
            case 4:
                copyImage5Adapter = new CopyImage5Adapter(imagePosterUri);
                recyclerview.setAdapter(copyImage5Adapter);
                break;
            case 5:
                copyImage6Adapter = new CopyImage6Adapter(imagePosterUri);
                recyclerview.setAdapter(copyImage6Adapter);
                break;
            case 6:
                copyImage7Adapter = new CopyImage7Adapter(imagePosterUri);
                recyclerview.setAdapter(copyImage7Adapter);
                break;
            case 7:
                copyImage8Adapter = new CopyImage8Adapter(imagePosterUri);
                recyclerview.setAdapter(copyImage8Adapter);
                break;
        }
    }

    @Override
    protected void initView() {
        // Close finishes the activity without saving anything.
        findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Save button: the choice between showing an ad and saving directly happens on each tap.
        findViewById(R.id.rl_Save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the ads in a fixed order: a rendered TT ad, then a received GDT ad, then a
                // loaded HMS ad. Only when none is ready does it save directly, and each shown
                // ad's close callback performs the save. Example: the TT ad failed to render but
                // the GDT ad arrived, so isInteracShow is false and isGDT_CP is true; iad.show()
                // runs, and onADClosed later saves.
                if (isInteracShow) {
                    // Cleared before showing, so a second tap cannot show the same TT ad again.
                    isInteracShow = false;
                    mTTAd.showInteractionExpressAd(PosterDraw1Activity.this);
                } else if (iad != null && isGDT_CP) {
                    isGDT_CP = false;
                    iad.show();
                } else if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    // No ad is ready: the same progress dialog and 800 ms delayed capture as the
                    // ad close callbacks.
                    ShowDialogProcess();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap viewToBitmap = GetRecyImageUtils.getRecyclerView(
                                    PosterDraw1Activity.this,
                                    recyclerview);
                            toSaveImage(viewToBitmap);
                        }
                    }, 800);
                }
            }
        });
    }

    /**
     * Saves the captured bitmap into the app directory, as PNG or JPEG depending on ispng. On
     * success the path goes into sharePath, and on the handler's thread a toast shows it,
     * ShareEndActivity opens with it, and the progress dialog is dismissed. On failure a long
     * warning toast appears and the dialog is dismissed.
     */
    public void toSaveImage(Bitmap viewToBitmap) {
        final SaveImageEnum saveDirectory = SaveImageEnum.APPDIR;
        Bitmap.CompressFormat format;
        // ispng is read at each save, so changing it affects the next save only.
        if (ispng) {
            format = Bitmap.CompressFormat.PNG;
        } else {
            format = Bitmap.CompressFormat.JPEG;
        }
        SaveImageUtils.saveImage(this, viewToBitmap, saveDirectory, format,
                new SaveisSucceess() {
                    @Override
                    public void onSaveDone(String savePathStr, Uri saveUri) {
                        // sharePath is set in the callback before the UI work is posted; the
                        // posted runnable reads the field rather than the parameter.
                        sharePath = savePathStr;
                        StringBuilder sb = new StringBuilder();
                        sb.append("Save process - Save Path : ").append(sharePath);
                        // The save callbacks post to the main-thread handler before touching
                        // toasts, activities or the dialog.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Only a non-null path leads to the toast, the share screen and
                                // the dismissal of the dialog.
                                if (sharePath != null) {
                                    final String toastMessage = getString(R.string.save);
                                    String message = toastMessage + ":" + sharePath;
                                    Log.e("===保存路径==", sharePath);
                                    Toast.makeText(PosterDraw1Activity.this, message, Toast.LENGTH_SHORT).show();
                                    // ShareEndActivity receives the path under the sharePath
                                    // extra.
                                    Intent intent = new Intent(PosterDraw1Activity.this, ShareEndActivity.class).putExtra("sharePath", sharePath);
                                    startActivity(intent);
                                    // The dialog is dismissed after the share screen has been
                                    // started.
                                    dismissProcessDialog();
                                }
                            }
                        });
                    }


                    @Override
                    public void onSavingException(Exception e) {
                        e.printStackTrace();
                        // The exception is printed first, then the warning toast and the dismissal
                        // run on the handler's thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                final String toastMessage = getText(R.string.warning_failed_save).toString();
                                Toast.makeText(PosterDraw1Activity.this, toastMessage, Toast.LENGTH_LONG).show();
                                dismissProcessDialog();
                            }
                        });
                    }

                });
    }

    /**
     * Builds a bottom-anchored dialog for the row in itemPosition, which the tapped image's click
     * listener sets just before calling this. Crop opens ClipImageActivity on that row's file,
     * replace starts the picker, and cancel only dismisses the dialog.
     */
    private void showPopLock() {
        // A new Dialog is created on each call and replaces the previous reference in dialogLock.
        dialogLock = new Dialog(this, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(this).inflate(R.layout.image_edit_poster_dialog, null);
        inflate.setFocusable(true);
        inflate.findViewById(R.id.tv_caijian_dialog)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogLock.dismiss();
                        // With an empty list there is no entry to crop, so the tap only dismisses
                        // the dialog.
                        if (imagePosterUri.size() > 0) {
                            // The stored entry is treated as a plain file path and wrapped into a
                            // file Uri for the crop screen.
                            File file = new File(imagePosterUri.get(itemPosition));

                            ClipImageActivity.goToClipActivity(PosterDraw1Activity.this, Uri.fromFile(file));
                        }
                    }
                });
        inflate.findViewById(R.id.tv_tihuan)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Single-image selection; the picked path comes back in onActivityResult
                        // under REQUEST_CODE_CHOOSE_TH and replaces the entry at itemPosition.
                        Matisse.from(PosterDraw1Activity.this)
                                .choose(MimeType.ofImage())
                                .countable(true)
                                .maxSelectable(1)
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .thumbnailScale(0.85f)
                                .imageEngine(new GlideEngine())
                                .forResult(REQUEST_CODE_CHOOSE_TH);

                        // The dialog is dismissed after the picker request has been issued.
                        dialogLock.dismiss();
                    }
                });

        inflate.findViewById(R.id.tv_dialog_ca)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogLock.dismiss();
                    }
                });

        // The content view is set before ll_bianku_all is shown and before the window is sized.
        dialogLock.setContentView(inflate);
        inflate.findViewById(R.id.ll_bianku_all)
                .setVisibility(View.VISIBLE);
        // The window is pinned to the bottom and stretched to the full display width. The
        // attributes only take effect once they are written back with setAttributes.
        Window window = dialogLock.getWindow();
        //获取Window窗口的布局参数对象
        WindowManager.LayoutParams attributes = window.getAttributes();
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = defaultDisplay.getWidth();
        window.setAttributes(attributes);
        dialogLock.show();
    }

    /**
     * Index of the row whose photo was last tapped, set by the adapters' click listeners; it stays
     * -1 until the first tap. Crop, replace and both result paths read it.
     */
    private int itemPosition = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker result: every returned path is written into the tapped row. maxSelectable(1)
        // yields one path; if more came back, each set() would hit the same index and the last
        // path would win.
        if (requestCode == REQUEST_CODE_CHOOSE_TH && resultCode == Activity.RESULT_OK) {
            // Matisse converts the result intent into file paths.
            mCurrentSelectedPath = Matisse.obtainPathResult(data);

            for (String s : mCurrentSelectedPath) {

                imagePosterUri.set(itemPosition, s);

            }
            // Only the adapter that matches position exists, so the switch picks it.
            // notifyDataSetChanged rebinds all rows, which decodes the changed file again.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (position) {
                        case 0:
                            copyImageAdapter.notifyDataSetChanged();
                            break;
                        case 1:
                            copyImage2Adapter.notifyDataSetChanged();
                            break;
                        case 2:
                            copyImage3Adapter.notifyDataSetChanged();
                            break;
                        case 3:
                            copyImage4Adapter.notifyDataSetChanged();
                            break;
                        case 4:
                            copyImage5Adapter.notifyDataSetChanged();
                            break;
                        case 5:
                            copyImage6Adapter.notifyDataSetChanged();
                            break;
                        case 6:
                            copyImage7Adapter.notifyDataSetChanged();
                            break;
                        case 7:
                            copyImage8Adapter.notifyDataSetChanged();
                            break;

                    }
                }
            });
        } else if (requestCode == 50 && resultCode == -1) {
            // For request code 50 with RESULT_OK (-1), the returned Uri is resolved to a file path
            // and stored at itemPosition, and the active adapter is then refreshed the same way. A
            // null Uri returns before the list changes.
            Uri selectedImage = data.getData();
            if (selectedImage == null) {
                return;
            }

            // FileUtil converts the content Uri into a real path, because every adapter decodes
            // the entries as file paths.
            String imagePath = FileUtil.getRealFilePathFromUri(getApplicationContext(), selectedImage);
            imagePosterUri.set(itemPosition, imagePath);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (position) {
                        case 0:
                            copyImageAdapter.notifyDataSetChanged();
                            break;
                        case 1:
                            copyImage2Adapter.notifyDataSetChanged();
                            break;
                        case 2:
                            copyImage3Adapter.notifyDataSetChanged();
                            break;
                        case 3:
                            copyImage4Adapter.notifyDataSetChanged();
                            break;
                        case 4:
                            copyImage5Adapter.notifyDataSetChanged();
                            break;
                        case 5:
                            copyImage6Adapter.notifyDataSetChanged();
                            break;
                        case 6:
                            copyImage7Adapter.notifyDataSetChanged();
                            break;
                        case 7:
                            copyImage8Adapter.notifyDataSetChanged();
                            break;

                    }
                }
            });
        }
    }

    /**
     * Layout 0: one recy_item_boser_a_copy row per path, with the poster_top1 banner on the first
     * row and a decoration image that alternates between two drawables by row parity. Tapping the
     * photo records the row and opens the action dialog.
     */
    class CopyImageAdapter extends RecyclerView.Adapter<CopyImageAdapter.CopyViewHolder> {

        /**
         * The same list object as imagePosterUri, so edits made by the activity appear after a
         * notify call.
         */
        List<String> Imagelist;
        startDragListener draglistener;

        public void setCopyDraglistener(startDragListener draglistener) {
            this.draglistener = draglistener;
        }

        /**
         * Besides keeping the list, the constructor writes the display width into the activity's
         * width field.
         */
        public CopyImageAdapter(List<String> image) {
            this.Imagelist = image;
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            width = outMetrics.widthPixels;

        }

        @Override
        public CopyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with the RecyclerView as parent but not attached to it, so the row layout's
            // own width and height parameters apply.
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recy_item_boser_a_copy, viewGroup, false);
            return new CopyImageAdapter.CopyViewHolder(inflate);
        }

        @Override
        public int getItemCount() {
            // A null list gives an empty poster instead of failing.
            return (Imagelist == null) ? 0 : Imagelist.size();
        }

        @Override
        public void onBindViewHolder(CopyViewHolder holder, @SuppressLint("RecyclerView") int position) {

            // Only row 0 loads the banner, through Picasso with the down-scaling transformation; the
            // other rows hide it (a recycled row may still show it).
            if (position == 0) {
                // Scales the banner down to the ImageView's width while keeping its aspect ratio;
                // sources narrower than the view pass through unchanged. Example: with a view 1080
                // wide and a 1440×720 source, the ratio is 0.5 and the target height is 540, so a
                // 1080×540 copy is returned and the source is recycled. A 600-wide source is
                // returned as is.
                final Transformation transformation = new Transformation() {

                    @Override
                    public Bitmap transform(Bitmap source) {
                        // The width is read when Picasso runs the transformation rather than at
                        // bind time, so it reflects the view's laid-out width at that moment.
                        int desiredWidth = holder.iv_image_top.getWidth();
                        if (source.getWidth() == 0) {
                            return source;
                        }

                        //如果图片小于设置的宽度，则返回原图
                        if (source.getWidth() < desiredWidth) {
                            return source;
                        } else {
                            //如果图片大于设置的宽度，则等比例缩放
                            double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                            int targetHeight = (int) (desiredWidth * aspectRatio);
                            // A view that is not laid out yet has a width of 0, which makes
                            // desiredWidth and targetHeight 0. The source is then returned
                            // unscaled rather than asking for a zero-size bitmap.
                            if (targetHeight != 0 && desiredWidth != 0) {
                                Bitmap result = Bitmap.createScaledBitmap(source, desiredWidth, targetHeight, false);
                                // The source is recycled only when a new bitmap has replaced it;
                                // the bitmap that is returned stays alive for the view.
                                if (result != source) {
                                    // Same bitmap is returned if sizes are the same
                                    source.recycle();
                                }
                                return result;
                            } else {
                                return source;
                            }
                        }
                    }

                    @Override
                    public String key() {
                        // Picasso caches transformed results by this key. Including the
                        // RecyclerView width keeps a result made for one width from being reused
                        // at another.
                        return "===transformation" + " desiredWidth" + recyclerview.getWidth();
                    }
                };

                // Placeholder and error both use load_default_img, so a banner that fails to load
                // still shows the default image.
                Picasso.with(PosterDraw1Activity.this.mContext).load(R.drawable.poster_top1).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).transform(transformation).into(holder.iv_image_top);
                holder.iv_image_top.setVisibility(View.VISIBLE);
            } else {
                holder.iv_image_top.setVisibility(View.GONE);
            }
            final Transformation transformation = new Transformation() {

                @Override
                public Bitmap transform(Bitmap source) {
                    int desiredWidth = holder.iv_image_pic.getWidth();
                    if (source.getWidth() == 0) {
                        return source;
                    }

                    //如果图片小于设置的宽度，则返回原图
                    if (source.getWidth() < desiredWidth) {
                        return source;
                    } else {
                        //如果图片大于设置的宽度，则等比例缩放
                        double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                        int targetHeight = (int) (desiredWidth * aspectRatio);
                        if (targetHeight != 0 && desiredWidth != 0) {
                            Bitmap result = Bitmap.createScaledBitmap(source, desiredWidth, targetHeight, false);
                            if (result != source) {
                                // Same bitmap is returned if sizes are the same
                                source.recycle();
                            }
                            return result;
                        } else {
                            return source;
                        }
                    }
                }

                @Override
                public String key() {
                    return "===transformation" + " desiredWidth";
                }
            };
            // Each bind installs a new listener that holds that bind's position, which is why the
            // parameter carries @SuppressLint. notifyDataSetChanged rebinds the rows and refreshes
            // the listeners.
            holder.iv_image_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemPosition = position;
                    showPopLock();
                }
            });
            // The photo is decoded from its file path on every bind, with the screen size passed
            // to ImageUtil, rather than loaded through Picasso.
            Bitmap imageBitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());
            holder.iv_image_pic.setImageBitmap(imageBitmap);

            // The parity of the 1-based row picks the decoration: indexes 0, 2 and 4 (rows 1, 3
            // and 5) load poster_jishu_top_1, while indexes 1 and 3 load poster_oushu_bt_1.
            // Example: position 1 gives (1 + 1) % 2 = 0, so the second drawable.
            if ((position + 1) % 2 != 0) {
                Picasso.with(PosterDraw1Activity.this.mContext).load(R.drawable.poster_jishu_top_1).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb);
            } else {
                Picasso.with(PosterDraw1Activity.this.mContext).load(R.drawable.poster_oushu_bt_1).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb);
            }

        }

        /**
         * Caches a row's three image views. iv_image_top exists in every row but is visible only
         * on the first.
         */
        class CopyViewHolder extends RecyclerView.ViewHolder {


            ImageView iv_image_pic;
            ImageView iv_image_top;
            ImageView iv_image_hb;

            public CopyViewHolder(View itemView) {
                super(itemView);
                iv_image_pic = itemView.findViewById(R.id.iv_image_pic);
                iv_image_top = itemView.findViewById(R.id.iv_image_top);
                iv_image_hb = itemView.findViewById(R.id.iv_image_hb);

            }

        }
    }

    /**
     * Layout 1 follows the same flow as layout 0, using recy_item_boser_b_copy and the
     * poster_top2, poster_jishu_top2 and poster_oushu_bt2 drawables.
     */
    class CopyImage2Adapter extends RecyclerView.Adapter<CopyImage2Adapter.CopyView2Holder> {

        List<String> Imagelist;
        startDragListener draglistener;

        public void setCopyDraglistener(startDragListener draglistener) {
            this.draglistener = draglistener;
        }

        /**
         * Like every adapter constructor here, it overwrites the activity's width with the display
         * width.
         */
        public CopyImage2Adapter(List<String> image) {
            this.Imagelist = image;
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            width = outMetrics.widthPixels;

        }

        @Override
        public CopyView2Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Row layout for layout 1, inflated without attaching it to the parent.
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recy_item_boser_b_copy, viewGroup, false);
            return new CopyImage2Adapter.CopyView2Holder(inflate);
        }

        @Override
        public int getItemCount() {
            return (Imagelist == null) ? 0 : Imagelist.size();
        }

        @Override
        public void onBindViewHolder(CopyView2Holder holder, @SuppressLint("RecyclerView") int position) {
            // Mirrors layout 0's banner handling, with poster_top2 in place of poster_top1.
            if (position == 0) {
                // Same width-fitting scale as layout 0's banner; a 0-wide view or a narrower
                // source returns the bitmap unchanged.
                final Transformation transformation = new Transformation() {

                    @Override
                    public Bitmap transform(Bitmap source) {
                        int desiredWidth = holder.iv_image_top.getWidth();
                        if (source.getWidth() == 0) {
                            return source;
                        }

                        //如果图片小于设置的宽度，则返回原图
                        if (source.getWidth() < desiredWidth) {
                            return source;
                        } else {
                            //如果图片大于设置的宽度，则等比例缩放
                            double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                            int targetHeight = (int) (desiredWidth * aspectRatio);
                            if (targetHeight != 0 && desiredWidth != 0) {
                                Bitmap result = Bitmap.createScaledBitmap(source, desiredWidth, targetHeight, false);
                                if (result != source) {
                                    // Same bitmap is returned if sizes are the same
                                    source.recycle();
                                }
                                return result;
                            } else {
                                return source;
                            }
                        }
                    }

                    @Override
                    public String key() {
                        // The key includes the RecyclerView width, so Picasso keeps a separate
                        // cached banner for each width.
                        return "===transformation" + " desiredWidth" + recyclerview.getWidth();
                    }
                };
                // poster_top2 goes through the transformation into iv_image_top, with
                // load_default_img as both placeholder and error image.
                Picasso.with(PosterDraw1Activity.this.mContext).load(R.drawable.poster_top2).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).transform(transformation).into(holder.iv_image_top);
                holder.iv_image_top.setVisibility(View.VISIBLE);
            } else {
                holder.iv_image_top.setVisibility(View.GONE);
            }
            // A tap records this row for the dialog's crop and replace actions.
            holder.iv_image_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemPosition = position;
                    showPopLock();
                }
            });
            final Transformation transformation = new Transformation() {

                @Override
                public Bitmap transform(Bitmap source) {
                    int desiredWidth = holder.iv_image_pic.getWidth();
                    if (source.getWidth() == 0) {
                        return source;
                    }

                    //如果图片小于设置的宽度，则返回原图
                    if (source.getWidth() < desiredWidth) {
                        return source;
                    } else {
                        //如果图片大于设置的宽度，则等比例缩放
                        double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                        int targetHeight = (int) (desiredWidth * aspectRatio);
                        if (targetHeight != 0 && desiredWidth != 0) {
                            Bitmap result = Bitmap.createScaledBitmap(source, desiredWidth, targetHeight, false);
                            if (result != source) {
                                // Same bitmap is returned if sizes are the same
                                source.recycle();
                            }
                            return result;
                        } else {
                            return source;
                        }
                    }
                }

                @Override
                public String key() {
                    return "===transformation" + " desiredWidth";
                }
            };

            // The photo is decoded, and the parity-based decoration chosen, the same way as in
            // layout 0.
            Bitmap imageBitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());
            holder.iv_image_pic.setImageBitmap(imageBitmap);

            // Example: index 2 gives (2 + 1) % 2 = 1, so poster_jishu_top2; index 3 gives
            // poster_oushu_bt2.
            if ((position + 1) % 2 != 0) {
                Picasso.with(PosterDraw1Activity.this.mContext).load(R.drawable.poster_jishu_top2).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb);
            } else {
                Picasso.with(PosterDraw1Activity.this.mContext).load(R.drawable.poster_oushu_bt2).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb);
            }

        }

        /**
         * Holds the photo, banner and decoration views of a layout 1 row.
         */
        class CopyView2Holder extends RecyclerView.ViewHolder {


            ImageView iv_image_pic;
            ImageView iv_image_top;
            ImageView iv_image_hb;

            public CopyView2Holder(View itemView) {
                super(itemView);
                iv_image_pic = itemView.findViewById(R.id.iv_image_pic);
                iv_image_top = itemView.findViewById(R.id.iv_image_top);
                iv_image_hb = itemView.findViewById(R.id.iv_image_hb);
            }

        }
    }

    /**
     * Layout 2 uses recy_item_boser_c_copy rows with no banner; each row shows its photo and a
     * decoration chosen by parity from poster_jishu_top3 and poster_oushu_bt3.
     */
    class CopyImage3Adapter extends RecyclerView.Adapter<CopyImage3Adapter.CopyView3Holder> {

        List<String> Imagelist;
        startDragListener draglistener;

        public void setCopyDraglistener(startDragListener draglistener) {
            this.draglistener = draglistener;
        }

        public CopyImage3Adapter(List<String> image) {
            this.Imagelist = image;
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            width = outMetrics.widthPixels;

        }

        @Override
        public CopyView3Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Row layout for layout 2, inflated without attaching it to the parent.
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recy_item_boser_c_copy, viewGroup, false);
            return new CopyImage3Adapter.CopyView3Holder(inflate);
        }

        @Override
        public int getItemCount() {
            return (Imagelist == null) ? 0 : Imagelist.size();
        }

        @Override
        public void onBindViewHolder(CopyView3Holder holder, @SuppressLint("RecyclerView") int position) {

            final Transformation transformation = new Transformation() {

                @Override
                public Bitmap transform(Bitmap source) {
                    int desiredWidth = holder.iv_image_pic.getWidth();
                    if (source.getWidth() == 0) {
                        return source;
                    }

                    //如果图片小于设置的宽度，则返回原图
                    if (source.getWidth() < desiredWidth) {
                        return source;
                    } else {
                        //如果图片大于设置的宽度，则等比例缩放
                        double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                        int targetHeight = (int) (desiredWidth * aspectRatio);
                        if (targetHeight != 0 && desiredWidth != 0) {
                            Bitmap result = Bitmap.createScaledBitmap(source, desiredWidth, targetHeight, false);
                            if (result != source) {
                                // Same bitmap is returned if sizes are the same
                                source.recycle();
                            }
                            return result;
                        } else {
                            return source;
                        }
                    }
                }

                @Override
                public String key() {
                    return "===transformation" + " desiredWidth";
                }
            };
            // Tapping the photo stores this row in itemPosition and opens the crop/replace dialog.
            holder.iv_image_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemPosition = position;
                    showPopLock();
                }
            });

            // Decoded synchronously on each bind, so replacing an entry and notifying is enough to
            // show the new file.
            Bitmap imageBitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());
            holder.iv_image_pic.setImageBitmap(imageBitmap);

            // Example: a list of three paths shows the first, second and first drawable for
            // indexes 0, 1 and 2.
            if ((position + 1) % 2 != 0) {
                Picasso.with(PosterDraw1Activity.this.mContext).load(R.drawable.poster_jishu_top3).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb);
            } else {
                Picasso.with(PosterDraw1Activity.this.mContext).load(R.drawable.poster_oushu_bt3).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb);
            }

        }

        /**
         * A layout 2 row has only a photo view and a decoration view.
         */
        class CopyView3Holder extends RecyclerView.ViewHolder {


            ImageView iv_image_pic;
            ImageView iv_image_hb;

            public CopyView3Holder(View itemView) {
                super(itemView);
                iv_image_pic = itemView.findViewById(R.id.iv_image_pic);
                iv_image_hb = itemView.findViewById(R.id.iv_image_hb);
            }

        }
    }

    /**
     * Layout 3: each row has two photo slots and one decoration view, and parity decides which
     * slot shows the photo and which drawable decorates the row.
     */
    class CopyImage4Adapter extends RecyclerView.Adapter<CopyImage4Adapter.CopyView4Holder> {

        List<String> Imagelist;
        startDragListener draglistener;

        public void setCopyDraglistener(startDragListener draglistener) {
            this.draglistener = draglistener;
        }

        public CopyImage4Adapter(List<String> image) {
            this.Imagelist = image;
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            width = outMetrics.widthPixels;

        }

        @Override
        public CopyView4Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Row layout for layout 3, which carries both photo slots.
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recy_item_boser_d_copy, viewGroup, false);
            return new CopyImage4Adapter.CopyView4Holder(inflate);
        }

        @Override
        public int getItemCount() {
            return (Imagelist == null) ? 0 : Imagelist.size();
        }

        @Override
        public void onBindViewHolder(CopyView4Holder holder, @SuppressLint("RecyclerView") int position) {
            final Transformation transformation = new Transformation() {

                @Override
                public Bitmap transform(Bitmap source) {
                    int desiredWidth = holder.iv_image_pic.getWidth();
                    if (source.getWidth() == 0) {
                        return source;
                    }

                    //如果图片小于设置的宽度，则返回原图
                    if (source.getWidth() < desiredWidth) {
                        return source;
                    } else {
                        //如果图片大于设置的宽度，则等比例缩放
                        double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                        int targetHeight = (int) (desiredWidth * aspectRatio);
                        if (targetHeight != 0 && desiredWidth != 0) {
                            Bitmap result = Bitmap.createScaledBitmap(source, desiredWidth, targetHeight, false);
                            if (result != source) {
                                // Same bitmap is returned if sizes are the same
                                source.recycle();
                            }
                            return result;
                        } else {
                            return source;
                        }
                    }
                }

                @Override
                public String key() {
                    return "===transformation" + " desiredWidth";
                }
            };

            final Transformation transformation2 = new Transformation() {

                @Override
                public Bitmap transform(Bitmap source) {
                    int desiredWidth = holder.iv_image_pic2.getWidth();
                    if (source.getWidth() == 0) {
                        return source;
                    }

                    //如果图片小于设置的宽度，则返回原图
                    if (source.getWidth() < desiredWidth) {
                        return source;
                    } else {
                        //如果图片大于设置的宽度，则等比例缩放
                        double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                        int targetHeight = (int) (desiredWidth * aspectRatio);
                        if (targetHeight != 0 && desiredWidth != 0) {
                            Bitmap result = Bitmap.createScaledBitmap(source, desiredWidth, targetHeight, false);
                            if (result != source) {
                                // Same bitmap is returned if sizes are the same
                                source.recycle();
                            }
                            return result;
                        } else {
                            return source;
                        }
                    }
                }

                @Override
                public String key() {
                    return "===transformation" + " desiredWidth";
                }
            };
            // Both slots open the dialog for the same row; only one of them is visible at a time.
            holder.iv_image_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemPosition = position;
                    showPopLock();
                }
            });
            holder.iv_image_pic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemPosition = position;
                    showPopLock();
                }
            });
            // One decoded bitmap per row goes into whichever slot parity makes visible.
            Bitmap imageBitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());

            // An even index shows iv_image_pic and hides iv_image_pic2, and an odd index does the
            // reverse. Both visibilities are set in each branch because a recycled holder keeps
            // the previous row's state.
            if ((position + 1) % 2 != 0) {
                Picasso.with(PosterDraw1Activity.this.mContext).load(R.drawable.poster_jishu_top4).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb);
                holder.iv_image_pic.setVisibility(View.VISIBLE);
                holder.iv_image_pic2.setVisibility(View.GONE);
                holder.iv_image_pic.setImageBitmap(imageBitmap);

            } else {
                Picasso.with(PosterDraw1Activity.this.mContext).load(R.drawable.poster_oushu_bt4).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb);
                holder.iv_image_pic.setVisibility(View.GONE);
                holder.iv_image_pic2.setVisibility(View.VISIBLE);
                holder.iv_image_pic2.setImageBitmap(imageBitmap);
            }

        }

        /**
         * Holds both photo slots and the single decoration view of a layout 3 row.
         */
        class CopyView4Holder extends RecyclerView.ViewHolder {


            ImageView iv_image_pic;
            ImageView iv_image_pic2;
            ImageView iv_image_hb;

            public CopyView4Holder(View itemView) {
                super(itemView);
                iv_image_pic = itemView.findViewById(R.id.iv_image_pic);
                iv_image_pic2 = itemView.findViewById(R.id.iv_image_pic2);
                iv_image_hb = itemView.findViewById(R.id.iv_image_hb);
            }

        }
    }

    /**
     * Layout 4: each row holds two containers, rl_jishu and rl_oushu, each with its own photo and
     * decoration view, and parity shows one container and hides the other.
     */
    class CopyImage5Adapter extends RecyclerView.Adapter<CopyImage5Adapter.CopyView5Holder> {

        List<String> Imagelist;
        startDragListener draglistener;

        public void setCopyDraglistener(startDragListener draglistener) {
            this.draglistener = draglistener;
        }

        public CopyImage5Adapter(List<String> image) {
            this.Imagelist = image;
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            width = outMetrics.widthPixels;

        }

        @Override
        public CopyView5Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Row layout for layout 4, containing both containers.
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recy_item_boser_e_copy, viewGroup, false);
            return new CopyImage5Adapter.CopyView5Holder(inflate);
        }

        @Override
        public int getItemCount() {
            return (Imagelist == null) ? 0 : Imagelist.size();
        }

        @Override
        public void onBindViewHolder(CopyView5Holder holder, @SuppressLint("RecyclerView") int position) {

            final Transformation transformation = new Transformation() {

                @Override
                public Bitmap transform(Bitmap source) {
                    int desiredWidth = holder.iv_image_pic.getWidth();
                    if (source.getWidth() == 0) {
                        return source;
                    }

                    //如果图片小于设置的宽度，则返回原图
                    if (source.getWidth() < desiredWidth) {
                        return source;
                    } else {
                        //如果图片大于设置的宽度，则等比例缩放
                        double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                        int targetHeight = (int) (desiredWidth * aspectRatio);
                        if (targetHeight != 0 && desiredWidth != 0) {
                            Bitmap result = Bitmap.createScaledBitmap(source, desiredWidth, targetHeight, false);
                            if (result != source) {
                                // Same bitmap is returned if sizes are the same
                                source.recycle();
                            }
                            return result;
                        } else {
                            return source;
                        }
                    }
                }

                @Override
                public String key() {
                    return "===transformation" + " desiredWidth";
                }
            };

            final Transformation transformation2 = new Transformation() {

                @Override
                public Bitmap transform(Bitmap source) {
                    int desiredWidth = holder.iv_image_pic2.getWidth();
                    if (source.getWidth() == 0) {
                        return source;
                    }

                    //如果图片小于设置的宽度，则返回原图
                    if (source.getWidth() < desiredWidth) {
                        return source;
                    } else {
                        //如果图片大于设置的宽度，则等比例缩放
                        double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                        int targetHeight = (int) (desiredWidth * aspectRatio);
                        if (targetHeight != 0 && desiredWidth != 0) {
                            Bitmap result = Bitmap.createScaledBitmap(source, desiredWidth, targetHeight, false);
                            if (result != source) {
                                // Same bitmap is returned if sizes are the same
                                source.recycle();
                            }
                            return result;
                        } else {
                            return source;
                        }
                    }
                }

                @Override
                public String key() {
                    return "===transformation" + " desiredWidth";
                }
            };
            // Both photo views point to the same row, so either one opens the dialog for it.
            holder.iv_image_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemPosition = position;
                    showPopLock();
                }
            });
            holder.iv_image_pic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemPosition = position;
                    showPopLock();
                }
            });
            // Decoded once per bind and placed into the container that is visible for this row.
            Bitmap imageBitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());
            // An even index fills rl_jishu (iv_image_pic and iv_image_hb); an odd index fills
            // rl_oushu (iv_image_pic2 and iv_image_hb2).
            if ((position + 1) % 2 != 0) {
                Picasso.with(PosterDraw1Activity.this.mContext).load(R.drawable.poster_jishu_top5).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb);
                holder.rl_jishu.setVisibility(View.VISIBLE);
                holder.rl_oushu.setVisibility(View.GONE);
                holder.iv_image_pic.setImageBitmap(imageBitmap);
            } else {
                // The odd-row decoration goes into iv_image_hb2 inside rl_oushu, not into
                // iv_image_hb.
                Picasso.with(PosterDraw1Activity.this.mContext).load(R.drawable.poster_oushu_bt5).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb2);
                holder.rl_jishu.setVisibility(View.GONE);
                holder.rl_oushu.setVisibility(View.VISIBLE);
                holder.iv_image_pic2.setImageBitmap(imageBitmap);
            }

        }

        /**
         * Holds both containers and the photo and decoration views inside each of them.
         */
        class CopyView5Holder extends RecyclerView.ViewHolder {


            ImageView iv_image_pic;
            ImageView iv_image_pic2;
            ImageView iv_image_hb;
            ImageView iv_image_hb2;
            RelativeLayout rl_jishu;
            RelativeLayout rl_oushu;

            public CopyView5Holder(View itemView) {
                super(itemView);
                iv_image_pic = itemView.findViewById(R.id.iv_image_pic);
                iv_image_pic2 = itemView.findViewById(R.id.iv_image_pic2);
                iv_image_hb = itemView.findViewById(R.id.iv_image_hb);
                iv_image_hb2 = itemView.findViewById(R.id.iv_image_hb2);
                rl_jishu = itemView.findViewById(R.id.rl_jishu);
                rl_oushu = itemView.findViewById(R.id.rl_oushu);
            }

        }
    }

    /**
     * Layout 5 uses the same two-container scheme as layout 4, with recy_item_boser_f_copy and the
     * poster_jishu_top6 and poster_oushu_bt6 drawables.
     */
    class CopyImage6Adapter extends RecyclerView.Adapter<CopyImage6Adapter.CopyView6Holder> {

        List<String> Imagelist;
        startDragListener draglistener;

        public void setCopyDraglistener(startDragListener draglistener) {
            this.draglistener = draglistener;
        }

        public CopyImage6Adapter(List<String> image) {
            this.Imagelist = image;
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            width = outMetrics.widthPixels;

        }

        @Override
        public CopyView6Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Row layout for layout 5, inflated without attaching it to the parent.
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recy_item_boser_f_copy, viewGroup, false);
            return new CopyImage6Adapter.CopyView6Holder(inflate);
        }

        @Override
        public int getItemCount() {
            return (Imagelist == null) ? 0 : Imagelist.size();
        }

        @Override
        public void onBindViewHolder(CopyView6Holder holder, @SuppressLint("RecyclerView") int position) {

            final Transformation transformation = new Transformation() {

                @Override
                public Bitmap transform(Bitmap source) {
                    int desiredWidth = holder.iv_image_pic.getWidth();
                    if (source.getWidth() == 0) {
                        return source;
                    }

                    //如果图片小于设置的宽度，则返回原图
                    if (source.getWidth() < desiredWidth) {
                        return source;
                    } else {
                        //如果图片大于设置的宽度，则等比例缩放
                        double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                        int targetHeight = (int) (desiredWidth * aspectRatio);
                        if (targetHeight != 0 && desiredWidth != 0) {
                            Bitmap result = Bitmap.createScaledBitmap(source, desiredWidth, targetHeight, false);
                            if (result != source) {
                                // Same bitmap is returned if sizes are the same
                                source.recycle();
                            }
                            return result;
                        } else {
                            return source;
                        }
                    }
                }

                @Override
                public String key() {
                    return "===transformation" + " desiredWidth";
                }
            };

            final Transformation transformation2 = new Transformation() {

                @Override
                public Bitmap transform(Bitmap source) {
                    int desiredWidth = holder.iv_image_pic2.getWidth();
                    if (source.getWidth() == 0) {
                        return source;
                    }

                    //如果图片小于设置的宽度，则返回原图
                    if (source.getWidth() < desiredWidth) {
                        return source;
                    } else {
                        //如果图片大于设置的宽度，则等比例缩放
                        double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                        int targetHeight = (int) (desiredWidth * aspectRatio);
                        if (targetHeight != 0 && desiredWidth != 0) {
                            Bitmap result = Bitmap.createScaledBitmap(source, desiredWidth, targetHeight, false);
                            if (result != source) {
                                // Same bitmap is returned if sizes are the same
                                source.recycle();
                            }
                            return result;
                        } else {
                            return source;
                        }
                    }
                }

                @Override
                public String key() {
                    return "===transformation" + " desiredWidth";
                }
            };
            holder.iv_image_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemPosition = position;
                    showPopLock();
                }
            });
            // The second photo view records the same row index as the first.
            holder.iv_image_pic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemPosition = position;
                    showPopLock();
                }
            });
            // The row's bitmap is decoded before parity chooses the container that receives it.
            Bitmap imageBitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());
            // Example: index 4 gives (4 + 1) % 2 = 1, so rl_jishu is shown with poster_jishu_top6;
            // index 5 shows rl_oushu with poster_oushu_bt6.
            if ((position + 1) % 2 != 0) {
                Picasso.with(PosterDraw1Activity.this.mContext).load(R.drawable.poster_jishu_top6).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb);
                holder.rl_jishu.setVisibility(View.VISIBLE);
                holder.rl_oushu.setVisibility(View.GONE);
                Uri uri = UriUtils.file2Uri(new File(Imagelist.get(position)));
                holder.iv_image_pic.setImageBitmap(imageBitmap);
            } else {
                // Odd indexes decorate iv_image_hb2 inside rl_oushu.
                Picasso.with(PosterDraw1Activity.this.mContext).load(R.drawable.poster_oushu_bt6).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb2);
                holder.rl_jishu.setVisibility(View.GONE);
                holder.rl_oushu.setVisibility(View.VISIBLE);
                holder.iv_image_pic2.setImageBitmap(imageBitmap);
            }

        }

        /**
         * Same view set as the layout 4 holder, looked up in the layout 5 row.
         */
        class CopyView6Holder extends RecyclerView.ViewHolder {


            ImageView iv_image_pic;
            ImageView iv_image_pic2;
            ImageView iv_image_hb;
            ImageView iv_image_hb2;
            RelativeLayout rl_jishu;
            RelativeLayout rl_oushu;

            public CopyView6Holder(View itemView) {
                super(itemView);
                iv_image_pic = itemView.findViewById(R.id.iv_image_pic);
                iv_image_pic2 = itemView.findViewById(R.id.iv_image_pic2);
                iv_image_hb = itemView.findViewById(R.id.iv_image_hb);
                iv_image_hb2 = itemView.findViewById(R.id.iv_image_hb2);
                rl_jishu = itemView.findViewById(R.id.rl_jishu);
                rl_oushu = itemView.findViewById(R.id.rl_oushu);
            }

        }
    }

    /**
     * Layout 6 uses the same two-container scheme again, with recy_item_boser_g_copy and the
     * seventh pair of drawables.
     */
    class CopyImage7Adapter extends RecyclerView.Adapter<CopyImage7Adapter.CopyView7Holder> {

        List<String> Imagelist;
        startDragListener draglistener;

        public void setCopyDraglistener(startDragListener draglistener) {
            this.draglistener = draglistener;
        }

        public CopyImage7Adapter(List<String> image) {
            this.Imagelist = image;
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            width = outMetrics.widthPixels;

        }

        @Override
        public CopyView7Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Row layout for layout 6, inflated without attaching it to the parent.
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recy_item_boser_g_copy, viewGroup, false);
            return new CopyImage7Adapter.CopyView7Holder(inflate);
        }

        @Override
        public int getItemCount() {
            return (Imagelist == null) ? 0 : Imagelist.size();
        }

        @Override
        public void onBindViewHolder(CopyView7Holder holder, @SuppressLint("RecyclerView") int position) {

            final Transformation transformation = new Transformation() {

                @Override
                public Bitmap transform(Bitmap source) {
                    int desiredWidth = holder.iv_image_pic.getWidth();
                    if (source.getWidth() == 0) {
                        return source;
                    }

                    //如果图片小于设置的宽度，则返回原图
                    if (source.getWidth() < desiredWidth) {
                        return source;
                    } else {
                        //如果图片大于设置的宽度，则等比例缩放
                        double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                        int targetHeight = (int) (desiredWidth * aspectRatio);
                        if (targetHeight != 0 && desiredWidth != 0) {
                            Bitmap result = Bitmap.createScaledBitmap(source, desiredWidth, targetHeight, false);
                            if (result != source) {
                                // Same bitmap is returned if sizes are the same
                                source.recycle();
                            }
                            return result;
                        } else {
                            return source;
                        }
                    }
                }

                @Override
                public String key() {
                    return "===transformation" + " desiredWidth";
                }
            };
            final Transformation transformation2 = new Transformation() {

                @Override
                public Bitmap transform(Bitmap source) {
                    int desiredWidth = holder.iv_image_pic2.getWidth();
                    if (source.getWidth() == 0) {
                        return source;
                    }

                    //如果图片小于设置的宽度，则返回原图
                    if (source.getWidth() < desiredWidth) {
                        return source;
                    } else {
                        //如果图片大于设置的宽度，则等比例缩放
                        double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                        int targetHeight = (int) (desiredWidth * aspectRatio);
                        if (targetHeight != 0 && desiredWidth != 0) {
                            Bitmap result = Bitmap.createScaledBitmap(source, desiredWidth, targetHeight, false);
                            if (result != source) {
                                // Same bitmap is returned if sizes are the same
                                source.recycle();
                            }
                            return result;
                        } else {
                            return source;
                        }
                    }
                }

                @Override
                public String key() {
                    return "===transformation" + " desiredWidth";
                }
            };
            holder.iv_image_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemPosition = position;
                    showPopLock();
                }
            });
            // Either photo view opens the dialog for this row.
            holder.iv_image_pic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemPosition = position;
                    showPopLock();
                }
            });

            // The row's bitmap goes into the container that parity leaves visible.
            Bitmap imageBitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());
            // An even index shows rl_jishu with poster_jishu_top7, and an odd index shows rl_oushu
            // with poster_oushu_bt7.
            if ((position + 1) % 2 != 0) {
                Picasso.with(PosterDraw1Activity.this.mContext).load(R.drawable.poster_jishu_top7).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb);
                holder.rl_jishu.setVisibility(View.VISIBLE);
                holder.rl_oushu.setVisibility(View.GONE);
                holder.iv_image_pic.setImageBitmap(imageBitmap);
            } else {
                // The odd-row decoration loads into iv_image_hb2.
                Picasso.with(PosterDraw1Activity.this.mContext).load(R.drawable.poster_oushu_bt7).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb2);
                holder.rl_jishu.setVisibility(View.GONE);
                holder.rl_oushu.setVisibility(View.VISIBLE);
                holder.iv_image_pic2.setImageBitmap(imageBitmap);
            }

        }

        /**
         * Holds the two containers of a layout 6 row and their photo and decoration views.
         */
        class CopyView7Holder extends RecyclerView.ViewHolder {


            ImageView iv_image_pic;
            ImageView iv_image_pic2;
            ImageView iv_image_hb;
            ImageView iv_image_hb2;
            RelativeLayout rl_jishu;
            RelativeLayout rl_oushu;

            public CopyView7Holder(View itemView) {
                super(itemView);
                iv_image_pic = itemView.findViewById(R.id.iv_image_pic);
                iv_image_pic2 = itemView.findViewById(R.id.iv_image_pic2);
                iv_image_hb = itemView.findViewById(R.id.iv_image_hb);
                iv_image_hb2 = itemView.findViewById(R.id.iv_image_hb2);
                rl_jishu = itemView.findViewById(R.id.rl_jishu);
                rl_oushu = itemView.findViewById(R.id.rl_oushu);
            }

        }
    }

    /**
     * Layout 7 uses the same two-slot scheme as layout 3, with a single decoration view,
     * iv_image_hb, serving both parities.
     */
    class CopyImage8Adapter extends RecyclerView.Adapter<CopyImage8Adapter.CopyView8Holder> {

        List<String> Imagelist;
        startDragListener draglistener;

        public void setCopyDraglistener(startDragListener draglistener) {
            this.draglistener = draglistener;
        }

        public CopyImage8Adapter(List<String> image) {
            this.Imagelist = image;
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            width = outMetrics.widthPixels;

        }

        @Override
        public CopyView8Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Row layout for layout 7, inflated without attaching it to the parent.
            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recy_item_boser_h_copy, viewGroup, false);
            return new CopyImage8Adapter.CopyView8Holder(inflate);
        }

        @Override
        public int getItemCount() {
            return (Imagelist == null) ? 0 : Imagelist.size();
        }

        @Override
        public void onBindViewHolder(CopyView8Holder holder, @SuppressLint("RecyclerView") int position) {

            final Transformation transformation = new Transformation() {

                @Override
                public Bitmap transform(Bitmap source) {
                    int desiredWidth = holder.iv_image_pic.getWidth();
                    if (source.getWidth() == 0) {
                        return source;
                    }

                    //如果图片小于设置的宽度，则返回原图
                    if (source.getWidth() < desiredWidth) {
                        return source;
                    } else {
                        //如果图片大于设置的宽度，则等比例缩放
                        double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                        int targetHeight = (int) (desiredWidth * aspectRatio);
                        if (targetHeight != 0 && desiredWidth != 0) {
                            Bitmap result = Bitmap.createScaledBitmap(source, desiredWidth, targetHeight, false);
                            if (result != source) {
                                // Same bitmap is returned if sizes are the same
                                source.recycle();
                            }
                            return result;
                        } else {
                            return source;
                        }
                    }
                }

                @Override
                public String key() {
                    return "===transformation" + " desiredWidth";
                }
            };

            final Transformation transformation2 = new Transformation() {

                @Override
                public Bitmap transform(Bitmap source) {
                    int desiredWidth = holder.iv_image_pic2.getWidth();
                    if (source.getWidth() == 0) {
                        return source;
                    }

                    //如果图片小于设置的宽度，则返回原图
                    if (source.getWidth() < desiredWidth) {
                        return source;
                    } else {
                        //如果图片大于设置的宽度，则等比例缩放
                        double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                        int targetHeight = (int) (desiredWidth * aspectRatio);
                        if (targetHeight != 0 && desiredWidth != 0) {
                            Bitmap result = Bitmap.createScaledBitmap(source, desiredWidth, targetHeight, false);
                            if (result != source) {
                                // Same bitmap is returned if sizes are the same
                                source.recycle();
                            }
                            return result;
                        } else {
                            return source;
                        }
                    }
                }

                @Override
                public String key() {
                    return "===transformation" + " desiredWidth";
                }
            };
            holder.iv_image_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemPosition = position;
                    showPopLock();
                }
            });
            // The second slot sets the same itemPosition as the first.
            holder.iv_image_pic2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemPosition = position;
                    showPopLock();
                }
            });

            // A single bitmap per row, placed into the slot that parity makes visible.
            Bitmap imageBitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());
            // An even index shows iv_image_pic with poster_jishu_top8, and an odd index shows
            // iv_image_pic2 with poster_oushu_bt8. Both visibilities are reset because holders are
            // recycled.
            if ((position + 1) % 2 != 0) {
                Picasso.with(PosterDraw1Activity.this.mContext).load(R.drawable.poster_jishu_top8).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb);
                holder.iv_image_pic.setVisibility(View.VISIBLE);
                holder.iv_image_pic2.setVisibility(View.GONE);
                holder.iv_image_pic.setImageBitmap(imageBitmap);
            } else {
                // Unlike layouts 4 to 6, the odd-row decoration shares iv_image_hb with the even
                // rows.
                Picasso.with(PosterDraw1Activity.this.mContext).load(R.drawable.poster_oushu_bt8).placeholder(R.drawable.load_default_img).error(R.drawable.load_default_img).into(holder.iv_image_hb);
                holder.iv_image_pic.setVisibility(View.GONE);
                holder.iv_image_pic2.setVisibility(View.VISIBLE);
                holder.iv_image_pic2.setImageBitmap(imageBitmap);
            }

        }

        /**
         * Holds both photo slots and the shared decoration view of a layout 7 row.
         */
        class CopyView8Holder extends RecyclerView.ViewHolder {


            ImageView iv_image_pic;
            ImageView iv_image_pic2;
            ImageView iv_image_hb;

            public CopyView8Holder(View itemView) {
                super(itemView);
                iv_image_pic = itemView.findViewById(R.id.iv_image_pic);
                iv_image_pic2 = itemView.findViewById(R.id.iv_image_pic2);
                iv_image_hb = itemView.findViewById(R.id.iv_image_hb);
            }

        }
    }

}
