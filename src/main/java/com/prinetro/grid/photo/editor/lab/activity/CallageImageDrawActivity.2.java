package com.prinetro.grid.photo.editor.lab.activity;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.prinetro.grid.photo.editor.lab.AdCSJ.ADGetDataBean;
import com.prinetro.grid.photo.editor.lab.AdCSJ.RetrofitUtils.LoadCallBack;
import com.prinetro.grid.photo.editor.lab.AdCSJ.RetrofitUtils.OkHttpManager;
import com.prinetro.grid.photo.editor.lab.storage.io.BitmapIoCache;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.packages.AppPackages;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils.CollagePoint;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.BottomBarViewNew;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters.IconListAdapter;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg.BgImageRes;
import com.prinetro.grid.photo.editor.lab.background.newbgview.BgImageManagernew;
import com.prinetro.grid.photo.editor.lab.background.newbgview.BgResType;
import com.prinetro.grid.photo.editor.lab.background.newbgview.RecyInterface;
import com.prinetro.grid.photo.editor.lab.crop.CropListener;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.base_libs.DATA.CDSNEWC;
import com.prinetro.grid.photo.editor.lab.base_libs.Utils.UtilsShared;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.PuzzleExtras;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.create.DefaultLayoutBuilder;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.create.LayoutFactory;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.create.LayoutPuzzle;
import com.prinetro.grid.photo.editor.lab.resource.LayoutPuzzleManage;
import com.prinetro.grid.photo.editor.lab.resource.PuzzleRes;
import com.prinetro.grid.photo.editor.lab.stickers.diy_sticker.DiyStickerActivity;
import com.prinetro.grid.photo.editor.lab.view.CollageOperationView;
import com.prinetro.grid.photo.editor.lab.view.EditTextStickerInterface;
import com.google.gson.Gson;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

