/*
 * Shows the picked images as one vertical strip that the user can edit, then saves the strip as a
 * single picture. The user can reorder, rotate, replace, crop, doodle on, add and remove items,
 * and choose a frame style and color. BaseImageAdapter and CopyImageAdapter both read the same
 * imageUri list, so every edit must notify both; only recyView_Copy is captured to a bitmap when
 * saving. The slider sets lowTop and bigBottom, which trim each item by hundredths of its height.
 * Ad settings are fetched on create and on every resume, and they decide which interstitial
 * loaders run. A save shows at most one ready interstitial first, and that ad's close path runs
 * the same save routine: reset the overlays, wait 600 ms, capture, then toSaveImage.
 */
package com.prinetro.grid.photo.editor.lab.activitylongimage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.prinetro.grid.photo.editor.lab.activitylongimage.view.DoubleSlideSeekBar;
import com.prinetro.grid.photo.editor.lab.activitylongimage.view.SeekBarPressure;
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
 * Implements startDragListener so BaseImageAdapter can ask the activity to start a drag through
 * itemTouchHelper. It also implements View.OnClickListener, because every toolbar and panel button
 * registered in initView goes through the single onClick switch.
 */
public class SpellLinesEditActivity extends BaseActivity implements startDragListener, View.OnClickListener{
    /**
     * Request code for DoodleDrawPicActivity; onActivityResult matches it before it looks at the
     * result code.
     */
    public static final int REQ_CODE_DOODLE = 21;

    /**
     * Interactive list bound to imageAdapter; the ItemTouchHelper is attached here, so drag
     * reordering only works in this list.
     */
    RecyclerView recyView;
    /**
     * Second list over the same imageUri, with no selection frame, drag handle or click handling;
     * the save routine turns this list into the saved bitmap.
     */
    private RecyclerView recyView_Copy;

    private BaseImageAdapter imageAdapter;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Image paths taken from the launching intent. Both list adapters hold this same reference, so
     * a change here reaches both, but each adapter must still be notified. It must stay
     * index-aligned with imageXZDataBeans.
     */
    private List<String> imageUri;

    private ImageView iv_bk_none,  iv_bk_3 , iv_bk_1, iv_bk_4,  iv_bk_2;
    private CopyImageAdapter copyImageAdapter;

    /**
     * Path of the last saved file, written by the save callback and passed on to ShareEndActivity.
     */
    private String sharePath;
    private String resultPath;
    private boolean isScreen;
    /**
     * Sort mode flag; while it is true, and isSavePXYC is false, every item shows its drag handle.
     */
    private boolean isPaiXu = false;
    /**
     * Per-item tool panel. Its visibility also decides whether the selected item's frame is drawn
     * during binding.
     */
    private LinearLayout ll_all_dialog;
    /**
     * Title bar shown while sort mode is being entered.
     */
    private RelativeLayout rl_tiltle_paixu;
    /**
     * Request code for adding one image through Matisse; the result is appended to the list.
     */
    private int REQUEST_CODE_CHOOSE = 19;
    /**
     * Request code for replacing the selected image through Matisse; the result overwrites the
     * path at itemPosition.
     */
    private int REQUEST_CODE_CHOOSE_TH = 20;
    private List<String> mCurrentSelectedPath = new ArrayList<>();
    /**
     * Every assignment in this class sets this to false, so in practice isPaiXu alone drives
     * drag-handle visibility.
     */
    private boolean isSavePXYC = false;
    /**
     * Screen size in pixels, written by the adapter constructors from the default display metrics.
     */
    private int widthPM, heightPM;
    private boolean isItemImageXZ = false;
    /**
     * One bean per image, holding rotation and crop flags. Every add, remove and move on imageUri
     * is repeated here at the same index, so itemPosition addresses both lists.
     */
    private List<ImageXZBean.ImageDataBean> imageXZDataBeans = new ArrayList<>();
    /**
     * Last rotation angle written to the selected bean; the rotate buttons set it to an absolute
     * value and never add to the previous one.
     */
    private float XZD_Num = 0;
    private int XZD_Num_new = 0;

    /**
     * Palette of 34 hex color strings passed to Color.parseColor; itemColor indexes it, so valid
     * indexes run from 0 to 33.
     */
    private String[] BKColor = new String[]{"#000000", "#616461", "#733900", "#d0021b",
            "#e6534f", "#fd9820", "#fdbe02", "#f8e71c",
            "#a1db00", "#4bc37d", "#34cccf", "#52a2ff",
            "#4e559e", "#9013fe", "#ff405c", "#fe4fae",
            "#ffa7be", "#e3e3e1", "#f2dedc", "#e0a298",
            "#955356", "#a27e7f", "#c7b9a9", "#dbcbb2",
            "#fbe5b3", "#b8c3b6", "#99a38b", "#99b0bd",
            "#b6cac9", "#1e4876", "#354178", "#7a7084",
            "#c5a1c7", "#efe6f9"};

    /**
     * Fixed-size list view over BKColor made by Arrays.asList, fed to the color strip adapter.
     */
    private List<String> listColor;
    private ColorBKImageAdapter colorBKImageAdapter;
    private RecyclerView recyclerview_color;
    private LinearLayout ll_bianku_all;

    /**
     * Reset to 0 when the frame panel is closed with rl_close_bk.
     */
    private int itemColor = 0; // 边框颜色在 BKColor 中的下标
    private boolean isBKSetShow = false; //  边框设置框是否展示
    /**
     * Pixel width of the frame lines. Types 1 and 3 set it to 3 dp, types 2 and 4 to 5 dp. It
     * stays 0 until one of those is picked, and type 0 leaves it unchanged.
     */
    private int biankuan_line = 0;// 边框宽度值
    private int BK_Type = 0; // 边框类型 0 无边距   1 有外边距3  2有外边距5   3 无外边距3   4 无外边距5格式

    private DoubleSlideSeekBar mDoubleslideWithoutrule;
    private Handler handler = new Handler();
    /**
     * A single activity-wide counter, not stored per item, so the angle a press applies depends on
     * earlier presses on any item.
     */
    private int XZType = 0;  // 旋转按钮要旋转的角度 0 90,1 180,2 -90，3 -180
    private SeekBarPressure seekbar_pro;

    // 上边剪切值、下边剪切值
    private int lowTop = 80, bigBottom = 100;

    /**
     * Set to true on the first slider change and never cleared here; once true, bigBottom trims
     * the bottom of every item.
     */
    private boolean isEditSpell = false;  //是否已调整过剪切范围

    /**
     * Copies of the lists taken when sort mode opens, so rl_close_px can put back the order from
     * before any drags.
     */
    private List<String> imageUriPX = new ArrayList<>();
    private List<ImageXZBean.ImageDataBean> imageXZDataBeansPX = new ArrayList<>();

    /**
     * Created in onCreate before any load; loadCPExpressAd requests ads through it.
     */
    private TTAdNative mTTAdNative;

    //穿山甲插屏是否渲染成功、是否被点击、是否已关闭
    private boolean isInteracShow = false;
    /**
     * Set when the express interstitial is clicked. onResume then runs the save that onAdDismiss
     * skipped, and clears this flag.
     */
    private boolean isShowStar = false;
    /**
     * Set on dismiss and cleared in onResume together with isShowStar.
     */
    private boolean isDismiss = false;

    /**
     * Static, so the choice is shared by every instance; toSaveImage writes PNG when true and JPEG
     * otherwise.
     */
    public static boolean ispng = false;

