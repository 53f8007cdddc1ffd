/*
 * Builds one long horizontal picture from a set of images and saves it. The image paths from the
 * launching intent, plus a parallel list of per-image rotation beans, feed two adapters over the
 * same path list: a horizontal strip the user edits (select, reorder by drag, rotate, replace,
 * crop, doodle, remove, add) and a vertical copy that turns every image by 90 degrees. Saving
 * captures the vertical copy as one bitmap, turns it back by -90 degrees and writes it through
 * SaveImageUtils, then opens ShareEndActivity. Border type, thickness and color live in activity
 * fields that both adapters read on every bind, so each change is followed by
 * notifyDataSetChanged. Before saving, whichever interstitial ad is ready is shown, and that ad's
 * close callback runs the same save sequence.
 */
package com.prinetro.grid.photo.editor.lab.activitylongimage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.prinetro.grid.photo.editor.lab.AdCSJ.ADGetDataBean;
import com.prinetro.grid.photo.editor.lab.AdCSJ.RetrofitUtils.LoadCallBack;
import com.prinetro.grid.photo.editor.lab.AdCSJ.RetrofitUtils.OkHttpManager;
import com.prinetro.grid.photo.editor.lab.AdCSJ.TTAdManagerHolder;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activitylongimage.base.BaseActivity;
import com.prinetro.grid.photo.editor.lab.activitylongimage.bean.ImageXZBean;
import com.prinetro.grid.photo.editor.lab.activitylongimage.doodle.DoodleParams;
import com.prinetro.grid.photo.editor.lab.activitylongimage.util.DensityUtil;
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
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Handles every toolbar click itself in onClick, and serves as the startDragListener the editing
 * adapter calls when a sort handle is pressed. Most of its state is plain fields shared by the
 * click handler, the ad callbacks and the three adapters.
 */
public class HengDrawImageActivity extends BaseActivity implements startDragListener,View.OnClickListener {
    /**
     * Request code passed to DoodleDrawPicActivity; onActivityResult matches it to take back the
     * drawn image path.
     */
    public static final int REQ_CODE_DOODLE = 21;
    /**
     * Static and therefore shared by every instance; toSaveImage reads it to choose PNG over JPEG.
     * Nothing in this class assigns it.
     */
    public static boolean ispng;
    /**
     * Paths of the images in display order. This one list object is handed to both image adapters,
     * so edits show in both after a notify. Its size and order must always match imageXZDataBeans.
     */
    private List<String> imageUri;
    /**
     * recyView is the horizontal strip the user edits; recyView_Copy stacks the same images
     * vertically and is the view captured on save.
     */
    private RecyclerView recyView, recyView_Copy;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Screen width and height in pixels, written by the adapter constructors from the default
     * display metrics.
     */
    private int widthPM, height;
    /**
     * True while sort mode is on; BaseImageAdapter then shows each item's drag handle.
     */
    private boolean isPaiXu = false;
    private float scaledDensity;
    private BaseImageAdapter imageAdapter;
    private CopyImageAdapter copyImageAdapter;
    private ColorBKImageAdapter colorBKImageAdapter;

    /**
     * Request codes for the Matisse picker: 19 adds a new image, 20 replaces the selected one.
     * onActivityResult tells them apart by these values.
     */
    private int REQUEST_CODE_CHOOSE = 19;
    private int REQUEST_CODE_CHOOSE_TH = 20;
    private List<String> mCurrentSelectedPath = new ArrayList<>();
    private String resultPath;

    /**
     * Only ever assigned false in this class, so the handle visibility check in BaseImageAdapter
     * depends on isPaiXu alone.
     */
    private boolean isSavePXYC = false;//是否是保存到图片处理

    private boolean isItemImageXZ = false; //是否旋转图片
    /**
     * One bean per image, at the same index as its path in imageUri. Each bean holds the rotation
     * flag and angles and the copy-image flag.
     */
    private List<ImageXZBean.ImageDataBean> imageXZDataBeans = new ArrayList<>();//旋转的图片
    /**
     * Both angle fields receive the same value in every branch that sets them; they are then
     * copied into the selected item's bean.
     */
    private float XZD_Num = 0; //旋转的角度
    private int XZD_Num_new = 0;//旋转的角度
    /**
     * Created in onCreate; loadCPExpressAd needs it before the ad config answer arrives.
     */
    private TTAdNative mTTAdNative;//穿山甲
    private TTNativeExpressAd mTTAd;//穿山甲插屏广告
    private LinearLayout ll_xuanzhuan, ll_all_dialog, ll_bianku_all;

    //广告
    private InterstitialAd interstitialAd;//cp
    private UnifiedInterstitialAD iad;//广点通
    private String sharePath;
    /**
     * Bar shown while sort mode is active; every save path hides it first.
     */
    private RelativeLayout rl_tiltle_paixu; //排序提示

    //边框颜色
    private String[] BKColor = {"#000000", "#616461", "#733900", "#d0021b", "#e6534f", "#fd9820", "#fdbe02", "#f8e71c", "#a1db00", "#4bc37d",
            "#34cccf", "#52a2ff", "#4e559e", "#9013fe", "#ff405c", "#fe4fae", "#ffa7be", "#e3e3e1", "#f2dedc", "#e0a298",
            "#955356", "#a27e7f", "#c7b9a9", "#dbcbb2", "#fbe5b3", "#b8c3b6", "#99a38b", "#99b0bd", "#b6cac9", "#1e4876",
            "#354178", "#7a7084", "#c5a1c7", "#efe6f9"};

