/*
 * An Android screen that lets the user arrange images, whose paths arrive in the launching intent,
 * into one tall picture and save it. Two RecyclerViews share the same list object, imageUri.
 * recyView shows editable rows with a selection frame, a drag handle and borders. recyView_Copy
 * decodes and rotates the same images, and GetRecyImageUtils captures it as the bitmap to save.
 * imageXZDataBeans runs parallel to imageUri, and itemPosition marks the row the toolbar acts on.
 * Saving first shows whichever interstitial is ready and continues from that ad's close callback,
 * or saves at once when none is ready.
 */
package com.prinetro.grid.photo.editor.lab.activitylongimage;

import android.app.Dialog;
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
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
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

public class EditImageActivity extends BaseActivity implements startDragListener, View.OnClickListener {

    /**
     * Comes from the intent extra and is handed by reference to BaseImageAdapter and
     * CopyImageAdapter, so changing it and calling notify on an adapter refreshes that adapter's
     * rows without copying.
     */
    private List<String> imageUri;
    private BaseImageAdapter imageAdapter;
    RecyclerView recyView;
    private int width;
    private RecyclerView recyclerview_color;
    /**
     * The list that is drawn into the saved bitmap; it shows the images without handles or
     * selection frames, but with the same borders.
     */
    private RecyclerView recyView_Copy;
    private CopyImageAdapter copyImageAdapter;
    /**
     * While true, and while isSavePXYC is false, every row of recyView shows its drag handle
     * rl_image_px; the save paths reset it so handles are hidden before capture.
     */
    private boolean isPaiXu = false;
    /**
     * Set from the save callback and passed to ShareEndActivity under the extra key "sharePath".
     */
    private String sharePath;
    /**
     * Per-image toolbar; besides showing the actions, its visibility decides whether the selected
     * row's frame is drawn in BaseImageAdapter.
     */
    private LinearLayout ll_all_dialog;
    private RelativeLayout rl_tiltle_paixu;
    /**
     * Request code of the add-one-image picker; 20 is for replacing the selected image. Both must
     * differ from 21 (doodle) and 50, which onActivityResult also tells apart.
     */
    private int REQUEST_CODE_CHOOSE = 19;
    private int REQUEST_CODE_CHOOSE_TH = 20;
    private List<String> mCurrentSelectedPath = new ArrayList<>();
    /**
     * When true, BaseImageAdapter leaves the handle visibility as it was last set; every branch
     * shown here writes false.
     */
    private boolean isSavePXYC = false;
    private boolean isItemImageXZ = false;
    /**
     * One entry per image, at the same index as in imageUri, holding the rotation angle and the
     * flag that says whether to rotate it; additions, removals and moves change both lists
     * together.
     */
    private List<ImageXZBean.ImageDataBean> imageXZDataBeans = new ArrayList<>();
    /**
     * Static, so it is shared by every instance of this screen; toSaveImage writes PNG when true
     * and JPEG otherwise.
     */
    public static boolean ispng = false;
    /**
     * Last rotation chosen; the float copy feeds Picasso's rotate in recyView and the int copy
     * below feeds the Matrix rotation in recyView_Copy.
     */
    private float XZD_Num = 0;
    private int XZD_Num_new = 0;
    private Dialog dialogLock;
    private LinearLayout ll_bianku_all;
    private ImageView iv_bk_none, iv_bk_1, iv_bk_2, iv_bk_3, iv_bk_4;
    /**
     * Colour strings read by Color.parseColor for the borders and for the swatches. itemColor
     * indexes this array, so it must stay between 0 and 33 for the 34 entries.
     */
    private String[] BKColor = new String[]{"#000000", "#616461", "#733900", "#d0021b", "#e6534f", "#fd9820", "#fdbe02",
            "#f8e71c", "#a1db00", "#4bc37d", "#34cccf", "#52a2ff", "#4e559e", "#9013fe", "#ff405c", "#fe4fae", "#ffa7be",
            "#e3e3e1", "#f2dedc", "#e0a298", "#955356", "#a27e7f", "#c7b9a9", "#dbcbb2", "#fbe5b3", "#b8c3b6", "#99a38b",
            "#99b0bd", "#b6cac9", "#1e4876", "#354178", "#7a7084", "#c5a1c7", "#efe6f9"};
    /**
     * Index of the chosen border colour; set by the swatch tap and reset to 0 when the border
     * panel is closed.
     */
    private int itemColor = 0;
    private ColorBKImageAdapter colorBKImageAdapter;
    private List<String> listColor;
    private boolean isBKSetShow = false;
    // border line thickness in pixels
    private int biankuan_line = 0;
    /**
     * Set by the five border buttons; types 1 and 3 come with a 3 dp line and types 2 and 4 with a
     * 5 dp line in biankuan_line.
     */
    private int BK_Type = 0;