    /**
     * The currently loaded express interstitial; a new load destroys the old one before replacing
     * it.
     */
    private TTNativeExpressAd mTTAd;

    //华为云插屏
    private InterstitialAd interstitialAd;

    /**
     * initData must run before initView, because initView builds both adapters around the imageUri
     * reference that initData fills. The ad loaders come after, since their callbacks touch views
     * found in initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spell_lines_edit);

        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(getApplicationContext());

        initData();
        initView();

        //初始化华为云插屏
        loadInterstitialAd();

        //初始化获取广告方式   华为 穿山甲 广点通
        initGetADNew();

    }

    /**
     * Asks the ad config service about this package. If the status is "1", it walks each entry; an
     * entry with sort 1 or 2 and is_show 1 starts loadCPExpressAd for "csj" or initGetAd for
     * "gdt". Other sort values are ignored. Because onResume calls this too, it runs twice on
     * first launch and again on every return.
     */
    private void initGetADNew() {
        OkHttpManager.getInstance().getRequest("http://api.adconfig.example/api/adconfig/info?package_name="+getPackageName(), new LoadCallBack<String>(this){
            protected void onEror(Call call, int statusCode, Exception e)
            {
                Log.i("===请求失败==", statusCode + "==");
            }

            protected void onSuccess(Call call, Response response, String data)
            {
                try
                {
                    Log.i("===请求onSuccess==", data + "==");
                    // fastjson only checks the status here, and Gson then maps the full body. A
                    // missing status makes getString return null, so equals throws; the catch
                    // below swallows that along with any other parse error.
                    JSONObject jsonObject = JSON.parseObject(data);
                    if(jsonObject.getString("status").equals("1"))
                    {
                        ADGetDataBean adGetDataBean = new Gson().fromJson(data,ADGetDataBean.class);
                        // Two entries that name the same network each start a load. For the
                        // express ad, the second arrival destroys the first.
                        for(int i = 0; i< adGetDataBean.getData().getAd().size();i++)
                        {
                            if(adGetDataBean.getData().getAd().get(i).getSort() == 1)
                            {
                                if(adGetDataBean.getData().getAd().get(i).getIs_show() == 1)
                                {
                                    if(adGetDataBean.getData().getAd().get(i).getAd_identification().equals("csj"))
                                    {
                                        loadCPExpressAd();
                                    }else if(adGetDataBean.getData().getAd().get(i).getAd_identification().equals("gdt"))
                                    {
                                        initGetAd();
                                    }
                                }

                            }else if(adGetDataBean.getData().getAd().get(i).getSort() == 2)
                            {
                                if(adGetDataBean.getData().getAd().get(i).getIs_show() == 1)
                                {
                                    if(adGetDataBean.getData().getAd().get(i).getAd_identification().equals("csj"))
                                    {
                                        loadCPExpressAd();
                                    }else if(adGetDataBean.getData().getAd().get(i).getAd_identification().equals("gdt"))
                                    {
                                        initGetAd();
                                    }
                                }
                            }
                        }
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests one express interstitial with an accepted size of 300x450 dp. The result comes back
     * asynchronously in onNativeExpressAdLoad, which renders it; rl_Save can only show it after
     * rendering succeeds.
     */
    private void loadCPExpressAd() {
        //创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_CSJ_CODE_ID") //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1
                .setExpressViewAcceptedSize(300,450) //期望模板广告view的size,单位dp
                .build();
        //请求广告，调用插屏广告异步请求接口
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e("=====ADInteraction===", "==onError==" +code+"=="+ message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result keeps any previously loaded ad and its flags.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The old ad is destroyed before the reference is replaced, so only one express ad
                // is live at a time.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                // Cleared until the new ad's onRenderSuccess fires, so rl_Save never shows an ad
                // that has not rendered.
                isInteracShow = false;
                mTTAd = ads.get(0);
                bindAdListenerCP(mTTAd);
                mTTAd.render();
            }
        });
    }

    /**
     * Connects the ad's lifecycle to the save flow. Dismissing the ad saves straight away, unless
     * the ad was clicked; in that case onResume does the save when the user comes back.
     */
    private void bindAdListenerCP(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                Log.e("=====ADCP===", "==广告关闭==");
                isDismiss = true;
                // isDismiss was just set, so this test comes down to the ad not having been
                // clicked.
                if(!isShowStar && isDismiss)
                {
                    // Hides the sort bar and tool panel and leaves sort mode, so no selection
                    // frame or drag handle is bound when the strip is captured.
                    rl_tiltle_paixu.setVisibility(View.GONE);
                    ll_all_dialog.setVisibility(View.GONE);

                    isSavePXYC = false;
                    isPaiXu = false;

                    imageAdapter.notifyDataSetChanged();

                    ShowDialogProcess();
                    // The capture runs 600 ms later on the handler, after the rebind requested
                    // just above, rather than in the same frame.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = GetRecyImageUtils.getRecyclerView(SpellLinesEditActivity.this, recyView_Copy);
                            toSaveImage(bitmap);

                        }
                    }, 600);
                }

            }

            @Override
            public void onAdClicked(View view, int type) {
                // Marks the click so dismissal skips saving and onResume takes over.
                isShowStar = true;
                Log.e("=====ADCP===", "==广告被点击==");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e("=====ADCP===", "==广告展示==");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("=====ADCP===", "==onRenderFail==" +msg+"=="+ code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("=====ADCP===", "==onRenderSuccess==");
                // This flag is what rl_Save checks before calling showInteractionExpressAd.
                isInteracShow = true;
            }
        });
        if (ad.getInteractionType() != 4) {
        }
    }

    /**
     * getIAD must run first, because setVideoOption and loadAD both dereference the iad field that
     * getIAD creates.
     */
    private void initGetAd() {
        getIAD();
        setVideoOption();
        iad.loadAD();
    }

    private UnifiedInterstitialAD iad;
    private boolean isGDT_CP = false;
    /**
     * Closes and destroys any earlier instance, so only one UnifiedInterstitialAD is live.
     * isGDT_CP stays false until onADReceive, which keeps rl_Save from calling show on an ad that
     * has not arrived.
     */
    private UnifiedInterstitialAD getIAD() {
        if (this.iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        isGDT_CP = false;
        if (this.iad == null) {
            this.iad = new UnifiedInterstitialAD(this, "YOUR_GDT_POS_ID", new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    Log.d("===InterslAD==", "eCPMLevel = " + iad.getECPMLevel());
                    // rl_Save reads this flag and clears it before calling show, so each received
                    // ad is shown at most once.
                    isGDT_CP = true;
                    // 视频类插屏
                    if (iad.getAdPatternType() == 2) {
                        iad.setMediaListener(new UnifiedInterstitialMediaListener() {
                            @Override
                            public void onVideoInit() {
                            }

                            @Override
                            public void onVideoLoading() {
                            }

                            @Override
                            public void onVideoReady(long duration) {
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
                            public void onVideoError(AdError error) {
                                Log.d("===InterslAD==", "onVideoError = " + error.getErrorMsg());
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
                public void onNoAD(AdError error) {
                    // A failed load leaves the flag false, so saving falls through to the next ad
                    // source or saves directly.
                    isGDT_CP = false;
                    Log.d("===InterslAD==","onNoAD = " + String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                            error.getErrorCode(), error.getErrorMsg()));
                }

                @Override
                public void onADOpened() {
                }

                @Override
                public void onADExposure() {
                }

                @Override
                public void onADClosed() {
                    Log.i("===InterslAD==","onADClosed");
                    rl_tiltle_paixu.setVisibility(View.GONE);
                    ll_all_dialog.setVisibility(View.GONE);

                    isSavePXYC = false;
                    isPaiXu = false;

                    imageAdapter.notifyDataSetChanged();

                    ShowDialogProcess();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = GetRecyImageUtils.getRecyclerView(SpellLinesEditActivity.this, recyView_Copy);
                            toSaveImage(bitmap);

                        }
                    }, 600);
                }

                @Override
                public void onADClicked() {
                }

                @Override
                public void onVideoCached() {
                }

                @Override
                public void onADLeftApplication() {
                }

            });
        }
        return this.iad;
    }

    /**
     * Sets muted autoplay with policy 1 and a detail page that is not muted; a duration of 0 is
     * passed for both the minimum and maximum video length. getVideoPlayPolicy turns policy 1 into
     * 1 without checking the network.
     */
    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();
        VideoOption option = builder.setAutoPlayMuted(true)
                .setAutoPlayPolicy(1)
                .setDetailPageMuted(false)
                .build();
        iad.setVideoOption(option);
        iad.setMinVideoDuration(0);
        iad.setMaxVideoDuration(0);
        iad.setVideoPlayPolicy(getVideoPlayPolicy(option.getAutoPlayPolicy(), this));
    }

    // 根据自动播放策略和当前网络状态得出视频播放策略
    static public int getVideoPlayPolicy(int autoPlayPolicy, Context context) {
        if (autoPlayPolicy == 1) {
            return 1;
        } else if (autoPlayPolicy == 0) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null && networkInfo.isConnected()) {
                return 1;
            } else {
                return 2;
            }
        } else if (autoPlayPolicy == 2) {
            return 2;
        }
        return 0;
    }

    /**
     * Loaded once from onCreate, with the ad id taken from a string resource; onResume does not
     * reload it. rl_Save only shows it once isLoaded is true.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdId(getResources().getString(R.string.cp_ad_id));
        interstitialAd.setAdListener(adCPListener);

        AdParam adParam = new AdParam.Builder().build();
        interstitialAd.loadAd(adParam);
    }

    /**
     * Only onAdClosed has an effect beyond logging: it runs the shared save sequence after the
     * user closes this interstitial.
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
            // Same overlay reset and delayed capture as the other close callbacks, so a change to
            // the save flow needs to be made in each copy.
            rl_tiltle_paixu.setVisibility(View.GONE);
            ll_all_dialog.setVisibility(View.GONE);

            isSavePXYC = false;
            isPaiXu = false;

            imageAdapter.notifyDataSetChanged();

            ShowDialogProcess();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = GetRecyImageUtils.getRecyclerView(SpellLinesEditActivity.this, recyView_Copy);
                    toSaveImage(bitmap);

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
     * Refreshes the ad config on every resume, including the first one right after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initGetADNew();

        // isShowStar means an express ad was clicked and its dismiss skipped the save, so the save
        // runs here. Both flags are then cleared so the next resume does not save again.
        if(isShowStar)
        {
            rl_tiltle_paixu.setVisibility(View.GONE);
            ll_all_dialog.setVisibility(View.GONE);

            isSavePXYC = false;
            isPaiXu = false;

            imageAdapter.notifyDataSetChanged();

            ShowDialogProcess();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = GetRecyImageUtils.getRecyclerView(SpellLinesEditActivity.this, recyView_Copy);
                    toSaveImage(bitmap);

                }
            }, 600);

            isShowStar = false;
            isDismiss = false;
        }
    }

    /**
     * Removing every callback and message stops any pending delayed capture from running after the
     * activity is gone. Both SDK ads are destroyed and their references dropped.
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
     * Reads the "ImageUris" string list extra; without it imageUri is null and size() throws. It
     * builds one bean per path with isCopyImage 0, so the two lists start at equal length.
     */
    @Override
    protected void initData() {
        imageUri = getIntent().getStringArrayListExtra("ImageUris");
        Log.e("===88888===",imageUri.size()+"==mSelected: ");
        for(int i = 0;i < imageUri.size(); i++)
        {
            ImageXZBean.ImageDataBean imageDataBean = new ImageXZBean.ImageDataBean();
            imageDataBean.setItemNum(i);
            imageDataBean.setItemNum(0);
            imageDataBean.setIsCopyImage(0);
            imageXZDataBeans.add(imageDataBean);
        }
    }

    @Override
    protected void initView() {
        mDoubleslideWithoutrule = (DoubleSlideSeekBar) findViewById(R.id.doubleslide_withoutrule);
        // Slider values are read as percentages: leftValue 20.4 and rightValue 85.6 give lowTop 20
        // and bigBottom round(14.4) = 14. Both adapters then rebind so every item is trimmed
        // again.
        mDoubleslideWithoutrule.setOnRangeListener(new DoubleSlideSeekBar.onRangeListener() {
            @Override
            public void onRange(float leftValue, float rightValue) {
                isEditSpell = true;
                lowTop = Math.round(leftValue);
                bigBottom = Math.round(100 - rightValue);
                imageAdapter.notifyDataSetChanged();
                copyImageAdapter.notifyDataSetChanged();

                Log.e("====seekbar==最小值=", "=="+ String.format("%.0f" ,leftValue));
                Log.e("====seekbar==最大值=", "=="+ String.format("%.0f" ,rightValue));
            }
        });


        recyView = findViewById(R.id.recyclerview);
        recyView_Copy = findViewById(R.id.recyView_Copy);
        // The copy list is built before imageAdapter, and the color strip's click handler later
        // notifies both of them.
        recyView_Copy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        copyImageAdapter = new CopyImageAdapter(imageUri);
        recyView_Copy.setAdapter(copyImageAdapter);

        ll_all_dialog = findViewById(R.id.ll_all_dialog);
        rl_tiltle_paixu = findViewById(R.id.rl_tiltle_paixu);

        // Add list items
        imageAdapter = new BaseImageAdapter(imageUri);
        imageAdapter.setDraglistener(SpellLinesEditActivity.this);
        recyView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyView.setAdapter(imageAdapter);
        // Init drag and swipe and pass it to RecyclerView ItemTouchHelper
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyView);


        findViewById(R.id.ll_paixu).setOnClickListener(this);
        findViewById(R.id.rl_Save).setOnClickListener(this);
        findViewById(R.id.ll_addimage).setOnClickListener(this);
        findViewById(R.id.ll_tihuan).setOnClickListener(this);
        findViewById(R.id.ll_removeImage).setOnClickListener(this);
        findViewById(R.id.ll_xuanzhuan).setOnClickListener(this);
        findViewById(R.id.rl_close_editss).setOnClickListener(this);
        findViewById(R.id.ll_left_xz).setOnClickListener(this);
        findViewById(R.id.ll_right_xz).setOnClickListener(this);
        findViewById(R.id.rl_close_px).setOnClickListener(this);
        findViewById(R.id.rl_paixu).setOnClickListener(this);

        // 边框设置
        ll_bianku_all = findViewById(R.id.ll_bianku_all);
        findViewById(R.id.ll_binakuang).setOnClickListener(this);
        findViewById(R.id.ll_biankuan_none).setOnClickListener(this);
        findViewById(R.id.ll_biankuang1).setOnClickListener(this);
        findViewById(R.id.ll_biankuang2).setOnClickListener(this);
        findViewById(R.id.ll_biankuang3).setOnClickListener(this);
        findViewById(R.id.ll_biankuang4).setOnClickListener(this);
        findViewById(R.id.ll_corp_cj).setOnClickListener(this);
        findViewById(R.id.ll_dama_ty).setOnClickListener(this);
        iv_bk_none = findViewById(R.id.iv_bk_none);
        iv_bk_1 = findViewById(R.id.iv_bk_1);
        iv_bk_2 = findViewById(R.id.iv_bk_2);
        iv_bk_3 = findViewById(R.id.iv_bk_3);
        iv_bk_4 = findViewById(R.id.iv_bk_4);

        findViewById(R.id.rl_biank_dh).setOnClickListener(this);
        findViewById(R.id.rl_close_bk).setOnClickListener(this);

        recyclerview_color = findViewById(R.id.recyclerview_color);
        recyclerview_color.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Arrays.asList gives a fixed-size list backed by BKColor, so the strip's positions map
        // directly to palette indexes.
        listColor = Arrays.asList(BKColor);
        colorBKImageAdapter = new ColorBKImageAdapter(listColor);
        recyclerview_color.setAdapter(colorBKImageAdapter);

    }

    /**
     * Color strip adapter. It paints each swatch, shows a marker under the itemColor index, and on
     * a tap stores the new index and rebinds all three adapters so the frame lines take the new
     * color.
     */
    class ColorBKImageAdapter extends RecyclerView.Adapter<ColorBKImageAdapter.ColorViewHolder> {
        List<String> listColor;
        startDragListener draglistener;

        public void setCopyDraglistener(startDragListener copyDraglistener) {
            draglistener = copyDraglistener;
        }

        public ColorBKImageAdapter(List<String> list){
            listColor = list;
            DisplayMetrics outMetrics = new DisplayMetrics();
            // The constructor also writes the screen width into widthPM as a side effect.
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            widthPM = outMetrics.widthPixels;
        }

        @NonNull
        @Override
        public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_bk_layout, parent, false);
            return new ColorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
            holder.view_color.setBackgroundColor(Color.parseColor(listColor.get(position)));
            if(itemColor == position)
            {
                holder.view_color_line.setVisibility(View.VISIBLE);
            }else{
                holder.view_color_line.setVisibility(View.GONE);
            }
            holder.view_color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The palette never changes size, so the position captured at bind time stays
                    // valid for this click.
                    itemColor = position;
                    notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                    imageAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return listColor == null ? 0 : listColor.size();
        }

        class ColorViewHolder extends RecyclerView.ViewHolder{

            View view_color,  view_color_line;

            public ColorViewHolder(View itemView) {
                super(itemView);
                view_color = itemView.findViewById(R.id.view_color);
                view_color_line = itemView.findViewById(R.id.view_color_line);
            }
        }
    }

    /**
     * One switch handles every registered button. Most item actions use itemPosition, which is set
     * when an item in recyView is tapped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_close_editss:
                finish();
                break;

            case R.id.ll_removeImage:  // 删除照片
                // Removes the same index from both parallel lists, hides the tool panel and
                // rebinds both adapters.
                if (imageUri.size() > 0) {
                    imageUri.remove(itemPosition);
                    imageXZDataBeans.remove(itemPosition);
                    ll_all_dialog.setVisibility(View.GONE);
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.ll_tihuan: // 替换照片
                // Picks exactly one image. The result arrives with REQUEST_CODE_CHOOSE_TH and
                // replaces the path at itemPosition.
                Matisse.from(this)  //跳转图片选择器
                        .choose(MimeType.ofImage()) // 选择mime的类型
                        .countable(true)    // 设置为true 会显示选择的图片的选中序号
                        .maxSelectable(1)  // 最大图片选择数量
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) // 图片显示表格的方向
                        .thumbnailScale(0.85f) // 缩放比
                        .imageEngine(new GlideEngine())  // 图片加载引擎
                        .forResult(REQUEST_CODE_CHOOSE_TH); // 图片选择结果回调的请求码
                break;

            case R.id.ll_right_xz: // 右旋转
                // Always writes an absolute 90 to the selected bean and sets isItemXZ to 1. A
                // second press writes 90 again rather than 180.
                XZD_Num = 90;
                XZD_Num_new = 90;
                imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                imageXZDataBeans.get(itemPosition).setIsItemXZ(1);
                imageAdapter.notifyDataSetChanged();
                copyImageAdapter.notifyDataSetChanged();
                break;

            case R.id.ll_xuanzhuan: // 旋转
                    // Each press moves to the next angle in the cycle 90, 180, -90, -180, then
                    // back to 90. Only the last step clears isItemXZ. For example, item A takes 90
                    // on one press; selecting item B and pressing again gives B 180, because
                    // XZType is shared.
                    if(XZType == 0)
                    {
                        XZD_Num = 90;
                        XZD_Num_new = 90;
                        XZType = 1;
                        imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                        imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                        imageXZDataBeans.get(itemPosition).setIsItemXZ(1);
                        imageAdapter.notifyDataSetChanged();
                        copyImageAdapter.notifyDataSetChanged();
                    }else if(XZType == 1)
                    {
                        XZD_Num = 180;
                        XZD_Num_new = 180;
                        XZType = 2;
                        imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                        imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                        imageXZDataBeans.get(itemPosition).setIsItemXZ(1);
                        imageAdapter.notifyDataSetChanged();
                        copyImageAdapter.notifyDataSetChanged();
                    }else if(XZType == 2)
                    {
                        XZD_Num = -90;
                        XZD_Num_new = -90;
                        XZType = 3;
                        imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                        imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                        imageXZDataBeans.get(itemPosition).setIsItemXZ(1);
                        imageAdapter.notifyDataSetChanged();
                        copyImageAdapter.notifyDataSetChanged();
                    }else if(XZType == 3)
                    {
                        XZD_Num = -180;
                        XZD_Num_new = -180;
                        XZType = 0;
                        imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                        imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                        imageXZDataBeans.get(itemPosition).setIsItemXZ(0);
                        imageAdapter.notifyDataSetChanged();
                        copyImageAdapter.notifyDataSetChanged();
                    }

                break;

            case R.id.ll_left_xz: // 左旋转
                // Always writes an absolute -90 and sets isItemXZ to 1, in the same way as the
                // right rotate button.
                XZD_Num = -90;
                XZD_Num_new = -90;
                imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                imageXZDataBeans.get(itemPosition).setIsItemXZ(1);
                imageAdapter.notifyDataSetChanged();
                copyImageAdapter.notifyDataSetChanged();
                break;

            case R.id.ll_addimage: // 添加照片

                // Allows at most 9 images and adds one per pick; at 9 a toast is shown and no
                // picker opens.
                if(imageUri.size() < 9) //拼图最多9张
                {
                    Matisse.from(this)  //跳转图片选择器
                            .choose(MimeType.ofImage()) // 选择mime的类型
                            .countable(true)    // 设置为true 会显示选择的图片的选中序号
                            .maxSelectable(1)  // 最大图片选择数量
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) // 图片显示表格的方向
                            .thumbnailScale(0.85f) // 缩放比
                            .imageEngine(new GlideEngine())  // 图片加载引擎
                            .forResult(REQUEST_CODE_CHOOSE); // 图片选择结果回调的请求码
                }else
                {
                    Toast.makeText(SpellLinesEditActivity.this, R.string.zuihcdusbnsj,Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.ll_paixu: //排序设置

                // Takes a snapshot before toggling sort mode. addAll copies references, so a
                // restore brings back the order and the membership but not later changes made to
                // the bean fields.
                imageUriPX.clear();
                imageUriPX.addAll(imageUri);
                imageXZDataBeansPX.clear();
                imageXZDataBeansPX.addAll(imageXZDataBeans);

                rl_tiltle_paixu.setVisibility(View.VISIBLE);
                // Toggles sort mode, but the title bar is made visible in both directions.
                if (isPaiXu) {
                    isSavePXYC = false;
                    isPaiXu = false;
                } else {
                    isSavePXYC = false;
                    isPaiXu = true;
                }

                imageAdapter.notifyDataSetChanged();
                break;

            case R.id.rl_paixu:
                // Confirms sort mode: hides the title bar, toggles the flag and keeps whatever
                // order the drags produced.
                rl_tiltle_paixu.setVisibility(View.GONE);
                if (isPaiXu) {
                    isSavePXYC = false;
                    isPaiXu = false;
                } else {
                    isSavePXYC = false;
                    isPaiXu = true;
                }

                imageAdapter.notifyDataSetChanged();
                break;

            case R.id.rl_close_px:

                // Cancels sorting by putting both lists back to the snapshot taken when sort mode
                // opened.
                imageUri.clear();
                imageUri.addAll(imageUriPX);
                imageXZDataBeans.clear();
                imageXZDataBeans.addAll(imageXZDataBeansPX);

                rl_tiltle_paixu.setVisibility(View.GONE);
                if (isPaiXu) {
                    isSavePXYC = false;
                    isPaiXu = false;
                } else {
                    isSavePXYC = false;
                    isPaiXu = true;
                }

                imageAdapter.notifyDataSetChanged();
                break;

            case R.id.rl_Save: // 保存，有插屏广告时先展示广告，关闭后再保存

                // Tries the ad sources in a fixed order: the rendered express ad, then the
                // received UnifiedInterstitialAD, then the loaded InterstitialAd. If none is ready
                // it saves at once. Each flag is cleared before show, so one ad is shown at most
                // once, and its close callback performs the save.
                if (isInteracShow) {
                    isInteracShow = false;
                    mTTAd.showInteractionExpressAd(SpellLinesEditActivity.this);
                } else if (iad != null && isGDT_CP) { // 优量广告
                    isGDT_CP = false;
                    iad.show();
                } else if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
                else { // 保存
                    rl_tiltle_paixu.setVisibility(View.GONE);
                    ll_all_dialog.setVisibility(View.GONE);

                    isSavePXYC = false;
                    isPaiXu = false;

                    imageAdapter.notifyDataSetChanged();

                    ShowDialogProcess();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = GetRecyImageUtils.getRecyclerView(SpellLinesEditActivity.this, recyView_Copy);
                            toSaveImage(bitmap);

                        }
                    }, 600);
                }
                break;

            case R.id.ll_binakuang: // 边框
                // Opens the frame panel; the frame type and color stay in effect until the panel
                // is closed with rl_close_bk.
                ll_bianku_all.setVisibility(View.VISIBLE);
                break;

            case R.id.ll_biankuan_none: // 无边框
                // Every frame button sets BK_Type and swaps all five icons so that only the chosen
                // one shows its highlighted drawable. Type 0 leaves biankuan_line unchanged
                // because nothing reads it then.
                BK_Type = 0;
                iv_bk_none.setImageResource(R.drawable.biankuang_caise);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang_cux);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaik_hes);
                iv_bk_3.setImageResource(R.drawable.biankuang_wuwaikuang_xi);
                iv_bk_4.setImageResource(R.drawable.biankuang_wuwaikuang);
                copyImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;

            case R.id.ll_biankuang1: // 有边框 原边框幅度
                BK_Type = 1;
                // dp2px converts 3 dp into pixels at the current density before the value is used
                // as a layout size.
                biankuan_line = DensityUtil.dp2px(3, this);

                iv_bk_none.setImageResource(R.drawable.biankuang_none_hs);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaik_hes);
                iv_bk_3.setImageResource(R.drawable.biankuang_wuwaikuang_xi);
                iv_bk_4.setImageResource(R.drawable.biankuang_wuwaikuang);
                copyImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;

            case R.id.ll_biankuang2: // 有边框 原边框宽度
                BK_Type = 2;
                biankuan_line = DensityUtil.dp2px(5, this);

                iv_bk_none.setImageResource(R.drawable.biankuang_none_hs);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang_cux);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaikuang_cu);
                iv_bk_3.setImageResource(R.drawable.biankuang_wuwaikuang_xi);
                iv_bk_4.setImageResource(R.drawable.biankuang_wuwaikuang);
                copyImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;

            case R.id.ll_biankuang3: // 无边框 原框幅度
                BK_Type = 3;
                biankuan_line = DensityUtil.dp2px(3, this);
                iv_bk_none.setImageResource(R.drawable.biankuang_none_hs);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang_cux);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaik_hes);
                iv_bk_3.setImageResource(R.drawable.biankuang_cas_wuku_xi);
                iv_bk_4.setImageResource(R.drawable.biankuang_wuwaikuang);
                copyImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;

            case R.id.ll_biankuang4: // 无边框 原框宽度
                BK_Type = 4;
                biankuan_line = DensityUtil.dp2px(5, this);
                iv_bk_none.setImageResource(R.drawable.biankuang_none_hs);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang_cux);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaik_hes);
                iv_bk_3.setImageResource(R.drawable.biankuang_wuwaikuang_xi);
                iv_bk_4.setImageResource(R.drawable.biankuang_wukuaik_cas);
                copyImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;

            case R.id.ll_corp_cj: // 裁剪
                if(imageUri.size() > 0)
                {
                    // Sends the selected file to ClipImageActivity as a file Uri; nothing opens
                    // while the list is empty.
                    ClipImageActivity.goToClipActivity(this, Uri.fromFile(new File(imageUri.get(itemPosition))));
                }
                break;

            case R.id.ll_dama_ty:  // 涂鸦
                if(imageUri.size() > 0) {
                    // The doodle screen opens full screen with a red brush of unit size 6 and
                    // scalable items. Its result comes back under REQ_CODE_DOODLE carrying
                    // "key_image_path".
                    DoodleParams mDoodleParams = new DoodleParams();
                    mDoodleParams.mIsFullScreen = true;
                    mDoodleParams.mImagePath = imageUri.get(itemPosition);
                    mDoodleParams.mPaintUnitSize = 6.0f;
                    mDoodleParams.mPaintColor = Color.RED;
                    mDoodleParams.mSupportScaleItem = true;
                    DoodleDrawPicActivity.startActivityForResult(SpellLinesEditActivity.this, mDoodleParams, REQ_CODE_DOODLE);
                }
                break;

            case R.id.rl_biank_dh: // 边框多彩设置
                // Confirms the panel and keeps the current frame type and color.
                isBKSetShow = true;
                ll_bianku_all.setVisibility(View.GONE);
                break;

            case R.id.rl_close_bk: // 关闭 边框设置
                // Resets the frame type and color index to 0, restores the default icons and
                // rebinds all three adapters. biankuan_line is kept, but type 0 does not read it.
                isBKSetShow = false;
                BK_Type = 0;
                itemColor = 0;
                ll_bianku_all.setVisibility(View.GONE);

                iv_bk_none.setImageResource(R.drawable.biankuang_caise);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang_cux);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaik_hes);
                iv_bk_3.setImageResource(R.drawable.biankuang_wuwaikuang_xi);
                iv_bk_4.setImageResource(R.drawable.biankuang_wuwaikuang);
                copyImageAdapter.notifyDataSetChanged();
                colorBKImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * -1 means that no item has been tapped yet. Every action on the selected item, and every
     * result that replaces an item, reads this index.
     */
    private int itemPosition = -1;
    /**
     * Saves the captured strip into the app directory as PNG or JPEG, depending on ispng. UI work
     * in the callbacks goes through handler, which was created on the main thread, so it runs
     * there whatever thread the callback uses.
     */
    public void toSaveImage(Bitmap bitmap) {
        Bitmap.CompressFormat mBitmapFormat =
                ispng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        SaveImageUtils.saveImage(this, bitmap,SaveImageEnum.APPDIR,
                mBitmapFormat, new SaveisSucceess() {
                    @Override
                    public void onSaveDone(String path, Uri uri) {
                        sharePath = path;
                        new StringBuilder().append("Save process - Save Path : ").append(sharePath);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // With a null path nothing in this block runs, including
                                // dismissProcessDialog.
                                if (sharePath != null) {
                                    String msg = getString(R.string.save);

                                    String p = sharePath;
                                    Log.e("===保存路径==", sharePath);
                                    Toast.makeText(SpellLinesEditActivity.this,msg+":"+p,Toast.LENGTH_SHORT).show();

                                    isSavePXYC = false;

                                    // Opens the share screen with the saved path under
                                    // "sharePath", then closes the progress dialog.
                                    startActivity(new Intent(SpellLinesEditActivity.this, ShareEndActivity.class).putExtra("sharePath",sharePath));

                                    dismissProcessDialog();
                                }
                            }
                        });
                    }

                    @Override
                    public void onSavingException(Exception e) {
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissProcessDialog();
                                String msg = getText(R.string.warning_failed_save).toString();
                                Toast.makeText(SpellLinesEditActivity.this,msg,Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                });

    }

    /**
     * Only up and down drags are allowed. Swipe directions are 0, so onSwiped is never called.
     */
    ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
        //通知我们需要监听事件的拖动服务
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        //拖动操作之后的回调
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
            // Both positions are read before the adapter is told about the move. The shared
            // imageUri list is reordered the same way, so recyView_Copy follows the new order the
            // next time it is notified.
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Removing and then inserting moves one element and shifts the ones in between: moving
            // from 0 to 2 turns [A,B,C,D] into [B,C,A,D]. The beans are moved the same way so the
            // indexes stay paired.
            imageUri.add(toPosition, imageUri.remove(fromPosition));
            imageXZDataBeans.add(toPosition, imageXZDataBeans.remove(fromPosition));
            imageAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        //滑动事件回调
        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        }

        //是否开启拖动事件的回调
        @Override
        public boolean isLongPressDragEnabled() {
            // With long-press drag off, startDragItem is the only way a drag begins.
            return false;
        }


        //允许拖动Item条目覆盖到目标条目上时回调
        @Override
        public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
            return true;
        }
    };

    /**
     * Four branches follow: add, replace, the crop result under code 50, and the doodle result.
     * runOnUiThread runs at once here, because onActivityResult already runs on the UI thread.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK)
        {
            mCurrentSelectedPath = Matisse.obtainPathResult(data);
            Log.d("===qqqq===",mCurrentSelectedPath.size()+"==mSelected: "+ mCurrentSelectedPath.get(0));

            // Each picked path is appended with a new bean, so both lists grow together and the
            // new item sits at the end.
            for(String path : mCurrentSelectedPath)
            {
                imageUri.add(path);

                ImageXZBean.ImageDataBean imageDataBean = new ImageXZBean.ImageDataBean();
                imageDataBean.setItemNum(imageUri.size()-1);
                imageDataBean.setItemNum(0);
                imageDataBean.setIsCopyImage(0);
                imageXZDataBeans.add(imageDataBean);
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                }
            });

        }else if(requestCode == REQUEST_CODE_CHOOSE_TH && resultCode == RESULT_OK)
        {
            mCurrentSelectedPath = Matisse.obtainPathResult(data);
            for(String path : mCurrentSelectedPath)
            {
                // The picker allows one selection, so this writes once. If there were several, the
                // last path would win at itemPosition.
                imageUri.set(itemPosition, path);
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                }
            });
        }else if (requestCode == 50 && resultCode == RESULT_OK) {

            // A null Uri leaves the lists unchanged. Otherwise FileUtil resolves the Uri to a file
            // path, the bean is marked as a copied image, and the path replaces the selected item.
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }

            String imagePath = FileUtil
                    .getRealFilePathFromUri(this.getApplicationContext(), uri);

            imageXZDataBeans.get(itemPosition).setIsCopyImage(1);
            imageUri.set(itemPosition, imagePath);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                }
            });


        }else if (requestCode == REQ_CODE_DOODLE) {
            // Null data returns before the result code is checked, so a cancel that returns no
            // intent does nothing.
            if(null == data) {
                return;
            }

            if(resultCode == RESULT_OK)
            {
                String newUri = data.getStringExtra("key_image_path");
                Log.e("====回调222===","==="+newUri);
                // An empty path shows a toast and keeps the old image. Any result code other than
                // RESULT_OK or -111 is ignored.
                if (TextUtils.isEmpty(newUri))
                {
                    Toast.makeText(getApplicationContext(), R.string.huibubn_ss, Toast.LENGTH_SHORT).show();
                    return;
                }

                imageUri.set(itemPosition, newUri);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageAdapter.notifyDataSetChanged();
                        copyImageAdapter.notifyDataSetChanged();
                    }
                });

            }else if(resultCode == -111)
            {
                Toast.makeText(getApplicationContext(), "error" , Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Interactive adapter. Each bind decodes the image at screen size, trims it by the slider
     * values, then sets drag-handle visibility, the selection frame, the frame lines for BK_Type,
     * and the tap and touch listeners. Every bind decodes again, so notifyDataSetChanged re-reads
     * every file.
     */
    class BaseImageAdapter extends RecyclerView.Adapter<BaseImageAdapter.ImageViewHolder>{

        List<String> Imagelist;
        startDragListener draglistener;

        public void setDraglistener(startDragListener draglistener) {
            this.draglistener = draglistener;
        }

        /**
         * The constructor records the screen width and height into the activity's widthPM and
         * heightPM.
         */
        public BaseImageAdapter(List<String> list){
            Imagelist = list;
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            widthPM = outMetrics.widthPixels;
            heightPM = outMetrics.heightPixels;
        }


        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_item_image, parent, false);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ImageViewHolder holder, final int position) {

            // 原始图片
            Bitmap newBitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());

            ViewGroup.LayoutParams params = holder.iv_image.getLayoutParams();
            // -1 is MATCH_PARENT, so the image fills the row width and keeps the height of its
            // trimmed bitmap.
            params.width = -1;
            Log.e("====getHeight11",newBitmap.getHeight()+"==");

            // The division is integer division, so it truncates before Math.round sees it. A 1799
            // px bitmap gives 1799 / 100 = 17 px per unit. A bitmap shorter than 100 px gives 0,
            // which turns every crop below into a no-op. One unit is a hundredth of the height,
            // as the slider runs 0..100, so lowTop plus bigBottom stays within the image.
            int oneHeight =  Math.round(newBitmap.getHeight() / 100);

            // The first item is never cut at the top, and the others are. For a 2000 px bitmap
            // (oneHeight 20) with lowTop 30 and bigBottom 10, the first item keeps rows 0..1799.
            // Every other item keeps rows 600..1799, a height of 2000 - 600 - 200 = 1200. The
            // height passed to createBitmap must stay above 0, or createBitmap throws.
            if(position == 0)
            {
                if(isEditSpell)
                {
                    Bitmap newMap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight() - bigBottom * oneHeight);
                    holder.iv_image.setImageBitmap(newMap);
                }else
                {
                    Bitmap newMap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight());
                    holder.iv_image.setImageBitmap(newMap);
                }

            }else
            {
                if(isEditSpell)
                {
                    Bitmap newMap = Bitmap.createBitmap(newBitmap, 0, lowTop * oneHeight, newBitmap.getWidth(), newBitmap.getHeight() - (lowTop * oneHeight) - bigBottom * oneHeight);
                    holder.iv_image.setImageBitmap(newMap);

                }else
                {
                    // Before the slider is touched, only lowTop applies and bigBottom is ignored.
                    // With the default lowTop of 80, a 2000 px bitmap starts at row 1600 and keeps
                    // 400 px.
                    Bitmap newMap = Bitmap.createBitmap(newBitmap, 0, lowTop * oneHeight, newBitmap.getWidth(), newBitmap.getHeight() - lowTop * oneHeight);
                    holder.iv_image.setImageBitmap(newMap);
                    Log.e("====getHeight3",newMap.getHeight()+"==");
                }
            }

            // When isSavePXYC is true neither branch runs and the handle keeps its earlier state;
            // here that flag is always false.
            if(isPaiXu && !isSavePXYC)
            {
                holder.rl_image_px.setVisibility(View.VISIBLE);
                holder.iv_image_px.setVisibility(View.VISIBLE);
            }else if(!isPaiXu && !isSavePXYC){
                holder.rl_image_px.setVisibility(View.INVISIBLE);
                holder.iv_image_px.setVisibility(View.GONE);
            }

            // The frame appears only on the tapped item, and only while the tool panel is visible,
            // so hiding the panel hides the frame on the next bind.
            if(itemPosition == position)
            {
                holder.iv_imageKuang.setVisibility(View.VISIBLE);
                if(ll_all_dialog.getVisibility() == View.GONE)
                {
                    holder.iv_imageKuang.setVisibility(View.GONE);
                }
            }else
            {
                holder.iv_imageKuang.setVisibility(View.GONE);
            }


            int i = position;
            holder.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping an unselected item, whose frame is GONE, opens the panel, and the
                    // full rebind then draws its frame. Tapping it again hides the panel, and the
                    // rebind removes the frame.
                    itemPosition = i;
                    if(holder.iv_imageKuang.getVisibility() == View.GONE)
                    {
                        ll_all_dialog.setVisibility(View.VISIBLE);
                    }else
                    {
                        ll_all_dialog.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();


                }
            });

            final RelativeLayout.LayoutParams ll_layoutParams = (RelativeLayout.LayoutParams) holder.iv_imageKuang.getLayoutParams();
            ll_layoutParams.width = -1;
            // Uses the image view's last laid-out height, so the frame matches the row's size from
            // the previous layout pass.
            ll_layoutParams.height = holder.iv_image.getHeight();
            holder.iv_imageKuang.setLayoutParams(ll_layoutParams);
            holder.iv_imageKuang.setBackgroundResource(R.drawable.item_xz_bg);


            final RelativeLayout.LayoutParams top_layoutParams = (RelativeLayout.LayoutParams) holder.tv_view_line_top.getLayoutParams();
            final LinearLayout.LayoutParams left_layoutParams = (LinearLayout.LayoutParams) holder.tv_view_line_left.getLayoutParams();
            final LinearLayout.LayoutParams right_layoutParams = (LinearLayout.LayoutParams) holder.tv_view_line_Right.getLayoutParams();
            final RelativeLayout.LayoutParams bottom_layoutParams = (RelativeLayout.LayoutParams) holder.tv_view_line_below.getLayoutParams();

            // Types 1 and 2 draw a full box. The top line appears only on the first item, while
            // left, right and bottom lines appear on every item, so neighbours share a single line
            // between them. Types 3 and 4 draw only a bottom line between items, with none after
            // the last item and no outer edges. Line thickness is biankuan_line and the color is
            // BKColor[itemColor].
            switch (BK_Type){
                case 0:  // 无边框
                    holder.tv_view_line_top.setVisibility(View.GONE);
                    holder.tv_view_line_left.setVisibility(View.GONE);
                    holder.tv_view_line_Right.setVisibility(View.GONE);
                    holder.tv_view_line_below.setVisibility(View.GONE);
                    break;
                case 1: // 有边框 原边框幅度
                case 2: // 有边框 原边框宽度
                    if (position == 0) {
                        holder.tv_view_line_top.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_view_line_top.setVisibility(View.GONE);
                    }
                    holder.tv_view_line_left.setVisibility(View.VISIBLE);
                    holder.tv_view_line_Right.setVisibility(View.VISIBLE);
                    holder.tv_view_line_below.setVisibility(View.VISIBLE);

                    top_layoutParams.width = -1;
                    top_layoutParams.height = biankuan_line;
                    holder.tv_view_line_top.setLayoutParams(top_layoutParams);
                    holder.tv_view_line_top.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    bottom_layoutParams.width = -1;
                    bottom_layoutParams.height = biankuan_line;
                    holder.tv_view_line_below.setLayoutParams(bottom_layoutParams);
                    holder.tv_view_line_below.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    left_layoutParams.width = biankuan_line;
                    left_layoutParams.height = -1;
                    holder.tv_view_line_left.setLayoutParams(left_layoutParams);
                    holder.tv_view_line_left.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    right_layoutParams.width = biankuan_line;
                    right_layoutParams.height = -1;
                    holder.tv_view_line_Right.setLayoutParams(left_layoutParams);
                    holder.tv_view_line_Right.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    break;
                case 3: // 无边框 原框幅度
                case 4: // 无边框 原框宽度

                    holder.tv_view_line_top.setVisibility(View.GONE);
                    if (position == Imagelist.size() - 1) {
                        holder.tv_view_line_below.setVisibility(View.GONE);
                    } else {
                        holder.tv_view_line_below.setVisibility(View.VISIBLE);
                    }
                    holder.tv_view_line_left.setVisibility(View.GONE);
                    holder.tv_view_line_Right.setVisibility(View.GONE);

                    top_layoutParams.width = -1;
                    top_layoutParams.height = biankuan_line;
                    holder.tv_view_line_top.setLayoutParams(top_layoutParams);
                    holder.tv_view_line_top.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    bottom_layoutParams.width = -1;
                    bottom_layoutParams.height = biankuan_line;
                    holder.tv_view_line_below.setLayoutParams(bottom_layoutParams);
                    holder.tv_view_line_below.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    break;
            }


            // Action 0 is MotionEvent.ACTION_DOWN. Pressing the handle asks the activity to start
            // the drag, and returning false lets the touch continue to other handlers.
            holder.rl_image_px.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if(event.getAction() == 0)
                    {
                        draglistener.startDragItem(holder);
                    }
                    return false;
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list counts as empty rather than throwing.
            return Imagelist == null ? 0 : Imagelist.size();
        }

        class ImageViewHolder extends RecyclerView.ViewHolder{

            /**
             * iv_imageKuang is the selection frame and iv_image_px sits inside the drag-handle
             * area rl_image_px; their visibility is set during binding.
             */
            ImageView iv_image, iv_imageKuang ,iv_image_px;
            RelativeLayout rl_image_px , rl_image_kuang;

            LinearLayout ll_item_image;

            private TextView tv_view_line_top, tv_view_line_left, tv_view_line_Right,  tv_view_line_below;

            public ImageViewHolder(View itemView) {
                super(itemView);
                iv_image = itemView.findViewById(R.id.iv_image);
                rl_image_px = itemView.findViewById(R.id.rl_image_px);
                ll_item_image = itemView.findViewById(R.id.ll_item_image);
                rl_image_kuang = itemView.findViewById(R.id.rl_image_kuang);
                iv_imageKuang = itemView.findViewById(R.id.iv_imageKuang);
                iv_image_px = itemView.findViewById(R.id.iv_image_px);

                tv_view_line_top = itemView.findViewById(R.id.tv_view_line_top);
                tv_view_line_left = itemView.findViewById(R.id.tv_view_line_left);
                tv_view_line_Right = itemView.findViewById(R.id.tv_view_line_Right);
                tv_view_line_below = itemView.findViewById(R.id.tv_view_line_below);
            }
        }
    }

    /**
     * Links the adapter's handle touch to itemTouchHelper, which moves the row and calls onMove
     * for each position it passes.
     */
    @Override
    public void startDragItem(RecyclerView.ViewHolder holder) {
      itemTouchHelper.startDrag(holder);
    }

    /**
     * The captured copy list. It uses the same decode, trim and frame rules as BaseImageAdapter
     * but has no selection frame, handle or listeners, so the saved image matches the on-screen
     * strip without the editing overlays.
     */
    class CopyImageAdapter extends RecyclerView.Adapter<CopyImageAdapter.CopyViewHolder> {

        List<String> Imagelist;
        startDragListener draglistener;

        public void setCopyDraglistener(startDragListener copyDraglistener) {
            draglistener = copyDraglistener;
        }

        public CopyImageAdapter(List<String> list){
            Imagelist = list;
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            // Like the other adapters, the constructor writes the screen width into widthPM.
            widthPM = outMetrics.widthPixels;
        }

        @Override
        public CopyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_item_image_copy, parent, false);
            return new CopyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CopyViewHolder holder, int position) {

            Bitmap newBitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());

            // This uses the same hundredth-of-height unit and the same trim branches as the
            // interactive list; both must change together, or the saved picture will differ from
            // the screen.
            int oneHeight =  Math.round(newBitmap.getHeight() / 100);

            if(position == 0)
            {
                if(isEditSpell)
                {
                    Bitmap newMap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight() - bigBottom * oneHeight);
                    holder.iv_image_copy.setImageBitmap(newMap);
                }else
                {
                    Bitmap newMap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight());
                    holder.iv_image_copy.setImageBitmap(newMap);
                }

            }else
            {
                if(isEditSpell)
                {
                    Bitmap newMap = Bitmap.createBitmap(newBitmap, 0, lowTop * oneHeight, newBitmap.getWidth(), newBitmap.getHeight() - (lowTop * oneHeight) - bigBottom * oneHeight);
                    holder.iv_image_copy.setImageBitmap(newMap);

                }else
                {
                    Bitmap newMap = Bitmap.createBitmap(newBitmap, 0, lowTop * oneHeight, newBitmap.getWidth(), newBitmap.getHeight() - lowTop * oneHeight);
                    holder.iv_image_copy.setImageBitmap(newMap);

                }
            }

            final RelativeLayout.LayoutParams top_layoutParams = (RelativeLayout.LayoutParams) holder.tv_view_line_top.getLayoutParams();
            final LinearLayout.LayoutParams left_layoutParams = (LinearLayout.LayoutParams) holder.tv_view_line_left.getLayoutParams();
            final LinearLayout.LayoutParams right_layoutParams = (LinearLayout.LayoutParams) holder.tv_view_line_Right.getLayoutParams();
            final RelativeLayout.LayoutParams bottom_layoutParams = (RelativeLayout.LayoutParams) holder.tv_view_line_below.getLayoutParams();

            // The frame drawing mirrors BaseImageAdapter case by case, so line placement and color
            // in the saved bitmap match what the user picked.
            switch (BK_Type){
                case 0:  // 无边框
                    holder.tv_view_line_top.setVisibility(View.GONE);
                    holder.tv_view_line_left.setVisibility(View.GONE);
                    holder.tv_view_line_Right.setVisibility(View.GONE);
                    holder.tv_view_line_below.setVisibility(View.GONE);
                    break;
                case 1: // 有边框 原边框幅度
                case 2: // 有边框 原边框宽度
                    if (position == 0) {
                        holder.tv_view_line_top.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_view_line_top.setVisibility(View.GONE);
                    }
                    holder.tv_view_line_left.setVisibility(View.VISIBLE);
                    holder.tv_view_line_Right.setVisibility(View.VISIBLE);
                    holder.tv_view_line_below.setVisibility(View.VISIBLE);

                    top_layoutParams.width = -1;
                    top_layoutParams.height = biankuan_line;
                    holder.tv_view_line_top.setLayoutParams(top_layoutParams);
                    holder.tv_view_line_top.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    bottom_layoutParams.width = -1;
                    bottom_layoutParams.height = biankuan_line;
                    holder.tv_view_line_below.setLayoutParams(bottom_layoutParams);
                    holder.tv_view_line_below.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    left_layoutParams.width = biankuan_line;
                    left_layoutParams.height = -1;
                    holder.tv_view_line_left.setLayoutParams(left_layoutParams);
                    holder.tv_view_line_left.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    right_layoutParams.width = biankuan_line;
                    right_layoutParams.height = -1;
                    holder.tv_view_line_Right.setLayoutParams(left_layoutParams);
                    holder.tv_view_line_Right.setBackgroundColor(Color.parseColor(BKColor[itemColor]));
                    break;
                case 3: // 无边框 原框幅度
                case 4: // 无边框 原框宽度

                    holder.tv_view_line_top.setVisibility(View.GONE);
                    if (position == Imagelist.size() - 1) {
                        holder.tv_view_line_below.setVisibility(View.GONE);
                    } else {
                        holder.tv_view_line_below.setVisibility(View.VISIBLE);
                    }
                    holder.tv_view_line_left.setVisibility(View.GONE);
                    holder.tv_view_line_Right.setVisibility(View.GONE);

                    top_layoutParams.width = -1;
                    top_layoutParams.height = biankuan_line;
                    holder.tv_view_line_top.setLayoutParams(top_layoutParams);
                    holder.tv_view_line_top.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    bottom_layoutParams.width = -1;
                    bottom_layoutParams.height = biankuan_line;
                    holder.tv_view_line_below.setLayoutParams(bottom_layoutParams);
                    holder.tv_view_line_below.setBackgroundColor(Color.parseColor(BKColor[itemColor]));
                    break;
            }

        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, the same as in BaseImageAdapter.
            return Imagelist == null ? 0 : Imagelist.size();
        }

        /**
         * Holds only the image and the four frame-line views, because nothing else is drawn in the
         * captured list.
         */
        class CopyViewHolder extends RecyclerView.ViewHolder{
            ImageView iv_image_copy;

            private TextView tv_view_line_top, tv_view_line_left, tv_view_line_Right,  tv_view_line_below;

            public CopyViewHolder(View itemView) {
                super(itemView);
                iv_image_copy = itemView.findViewById(R.id.iv_image_copy);

                tv_view_line_top = itemView.findViewById(R.id.tv_view_line_top);
                tv_view_line_left = itemView.findViewById(R.id.tv_view_line_left);
                tv_view_line_Right = itemView.findViewById(R.id.tv_view_line_Right);
                tv_view_line_below = itemView.findViewById(R.id.tv_view_line_below);
            }
        }
    }

}