    private List<String> listColor;
    /**
     * Index into BKColor and listColor. Always a picker position, so BKColor[itemColor] stays in
     * range.
     */
    private int itemColor = 0; //当前选择的颜色索引
    private boolean isBKSetShow = false; //是否显示边框调节框
    private ImageView iv_bk_1, iv_bk_2, iv_bk_3, iv_bk_4, iv_bk_none;
    /**
     * Border thickness in pixels from DensityUtil.dp2px: 3 dp for types 1 and 3, 5 dp for types 2
     * and 4. Type 0 leaves the old value, because type 0 hides every line anyway.
     */
    private int biankuan_line = 0; //边框的厚度
    /**
     * 0 means no border; 1 and 2 give each image a full frame; 3 and 4 draw only separator lines
     * between images. The adapters handle 1 with 2, and 3 with 4, in the same way, so only the
     * thickness differs.
     */
    private int BK_Type = 0; //边框的类型
    private RecyclerView recyclerview_color; //颜色选择
    private Handler handler = new Handler();
    /**
     * Step of the single rotate button's cycle. It is shared by all images, not kept per image, so
     * the cycle carries on from wherever the previous image left it.
     */
    private int XZType = 0; //旋转类型
    /**
     * Snapshots taken when sort mode opens; rl_close_px copies them back to undo a drag reorder.
     */
    private List<String> imageUriPX = new ArrayList<>();
    private List<ImageXZBean.ImageDataBean> imageXZDataBeansPX = new ArrayList<>();
    /**
     * Set only by the express ad's onRenderSuccess and cleared when that ad is shown or reloaded;
     * the save button tests it first.
     */
    private boolean isInteracShow = false;//穿山甲插屏广告渲染成功
    /**
     * Set when the express interstitial is clicked; onResume then runs the deferred save after the
     * user comes back.
     */
    private boolean isShowStar = false;//是否跳转 显示广告
    private boolean isDismiss = false;//是否广告关闭
    /**
     * True between the unified interstitial's onADReceive and its use or failure; the save button
     * checks it second.
     */
    private boolean isGDT_CP = false;//广点通插屏加载成功
    private List<Bitmap> bitmapList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heng_draw_image);
        // The native ad loader must exist before initGetADNew, whose callback can call
        // loadCPExpressAd.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(getApplicationContext());
        // initData fills imageUri and the bean list before initView builds adapters over them.
        // Reversing the two calls would hand null to the adapters.
        initData();
        initView();
        // The third interstitial is loaded directly here. The other two load only if the remote
        // config asks for them.
        loadInterstitialAd();
        initGetADNew();
    }

    //获取广告配置
    private void initGetADNew() {
        // Requests the ad configuration for this package. The callback decides which of the two
        // config-driven interstitials to load.
        String url = "http://api.adconfig.example/api/adconfig/info" + "?" + "package_name=" + getPackageName();
        OkHttpManager.getInstance().getRequest(url, new LoadCallBack<String>(this) {
            @Override
            protected void onSuccess(Call call, Response response, String response2) {
                try {
                    Log.i("===请求onSuccess==", response2 + "==");
                    // Only status "1" is treated as a valid config. A missing status gives null,
                    // and the NullPointerException from equals lands in the catch below, like any
                    // other parse error.
                    String jsonobj = JSON.parseObject(response2).getString("status");
                    if (jsonobj.equals("1")) {
                        ADGetDataBean getDataBean = new Gson().fromJson(response2, ADGetDataBean.class);
                        // Entries with sort 1 and sort 2 are treated the same: if is_show is 1,
                        // "csj" loads the express interstitial and "gdt" loads the unified one.
                        // Other sort values are skipped. If both identifiers appear, both ads
                        // load.
                        for (int i = 0; i < getDataBean.getData().getAd().size(); i++) {
                            if (getDataBean.getData().getAd().get(i).getSort() == 1) {
                                if (getDataBean.getData().getAd().get(i).getIs_show() == 1) {
                                    if (getDataBean.getData().getAd().get(i).getAd_identification().equals("csj")) {
                                        loadCPExpressAd(); //加载穿山甲
                                    } else if (getDataBean.getData().getAd().get(i).getAd_identification().equals("gdt")) {
                                        initGetAd(); //加载广点通
                                    }
                                }
                            } else if (getDataBean.getData().getAd().get(i).getSort() == 2) {
                                if (getDataBean.getData().getAd().get(i).getIs_show() == 1) {
                                    if (getDataBean.getData().getAd().get(i).getAd_identification().equals("csj")) {
                                        loadCPExpressAd(); //加载穿山甲
                                    } else if (getDataBean.getData().getAd().get(i).getAd_identification().equals("gdt")) {
                                        initGetAd(); //加载广点通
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
            protected void onEror(Call call, int code, Exception e) {
                // A failed config request only logs. The HMS-style interstitial from
                // loadInterstitialAd, or a direct save, remains available.
                Log.i("===请求失败==", code + "==");
            }
        });
    }

    /**
     * Requests one express interstitial sized 300 by 450. The loaded ad is only usable after it
     * renders, which bindAdListenerCP reports through isInteracShow.
     */
    private void loadCPExpressAd() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_CSJ_CODE_ID")
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 450)
                .build();

        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e("=====ADInteraction===", "==onError==" + i + "==" + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty or null list leaves any earlier ad and its render flag as they were.
                if (list != null && list.size() != 0) {
                    // The earlier ad is destroyed before it is replaced, and the render flag is
                    // cleared, so the save button never shows an ad that has not rendered.
                    if (mTTAd != null) {
                        mTTAd.destroy();
                    }
                    isInteracShow = false;
                    mTTAd = list.get(0);
                    bindAdListenerCP(mTTAd);
                    // Rendering is asynchronous. onRenderSuccess or onRenderFail in
                    // bindAdListenerCP reports the outcome.
                    mTTAd.render();
                }
            }
        });
    }

    /**
     * Wires the express ad's callbacks to the save flow. On dismiss it saves at once, unless the
     * ad was clicked, in which case onResume saves when the user returns.
     */
    private void bindAdListenerCP(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                Log.e("=====ADCP===", "==广告关闭==");
                // isDismiss is set just before being tested, so the inner check always passes;
                // only isShowStar decides here.
                isDismiss = true;
                if (!isShowStar) {
                    if (isDismiss) {
                        rl_tiltle_paixu.setVisibility(View.GONE);
                        ll_all_dialog.setVisibility(View.GONE);
                        isSavePXYC = false;
                        isPaiXu = false;
                        imageAdapter.notifyDataSetChanged();
                        ShowDialogProcess();
                        // The capture is posted 600 ms later, so it runs after this callback
                        // returns and after the progress dialog is shown. It reads recyView_Copy
                        // as it is laid out at that moment.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap resultdBitmap = GetRecyImageUtils.shotRecyclerView(recyView_Copy);
                                // The vertical copy holds each image turned by 90 degrees; turning
                                // the whole capture by -90 lays the images out left to right, as
                                // on the strip.
                                resultdBitmap = BaseActivity.rotaingImageView(-90, resultdBitmap);
                                toSaveImage(resultdBitmap);
                            }
                        }, 600);
                    }
                }
            }

            @Override
            public void onAdClicked(View view, int type) {
                // A click means the user may leave the app. This flag moves the save from
                // onAdDismiss to onResume, which then clears it.
                isShowStar = true;
                Log.e("=====ADCP===", "==广告被点击==");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e("=====ADCP===", "==广告展示==");
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                Log.e("=====ADCP===", "==onRenderFail==" + s + "==" + i);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                Log.e("=====ADCP===", "==onRenderSuccess==");
                // Only now may the save button show this ad. If rendering fails, the flag stays
                // false and the save falls through to the other ads.
                isInteracShow = true;
            }
        });
        if (ad.getInteractionType() != 4) {
        }
    }

    /**
     * getIAD must assign iad before setVideoOption, which configures that same instance; loadAD
     * then starts the request, and the answer arrives in the listener.
     */
    private void initGetAd() {
        iad = getIAD();
        setVideoOption();
        iad.loadAD();
    }

    /**
     * Builds a new unified interstitial, closing and destroying any previous one first, so only
     * one instance exists and isGDT_CP describes the current one.
     */
    private UnifiedInterstitialAD getIAD() {
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        isGDT_CP = false;
        String posId = "YOUR_GDT_POS_ID";
        iad = new UnifiedInterstitialAD(this, posId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.d("===InterslAD==", "eCPMLevel = " + iad.getECPMLevel());
                // Marks the ad ready for the save button. For ad pattern type 2 a media listener
                // is attached, which only logs video errors.
                isGDT_CP = true;
                // 2 为视频广告
                if (iad.getAdPatternType() == 2) {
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

            }

            @Override
            public void onNoAD(AdError adError) {
                // A failed load leaves the flag false, so the save button skips this ad.
                isGDT_CP = false;
                Log.d("===InterslAD==", "onNoAD = " +
                        String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                                adError.getErrorCode(), adError.getErrorMsg()));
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

            // Closing the ad runs the same save sequence as a save with no ad: leave sort mode,
            // hide the panels, show progress, then capture after 600 ms.
            @Override
            public void onADClosed() {
                Log.i("===InterslAD==", "onADClosed");
                rl_tiltle_paixu.setVisibility(View.GONE);
                ll_all_dialog.setVisibility(View.GONE);
                isSavePXYC = false;
                isPaiXu = false;
                imageAdapter.notifyDataSetChanged();
                ShowDialogProcess();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap resultdBitmap = GetRecyImageUtils.shotRecyclerView(recyView_Copy);
                        resultdBitmap = BaseActivity.rotaingImageView(-90, resultdBitmap);
                        toSaveImage(resultdBitmap);
                    }
                }, 600);
            }
        });
        return iad;
    }

    /**
     * Sets video playback options on iad, so iad must already be assigned. The auto play policy is
     * 1, so getVideoPlayPolicy below returns 1 and no network check is made. Minimum and maximum
     * video durations are both set to 0.
     */
    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();
        VideoOption videoOption = builder.setAutoPlayMuted(true)
                .setAutoPlayPolicy(1)
                .setDetailPageMuted(false).build();
        iad.setVideoOption(videoOption);
        iad.setMinVideoDuration(0);
        iad.setMaxVideoDuration(0);
        iad.setVideoPlayPolicy(getVideoPlayPolicy(videoOption.getAutoPlayPolicy(), this));
    }

    // 自动播放策略 -> 视频播放策略：1 总是自动播放，0 仅WiFi下自动播放，2 不自动播放
    public static int getVideoPlayPolicy(int autoPlayPolicy, Context context) {
        if (autoPlayPolicy == 1) {
            return 1;
        } else if (autoPlayPolicy == 2) {
            return 2;
        } else if (autoPlayPolicy == 0) {
            // getNetworkInfo can return null, for example on a device without Wi-Fi. The null
            // check treats that case as not connected.
            NetworkInfo networkInfo = ((ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return networkInfo != null && networkInfo.isConnected() ? 1 : 2;
        }
        return 0;
    }

    /**
     * Loads the interstitial whose id comes from the cp_ad_id string resource. The save button
     * checks isLoaded before it shows the ad, and adCPListener saves when the ad closes.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdId(getResources().getString(R.string.cp_ad_id));
        interstitialAd.setAdListener(adCPListener);
        AdParam adParam = new AdParam.Builder().build();
        interstitialAd.loadAd(adParam);
    }

    /**
     * Only onAdClosed changes state. The other callbacks log and defer to the base class.
     */
    private AdListener adCPListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
        }

        @Override
        public void onAdFailed(int errorCode) {
            Log.d("===cpshowad==", "onAdOpened" + errorCode);
        }

        // Same save sequence as the other ad close callbacks. It runs only when the ad was shown
        // from the save button.
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            Log.d("===cpshowad==", "onAdClosed");
            rl_tiltle_paixu.setVisibility(View.GONE);
            ll_all_dialog.setVisibility(View.GONE);
            isSavePXYC = false;
            isPaiXu = false;
            imageAdapter.notifyDataSetChanged();
            ShowDialogProcess();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bitmap resultdBitmap = GetRecyImageUtils.shotRecyclerView(recyView_Copy);
                    resultdBitmap = BaseActivity.rotaingImageView(-90, resultdBitmap);
                    toSaveImage(resultdBitmap);
                }
            }, 600);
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
     * Runs after onCreate as well, so the ad config is fetched on every resume, including the
     * first. Each response can reload and replace the config-driven ads.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initGetADNew();
        // Completes a save deferred by a click on the express interstitial. Both flags are cleared
        // so a later resume does not save again.
        if (isShowStar) {
            rl_tiltle_paixu.setVisibility(View.GONE);
            ll_all_dialog.setVisibility(View.GONE);
            isSavePXYC = false;
            isPaiXu = false;
            imageAdapter.notifyDataSetChanged();
            ShowDialogProcess();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bitmap resultdBitmap = GetRecyImageUtils.shotRecyclerView(recyView_Copy);
                    resultdBitmap = BaseActivity.rotaingImageView(-90, resultdBitmap);
                    toSaveImage(resultdBitmap);
                }
            }, 600);
            isShowStar = false;
            isDismiss = false;
        }
    }

    /**
     * Pending delayed captures are removed first, so a save scheduled before destroy does not
     * capture or start an activity afterwards. The two ad instances are then destroyed and
     * released.
     */
    @Override
    protected void onDestroy() {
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

    /**
     * Reads the paths under the "ImageUris" extra and creates one default bean per path. This
     * keeps imageXZDataBeans at the same length as imageUri. A missing extra leaves imageUri null,
     * and the size call then throws.
     */
    @Override
    protected void initData() {
        imageUri = getIntent().getStringArrayListExtra("ImageUris");
        Log.e("===88888===", imageUri.size() + "==mSelected: ");
        for (int i = 0; i < imageUri.size(); i++) {
            ImageXZBean.ImageDataBean imageDataBean = new ImageXZBean.ImageDataBean();
            imageDataBean.setItemNum(i);
            imageDataBean.setItemNum(0);
            imageDataBean.setIsCopyImage(0);
            imageXZDataBeans.add(imageDataBean);
        }
    }

    /**
     * Builds both image lists over the same imageUri object, attaches drag sorting to the editing
     * strip, registers this activity for every toolbar view, and builds the border color picker.
     */
    @Override
    protected void initView() {
        recyView = findViewById(R.id.recyclerview);
        recyView_Copy = findViewById(R.id.recyView_Copy);

        // Vertical list of the same images, each turned 90 degrees by CopyImageAdapter; this is
        // the view captured on save.
        recyView_Copy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        copyImageAdapter = new CopyImageAdapter(imageUri, this);
        recyView_Copy.setAdapter(copyImageAdapter);

        ll_all_dialog = (LinearLayout) findViewById(R.id.ll_all_dialog); //总布局
        rl_tiltle_paixu = findViewById(R.id.rl_tiltle_paixu);

        // The editing strip is horizontal. The adapter calls startDragItem on this activity when a
        // sort handle is touched.
        imageAdapter = new BaseImageAdapter(imageUri);
        imageAdapter.setDraglistener(this);
        recyView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyView.setAdapter(imageAdapter);
        //拖拽排序
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyView);
        findViewById(R.id.ll_paixu).setOnClickListener(this);
        findViewById(R.id.rl_Save).setOnClickListener(this);
        findViewById(R.id.ll_addimage).setOnClickListener(this);
        findViewById(R.id.ll_tihuan).setOnClickListener(this);
        findViewById(R.id.ll_removeImage).setOnClickListener(this);
        ll_xuanzhuan = (LinearLayout) findViewById(R.id.ll_xuanzhuan);
        ll_xuanzhuan.setOnClickListener(this);
        ll_xuanzhuan.setVisibility(View.GONE);
        findViewById(R.id.rl_close_editss).setOnClickListener(this);
        findViewById(R.id.ll_left_xz).setOnClickListener(this);
        findViewById(R.id.ll_right_xz).setOnClickListener(this);
        findViewById(R.id.ll_dama_ty).setOnClickListener(this);
        findViewById(R.id.rl_close_px).setOnClickListener(this);
        findViewById(R.id.rl_paixu).setOnClickListener(this);

        ll_bianku_all = (LinearLayout) findViewById(R.id.ll_bianku_all);
        findViewById(R.id.ll_binakuang).setOnClickListener(this);
        findViewById(R.id.ll_biankuan_none).setOnClickListener(this);
        findViewById(R.id.ll_biankuang1).setOnClickListener(this);
        findViewById(R.id.ll_biankuang2).setOnClickListener(this);
        findViewById(R.id.ll_biankuang3).setOnClickListener(this);
        findViewById(R.id.ll_biankuang4).setOnClickListener(this);
        findViewById(R.id.ll_corp_cj).setOnClickListener(this);
        iv_bk_none = findViewById(R.id.iv_bk_none);
        iv_bk_1 = findViewById(R.id.iv_bk_1);
        iv_bk_2 = findViewById(R.id.iv_bk_2);
        iv_bk_3 = findViewById(R.id.iv_bk_3);
        iv_bk_4 = findViewById(R.id.iv_bk_4);

        findViewById(R.id.rl_biank_dh).setOnClickListener(this);
        findViewById(R.id.rl_close_bk).setOnClickListener(this);
        recyclerview_color = findViewById(R.id.recyclerview_color);
        recyclerview_color.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Arrays.asList gives a fixed-size list backed by BKColor, so picker positions index
        // BKColor directly.
        listColor = Arrays.asList(BKColor);
        colorBKImageAdapter = new ColorBKImageAdapter(listColor);
        recyclerview_color.setAdapter(colorBKImageAdapter);

    }

    /**
     * Actions on a single image (crop, doodle, rotate, replace, remove) use itemPosition. That
     * must be a valid index, set by tapping an image in the strip; at its start value of -1 the
     * list lookups throw.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_corp_cj: //裁剪
                // Opens the crop screen on the selected image's file. The result returned under
                // request code 50 is handled in onActivityResult.
                if (imageUri.size() > 0) {
                    ClipImageActivity.goToClipActivity(this, Uri.fromFile(new File(imageUri.get(itemPosition))));
                }
                break;
            case R.id.ll_binakuang:
                ll_bianku_all.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_biankuan_none: //没有边框
                // Each border choice sets the type, highlights its own icon and resets the others,
                // then rebinds both image lists so the lines are redrawn.
                BK_Type = 0;
                iv_bk_none.setImageResource(R.drawable.biankuang_caise);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang_cux_heng);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaik_hes_heng);
                iv_bk_3.setImageResource(R.drawable.biankuang_wuwaikuang_xi_heng);
                iv_bk_4.setImageResource(R.drawable.biankuang_wuwaikuang_heng);
                copyImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_biankuang1: //细内框
                BK_Type = 1;
                // Types 1 and 2 differ only in thickness; BaseImageAdapter and CopyImageAdapter
                // use the same case for both.
                biankuan_line = DensityUtil.dp2px(3, this);
                iv_bk_none.setImageResource(R.drawable.biankuang_none_hs);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang_heng);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaik_hes_heng);
                iv_bk_3.setImageResource(R.drawable.biankuang_wuwaikuang_xi_heng);
                iv_bk_4.setImageResource(R.drawable.biankuang_wuwaikuang_heng);
                copyImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_biankuang2: //粗内框
                BK_Type = 2;
                biankuan_line = DensityUtil.dp2px(5, this);
                iv_bk_none.setImageResource(R.drawable.biankuang_none_hs);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang_cux_heng);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaikuang_cu_heng);
                iv_bk_3.setImageResource(R.drawable.biankuang_wuwaikuang_xi_heng);
                iv_bk_4.setImageResource(R.drawable.biankuang_wuwaikuang_heng);
                copyImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_biankuang3: //细边框
                BK_Type = 3;
                biankuan_line = DensityUtil.dp2px(3, this);
                iv_bk_none.setImageResource(R.drawable.biankuang_none_hs);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang_cux_heng);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaik_hes_heng);
                iv_bk_3.setImageResource(R.drawable.biankuang_cas_wuku_xi_heng);
                iv_bk_4.setImageResource(R.drawable.biankuang_wuwaikuang_heng);
                copyImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_biankuang4: //粗粗边框
                BK_Type = 4;
                biankuan_line = DensityUtil.dp2px(5, this);
                iv_bk_none.setImageResource(R.drawable.biankuang_none_hs);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang_cux_heng);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaik_hes_heng);
                iv_bk_3.setImageResource(R.drawable.biankuang_wuwaikuang_xi_heng);
                iv_bk_4.setImageResource(R.drawable.biankuang_wukuaik_cas_heng);
                copyImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_biank_dh: //确认边框设置
                // Confirming keeps the chosen type, thickness and color and only closes the panel.
                isBKSetShow = true;
                ll_bianku_all.setVisibility(View.GONE);
                break;
            case R.id.rl_close_bk://退出边框设置
                isBKSetShow = false;
                // Cancelling resets type and color to 0, which removes all lines, and rebinds the
                // picker so the highlight moves back to the first color. biankuan_line keeps its
                // last value.
                BK_Type = 0;
                itemColor = 0;
                ll_bianku_all.setVisibility(View.GONE);
                iv_bk_none.setImageResource(R.drawable.biankuang_caise);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang_cux_heng);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaik_hes_heng);
                iv_bk_3.setImageResource(R.drawable.biankuang_wuwaikuang_xi_heng);
                iv_bk_4.setImageResource(R.drawable.biankuang_wuwaikuang_heng);
                copyImageAdapter.notifyDataSetChanged();
                colorBKImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_paixu: //点击排序
                // Snapshots the order before sorting, so rl_close_px can restore it. The bean list
                // copy holds the same bean objects, so only positions are restored, not bean
                // contents.
                imageUriPX.clear();
                imageUriPX.addAll(imageUri);
                imageXZDataBeansPX.clear();
                imageXZDataBeansPX.addAll(imageXZDataBeans);
                rl_tiltle_paixu.setVisibility(View.VISIBLE);
                // The same button toggles sort mode on and off. Rebinding the strip shows or hides
                // the drag handles.
                if (!isPaiXu) {
                    isSavePXYC = false;
                    isPaiXu = true;
                } else {
                    isSavePXYC = false;
                    isPaiXu = false;
                }
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_dama_ty: //涂鸦
                if (imageUri.size() > 0) {
                    DoodleParams params = new DoodleParams();
                    // Opens the doodle screen on the selected image. Its result, under
                    // REQ_CODE_DOODLE, replaces that image's path.
                    params.mIsFullScreen = true;
                    params.mImagePath = imageUri.get(itemPosition);
                    params.mPaintUnitSize = 6;
                    params.mPaintColor = Color.RED;
                    params.mSupportScaleItem = true;
                    DoodleDrawPicActivity.startActivityForResult(this, params, REQ_CODE_DOODLE);
                }
                break;
            case R.id.ll_left_xz: //左旋转
                // Left and right set a fixed angle of -90 or 90; they do not add to the current
                // one, so pressing left twice still gives -90. Both lists are rebound so the strip
                // and the saved copy agree.
                XZD_Num = -90;
                XZD_Num_new = -90;
                imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                imageXZDataBeans.get(itemPosition).setIsItemXZ(1);
                imageAdapter.notifyDataSetChanged();
                copyImageAdapter.notifyDataSetChanged(); //保存用
                break;
            case R.id.ll_right_xz: //右旋转
                XZD_Num = 90;
                XZD_Num_new = 90;
                imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                imageXZDataBeans.get(itemPosition).setIsItemXZ(1);
                imageAdapter.notifyDataSetChanged();
                copyImageAdapter.notifyDataSetChanged(); //保存用
                break;
            case R.id.rl_paixu: //保存排序
                // Keeps the dragged order and toggles sort mode, as the ll_paixu button does.
                rl_tiltle_paixu.setVisibility(View.GONE);
                if (!isPaiXu) {
                    isSavePXYC = false;
                    isPaiXu = true;
                } else {
                    isSavePXYC = false;
                    isPaiXu = false;
                }
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_close_px:
                // Undoes the drag reorder by copying the snapshots back into the live lists in
                // place, so the adapters, which hold the same list objects, see the restored
                // order.
                imageUri.clear();
                imageUri.addAll(imageUriPX);
                imageXZDataBeans.clear();
                imageXZDataBeans.addAll(imageXZDataBeansPX);
                rl_tiltle_paixu.setVisibility(View.GONE);
                if (!isPaiXu) {
                    isSavePXYC = false;
                    isPaiXu = true;
                } else {
                    isSavePXYC = false;
                    isPaiXu = false;
                }
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_tihuan://图片替换
                // Replacement picks exactly one image. The REQUEST_CODE_CHOOSE_TH result swaps the
                // path at itemPosition and leaves that item's bean unchanged.
                Matisse.from(this)
                        .choose(MimeType.ofImage())
                        .countable(true)
                        .maxSelectable(1)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE_TH);
                break;
            case R.id.rl_Save: //保存图片
                // Shows the first ready ad in a fixed order: rendered express ad, received unified
                // ad, then loaded third ad. Each ready flag is cleared before its show, so one ad
                // is not shown twice. The save itself runs from that ad's close callback.
                if (isInteracShow) {
                    isInteracShow = false;
                    // The save follows in onAdDismiss, or in onResume if the ad was clicked.
                    mTTAd.showInteractionExpressAd(this);
                } else if (iad != null && isGDT_CP) {
                    isGDT_CP = false;
                    iad.show();
                } else if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    rl_tiltle_paixu.setVisibility(View.GONE);
                    ll_all_dialog.setVisibility(View.GONE);
                    isSavePXYC = false;
                    isPaiXu = false;
                    imageAdapter.notifyDataSetChanged();
                    ShowDialogProcess();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap resultdBitmap = GetRecyImageUtils.shotRecyclerView(recyView_Copy);
                            resultdBitmap = BaseActivity.rotaingImageView(-90, resultdBitmap);
                            toSaveImage(resultdBitmap);
                        }
                    }, 600);
                }
                break;
            case R.id.ll_xuanzhuan:
                // Cycles through 90, 180, -90 and -180 degrees. The first three steps mark the
                // item rotated; the fourth clears the flag, so both adapters draw the image
                // unrotated and the stored -180 is ignored. Example: three presses from XZType 0
                // leave the item at -90 and XZType at 3.
                if (XZType == 0) {
                    XZD_Num = 90;
                    XZD_Num_new = 90;
                    XZType = 1;
                    imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                    imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                    imageXZDataBeans.get(itemPosition).setIsItemXZ(1);
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged(); //保存用
                } else if (XZType == 1) {
                    XZD_Num = 180;
                    XZD_Num_new = 180;
                    XZType = 2;
                    imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                    imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                    imageXZDataBeans.get(itemPosition).setIsItemXZ(1);
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged(); //保存用
                } else if (XZType == 2) {
                    XZD_Num = -90;
                    XZD_Num_new = -90;
                    XZType = 3;
                    imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                    imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                    imageXZDataBeans.get(itemPosition).setIsItemXZ(1);
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged(); //保存用
                } else if (XZType == 3) {
                    XZD_Num = -180;
                    XZD_Num_new = -180;
                    XZType = 0;
                    imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                    imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                    imageXZDataBeans.get(itemPosition).setIsItemXZ(0);
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged(); //保存用
                }
                break;
            case R.id.rl_close_editss: //返回
                finish();
                break;
            case R.id.ll_addimage: //添加图片
                // Caps the set at nine images. Each pick adds one, and the tenth attempt only
                // shows a toast.
                if (imageUri.size() < 9) {
                    Matisse.from(this)
                            .choose(MimeType.ofImage())
                            .countable(true)
                            .maxSelectable(1)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new GlideEngine())
                            .forResult(REQUEST_CODE_CHOOSE);
                } else {
                    Toast.makeText(this, R.string.zuihcdusbnsj, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_removeImage: //删除图片
                // Removes the path and its bean at the same index, keeping the two lists aligned.
                // The panel is hidden because the selected item no longer exists.
                if (imageUri.size() > 0) {
                    imageUri.remove(itemPosition);
                    imageXZDataBeans.remove(itemPosition);
                    ll_all_dialog.setVisibility(View.GONE);
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged(); //保存用
                }
                break;
        }
    }

    /**
     * Writes the bitmap to the app directory as JPEG, or as PNG when ispng is set. When the save
     * completes it opens the share screen with the saved path; on failure it shows a toast. Both
     * outcomes dismiss the progress dialog.
     */
    public void toSaveImage(Bitmap bitmap) {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        if (ispng) {
            format = Bitmap.CompressFormat.PNG;
        }
        SaveImageUtils.saveImage(this, bitmap, SaveImageEnum.APPDIR, format, new SaveisSucceess() {
            @Override
            public void onSaveDone(String path, Uri uri) {
                sharePath = path;
                new StringBuilder().append("Save process - Save Path : ").append(sharePath);
                // The save callback may arrive off the main thread, so the toast, the activity
                // start and the dialog dismissal are posted to the main-thread handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (sharePath != null) {
                            String strSave = getString(R.string.save);
                            String saveFilePath = sharePath;
                            Log.e("===保存路径==", sharePath);
                            Toast.makeText(HengDrawImageActivity.this, strSave + ":" + saveFilePath, Toast.LENGTH_SHORT).show();
                            isSavePXYC = false;
                            startActivity(new Intent(HengDrawImageActivity.this, ShareEndActivity.class).putExtra("sharePath", sharePath));
                            dismissProcessDialog();
                        }
                    }
                });
            }

            @Override
            public void onSavingException(Exception e) {
                e.printStackTrace();
                // On failure the dialog is dismissed and a long toast shows. sharePath keeps its
                // previous value.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProcessDialog();
                        Toast.makeText(HengDrawImageActivity.this, getText(R.string.warning_failed_save), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * Index of the selected image in both lists; -1 until an image is tapped. It is set by the
     * strip's image click listener.
     */
    private int itemPosition = -1;

    /**
     * Drag sorting for the horizontal strip: only left and right moves, with swipes turned off. A
     * drag starts only from a sort handle through startDragItem.
     */
    ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // No swipe directions are given, so onSwiped is never reached.
            return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Moves the path and its bean together, so bean i still describes image i after a
            // reorder. Example: dragging from 0 to 2 over paths A, B, C gives B, C, A. The copy
            // list is not notified here; it rebinds on the next refresh.
            imageUri.add(toPosition, imageUri.remove(fromPosition));
            imageXZDataBeans.add(toPosition, imageXZDataBeans.remove(fromPosition));
            imageAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            return true;
        }
    };

    /**
     * Routes results from the add and replace pickers, the request code 50 result, and the doodle
     * screen. Each branch updates imageUri at the right index and rebinds both lists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            //obtainPathResult方法是返回选择图片存储的path
            mCurrentSelectedPath = Matisse.obtainPathResult(data);
            Log.d("===qqqq===", mCurrentSelectedPath.size() + "==mSelected: " + mCurrentSelectedPath.get(0));
            // Each picked path is appended with a new default bean, keeping the two lists the same
            // length.
            for (String path : mCurrentSelectedPath) {
                imageUri.add(path);
                ImageXZBean.ImageDataBean imageDataBean = new ImageXZBean.ImageDataBean();
                imageDataBean.setItemNum(imageUri.size() - 1);
                imageDataBean.setItemNum(0);
                imageDataBean.setIsCopyImage(0);
                imageXZDataBeans.add(imageDataBean);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged(); //保存用
                }
            });
        } else if (requestCode == REQUEST_CODE_CHOOSE_TH && resultCode == RESULT_OK) {
            //图片替换
            mCurrentSelectedPath = Matisse.obtainPathResult(data);
            // Every returned path is written to the same index. Since maxSelectable is 1, this is
            // a single replacement.
            for (String path : mCurrentSelectedPath) {
                imageUri.set(itemPosition, path);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged(); //保存用
                }
            });
        } else if (requestCode == 50 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            String image_path = FileUtil.getRealFilePathFromUri(getApplicationContext(), uri);
            imageXZDataBeans.get(itemPosition).setIsCopyImage(1);
            imageUri.set(itemPosition, image_path);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged(); //保存用
                }
            });
        } else if (requestCode == REQ_CODE_DOODLE) {
            if (data == null) {
                return;
            }
            // The doodle result carries the new image path under "key_image_path". An empty path
            // only shows a toast. The item's rotation bean is kept, so the drawn image is still
            // shown rotated if the item was.
            if (resultCode == RESULT_OK) {
                String imagePath = data.getStringExtra("key_image_path");
                Log.e("====回调11===", "===" + imagePath);
                if (TextUtils.isEmpty(imagePath)) {
                    Toast.makeText(getApplicationContext(), R.string.huibubn_ss, Toast.LENGTH_SHORT).show();
                    return;
                }
                imageUri.set(itemPosition, imagePath);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageAdapter.notifyDataSetChanged();
                        copyImageAdapter.notifyDataSetChanged(); //保存用
                    }
                });
            } else if (resultCode == -111) {
                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Scales a bitmap down so that it fits the screen width at roughly the screen density. It
     * never scales up.
     */
    private Bitmap reSize(Bitmap mScaleBitmap) {
        int width = mScaleBitmap.getWidth();
        int height = mScaleBitmap.getHeight();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;
        //获取屏幕密度
        float densityDpi = metrics.density + (float) 0.2;
        // Example: screen width 1080, density 3 and bitmap width 2000 give 1080 / (3.2 * 2000) =
        // 0.16875, so the bitmap is shrunk to about 17 percent. Any result of 1 or more keeps the
        // original size.
        float resultY = w / (densityDpi * width);
        Matrix matrix = new Matrix();
        if (resultY < 1) {
            matrix.postScale(resultY, resultY);
        } else {
            matrix.postScale(1, 1);
        }
        Bitmap resizeBmp = Bitmap.createBitmap(mScaleBitmap, 0, 0, width, height, matrix, true);
        int newWidth = resizeBmp.getWidth();
        int newHeight = resizeBmp.getHeight();
        Log.d("===Main", "widthnew:" + newWidth);
        Log.d("===Main", "heightnew:" + newHeight);
        return resizeBmp;
    }

    /**
     * Called by a sort handle's touch listener through startDragListener. It hands the holder to
     * ItemTouchHelper, which is the only way a drag starts.
     */
    @Override
    public void startDragItem(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Color picker for borders. It marks the itemColor position with an underline view, and a tap
     * stores the new index and rebinds all three adapters so the borders take the color.
     */
    class ColorBKImageAdapter extends RecyclerView.Adapter<ColorBKImageAdapter.ColorViewHolder> {
        List<String> listColor;
        startDragListener draglistener;

        public void setCopyDraglistener(startDragListener draglistener) {
            this.draglistener = draglistener;
        }

        public ColorBKImageAdapter(List<String> list) {
            this.listColor = list;
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            widthPM = metrics.widthPixels;
        }

        @Override
        public ColorBKImageAdapter.ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_bk_layout, parent, false);
            ColorViewHolder holder = new ColorViewHolder(v);
            return holder;
        }

        @Override
        public int getItemCount() {
            return listColor == null ? 0 : listColor.size();
        }

        @Override
        public void onBindViewHolder(ColorBKImageAdapter.ColorViewHolder holder, int position) {
            holder.view_color.setBackgroundColor(Color.parseColor(listColor.get(position)));
            // Selection is driven entirely by itemColor, so cancelling the border panel moves the
            // mark after its notify.
            if (itemColor == position) {
                holder.view_color_line.setVisibility(View.VISIBLE);
            } else {
                holder.view_color_line.setVisibility(View.GONE);
            }
            holder.view_color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the bound position captured by the listener. The color list
                    // never changes size, so it stays valid.
                    itemColor = position;
                    notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                    imageAdapter.notifyDataSetChanged();
                }
            });
        }

        class ColorViewHolder extends RecyclerView.ViewHolder {
            View view_color, view_color_line;

            public ColorViewHolder(View itemView) {
                super(itemView);
                view_color = itemView.findViewById(R.id.view_color);
                view_color_line = itemView.findViewById(R.id.view_color_line);
            }
        }
    }

    /**
     * Editing strip adapter. It draws each image, with rotation if its bean says so, the sort
     * handle, the selection frame and the border lines for BK_Type, and reports taps and handle
     * touches back to the activity.
     */
    class BaseImageAdapter extends RecyclerView.Adapter<BaseImageAdapter.ImageViewHolder> {
        List<String> Imagelist;
        startDragListener draglistener;

        public void setDraglistener(startDragListener draglistener) {
            this.draglistener = draglistener;
        }

        /**
         * Holds the same list as imageUri, not a copy. The constructor also records screen size
         * and font scale in activity fields.
         */
        public BaseImageAdapter(List<String> mSelected) {
            this.Imagelist = mSelected;
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            widthPM = metrics.widthPixels;
            height = metrics.heightPixels; // 屏幕高度（像素）
            scaledDensity = metrics.scaledDensity; // 字体缩放密度
        }

        @Override
        public BaseImageAdapter.ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_heng_item_image, parent, false);
            ImageViewHolder holder = new ImageViewHolder(v);
            return holder;
        }

        @Override
        public int getItemCount() {
            return Imagelist == null ? 0 : Imagelist.size();
        }

        /**
         * Reads the bean at the same position, so imageXZDataBeans must be at least as long as the
         * path list or this throws.
         */
        @Override
        public void onBindViewHolder(BaseImageAdapter.ImageViewHolder holder, int position) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.iv_image.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            //设置图片
            if (imageXZDataBeans.get(position).getIsItemXZ() == 1) {
                // Rotated items are decoded bounded by screen size and turned by their stored
                // angle. Other items load through getLoacalBitmap.
                Bitmap bmm = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());
                bmm = BaseActivity.rotaingImageView(imageXZDataBeans.get(position).getXZD_Num_new(), bmm);
                holder.iv_image.setImageBitmap(bmm);
            } else {
                Bitmap bitmap1 = getLoacalBitmap(Imagelist.get(position));
                holder.iv_image.setImageBitmap(bitmap1);
            }
            // With isSavePXYC always false, the handle is visible exactly when sort mode is on.
            if (isPaiXu && !isSavePXYC) {
                holder.rl_image_px.setVisibility(View.VISIBLE);
            } else if (!isPaiXu && !isSavePXYC) {
                holder.rl_image_px.setVisibility(View.INVISIBLE);
            }
            // The frame marks the selected item, but only while the action panel is showing, so
            // hiding the panel elsewhere also hides the frame on the next bind.
            if (itemPosition == position) {
                holder.iv_imageKuang.setVisibility(View.VISIBLE);
                if (ll_all_dialog.getVisibility() == View.GONE) {
                    holder.iv_imageKuang.setVisibility(View.GONE);
                }
            } else {
                holder.iv_imageKuang.setVisibility(View.GONE);
            }
            holder.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on an image whose frame is hidden opens the panel for it; a tap on the
                    // framed image closes the panel. Rebinding then moves or hides the frame.
                    itemPosition = position;
                    if (holder.iv_imageKuang.getVisibility() == View.GONE) {
                        ll_all_dialog.setVisibility(View.VISIBLE);
                    } else {
                        ll_all_dialog.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();
                }
            });
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) holder.iv_imageKuang.getLayoutParams();
            layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Uses the image view's current height. That value comes from its last layout pass.
            layoutParams1.height = holder.iv_image.getHeight();
            holder.iv_imageKuang.setLayoutParams(layoutParams1);
            holder.iv_imageKuang.setBackgroundResource(R.drawable.item_xz_bg);
            LinearLayout.LayoutParams line_top = (LinearLayout.LayoutParams) holder.tv_view_line_top.getLayoutParams();
            LinearLayout.LayoutParams line_left = (LinearLayout.LayoutParams) holder.tv_view_line_left.getLayoutParams();
            LinearLayout.LayoutParams line_Right = (LinearLayout.LayoutParams) holder.tv_view_line_Right.getLayoutParams();
            LinearLayout.LayoutParams line_below = (LinearLayout.LayoutParams) holder.tv_view_line_below.getLayoutParams();
            // In this horizontal strip, types 1 and 2 draw a left line only on the first item and
            // right, top and bottom lines on every item. Neighbours therefore share one divider:
            // three images give four vertical lines of biankuan_line width.
            switch (BK_Type) {
                case 0:
                    holder.tv_view_line_top.setVisibility(View.GONE);
                    holder.tv_view_line_left.setVisibility(View.GONE);
                    holder.tv_view_line_Right.setVisibility(View.GONE);
                    holder.tv_view_line_below.setVisibility(View.GONE);
                    break;
                case 1:
                case 2:
                    if (position == 0) {
                        holder.tv_view_line_left.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_view_line_left.setVisibility(View.GONE);
                    }
                    holder.tv_view_line_Right.setVisibility(View.VISIBLE);
                    holder.tv_view_line_top.setVisibility(View.VISIBLE);
                    holder.tv_view_line_below.setVisibility(View.VISIBLE);
                    line_top.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    line_top.height = biankuan_line;
                    holder.tv_view_line_top.setLayoutParams(line_top);
                    holder.tv_view_line_top.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    line_below.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    line_below.height = biankuan_line;
                    holder.tv_view_line_below.setLayoutParams(line_below);
                    holder.tv_view_line_below.setBackgroundColor(Color.parseColor(BKColor[itemColor]));


                    line_left.width = biankuan_line;
                    line_left.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.tv_view_line_left.setLayoutParams(line_left);
                    holder.tv_view_line_left.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    line_Right.width = biankuan_line;
                    line_Right.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.tv_view_line_Right.setLayoutParams(line_Right);
                    holder.tv_view_line_Right.setBackgroundColor(Color.parseColor(BKColor[itemColor]));
                    break;
                case 3:
                case 4:
                    // Types 3 and 4 draw only a right line, and not on the last item, so lines
                    // appear only between images. Three images give two dividers and no outer
                    // frame.
                    holder.tv_view_line_left.setVisibility(View.GONE);
                    if (position == Imagelist.size() - 1) {
                        holder.tv_view_line_Right.setVisibility(View.GONE);
                    } else {
                        holder.tv_view_line_Right.setVisibility(View.VISIBLE);
                    }

                    holder.tv_view_line_top.setVisibility(View.GONE);
                    holder.tv_view_line_below.setVisibility(View.GONE);

                    line_left.width = biankuan_line;
                    line_left.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.tv_view_line_left.setLayoutParams(line_left);
                    holder.tv_view_line_left.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    line_Right.width = biankuan_line;
                    line_Right.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.tv_view_line_Right.setLayoutParams(line_Right);
                    holder.tv_view_line_Right.setBackgroundColor(Color.parseColor(BKColor[itemColor]));
                    break;
            }
            //排序
            holder.rl_image_px.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only a press starts the drag. Returning false lets the touch continue to the
                    // view's other handlers.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        draglistener.startDragItem(holder);//拖拽
                    }
                    return false;
                }
            });
        }

        /**
         * Looks up the image, the sort handle, the frame and the four border line views once per
         * created row.
         */
        class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageView iv_image;
            LinearLayout ll_item_image;
            RelativeLayout rl_image_kuang, rl_image_px;
            ImageView iv_imageKuang;
            TextView tv_view_line_top, tv_view_line_left, tv_view_line_Right, tv_view_line_below;

            public ImageViewHolder(View itemView) {
                super(itemView);
                iv_image = itemView.findViewById(R.id.iv_image);
                rl_image_px = itemView.findViewById(R.id.rl_image_px);
                ll_item_image = itemView.findViewById(R.id.ll_item_image);
                rl_image_kuang = itemView.findViewById(R.id.rl_image_kuang);
                iv_imageKuang = itemView.findViewById(R.id.iv_imageKuang);
                tv_view_line_top = itemView.findViewById(R.id.tv_view_line_top);
                tv_view_line_left = itemView.findViewById(R.id.tv_view_line_left);
                tv_view_line_Right = itemView.findViewById(R.id.tv_view_line_Right);
                tv_view_line_below = itemView.findViewById(R.id.tv_view_line_below);
            }
        }
    }

    //纵向适配器
    class CopyImageAdapter extends RecyclerView.Adapter<CopyImageAdapter.CopyViewHolder> {
        /**
         * Vertical copy of the strip, used only as the capture source on save. It turns each image
         * by 90 degrees and draws the same borders rotated to match.
         */
        Context context;
        List<String> Imagelist;
        startDragListener draglistener;

        public void setCopyDraglistener(startDragListener draglistener) {
            this.draglistener = draglistener;
        }

        /**
         * Shares the imageUri list and records screen size in activity fields, just as the strip
         * adapter does.
         */
        public CopyImageAdapter(List<String> mSelected, HengDrawImageActivity activity) {
            this.Imagelist = mSelected;
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            context = activity;
            widthPM = metrics.widthPixels;
            height = metrics.heightPixels; // 屏幕高度（像素）
        }

        @Override
        public CopyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_item_heng_image_copy, parent, false);
            CopyViewHolder holder = new CopyViewHolder(v);
            return holder;
        }

        @Override
        public int getItemCount() {
            return Imagelist == null ? 0 : Imagelist.size();
        }

        /**
         * Must stay in step with BaseImageAdapter: the captured bitmap is this list turned by -90
         * degrees, so any drawing difference here appears in the saved image.
         */
        @Override
        public void onBindViewHolder(CopyViewHolder holder, int position) {
            if (imageXZDataBeans.get(position).getIsItemXZ() == 1) {
                // Rotated items are decoded and turned by their stored angle plus the same 90
                // degrees as the others, so the capture's -90 turn leaves them at their angle.
                Bitmap mScaleBitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());
                // Example: an item stored at -90 is turned by 0 here, and the capture's -90 turn
                // shows it at -90, as on the strip. An item at 90 is turned by 180 here and ends
                // at 90.
                mScaleBitmap = BaseActivity.rotaingImageView(imageXZDataBeans.get(position).getXZD_Num_new() + 90, mScaleBitmap);
                holder.iv_image_copy.setImageBitmap(mScaleBitmap);

            } else {
                Bitmap mScaleBitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());
                mScaleBitmap = BaseActivity.rotaingImageView(90, mScaleBitmap);
                holder.iv_image_copy.setImageBitmap(mScaleBitmap);
            }
            RelativeLayout.LayoutParams line_top = (RelativeLayout.LayoutParams) holder.tv_view_line_top.getLayoutParams();
            LinearLayout.LayoutParams line_left = (LinearLayout.LayoutParams) holder.tv_view_line_left.getLayoutParams();
            LinearLayout.LayoutParams line_Right = (LinearLayout.LayoutParams) holder.tv_view_line_Right.getLayoutParams();
            RelativeLayout.LayoutParams line_below = (RelativeLayout.LayoutParams) holder.tv_view_line_below.getLayoutParams();
            // The vertical form of the strip's border rules: for types 1 and 2, a top line only on
            // the first item and left, right and bottom lines on every item. After the capture's
            // -90 turn, top and bottom become the strip's left and right.
            switch (BK_Type) {
                case 0:
                    holder.tv_view_line_top.setVisibility(View.GONE);
                    holder.tv_view_line_left.setVisibility(View.GONE);
                    holder.tv_view_line_Right.setVisibility(View.GONE);
                    holder.tv_view_line_below.setVisibility(View.GONE);
                    break;
                case 1:
                case 2:
                    if (position == 0) {
                        holder.tv_view_line_top.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_view_line_top.setVisibility(View.GONE);
                    }
                    holder.tv_view_line_left.setVisibility(View.VISIBLE);
                    holder.tv_view_line_Right.setVisibility(View.VISIBLE);
                    holder.tv_view_line_below.setVisibility(View.VISIBLE);
                    line_top.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    line_top.height = biankuan_line;
                    holder.tv_view_line_top.setLayoutParams(line_top);
                    holder.tv_view_line_top.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    line_below.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    line_below.height = biankuan_line;
                    holder.tv_view_line_below.setLayoutParams(line_below);
                    holder.tv_view_line_below.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    line_left.width = biankuan_line;
                    line_left.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.tv_view_line_left.setLayoutParams(line_left);
                    holder.tv_view_line_left.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    line_Right.width = biankuan_line;
                    line_Right.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.tv_view_line_Right.setLayoutParams(line_Right);
                    holder.tv_view_line_Right.setBackgroundColor(Color.parseColor(BKColor[itemColor]));
                    break;
                case 3:
                case 4:
                    holder.tv_view_line_top.setVisibility(View.GONE);
                    // Types 3 and 4 draw a bottom divider on every item except the last. The top
                    // line's size and color are set, but the line stays hidden.
                    if (position == Imagelist.size() - 1) {
                        holder.tv_view_line_below.setVisibility(View.GONE);
                    } else {
                        holder.tv_view_line_below.setVisibility(View.VISIBLE);
                    }

                    holder.tv_view_line_left.setVisibility(View.GONE);
                    holder.tv_view_line_Right.setVisibility(View.GONE);
                    line_top.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    line_top.height = biankuan_line;
                    holder.tv_view_line_top.setLayoutParams(line_top);
                    holder.tv_view_line_top.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    line_below.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    line_below.height = biankuan_line;
                    holder.tv_view_line_below.setLayoutParams(line_below);
                    holder.tv_view_line_below.setBackgroundColor(Color.parseColor(BKColor[itemColor]));
                    break;
            }
        }

        /**
         * Caches the image view and the four line views; view keeps the row's root.
         */
        class CopyViewHolder extends RecyclerView.ViewHolder {
            View view;
            ImageView iv_image_copy;
            TextView tv_view_line_top, tv_view_line_left, tv_view_line_Right, tv_view_line_below;

            public CopyViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                iv_image_copy = itemView.findViewById(R.id.iv_image_copy);
                tv_view_line_top = itemView.findViewById(R.id.tv_view_line_top);
                tv_view_line_left = itemView.findViewById(R.id.tv_view_line_left);
                tv_view_line_Right = itemView.findViewById(R.id.tv_view_line_Right);
                tv_view_line_below = itemView.findViewById(R.id.tv_view_line_below);
            }
        }
    }
}