    /**
     * Created while the activity is constructed, so its callbacks run on the main looper. It
     * delays captures and posts save results, and onDestroy clears it.
     */
    private Handler handler = new Handler();
    /**
     * Step of the ll_xuanzhuan rotation cycle, 0 to 3; it is one counter for the whole screen, not
     * per image.
     */
    private int XZType = 0;
    /**
     * Snapshot taken on entering sort mode and copied back by rl_close_px; addAll copies
     * references, so the beans in the snapshot are the same objects as in the live list.
     */
    private List<String> imageUriPX = new ArrayList<>();
    private List<ImageXZBean.ImageDataBean> imageXZDataBeansPX = new ArrayList<>();
    /**
     * Express interstitial from the first ad SDK; a new load destroys the previous one, and
     * onDestroy destroys the last.
     */
    private TTNativeExpressAd mTTAd;
    private TTAdNative mTTAdNative;
    /**
     * isInteracShow means mTTAd has rendered and may be shown by Save. isShowStar means the user
     * clicked that ad, which moves the pending save from the dismiss callback to onResume.
     */
    private boolean isInteracShow = false, isShowStar = false, isDismiss = false;
    /**
     * Third choice for Save, after the two SDK interstitials; it is loaded once in onCreate.
     */
    private InterstitialAd interstitialAd;
    // interstitial listener: saving continues once the ad is closed
    private AdListener adCPListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
        }

        @Override
        public void onAdFailed(int errorCode) {
            Log.d("===cpshowad==", "onAdOpened" + errorCode);
        }

        @Override
        public void onAdOpened() {
            Log.d("===cpshowad==", "onAdOpened");
            super.onAdOpened();
        }

        @Override
        public void onAdClicked() {
            Log.d("===cpshowad==", "onAdClicked");
            super.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            Log.d("===cpshowad==", "onAdClosed");
            // Same save sequence as the other ad close callbacks and the no-ad branch. Hide the
            // sort title and toolbar, clear the sort flags, rebind, show progress, then capture
            // recyView_Copy 600 ms later so the rebind and dialog are handled first.
            rl_tiltle_paixu.setVisibility(View.GONE);
            ll_all_dialog.setVisibility(View.GONE);
            isSavePXYC = false;
            isPaiXu = false;
            imageAdapter.notifyDataSetChanged();
            ShowDialogProcess();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = GetRecyImageUtils.getRecyclerView(EditImageActivity.this, recyView_Copy);
                    toSaveImage(bitmap);
                }
            }, 600);
        }
    };

    private UnifiedInterstitialAD iad;
    private boolean isGDT_CP = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);

        // mTTAdNative has to exist before initGetADNew can call loadCPExpressAd.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(this.getApplicationContext());

        // initData must run first because initView hands imageUri to the adapters. The views are
        // looked up before any ad load starts, since every ad close callback touches
        // rl_tiltle_paixu, ll_all_dialog and imageAdapter.
        initData();
        initView();
        loadInterstitialAd();
        initGetADNew();
    }

    // Fetches the ad configuration and loads the interstitial of the configured network
    private void initGetADNew() {
        // Called from onCreate and again from every onResume, so the configuration is fetched
        // twice at launch and again each time the user returns. Each successful fetch may replace
        // the loaded ads.
        OkHttpManager.getInstance().getRequest("http://api.adconfig.example/api/adconfig/info?package_name=" + getPackageName(), new LoadCallBack<String>(this) {
            @Override
            protected void onSuccess(Call call, Response response, String response1) {
                try {
                    Log.i("===\u8bf7\u6c42onSuccess==", response1 + "==");
                    // A reply without "status" makes msg null, so equals throws and the catch
                    // below logs it; any status other than "1" loads nothing.
                    String msg = JSON.parseObject(response1).getString("status");
                    if (msg.equals("1")) {
                        Gson gson = new Gson();
                        ADGetDataBean bean = gson.fromJson(response1, ADGetDataBean.class);

                        // Entries with sort 1 or 2 and is_show 1 start a load: "csj" calls
                        // loadCPExpressAd and "gdt" calls initGetAd. Other sort values are
                        // ignored. For example, [{sort 1, is_show 1, csj}, {sort 2, is_show 1,
                        // gdt}] loads both ads, and Save then prefers the express ad if it
                        // rendered.
                        for (int i = 0; i < bean.getData().getAd().size(); i++) {
                            if (bean.getData().getAd().get(i).getSort() == 1) {
                                if (bean.getData().getAd().get(i).getIs_show() == 1) {
                                    if (bean.getData().getAd().get(i).getAd_identification().equals("csj")) {
                                        loadCPExpressAd();
                                    } else if (bean.getData().getAd().get(i).getAd_identification().equals("gdt")) {
                                        initGetAd();
                                    }
                                }
                            } else if (bean.getData().getAd().get(i).getSort() == 2) {
                                if (bean.getData().getAd().get(i).getIs_show() == 1) {
                                    if (bean.getData().getAd().get(i).getAd_identification().equals("csj")) {
                                        loadCPExpressAd();
                                    } else if (bean.getData().getAd().get(i).getAd_identification().equals("gdt")) {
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

            @Override
            protected void onEror(Call call, int errorCode, Exception e) {
                Log.i("===\u8bf7\u6c42\u5931\u8d25==", errorCode + "==");
            }
        });

    }

    /**
     * Asks the first SDK for one interaction express ad of 300 by 450. The result is kept in mTTAd
     * and rendered, and onRenderSuccess later marks it ready for Save.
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
            public void onError(int code, String message) {
                Log.e("=====ADInteraction===", "==onError==" + code + "==" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null result keeps whatever ad was loaded before.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                // Cleared before render so that a Save tap during rendering skips this ad until
                // onRenderSuccess sets the flag again.
                isInteracShow = false;
                mTTAd = ads.get(0);
                bindAdListenerCP(mTTAd);
                mTTAd.render();
            }
        });
    }

    private void bindAdListenerCP(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                // A click means the user has probably left to the advertiser's page. onAdDismiss
                // then skips the save, and onResume performs it instead.
                isShowStar = true;
                Log.e("=====ADCP===", "==\u5e7f\u544a\u88ab\u70b9\u51fb==");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e("=====ADCP===", "==\u5e7f\u544a\u5c55\u793a==");
            }

            @Override
            public void onAdDismiss() {
                Log.e("=====ADCP===", "==\u5e7f\u544a\u5173\u95ed==");
                isDismiss = true;
                // isDismiss was set just above, so this test depends only on isShowStar: the save
                // runs here only when the ad was closed without a click.
                if (!isShowStar && isDismiss) {
                    rl_tiltle_paixu.setVisibility(View.GONE);
                    ll_all_dialog.setVisibility(View.GONE);
                    isSavePXYC = false;
                    isPaiXu = false;
                    imageAdapter.notifyDataSetChanged();
                    ShowDialogProcess();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = GetRecyImageUtils.getRecyclerView(EditImageActivity.this, recyView_Copy);
                            toSaveImage(bitmap);
                        }
                    }, 600);

                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("=====ADCP===", "==onRenderSuccess==");
                // Only now can rl_Save show this ad.
                isInteracShow = true;
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("=====ADCP===", "==onRenderFail==" + msg + "==" + code);
            }
        });
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
    }

    /**
     * getIAD must run first because setVideoOption configures the iad field it assigns.
     */
    private void initGetAd() {
        iad = getIAD();
        setVideoOption();
        iad.loadAD();
    }

    // Destroys any previous interstitial and creates a new one
    private UnifiedInterstitialAD getIAD() {
        // Closes and destroys any earlier interstitial so that only one is alive; isGDT_CP stays
        // false until the new one reports onADReceive.
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;

        }
        isGDT_CP = false;
        iad = new UnifiedInterstitialAD(this, "YOUR_GDT_POS_ID", new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.d("===InterslAD==", "eCPMLevel = " + iad.getECPMLevel());
                // Marks the ad as ready; rl_Save checks it and clears it before calling show.
                isGDT_CP = true;
                // The media listener is attached only to video ads; its callbacks log errors and
                // do nothing else.
                if (iad.getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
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
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError error) {
                // Keeps Save from calling show on an ad that did not arrive.
                isGDT_CP = false;
                Log.d("===InterslAD==", "onNoAD = " + String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));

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

            // Closing this ad runs the same save sequence as the other ad close callbacks.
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
                        Bitmap bitmap = GetRecyImageUtils.getRecyclerView(EditImageActivity.this, recyView_Copy);
                        toSaveImage(bitmap);
                    }
                }, 600);
            }
        });
        return iad;
    }

    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        VideoOption option = builder.build();
        // Video plays muted with the ALWAYS policy, and that policy is passed through
        // getVideoPlayPolicy below, which turns it into AUTO.
        option = builder
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)
                .setDetailPageMuted(false)
                .build();

        iad.setVideoOption(option);

        iad.setMinVideoDuration(0);
        iad.setMaxVideoDuration(0);

        iad.setVideoPlayPolicy(getVideoPlayPolicy(option.getAutoPlayPolicy(), this));
    }

    /**
     * Maps the auto-play policy to a video play policy; the Wi-Fi policy only auto-plays
     * while a Wi-Fi network is connected.
     */
    public static int getVideoPlayPolicy(int autoPlayPolicy, Context context) {
        if (autoPlayPolicy == VideoOption.AutoPlayPolicy.ALWAYS) {
            return VideoOption.VideoPlayPolicy.AUTO;
        } else if (autoPlayPolicy == VideoOption.AutoPlayPolicy.WIFI) {
            // getNetworkInfo may return null, for example on a device without Wi-Fi. A null result
            // counts as not connected and gives MANUAL.
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean isWifi = info != null && info.isConnected();
            return isWifi ? VideoOption.VideoPlayPolicy.AUTO : VideoOption.VideoPlayPolicy.MANUAL;
        } else if (autoPlayPolicy == VideoOption.AutoPlayPolicy.NEVER) {
            return VideoOption.VideoPlayPolicy.MANUAL;
        } else {
            return VideoOption.VideoPlayPolicy.UNKNOWN;
        }
    }

    private void loadInterstitialAd() {
        // Uses the ad id from the cp_ad_id string resource. adCPListener does the save on close,
        // so a shown ad must not be dismissed without that listener attached.
        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdId(getResources().getString(R.string.cp_ad_id));
        interstitialAd.setAdListener(adCPListener);

        AdParam adParam = new AdParam.Builder().build();
        interstitialAd.loadAd(adParam);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the ad configuration on every return to this screen, including right after
        // onCreate.
        initGetADNew();
        // Set when the first SDK's express ad was clicked; the save skipped in onAdDismiss runs
        // here on return.
        if (isShowStar) {
            // returning after an ad click: continue the pending save
            rl_tiltle_paixu.setVisibility(View.GONE);
            ll_all_dialog.setVisibility(View.GONE);
            isSavePXYC = false;
            isPaiXu = false;
            imageAdapter.notifyDataSetChanged();
            ShowDialogProcess();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = GetRecyImageUtils.getRecyclerView(EditImageActivity.this, recyView_Copy);
                    toSaveImage(bitmap);
                }
            }, 600);
            // Both flags are cleared so the save runs only once per click; the next resume without
            // a click does nothing here.
            isShowStar = false;
            isDismiss = false;
        }
    }

    @Override
    protected void initData() {
        // Precondition: the launching intent must carry a String ArrayList under "ImageUris". The
        // list is used as it is and changed in place by adding, removing, replacing and moving.
        imageUri = getIntent().getStringArrayListExtra("ImageUris");
        Log.e("===88888===", imageUri.size() + "==mSelected: ");

        // Creates one bean per path so that imageXZDataBeans and imageUri start with the same
        // size; the adapters index both by position.
        for (int i = 0; i < imageUri.size(); i++) {
            ImageXZBean.ImageDataBean imageXZDataBean = new ImageXZBean.ImageDataBean();
            imageXZDataBean.setItemNum(i);
            imageXZDataBean.setItemNum(0);
            imageXZDataBean.setIsCopyImage(0);
            imageXZDataBeans.add(imageXZDataBean);

        }
    }

    @Override
    protected void initView() {
        recyView = findViewById(R.id.recyclerview);
        recyView_Copy = findViewById(R.id.recyView_Copy);
        // recyView_Copy gets its own adapter over the same list. Only recyView gets the
        // ItemTouchHelper, so drags happen only in the editable list.
        recyView_Copy.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        copyImageAdapter = new CopyImageAdapter(imageUri);
        recyView_Copy.setAdapter(copyImageAdapter);

        ll_all_dialog = findViewById(R.id.ll_all_dialog);
        rl_tiltle_paixu = findViewById(R.id.rl_tiltle_paixu);
        imageAdapter = new BaseImageAdapter(imageUri);
        imageAdapter.setDraglistener(this);
        recyView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyView.setAdapter(imageAdapter);
        // callback is a field initializer, so it already exists here; itemTouchHelper is assigned
        // before any handle touch can call startDragItem.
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

        // border settings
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

        // border colour picker
        recyclerview_color = findViewById(R.id.recyclerview_color);
        recyclerview_color.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // Arrays.asList gives a fixed-size list over BKColor, so the swatch order is the array
        // order and swatch position p is colour index p.
        listColor = Arrays.asList(BKColor);
        colorBKImageAdapter = new ColorBKImageAdapter(listColor);
        recyclerview_color.setAdapter(colorBKImageAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the border panel; closing it through rl_close_bk resets the border, while
            // rl_biank_dh keeps it.
            case R.id.ll_binakuang:
                ll_bianku_all.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_biankuan_none:
                // Type 0 draws no lines, so biankuan_line is left as it was and has no effect
                // until another type is chosen.
                BK_Type = 0;
                iv_bk_none.setImageResource(R.drawable.biankuang_caise);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang_cux);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaik_hes);
                iv_bk_3.setImageResource(R.drawable.biankuang_wuwaikuang_xi);
                iv_bk_4.setImageResource(R.drawable.biankuang_wuwaikuang);
                copyImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_biankuang1:
                BK_Type = 1;
                // Type 1 sets a 3 dp line; both adapters are notified so the preview and the saved
                // copy change together.
                biankuan_line = DensityUtil.dp2px(3, EditImageActivity.this);
                iv_bk_none.setImageResource(R.drawable.biankuang_none_hs);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaik_hes);
                iv_bk_3.setImageResource(R.drawable.biankuang_wuwaikuang_xi);
                iv_bk_4.setImageResource(R.drawable.biankuang_wuwaikuang);
                copyImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_biankuang2:
                BK_Type = 2;
                biankuan_line = DensityUtil.dp2px(5, EditImageActivity.this);
                iv_bk_none.setImageResource(R.drawable.biankuang_none_hs);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang_cux);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaikuang_cu);
                iv_bk_3.setImageResource(R.drawable.biankuang_wuwaikuang_xi);
                iv_bk_4.setImageResource(R.drawable.biankuang_wuwaikuang);
                copyImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_biankuang3:
                BK_Type = 3;
                biankuan_line = DensityUtil.dp2px(3, EditImageActivity.this);
                iv_bk_none.setImageResource(R.drawable.biankuang_none_hs);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang_cux);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaik_hes);
                iv_bk_3.setImageResource(R.drawable.biankuang_cas_wuku_xi);
                iv_bk_4.setImageResource(R.drawable.biankuang_wuwaikuang);
                copyImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_biankuang4:
                BK_Type = 4;
                biankuan_line = DensityUtil.dp2px(5, EditImageActivity.this);
                iv_bk_none.setImageResource(R.drawable.biankuang_none_hs);
                iv_bk_1.setImageResource(R.drawable.biankuang_youwaikuang_cux);
                iv_bk_2.setImageResource(R.drawable.biankuang_youwaik_hes);
                iv_bk_3.setImageResource(R.drawable.biankuang_wuwaikuang_xi);
                iv_bk_4.setImageResource(R.drawable.biankuang_wukuaik_cas);
                copyImageAdapter.notifyDataSetChanged();
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_corp_cj:
                // Needs a valid itemPosition; the check only ensures the list is not empty. The
                // selected file path is passed to ClipImageActivity as a file Uri.
                if (imageUri.size() > 0) {
                    ClipImageActivity.goToClipActivity(EditImageActivity.this, Uri.fromFile(new File(imageUri.get(itemPosition))));
                }
                break;
            case R.id.ll_dama_ty:
                if(imageUri.size()>0) {
                    // The doodle screen starts full screen on the selected image with a red brush
                    // of unit size 6. Its result comes back under REQ_CODE_DOODLE with the new
                    // path in "key_image_path".
                    DoodleParams mDoodleParams = new DoodleParams();
                    mDoodleParams.mIsFullScreen = true;
                    mDoodleParams.mImagePath = imageUri.get(itemPosition);
                    mDoodleParams.mPaintUnitSize = 6;
                    mDoodleParams.mPaintColor = Color.RED;
                    mDoodleParams.mSupportScaleItem = true;
                    DoodleDrawPicActivity.startActivityForResult(EditImageActivity.this, mDoodleParams, REQ_CODE_DOODLE);
                }
                break;
            case R.id.rl_close_bk:
                // Discards the border choice: type 0, first colour, icons reset, all three lists
                // rebound.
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
            case R.id.rl_biank_dh:

                // Keeps the chosen border and colour and only hides the panel.
                isBKSetShow = true;
                ll_bianku_all.setVisibility(View.GONE);
                break;
            case R.id.rl_close_editss:
                finish();
                break;
            case R.id.rl_paixu:
                // Hides the sort title bar and flips sort mode; isSavePXYC is set false either way
                // so the handles follow isPaiXu.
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
            case R.id.ll_paixu:
                // remember the current order so that closing can restore it
                imageUriPX.clear();
                imageUriPX.addAll(imageUri);
                imageXZDataBeansPX.clear();
                imageXZDataBeansPX.addAll(imageXZDataBeans);

                rl_tiltle_paixu.setVisibility(View.VISIBLE);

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
                // Restores the order saved on entering sort mode. Only the list order returns:
                // bean objects are shared with the snapshot, so rotations made in sort mode stay.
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
            case R.id.ll_addimage:
                // At most nine images. For example, with 9 rows the tap only shows a toast; with 8
                // it opens the picker for one more image.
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
                    Toast.makeText(EditImageActivity.this, R.string.zuihcdusbnsj, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_tihuan:
                // The picker result replaces the path at itemPosition. The bean at that index
                // stays, so the new image keeps the old image's rotation.
                Matisse.from(this)
                        .choose(MimeType.ofImage())
                        .countable(true)
                        .maxSelectable(1)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE_TH);
                break;
            case R.id.ll_removeImage:
                // Removes the path and its bean at the same index so the two lists stay aligned,
                // then hides the toolbar.
                if (imageUri.size() > 0) {
                    imageUri.remove(itemPosition);
                    imageXZDataBeans.remove(itemPosition);
                    ll_all_dialog.setVisibility(View.GONE);
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();

                }
                break;
            case R.id.ll_xuanzhuan:
                // cycles the selected image through 90, 180, -90 and -180 degrees
                if (XZType == 0) {
                    XZD_Num = 90;
                    XZD_Num_new = 90;
                    XZType = 1;
                    imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                    imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                    imageXZDataBeans.get(itemPosition).setIsItemXZ(1);
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();

                } else if (XZType == 1) {
                    XZD_Num = 180;
                    XZD_Num_new = 180;
                    XZType = 2;
                    imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                    imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                    imageXZDataBeans.get(itemPosition).setIsItemXZ(1);
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();

                } else if (XZType == 2) {
                    XZD_Num = -90;
                    XZD_Num_new = -90;
                    XZType = 3;
                    imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                    imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                    imageXZDataBeans.get(itemPosition).setIsItemXZ(1);
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();

                } else if (XZType == 3) {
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
            case R.id.ll_left_xz:
                // Sets an absolute -90 rather than adding to the current angle; a second tap
                // leaves the image at -90.
                XZD_Num = -90;
                XZD_Num_new = -90;
                imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                imageXZDataBeans.get(itemPosition).setIsItemXZ(1);
                imageAdapter.notifyDataSetChanged();
                copyImageAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_right_xz:
                // Also absolute: the image ends at 90 however many times this is tapped.
                XZD_Num = 90;
                XZD_Num_new = 90;
                imageXZDataBeans.get(itemPosition).setXZD_Num_new(XZD_Num_new);
                imageXZDataBeans.get(itemPosition).setXZD_Num(XZD_Num);
                imageXZDataBeans.get(itemPosition).setIsItemXZ(1);
                imageAdapter.notifyDataSetChanged();
                copyImageAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_Save:
                // a ready interstitial is shown first; saving continues when it closes
                if (isInteracShow) {
                    isInteracShow = false;
                    mTTAd.showInteractionExpressAd(EditImageActivity.this);
                } else if (iad != null && isGDT_CP) {
                    isGDT_CP = false;
                    iad.show();
                } else if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    // No ad is ready, so the save sequence runs at once, with the same 600 ms
                    // delay before the capture.
                    rl_tiltle_paixu.setVisibility(View.GONE);
                    ll_all_dialog.setVisibility(View.GONE);
                    isSavePXYC = false;
                    isPaiXu = false;
                    imageAdapter.notifyDataSetChanged();
                    ShowDialogProcess();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = GetRecyImageUtils.getRecyclerView(EditImageActivity.this, recyView_Copy);
                            toSaveImage(bitmap);
                        }
                    }, 600);
                }
                break;
        }
    }

    public void toSaveImage(Bitmap bitmap) {
        // Reads the static ispng flag. SaveImageUtils writes to the location chosen by
        // SaveImageEnum.APPDIR and reports through the SaveisSucceess callbacks below.
        Bitmap.CompressFormat compressFormat = ispng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        SaveImageUtils.saveImage(EditImageActivity.this, bitmap, SaveImageEnum.APPDIR, compressFormat, new SaveisSucceess() {
            @Override
            public void onSaveDone(String imagePath, Uri imageUri) {
                sharePath = imagePath;
                new StringBuilder().append("Save process - Save Path : ").append(sharePath);
                // Posted to handler so that the toast, the activity start and the dialog dismissal
                // run on the main looper whatever thread calls onSaveDone.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On success the path is shown in a toast, ShareEndActivity is opened with
                        // it, and the progress dialog shown before the capture is closed.
                        if (sharePath != null) {
                            String save = EditImageActivity.this.getString(R.string.save);
                            save = save + ":" + sharePath;
                            Log.e("===\u4fdd\u5b58\u8def\u5f84==", sharePath);
                            Toast.makeText(EditImageActivity.this, save, Toast.LENGTH_SHORT).show();
                            isSavePXYC = false;
                            startActivity(new Intent(EditImageActivity.this, ShareEndActivity.class).putExtra("sharePath", sharePath));
                            dismissProcessDialog();
                        }
                    }
                });
            }

            @Override
            public void onSavingException(Exception exception) {
                exception.printStackTrace();
                // A failed save closes the progress dialog and shows a toast.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProcessDialog();
                        Toast.makeText(EditImageActivity.this, EditImageActivity.this.getText(R.string.warning_failed_save), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // maxSelectable(1) yields one path; the log reads the first path, so the result must
            // not be empty.
            mCurrentSelectedPath = Matisse.obtainPathResult(data);
            Log.d("===qqqq===", mCurrentSelectedPath.size() + "==mSelected: " + mCurrentSelectedPath.get(0));

            for (String path : mCurrentSelectedPath) {
                imageUri.add(path);

                ImageXZBean.ImageDataBean imageXZDataBean = new ImageXZBean.ImageDataBean();
                // Each picked path is appended along with a new bean, which keeps the two lists
                // the same length.
                imageXZDataBean.setItemNum(imageUri.size() - 1);
                imageXZDataBean.setItemNum(0);
                imageXZDataBean.setIsCopyImage(0);
                imageXZDataBeans.add(imageXZDataBean);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                }
            });

        } else if (requestCode == REQUEST_CODE_CHOOSE_TH && resultCode == RESULT_OK) {
            mCurrentSelectedPath = Matisse.obtainPathResult(data);
            // Every path is written to the same index, so the last one wins; with one selection
            // this replaces the selected image.
            for (String path : mCurrentSelectedPath) {
                imageUri.set(itemPosition, path);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                }
            });

        } else if (requestCode == 50 && resultCode == RESULT_OK) {
            // The crop result arrives as a Uri and is converted to a file path, because both
            // adapters load images from file paths. A null Uri leaves the list unchanged.
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            String path = FileUtil.getRealFilePathFromUri(getApplicationContext(), uri);
            // Flags the bean at itemPosition with isCopyImage 1 as well as replacing its path.
            imageXZDataBeans.get(itemPosition).setIsCopyImage(1);
            imageUri.set(itemPosition, path);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageAdapter.notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                }
            });

        } else if (requestCode == REQ_CODE_DOODLE) {
            // Without data nothing happens for any result code, including -111.
            if (data == null) {
                return;
            }
            if (resultCode == RESULT_OK) {
                pathmasha = data.getStringExtra("key_image_path");
                Log.e("====\u56de\u8c03222===", "===" + pathmasha);
                // An empty returned path shows a toast and keeps the old image.
                if (TextUtils.isEmpty(pathmasha)) {
                    Toast.makeText(getApplicationContext(), R.string.huibubn_ss, Toast.LENGTH_SHORT).show();
                    return;
                }
                imageUri.set(itemPosition, pathmasha);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageAdapter.notifyDataSetChanged();
                        copyImageAdapter.notifyDataSetChanged();
                    }
                });

            } else if (resultCode == -111) {
                Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Last path returned by the doodle screen.
     */
    private String pathmasha;

    private void showPopLock() {
        dialogLock = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.image_edit_save_dialog, null);
        view.setFocusable(true);

        view.findViewById(R.id.tv_sanve_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLock.dismiss();
                ShowDialogProcess();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = GetRecyImageUtils.shotRecyclerView(recyView_Copy);
                        toSaveImage(bitmap);
                    }
                }, 800);
            }
        });
        view.findViewById(R.id.tv_fenxiang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bitmap bitmap = GetRecyImageUtils.shotRecyclerView(recyView_Copy);
                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                shareIntent = Intent.createChooser(shareIntent, "share to");
                startActivity(shareIntent);
                dialogLock.dismiss();
            }
        });
        view.findViewById(R.id.tv_dialog_ca).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLock.dismiss();
            }
        });
        dialogLock.setContentView(view);
        View LL_all_dialog = view.findViewById(R.id.ll_bianku_all);
        LL_all_dialog.setVisibility(View.VISIBLE);
        WindowManager.LayoutParams layoutParams = dialogLock.getWindow().getAttributes();

        Display display = getWindowManager().getDefaultDisplay();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = display.getWidth();
        dialogLock.getWindow().setAttributes(layoutParams);
        dialogLock.show();
    }

    @Override
    protected void onDestroy() {
        // Drops pending delayed captures and posted save results, so none of them runs after the
        // activity is gone; then the two SDK ads are destroyed.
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
    public void startDragItem(RecyclerView.ViewHolder holder) {
        // Long-press drag is turned off in callback, so this call, made when a row's handle is
        // touched, is the only way a drag starts.
        itemTouchHelper.startDrag(holder);
    }


    /**
     * -1 until a row is tapped. Toolbar actions index both lists with it, so they depend on a row
     * having been selected first.
     */
    private int itemPosition = -1;

    /**
     * Editable image list with selection frame and drag handles.
     */
    class BaseImageAdapter extends RecyclerView.Adapter<BaseImageAdapter.ImageViewHolder> {
        /**
         * The same list object as imageUri, so the item count and paths always follow the
         * activity's edits.
         */
        List<String> Imagelist;
        startDragListener draglistener;

        public void setDraglistener(startDragListener dragListener) {
            this.draglistener = dragListener;
        }

        public BaseImageAdapter(List<String> urls) {
            Imagelist = urls;
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
        }

        @NonNull
        @Override
        public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_item_image, parent, false);

            ImageViewHolder holder = new ImageViewHolder(itemview);
            return holder;
        }

        @Override
        public int getItemCount() {
            return Imagelist == null ? 0 : Imagelist.size();
        }

        @Override
        public void onBindViewHolder(@NonNull final ImageViewHolder holder, final int position) {
            // Scales a wide source down to the image view's width while keeping the aspect ratio.
            // For example, 2000x3000 into a 1000 px wide view becomes 1000x1500; a 600 px wide
            // source is left as it is. key() includes recyView's width, so Picasso caches a
            // separate result for each list width.
            Transformation transformation = new Transformation() {

                @Override
                public Bitmap transform(Bitmap source) {
                    // Read when Picasso runs the transform. Before layout the width is 0, so
                    // targetHeight is 0 and the else branch returns the source unscaled.
                    int desiredWidth = holder.iv_image.getWidth();
                    if (source.getWidth() == 0) {
                        return source;
                    }

                    if (source.getWidth() < desiredWidth) {
                        return source;
                    }

                    //if the width is bigger then the request then scale down the image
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

                @Override
                public String key() {
                    return "===transformation desiredWidth" + recyView.getWidth();
                }
            };

            // The frame overlay always spans the row's width; its height is copied from the image
            // view below.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.iv_imageKuang.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

            // In sort mode every row shows its handle; when isSavePXYC is true the handle keeps
            // whatever visibility the recycled view had.
            if (isPaiXu && !isSavePXYC) {
                holder.rl_image_px.setVisibility(View.VISIBLE);
            } else if (!isPaiXu && !isSavePXYC) {
                holder.rl_image_px.setVisibility(View.INVISIBLE);
            }

            // The frame marks only the selected row and only while the toolbar is open, so hiding
            // ll_all_dialog and rebinding clears it.
            if (itemPosition == position) {
                holder.iv_imageKuang.setVisibility(View.VISIBLE);
                if (ll_all_dialog.getVisibility() == View.GONE) {
                    holder.iv_imageKuang.setVisibility(View.GONE);
                }
            } else {
                holder.iv_imageKuang.setVisibility(View.GONE);
            }
            // Tapping selects this row. If its frame was hidden, the toolbar opens; if this row
            // was already framed, the toolbar closes. Tapping row 2 while row 0 is selected
            // therefore moves the selection and keeps the toolbar open.
            holder.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemPosition = position;
                    if (holder.iv_imageKuang.getVisibility() == View.GONE) {
                        ll_all_dialog.setVisibility(View.VISIBLE);
                    } else {
                        ll_all_dialog.setVisibility(View.GONE);
                    }
                    notifyDataSetChanged();

                }
            });
            // Rotated rows are turned by XZD_Num degrees through Picasso; other rows are loaded as
            // they are. Both use the same placeholder and error drawable.
            if (imageXZDataBeans.get(position).getIsItemXZ() == 1) {
                Picasso.with(mContext).load(new File(Imagelist.get(position))).
                        placeholder(R.drawable.load_default_img).
                        error(R.drawable.load_default_img).
                        transform(transformation).
                        rotate(imageXZDataBeans.get(position).getXZD_Num()).
                        into(holder.iv_image);
                // getHeight returns the image view's height from its last layout pass, so a newly
                // created row gives 0 here until it is bound again.
                layoutParams.height = holder.iv_image.getHeight();
                holder.iv_imageKuang.setLayoutParams(layoutParams);
                holder.iv_imageKuang.setBackgroundResource(R.drawable.item_xz_bg);
            } else {
                Picasso.with(mContext).load(new File(Imagelist.get(position))).
                        placeholder(R.drawable.load_default_img).
                        error(R.drawable.load_default_img).
                        transform(transformation).
                        into(holder.iv_image);
                layoutParams.height = holder.iv_image.getHeight();
                holder.iv_imageKuang.setLayoutParams(layoutParams);
                holder.iv_imageKuang.setBackgroundResource(R.drawable.item_xz_bg);

            }

            // The casts depend on the item layout: the top and bottom lines sit in a
            // RelativeLayout and the left and right lines in a LinearLayout. Changing those
            // parents in recy_item_image makes the casts throw.
            RelativeLayout.LayoutParams layoutParamsTop = (RelativeLayout.LayoutParams) holder.tv_view_line_top.getLayoutParams();
            LinearLayout.LayoutParams layoutParamsLeft = (LinearLayout.LayoutParams) holder.tv_view_line_left.getLayoutParams();
            LinearLayout.LayoutParams layoutParamsRight = (LinearLayout.LayoutParams) holder.tv_view_line_Right.getLayoutParams();
            RelativeLayout.LayoutParams layoutParamsBel = (RelativeLayout.LayoutParams) holder.tv_view_line_below.getLayoutParams();

            // border style: 0 none, 1/2 full frame, 3/4 separator lines only
            switch (BK_Type) {
                case 0:
                    holder.tv_view_line_top.setVisibility(View.GONE);
                    holder.tv_view_line_left.setVisibility(View.GONE);
                    holder.tv_view_line_Right.setVisibility(View.GONE);
                    holder.tv_view_line_below.setVisibility(View.GONE);
                    break;
                case 1:
                case 2:
                    // Only the first row draws a top line, and every row draws a bottom line, so
                    // each pair of neighbouring rows shares one line. For example, three rows give
                    // four horizontal lines, each biankuan_line thick.
                    if (position == 0) {
                        holder.tv_view_line_top.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_view_line_top.setVisibility(View.GONE);
                    }
                    holder.tv_view_line_left.setVisibility(View.VISIBLE);
                    holder.tv_view_line_Right.setVisibility(View.VISIBLE);
                    holder.tv_view_line_below.setVisibility(View.VISIBLE);

                    layoutParamsTop.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParamsTop.height = biankuan_line;
                    holder.tv_view_line_top.setLayoutParams(layoutParamsTop);
                    // Each line is coloured from BKColor[itemColor], so a swatch tap followed by a
                    // rebind recolours every row.
                    holder.tv_view_line_top.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    layoutParamsBel.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParamsBel.height = biankuan_line;
                    holder.tv_view_line_below.setLayoutParams(layoutParamsBel);
                    holder.tv_view_line_below.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    layoutParamsLeft.width = biankuan_line;
                    layoutParamsLeft.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.tv_view_line_left.setLayoutParams(layoutParamsLeft);
                    holder.tv_view_line_left.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    layoutParamsRight.width = biankuan_line;
                    layoutParamsRight.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.tv_view_line_Right.setLayoutParams(layoutParamsRight);
                    holder.tv_view_line_Right.setBackgroundColor(Color.parseColor(BKColor[itemColor]));
                    break;
                case 3:
                case 4:
                    holder.tv_view_line_top.setVisibility(View.GONE);
                    // Lines go only between rows: the last row draws no bottom line, so three rows
                    // give two separators and no outer frame.
                    if (position == Imagelist.size() - 1) {
                        holder.tv_view_line_below.setVisibility(View.GONE);
                    } else {
                        holder.tv_view_line_below.setVisibility(View.VISIBLE);
                    }
                    holder.tv_view_line_left.setVisibility(View.GONE);
                    holder.tv_view_line_Right.setVisibility(View.GONE);

                    // The top line is hidden in this style but still gets its size and colour, so
                    // switching back to a full frame needs nothing more than a visibility change.
                    layoutParamsTop.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParamsTop.height = biankuan_line;
                    holder.tv_view_line_top.setLayoutParams(layoutParamsTop);
                    holder.tv_view_line_top.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    layoutParamsBel.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParamsBel.height = biankuan_line;
                    holder.tv_view_line_below.setLayoutParams(layoutParamsBel);
                    holder.tv_view_line_below.setBackgroundColor(Color.parseColor(BKColor[itemColor]));
                    break;
            }

            // touching the handle starts a drag
            holder.rl_image_px.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        draglistener.startDragItem(holder);
                    }
                    // Returning false leaves the touch unconsumed, so the handle's other touch
                    // handling still sees the event after the drag starts.
                    return false;
                }
            });

        }

        class ImageViewHolder extends RecyclerView.ViewHolder {

            ImageView iv_image, iv_imageKuang;
            RelativeLayout rl_image_px, rl_image_kuang;
            LinearLayout ll_item_image;

            TextView tv_view_line_top, tv_view_line_left, tv_view_line_Right, tv_view_line_below;

            public ImageViewHolder(@NonNull View itemView) {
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

    /**
     * Copy of the image list that is captured when saving.
     */
    class CopyImageAdapter extends RecyclerView.Adapter<CopyImageAdapter.CopyViewHolder> {
        /**
         * Also the same list object as imageUri; this adapter is not notified on moves, so it
         * reads the new order on its next bind.
         */
        List<String> Imagelist;
        startDragListener draglistener;

        public void setCopyDraglistener(startDragListener dragListener) {
            this.draglistener = dragListener;
        }

        public CopyImageAdapter(List<String> urls) {
            Imagelist = urls;
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
        }

        @NonNull
        @Override
        public CopyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_item_image_copy, parent, false);

            CopyViewHolder holder = new CopyViewHolder(itemview);
            return holder;
        }

        @Override
        public int getItemCount() {
            return Imagelist == null ? 0 : Imagelist.size();
        }

        @Override
        public void onBindViewHolder(@NonNull final CopyViewHolder holder, final int position) {
            Transformation transformation = new Transformation() {

                @Override
                public Bitmap transform(Bitmap source) {
                    int desiredWidth = holder.iv_image_copy.getWidth();
                    if (source.getWidth() == 0) {
                        return source;
                    }

                    if (source.getWidth() < desiredWidth) {
                        return source;
                    }

                    //if the width is bigger then the request then scale down the image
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

                @Override
                public String key() {
                    return "===transformation desiredWidth";
                }
            };

            // Decodes the file synchronously during binding, with the screen width and height
            // passed to ImageUtil, so the bitmap is already set when the capture draws the list.
            // Rotated rows use the int angle, and rotaingImageView recycles the decoded source.
            if (imageXZDataBeans.get(position).getIsItemXZ() == 1) {
                Bitmap imageBitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());
                Bitmap rotaingImageView = rotaingImageView(imageXZDataBeans.get(position).getXZD_Num_new(), imageBitmap);
                holder.iv_image_copy.setImageBitmap(rotaingImageView);
            } else {
                Bitmap imageBitmap = ImageUtil.getImageBitmap(Imagelist.get(position), getScreenWidth(), getScreenHeight());
                holder.iv_image_copy.setImageBitmap(imageBitmap);
            }

            // The border code matches BaseImageAdapter's, so the saved picture shows the same
            // lines and colours as the preview.
            RelativeLayout.LayoutParams layoutParamsTop = (RelativeLayout.LayoutParams) holder.tv_view_line_top.getLayoutParams();
            LinearLayout.LayoutParams layoutParamsLeft = (LinearLayout.LayoutParams) holder.tv_view_line_left.getLayoutParams();
            LinearLayout.LayoutParams layoutParamsRight = (LinearLayout.LayoutParams) holder.tv_view_line_Right.getLayoutParams();
            RelativeLayout.LayoutParams layoutParamsBel = (RelativeLayout.LayoutParams) holder.tv_view_line_below.getLayoutParams();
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

                    layoutParamsTop.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParamsTop.height = biankuan_line;
                    holder.tv_view_line_top.setLayoutParams(layoutParamsTop);
                    holder.tv_view_line_top.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    layoutParamsBel.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParamsBel.height = biankuan_line;
                    holder.tv_view_line_below.setLayoutParams(layoutParamsBel);
                    holder.tv_view_line_below.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    layoutParamsLeft.width = biankuan_line;
                    layoutParamsLeft.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.tv_view_line_left.setLayoutParams(layoutParamsLeft);
                    holder.tv_view_line_left.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    layoutParamsRight.width = biankuan_line;
                    layoutParamsRight.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.tv_view_line_Right.setLayoutParams(layoutParamsRight);
                    holder.tv_view_line_Right.setBackgroundColor(Color.parseColor(BKColor[itemColor]));
                    break;
                case 3:
                case 4:
                    holder.tv_view_line_top.setVisibility(View.GONE);
                    if (position == Imagelist.size() - 1) {
                        holder.tv_view_line_below.setVisibility(View.GONE);
                    } else {
                        holder.tv_view_line_below.setVisibility(View.VISIBLE);
                    }
                    holder.tv_view_line_left.setVisibility(View.GONE);
                    holder.tv_view_line_Right.setVisibility(View.GONE);

                    layoutParamsTop.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParamsTop.height = biankuan_line;
                    holder.tv_view_line_top.setLayoutParams(layoutParamsTop);
                    holder.tv_view_line_top.setBackgroundColor(Color.parseColor(BKColor[itemColor]));

                    layoutParamsBel.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParamsBel.height = biankuan_line;
                    holder.tv_view_line_below.setLayoutParams(layoutParamsBel);
                    holder.tv_view_line_below.setBackgroundColor(Color.parseColor(BKColor[itemColor]));
                    break;
            }

        }

        class CopyViewHolder extends RecyclerView.ViewHolder {


            ImageView iv_image_copy;

            TextView tv_view_line_top, tv_view_line_left, tv_view_line_Right, tv_view_line_below;

            public CopyViewHolder(@NonNull View itemView) {
                super(itemView);

                iv_image_copy = itemView.findViewById(R.id.iv_image_copy);
                tv_view_line_top = itemView.findViewById(R.id.tv_view_line_top);
                tv_view_line_left = itemView.findViewById(R.id.tv_view_line_left);
                tv_view_line_Right = itemView.findViewById(R.id.tv_view_line_Right);
                tv_view_line_below = itemView.findViewById(R.id.tv_view_line_below);

            }
        }
    }

    /**
     * Border colour picker.
     */
    class ColorBKImageAdapter extends RecyclerView.Adapter<ColorBKImageAdapter.ColorViewHolder> {

        /**
         * Fixed-size view over BKColor, so position p here is colour index p for itemColor.
         */
        List<String> listColor;
        startDragListener draglistener;

        public void setCopyDraglistener(startDragListener dragListener) {
            this.draglistener = dragListener;
        }

        public ColorBKImageAdapter(List<String> listColor) {
            this.listColor = listColor;
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
        }

        @NonNull
        @Override
        public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_bk_layout, parent, false);

            ColorViewHolder holder = new ColorViewHolder(itemview);
            return holder;
        }

        @Override
        public int getItemCount() {
            return listColor == null ? 0 : listColor.size();
        }

        @Override
        public void onBindViewHolder(@NonNull final ColorViewHolder holder, final int position) {

            holder.view_color.setBackgroundColor(Color.parseColor(listColor.get(position)));
            // The chosen swatch is marked by showing view_color_line; every other swatch hides it
            // on rebind.
            if (itemColor == position) {
                holder.view_color_line.setVisibility(View.VISIBLE);
            } else {
                holder.view_color_line.setVisibility(View.GONE);
            }
            holder.view_color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the index and rebinds the swatches and both image lists, so the new
                    // border colour reaches both the preview and the saved copy.
                    itemColor = position;
                    notifyDataSetChanged();
                    copyImageAdapter.notifyDataSetChanged();
                    imageAdapter.notifyDataSetChanged();
                }
            });
        }

        class ColorViewHolder extends RecyclerView.ViewHolder {

            View view_color, view_color_line;

            public ColorViewHolder(@NonNull View itemView) {
                super(itemView);

                view_color = itemView.findViewById(R.id.view_color);
                view_color_line = itemView.findViewById(R.id.view_color_line);

            }
        }
    }

    /**
     * Vertical drag-to-reorder; drags are started from the item handle only.
     */
    ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
        @Override
        public boolean isLongPressDragEnabled() {
            // False, so a long press on a row does not start a drag; drags begin only through
            // startDragItem from a handle touch.
            return false;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {

            // Rows move only up and down; swipe flags of 0 mean swiping never removes a row, so
            // onSwiped is never reached.
            final int dragflags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;

            final int swipeflags = 0;
            return makeMovementFlags(dragflags, swipeflags);
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {


        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {

            // Both positions are read before the adapter is told about the move, because a fast
            // drag can move the item past more than one row in one call.
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // Remove followed by insert moves one element. For example, [A, B, C, D] from 0 to 2
            // becomes [B, C, D] and then [B, C, A, D]. The beans are moved the same way so each
            // rotation stays with its image.
            imageUri.add(toPosition, imageUri.remove(fromPosition));
            imageXZDataBeans.add(toPosition, imageXZDataBeans.remove(fromPosition));
            imageAdapter.notifyItemMoved(fromPosition, toPosition);

            // Returning true tells ItemTouchHelper the move was applied, so it keeps dragging the
            // row from its new position.
            return true;
        }

        @Override
        public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current, @NonNull RecyclerView.ViewHolder target) {
            // Any row may be the drop target; there is no row that stays fixed.
            return true;

        }
    };
    /**
     * Assigned in initView and used by startDragItem, so a drag can only start after initView has
     * run.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * Must differ from the picker codes 19 and 20 and from 50, because onActivityResult picks its
     * branch by code alone.
     */
    public static final int REQ_CODE_DOODLE = 21;

    // Returns the bitmap rotated by the given degrees; the source is recycled if a new bitmap was created
    public static Bitmap rotaingImageView(int num, Bitmap bitmap) {

        Matrix matrix = new Matrix();
        // Turns the bitmap by num degrees; the output takes the rotated bounds, so 90 degrees on a
        // 400x300 bitmap gives 300x400. If createBitmap returns the same object, as it can for 0
        // degrees, the input is not recycled. Otherwise the caller must not use the input again.
        matrix.postRotate(num);
        Bitmap rotaingImageView = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotaingImageView != bitmap && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return rotaingImageView;
    }
}
