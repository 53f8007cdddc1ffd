/*
 * Shows the image in SwapBitmap.bitmapin for final review and lets the user close, crop, share or
 * save it. On start it loads an InterstitialAd and fetches a remote ad config whose entries, by
 * identification "csj" or "gdt", choose between a TTNativeExpressAd interaction ad and a
 * UnifiedInterstitialAD. Saving is gated by ads: the save button shows whichever ad is ready, and
 * that ad's close callback (or onResume, after a clicked express ad) runs the actual save. Boolean
 * flags shared between the ad callbacks and onClick record which ad is ready and whether the user
 * left through a click. Every save writes cropbitmap once a crop result has arrived, otherwise the
 * original bitmap, then opens ShareEndActivity with the saved path.
 */
package com.prinetro.grid.photo.editor.lab.activitylongimage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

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
import com.prinetro.grid.photo.editor.lab.storage.swap.SwapBitmap;
import com.prinetro.grid.photo.editor.lab.activitylongimage.util.FileUtil;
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

import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

public class WebDrawEditActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_image_yulan;
    private String sharePath;
    /**
     * Created during activity construction on the main thread; the save callbacks post here so the
     * toasts and the next activity start run on that thread.
     */
    private Handler handler = new Handler();
    private boolean cropImagePath = false;//是否裁剪后的



    private UnifiedInterstitialAD iad;
    private InterstitialAd interstitialAd;
    private TTNativeExpressAd mTTAd;
    private TTAdNative mTTAdNative;
    /**
     * True once the express interaction ad has rendered and can be shown; cleared when a new one
     * loads and when it is shown.
     */
    private boolean isInteracShow=false;
    /**
     * Set when the express ad is clicked; onResume then performs the save on return and clears it
     * together with isDismiss.
     */
    private boolean isShowStar=false;
    private boolean isDismiss=false;
    /**
     * True while a received UnifiedInterstitialAD is waiting to be shown; cleared on no-ad, on
     * re-creation in getIAD and on show.
     */
    private boolean isGDT_CP = false;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_poster_draw2);
        // The express ad loader must exist before the config response can reach loadCPExpressAd.
        mTTAdNative =  TTAdManagerHolder.get().createAdNative(this);
        TTAdManagerHolder.get().requestPermissionIfNecessary(getApplicationContext());
        initData();
        initView();

        // The InterstitialAd is loaded unconditionally and is the fallback when neither
        // config-driven ad is ready.
        loadInterstitialAd();
        initGetADNew();

    }



    /**
     * Requests the ad config for this package and starts loading each network it enables. Entries
     * with sort 1 and sort 2 are handled identically: only is_show == 1 counts, and identification
     * "csj" loads the express ad while "gdt" loads the unified interstitial. Two enabled entries
     * naming the same network load it twice, the second replacing the first.
     */
    private void initGetADNew() {
        String url = "http://api.ad-config.example/api/adconfig/info?package_name="+getPackageName();
        OkHttpManager.getInstance().getRequest(url, new LoadCallBack<String>(this) {
            @Override
            protected void onSuccess(Call call, Response response, String s) {
                try {
                    Log.i("===请求onSuccess==",s+"==");
                    // The status field is read with fastjson before the full Gson parse; a missing
                    // field or any parsing error lands in the catch, leaving only the fallback
                    // interstitial.
                    if(JSON.parseObject(s).getString("status").equals("1")){
                        ADGetDataBean adGetDataBean = new Gson().fromJson(s, ADGetDataBean.class);
                        for (int i=0;i<adGetDataBean.getData().getAd().size();i++){
                            if(adGetDataBean.getData().getAd().get(i).getSort()==1){
                                if(adGetDataBean.getData().getAd().get(i).getIs_show()==1){
                                    if(adGetDataBean.getData().getAd().get(i).getAd_identification().equals("csj")){
                                        loadCPExpressAd();
                                    }else if(adGetDataBean.getData().getAd().get(i).getAd_identification().equals("gdt")){
                                        initGetAd();
                                    }
                              }
                            }else if(adGetDataBean.getData().getAd().get(i).getSort()==2){
                                if(adGetDataBean.getData().getAd().get(i).getIs_show()==1){
                                    if(adGetDataBean.getData().getAd().get(i).getAd_identification().equals("csj")){
                                        loadCPExpressAd();
                                    }else if(adGetDataBean.getData().getAd().get(i).getAd_identification().equals("gdt")){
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
            protected void onEror(Call call, int statusCode, Exception e) {
                // A failed request only logs, so no config-driven ad is loaded this time.
                Log.i("===请求失败==",statusCode+"==");
            }
        });
    }

    /**
     * Requests one express interaction ad sized 300 by 450; it becomes showable only after render
     * succeeds in bindAdListenerCP.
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
                Log.e("=====ADInteraction===", "==onError=="+code+"=="+message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result leaves any previous mTTAd and isInteracShow as they were.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The previous express ad is destroyed before replacement, and isInteracShow is
                // reset until the new one renders.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                isInteracShow=false;
                mTTAd = ads.get(0);
                bindAdListenerCP(mTTAd);
                mTTAd.render();

            }
        });
    }

    /**
     * Wires the express ad's click, render and dismiss events into the readiness flags and the
     * save flow.
     */
    private void bindAdListenerCP(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                isShowStar=true;
                Log.e("=====ADCP===", "==广告被点击==");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e("=====ADCP===", "==广告展示==");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("=====ADCP===", "==onRenderFail=="+msg+"=="+code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("=====ADCP===", "==onRenderSuccess==");
                isInteracShow=true;

            }

            @Override
            public void onAdDismiss() {
                Log.e("=====ADCP===", "==广告关闭==");
                isDismiss=true;
                // isDismiss was just set, so only isShowStar decides: a dismissal without a click
                // saves now, while after a click the save is left to onResume when the user
                // returns.
                if(!isShowStar&&isDismiss){
                    ShowDialogProcess();
                    if(cropbitmap!=null){
                        toSaveImage(cropbitmap);
                    }else {
                        toSaveImage(SwapBitmap.bitmapin);
                    }
                }

            }

        });
        if (ad.getInteractionType() != 4) {
        } else {
        }
    }

    private void initGetAd() {
        // getIAD must run first because setVideoOption configures the iad instance it creates, and
        // loadAD needs both done.
        getIAD();
        setVideoOption();
        iad.loadAD();
    }
    private UnifiedInterstitialAD getIAD() {
        // Any previous interstitial is closed and destroyed so only one instance and its listener
        // stay live.
        if (iad != null) {
            iad.close();
            iad.destroy();
            iad = null;
        }
        // Reset because the new ad has not been received yet; onADReceive sets it again.
        isGDT_CP = false;
        iad = new UnifiedInterstitialAD(this, "YOUR_GDT_POS_ID", new UnifiedInterstitialADListener() {
                    @Override
                    public void onADReceive() {
                        Log.d("===InterslAD==", "eCPMLevel = " + iad.getECPMLevel());
                        isGDT_CP=true;
                        // Only for pattern type 2, which the inline comment treats as video, is a
                        // media listener attached, and it only logs video errors.
                        if (iad.getAdPatternType() == 2) {
                            //如果广告是视频广告时的处理逻辑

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
                    public void onNoAD(AdError adError) {
                        isGDT_CP=false;
                        //广告请求失败的回调
                        Log.d("===InterslAD==", "onNoAD = " + String.format(Locale.getDefault(),
                                "onNoAD, error code: %d, error msg: %s",
                                adError.getErrorCode(),
                                adError.getErrorMsg()));
                    }

                    @Override
                    public void onADOpened() {

                    }

                    @Override
                    public void onADExposure() {
                        //广告曝光时的回调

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
                        // Closing the unified interstitial proceeds to the save whether or not it
                        // was clicked, unlike the express ad path.
                        ShowDialogProcess();
                            if(cropbitmap!=null){
                                toSaveImage(cropbitmap);
                            }else {
                                toSaveImage(SwapBitmap.bitmapin);
                            }
                    }

                    @Override
                    public void onVideoCached() {
                        //视频素材缓存成功
                    }
                }

        );
        return iad;
    }
    /**
     * Builds muted-autoplay video options with autoplay policy 1 and hands the derived play policy
     * to iad; iad must already be non-null.
     */
    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        VideoOption videoOption = builder.build();
        videoOption = builder
                .setAutoPlayMuted(true) // 自动播放时为静音
                .setAutoPlayPolicy(1) // 自动播放策略
                .setDetailPageMuted(false)//用于设置视频在detail页是否为静音状态
                .build();
        iad.setVideoOption(videoOption);
        iad.setMinVideoDuration(0);
        iad.setMaxVideoDuration(0);
        iad.setVideoPlayPolicy(getVideoPlayPolicy(videoOption.getAutoPlayPolicy(), this));


    }
    /**
     * Maps an autoplay policy to a play policy: 1 gives 1, 2 gives 2, 0 gives 1 when Wi-Fi is
     * connected and 2 otherwise, and any other value gives 0. With the options from setVideoOption
     * the policy is 1, so the result is 1 without checking the network.
     */
    public static int getVideoPlayPolicy(int autoPlayPolicy, Context context) {
        if (autoPlayPolicy == 1) {
            return 1;
        } else if (autoPlayPolicy == 0) {
            // 仅在 WiFi 连接时自动播放
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A device with no Wi-Fi network info is treated like a disconnected one.
            if (mWifi == null || !mWifi.isConnected()) {
                return 2;
            } else {
                return 1;
            }
        } else if (autoPlayPolicy == 2) {
            return 2;
        }

        return 0;
    }

    /**
     * Loads the fallback InterstitialAd using the ad id string resource and a default request.
     */
    private void loadInterstitialAd() {
        // 创建InterstitialAd对象
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdId(getResources().getString(R.string.cp_ad_id));
        interstitialAd.setAdListener(adCPListener);

        // 创建广告请求
        AdParam adParam = new AdParam.Builder().build();

        // 加载全屏插屏广告
        interstitialAd.loadAd(adParam);
    }
    /**
     * Of these callbacks only onAdClosed affects the flow: closing the fallback ad runs the save.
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

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            Log.d("===cpshowad==", "onAdClosed");
            ShowDialogProcess();
            if(cropbitmap!=null){
                toSaveImage(cropbitmap);
            }else {
                toSaveImage(SwapBitmap.bitmapin);
            }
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


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including right after onCreate, so the config is
        // fetched and the config-driven ads reloaded each time.
        initGetADNew();
        // After a click on the express ad took the user away, returning here completes the
        // deferred save; both flags are cleared so it happens once.
        if(isShowStar){
            ShowDialogProcess();
            if(cropbitmap!=null){
                toSaveImage(cropbitmap);
            }else {
                toSaveImage(SwapBitmap.bitmapin);
            }
            isShowStar=false;
            isDismiss=false;
        }


    }

    @Override
    protected void onDestroy() {
        // Releases both config-driven ads before the activity is torn down.
        if (iad != null) {
            iad.destroy();
            iad = null;
        }
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // initData runs after setContentView in onCreate, so the view lookup succeeds; the preview
        // starts with the original bitmap.
        iv_image_yulan = (ImageView) findViewById(R.id.iv_image_yulan);
        iv_image_yulan.setImageBitmap(SwapBitmap.bitmapin);
    }

    @Override
    protected void initView() {
        findViewById(R.id.rl_close).setOnClickListener(this);
        findViewById(R.id.ll_caijian).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.iv_baocun_ss).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_close:
                finish();
                break;
            case R.id.ll_caijian:
                // Crop and share both work from the original bitmap, not cropbitmap, and each tap
                // inserts a new image into the media store and passes on its URI.
                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), SwapBitmap.bitmapin, null, null));
                ClipImageActivity.goToClipActivity(WebDrawEditActivity.this, uri);
                break;
            case R.id.ll_share:
                Uri uri2 = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), SwapBitmap.bitmapin, null, null));
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri2);
                startActivity(Intent.createChooser(shareIntent, "share to"));
                break;
            case R.id.iv_baocun_ss:
                // Ad priority on save: a rendered express ad first, then a received unified
                // interstitial, then the loaded fallback; the save itself runs from the shown ad's
                // close callback. With no ad ready it saves straight away.
                if(isInteracShow){
                    mTTAd.showInteractionExpressAd(WebDrawEditActivity.this);
                    // Cleared so a second tap does not show the same express ad again; that tap
                    // falls through to the other ads or a direct save.
                    isInteracShow=false;
                }else {
                    if(iad!=null&&isGDT_CP){
                        isGDT_CP=false;
                        iad.show();//显示广告
                    }else if(interstitialAd!=null&&interstitialAd.isLoaded()){
                        // 显示广告
                        interstitialAd.show();
                    } else{
                        ShowDialogProcess();
                        if(cropbitmap!=null){
                            toSaveImage(cropbitmap);
                        }else {
                            toSaveImage(SwapBitmap.bitmapin);
                        }
                    }
                }
                break;

        }
    }


    //保存图片
    public static boolean ispng;
    /**
     * Set from a crop result in onActivityResult; once non-null it replaces SwapBitmap.bitmapin in
     * every save path.
     */
    private Bitmap cropbitmap;
    /**
     * Saves the bitmap to the app directory as PNG when the static ispng is set, otherwise JPEG.
     * Success posts a toast with the path, opens ShareEndActivity with it as "sharePath" and
     * dismisses the progress dialog; failure posts a warning toast and dismisses it.
     */
    public void toSaveImage(Bitmap bitmap) {
        Bitmap.CompressFormat format=ispng?Bitmap.CompressFormat.PNG: Bitmap.CompressFormat.JPEG;
        SaveImageUtils.saveImage(WebDrawEditActivity.this, bitmap, SaveImageEnum.APPDIR, format, new SaveisSucceess() {
            @Override
            public void onSaveDone(String path, Uri uri) {
                sharePath = path;
                new StringBuilder().append("Save process - Save Path : ").append(sharePath);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null path skips the toast, the next screen and the dialog dismissal.
                        if (sharePath != null) {
                            String warning = getString(R.string.save);
                            Toast.makeText(WebDrawEditActivity.this, warning+":"+sharePath, Toast.LENGTH_SHORT).show();
                            Log.e("===保存路径==",sharePath);
                            startActivity(new Intent(WebDrawEditActivity.this, ShareEndActivity.class).putExtra("sharePath", sharePath));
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
                        Toast.makeText(WebDrawEditActivity.this, getText(R.string.warning_failed_save), Toast.LENGTH_LONG).show();
                        dismissProcessDialog();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 50 with RESULT_OK carries a URI that is resolved to a file path and decoded
            // by ImageUtil with the screen width and height, then shown in the preview.
            case 50:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    // A result without a URI leaves cropbitmap and the preview unchanged.
                    if (uri == null) {
                        return;
                    }
                    cropImagePath = true;
                    String path = FileUtil.getRealFilePathFromUri(getApplicationContext(), uri);
                    cropbitmap = ImageUtil.getImageBitmap(path, getScreenWidth(), getScreenHeight());
                    iv_image_yulan.setImageBitmap(cropbitmap);
                }
                break;
        }

    }
}