public class CallageImageDrawActivity extends TemplateCallageFragmentActivityUtils implements
        CropListener, FragmentManager.OnBackStackChangedListener,
        IconListAdapter.OnSelectPosition,
        RecyInterface, EditTextStickerInterface, View.OnClickListener {
    private ArrayList<Uri> uriList;
    private int templateNumber;
    private CollageOperationView collageOperationView;

    private TTAdNative mTTAdNative;
    private UnifiedInterstitialAD iad;



    private TTNativeExpressAd mTTAd;

    private Uri bguri;

    public static Bitmap brushBitmap;


    private BottomBarViewNew bottomBarView;



    private boolean cangobrush = true;

    private boolean isChangeBlur = false;

    private boolean isCreate = true;

    private boolean isShowShadow = true;

    private boolean isdiy = false;
    private boolean isonepic = false;

    private boolean isopen = false;


    /**
     * 穿山甲插屏广告
     */
    private boolean isInteracShow;
    private boolean isShowStar;
    private boolean isDismiss;

    /**
     * Gdt插屏广告
     */
    private boolean isGDT_CP;
    ViewGroup bannerContainer;
    UnifiedBannerView bv;

    /**
     * 新的广告数据请求我方接口
     */
    private void initGetADNew()
    {
        // Asks the ad config service which ad networks to use for this package. Any parse failure,
        // including a missing "status" field, ends in the catch block, so no ad loads.
        OkHttpManager.getInstance().getRequest("http://api.adconfig-host.example/api/adconfig/info?package_name="+getPackageName(), new LoadCallBack<String>(this) {
            @Override
            protected void onSuccess(Call call, Response response, final String data) {

                try {
                    Log.i("===请求onSuccess==",data+"==");

                    String state = JSON.parseObject(data).getString("status");
                    // Only a status of "1" is acted on; any other value leaves ads unloaded.
                    if(state.equals("1")) {
                        Gson gson = new Gson();
                        ADGetDataBean dataVO = gson.fromJson(data, ADGetDataBean.class);

                        // Entries with sort 1 and sort 2 are handled the same way, and all other
                        // sort values are ignored. If both slots are shown, loads run twice. The
                        // second banner or interstitial replaces the first, because getBanner and
                        // getIAD destroy the previous instance.
                        for (int i = 0; i < dataVO.getData().getAd().size(); i++){
                            if (dataVO.getData().getAd().get(i).getSort() == 1){
                                /**
                                 * 一号位
                                 */
                                if (dataVO.getData().getAd().get(i).getIs_show() == 1){
                                    // Only is_show == 1 entries load. "csj" loads the express
                                    // interstitial, "gdt" loads both the interstitial and a
                                    // banner, and any other identification loads nothing.
                                    if (dataVO.getData().getAd().get(i).getAd_identification().equals("csj")){
                                        loadCPExpressAd();
                                    }else if (dataVO.getData().getAd().get(i).getAd_identification().equals("gdt")){
                                        initGetAd();                 //插屏广告
                                        getBanner().loadAD();        //banner广告
                                    }
                                }
                            }else if (dataVO.getData().getAd().get(i).getSort() == 2){
                                /**
                                 * 二号位
                                 */
                                if (dataVO.getData().getAd().get(i).getIs_show() == 1){
                                    if (dataVO.getData().getAd().get(i).getAd_identification().equals("csj")){
                                        loadCPExpressAd();
                                    }else if (dataVO.getData().getAd().get(i).getAd_identification().equals("gdt")){
                                        initGetAd();                 //插屏广告
                                        getBanner().loadAD();        //banner广告
                                    }
                                }
                            }
                        }
                    }
                }catch (Exception e){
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
     * Requests one express interstitial sized 300x450. mTTAdNative must already be set before this
     * is called.
     */
    private void loadCPExpressAd() {
        AdSlot slot = new AdSlot.Builder()
                .setCodeId("YOUR_CSJ_AD_SLOT_ID") // 广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) // 展示的广告条数
                .setExpressViewAcceptedSize(300, 450) // 根据广告平台选择的尺寸，传入相同尺寸
                .build();

        mTTAdNative.loadInteractionExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e("=====ADInteraction===", "==onError==" + i + "==" + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty or null result keeps the previous mTTAd, if any.
                if (list == null || list.size() == 0) {
                    return;
                }
                mTTAd = list.get(0);
                // The listener is bound before render() so that the render callbacks reach it.
                bindAdListenerCP(mTTAd);
                mTTAd.render();
            }
        });
    }


    private void bindAdListenerCP(TTNativeExpressAd mTTAd) {
        mTTAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                Log.e("=====ADCP===", "==广告关闭==");
                // isDismiss is set just before the check, so the share flow runs only when the ad
                // was not clicked first (isShowStar still false).
                isDismiss = true;
                if (!isShowStar && isDismiss) {
                    clickShareBtn();
                }
            }

            @Override
            public void onAdClicked(View view, int type) {
                isShowStar = true;
                Log.e("=====ADCP===", "==广告被点击==");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e("=====ADCP===", "==广告展示==");

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("=====ADCP===", "==onRenderFail==" + msg + "==" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("=====ADCP===", "==onRenderSuccess==");
                // Set only after a successful render. A render failure leaves it false.
                isInteracShow = true;

            }
        });
        if (mTTAd.getInteractionType() != 4) {

        }
    }

    /**
     * @return 获取广告banner
     */
    private UnifiedBannerView getBanner() {
        // Removes and destroys the previous banner so the container never holds more than one.
        // bannerContainer must be non-null here.
        if (this.bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }
        this.bv = new UnifiedBannerView(this, "YOUR_GDT_BANNER_POS_ID", new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                // With no ad available, the container is emptied, which also removes the banner
                // view added below.
                bannerContainer.removeAllViews();
                Log.e("====gdt-banner==", String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
            }

            @Override
            public void onADReceive() {
                Log.e("====gdt-banner==", "onADReceive");
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClosed() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override

            public void onADOpenOverlay() {
            }

            @Override
            public void onADCloseOverlay() {
            }
        });
        bannerContainer.addView(bv, getUnifiedBannerLayoutParams());

        return bv;
    }

    /**
     * The order matters. getIAD creates the new iad, setVideoOption then dereferences it, and only
     * the configured instance is loaded.
     */
    private void initGetAd() {
        getIAD();
        setVideoOption();
        iad.loadAD();
    }


    /**
     * @return 获取插屏广告
     */
    private UnifiedInterstitialAD getIAD() {
        // The old interstitial is closed and destroyed before it is replaced, so its callbacks
        // stop pointing at a dropped instance.
        if (this.iad != null) {
            this.iad.close();

            this.iad.destroy();
            this.iad = null;
        }
        this.iad = new UnifiedInterstitialAD(this, "YOUR_GDT_INTERSTITIAL_POS_ID", new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.d("===InterslAD==", "eCPMLevel = " + iad.getECPMLevel());
                // Marks that a GDT interstitial is ready. onNoAD resets it to false.
                isGDT_CP = true;
                // 视频广告
                if (iad.getAdPatternType() == 2) {
                    // 视频广告可以设置视频广告素材的监听器来监听视频广告的行为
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
            public void onNoAD(AdError error) {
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

            @Override
            public void onADClosed() {
                Log.i("===InterslAD==", "onADClosed");
                // Unlike the CSJ interstitial, closing this ad always continues to the share flow,
                // even after a click.
                clickShareBtn();
            }

            @Override
            public void onVideoCached() {
            }
        });

        return this.iad;
    }

    /**
     * 设置banner的大小
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The banner fills the screen width with a 6.4:1 ratio. For example, a width of 1080 gives
        // 1080 / 6.4 = 168.75, which rounds to a height of 169.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }


    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.build();
        VideoOption videoOption0 = builder
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(1)
                .setDetailPageMuted(false)
                .build();
        iad.setVideoOption(videoOption0);
        iad.setMinVideoDuration(0);
        iad.setMaxVideoDuration(0);
        // Converts the configured auto-play policy into the value the SDK expects, resolving WIFI
        // against the current network state.
        iad.setVideoPlayPolicy(getVideoPlayPolicy(videoOption0.getAutoPlayPolicy(), this));
    }

    /**
     * 视频播放策略：根据SDK是否获取到可用的WIFI状态以及{@link VideoOption#getAutoPlayPolicy()}的返回值来决策视频是否自动播放
     */
    public static int getVideoPlayPolicy(int autoPlayPolicy, Context context) {
        // ALWAYS and NEVER pass through unchanged. WIFI becomes ALWAYS or NEVER depending on
        // whether Wi-Fi is connected, and any unknown value maps to WIFI. The context must provide
        // the connectivity service.
        if (autoPlayPolicy == VideoOption.AutoPlayPolicy.ALWAYS) {
            return VideoOption.AutoPlayPolicy.ALWAYS;
        } else if (autoPlayPolicy == VideoOption.AutoPlayPolicy.WIFI) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // 当自动播放设置为用WIFI下自动播放时，需要进行wifi判断
            // 若wifi状态时：无线局域网并且当前可用（已准备好数据传输）：传入VideoOption.AutoPlayPolicy.ALWAYS
            // 其他：传入VideoOption.AutoPlayPolicy.NEVER
            // 该值作为 @link UnifiedInterstitialAD#setVideoPlayPolicy(int) }接口参数的输入值
            if (info != null && info.isConnected()) {
                return VideoOption.AutoPlayPolicy.ALWAYS;
            } else {
                return VideoOption.AutoPlayPolicy.NEVER;
            }
        } else if (autoPlayPolicy == VideoOption.AutoPlayPolicy.NEVER) {
            return VideoOption.AutoPlayPolicy.NEVER;
        } else {
            return VideoOption.AutoPlayPolicy.WIFI;
        }
    }


    /**
     * Running counter for the one-picture border style. It is never reset, and its value mod 4
     * picks the style.
     */
    int bordertype = 0;
    int scalepos = 0;

    private void changeonepicborder() {
        // Creates a diy sticker when none is selected. The second check covers the case where one
        // still does not exist afterwards.
        if (this.collageOperationView.getSelectdiysticker() == null) {
            this.collageOperationView.setdiysticker();
        }
        if (this.collageOperationView.getSelectdiysticker() != null) {
            // The pre-increment means the first call gives style 1, and later calls cycle 2, 3, 0,
            // 1, and so on.
            this.collageOperationView.getSelectdiysticker().setBordertype(++bordertype % 4);
            this.collageOperationView.getSurfaceView().invalidate();
            // The background image is marked in use only when scalepos is 0.
            if(scalepos==0){
                this.collageOperationView.getBgImageView().setIsuse(true);
            }else {
                this.collageOperationView.getBgImageView().setIsuse(false);
            }
            // Reads the counter without incrementing it, so the background gets the same style as
            // the sticker.
            this.collageOperationView.getBgImageView().setBordertype(bordertype % 4);
        }
    }

    /**
     * Makes sure thumbnails exist for every saved diy sticker and records this in the
     * ISUPDATE_DIYSTIKCER setting. Both directories are created first so that the listings below
     * can succeed.
     */
    private void updataDiySticker() {
        String packageName = AppPackages.getAppName(getBaseContext().getPackageName());
        String filepath = Environment
                .getExternalStorageDirectory().getPath()
                + File.separator + packageName + DiyStickerActivity.NEW_SAVE_LOCATION;
        String filePathsmall = Environment.getExternalStorageDirectory().getPath()
                + File.separator + packageName + DiyStickerActivity.NEW_SMALL_SAVE_LOCATION;
        File file = new File(filepath);
        File filesmall = new File(filePathsmall);
        if (!filesmall.exists()) {
            try {
                filesmall.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        File[] files = file.listFiles();
        // If the full-size folder cannot be listed, the method returns without setting the flag.
        if (files == null) {
            return;
        }
        File[] smallfiles = filesmall.listFiles();
        if (smallfiles == null) {
            // If the thumbnail folder cannot be listed, thumbnails are generated for every
            // sticker.
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                BitmapIoCache.putBitmapToSmallPath(f.getPath());
            }
            UtilsShared.setBoolean(getBaseContext(), UtilsShared.SettingField.ISUPDATE_DIYSTIKCER, true);
            return;
        } else {
            try {
                // Equal file counts are treated as up to date. Otherwise every thumbnail is
                // regenerated, not only the missing ones.
                if (files.length == smallfiles.length) {
                    UtilsShared.setBoolean(getBaseContext(), UtilsShared.SettingField.ISUPDATE_DIYSTIKCER, true);
                    return;
                }
                for (int i = 0; i < files.length; i++) {
                    File f = files[i];
                    BitmapIoCache.putBitmapToSmallPath(f.getPath());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The flag is set even when thumbnail generation threw.
            UtilsShared.setBoolean(getBaseContext(), UtilsShared.SettingField.ISUPDATE_DIYSTIKCER, true);
        }
    }


    /**
     * Hands a snapshot of the collage to WonderBrushTemplateActivity through the static
     * brushBitmap, with request code 1111. A second tap within 2 seconds is ignored through
     * cangobrush.
     */
    private void openbrush() {
        Intent intent = new Intent(getApplicationContext(), WonderBrushTemplateActivity.class);
        if (cangobrush) {

            if (brushBitmap != null) {
                brushBitmap = null;
            }
            // Clears the sticker selection so the snapshot is taken with no sticker selected.
            collageOperationView.noStickerSelected();
            brushBitmap = collageOperationView.getResultBitmap(collageOperationView.getWidth());
            startActivityForResult(intent, 1111);

            cangobrush = false;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cangobrush = true;
                }
            }, 2000);

        }
    }

    /**
     * Template mode applies when neither isdiy nor isonepic is set. The diy and one-picture modes
     * use the else branch.
     */
    private void iniPuzzle() {
        if (isdiy == false && isonepic == false) {
            collageOperationView.setIsdiyeditor(false);
            int size = uriList.size();
            LayoutFactory layoutFactory = new LayoutFactory();
            // templateNumber must be a valid index into the templates for this photo count, or get
            // throws.
            PuzzleRes puzzle = (PuzzleRes) LayoutPuzzleManage.getSingletManager(getApplication()).getPuzzleRess(size).get(templateNumber);
            DefaultLayoutBuilder defaultLayoutBuilder = new DefaultLayoutBuilder(getApplication());
            layoutFactory.buildLayouts(puzzle.getJsonObject(), defaultLayoutBuilder);

            LayoutPuzzle puzzleLayout = defaultLayoutBuilder.getResult();
            collageOperationView.setPuzzle(puzzleLayout);
            puzzleLayout.setName(puzzle.getName());
            PuzzleExtras puzzleExtras = puzzleLayout.getPuzzleExtras();

            final BgImageManagernew imageManager = BgImageManagernew.getInstance(getApplicationContext());

            // changeTemp holds two URIs whose slots are swapped once and then cleared. A URI that
            // is not found leaves its index at 0, so it is swapped with the first slot. If neither
            // URI is found, the swap is 0 with 0 and does nothing. A non-empty list must have at
            // least two entries.
            if (CDSNEWC.changeTemp.size() != 0) {
                int temp1 = 0;
                int temp2 = 0;
                for (int i = 0; i < uriList.size(); i++) {
                    if (uriList.get(i) != null) {
                        if (CDSNEWC.changeTemp.get(0) != null) {
                            if (uriList.get(i).toString().equals(CDSNEWC.changeTemp.get(0).toString())) {
                                temp1 = i;
                            }
                        }
                        if (CDSNEWC.changeTemp.get(1) != null) {
                            if (uriList.get(i).toString().equals(CDSNEWC.changeTemp.get(1).toString())) {
                                temp2 = i;
                            }
                        }
                    }

                }
                Collections.swap(uriList, temp1, temp2);
                CDSNEWC.changeTemp.clear();

            }
            collageOperationView.setImages(uriList);
            // A shadow is allowed only for a single image with a template number below 17. In
            // every other case it is turned off.
            if (!(templateNumber < 17 && uriList.size() == 1)) {
                if (!isdiy && !isonepic)
                    collageOperationView.setShadow(false);
            } else {
                if (!isdiy && !isonepic)
                    collageOperationView.setShadow(isShowShadow);
            }
            if (isCreate) {
                if (isChangeBlur) {
                    if (collageOperationView != null && bottomBarView != null && collageOperationView.getcurBackgroundRes() == null) {
                        if (puzzleExtras != null) {
                            puzzleExtras.isImageBackground();
                        }
                    }
                } else {
                    // A background that was already chosen is reapplied. Only when there is none
                    // does the template's own background get used.
                    if (collageOperationView == null || bottomBarView == null || collageOperationView.getcurBackgroundRes() != null) {
                        if (collageOperationView != null && bottomBarView != null) {
                            collageOperationView.setBackground(collageOperationView.getcurBackgroundRes());//设置背景
                        }
                    } else {
                        if (puzzleExtras != null && puzzleExtras.isImageBackground()) {
                            collageOperationView.initBackground((BgImageRes) imageManager.getRes(puzzleExtras.getImageBgName()));
                        } else {
                            // With no image background from the template, resource 0 is used. The
                            // first photo is remembered in bguri and isopen is set; this needs a
                            // non-empty uriList.
                            collageOperationView.initBackground((BgImageRes) imageManager.getRes(0));
                            bguri = uriList.get(0);
                            isopen = true;
                        }
                    }
                }
            }


        } else {
            // Resets CollagePoint before the diy images are set.
            CollagePoint.init();
            collageOperationView.setIsdiyeditor(true);
            collageOperationView.setIsonpic(isonepic);
            collageOperationView.setdiyimgs(uriList);
            if (isdiy) {

                // Diy mode falls back to SCRUB background 3, but only when no background is set
                // yet. One-picture mode always clears the background.
                WBRes wbRes = BgImageManagernew.getInstance(BaseApplication.context).getRes(3, BgResType.SCRUB);
                if (collageOperationView.getcurBackgroundRes() == null) {
                    collageOperationView.initBackground((BgImageRes) wbRes);
                }
            } else {
                collageOperationView.initBackground(null);
            }
            // Hides the collage layout before the size is recalculated.
            collageOperationView.hidecollage();
            collageOperationView.changesize();
        }
    }
}
