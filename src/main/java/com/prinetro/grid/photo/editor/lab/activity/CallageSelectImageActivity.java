/*
 * Lets the user pick photos from device folders, the system picker or the camera, keeps the picks
 * in the static uriList, and then sends them on to the next editing screen, often only after an
 * interstitial ad has been shown. onCreate reads the intent to set the mode startActivtyType and
 * the pick limit selectSum, and then iniActivity builds a folder pager of
 * SelectWonderImageFragment pages and a bottom list over uriList. Picks come in through
 * onHasSelected, onActivityResult and addimg, and they leave through the bottom list and the
 * delete button; each path keeps the adapter, the count text and the OK button in step with
 * uriList. Leaving goes through clickOkListener or the single-image branches of onHasSelected.
 * When an ad is ready it is shown first, and its close callback, or onResume after the user comes
 * back, repeats the same navigation using isDanZhang, isFrameNew and listDZ, while initNext covers
 * the plain collage path. Banners load alongside, chosen by a remote configuration response.
 */
package com.prinetro.grid.photo.editor.lab.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.prinetro.grid.photo.editor.lab.AdCSJ.ADGetDataBean;
import com.prinetro.grid.photo.editor.lab.AdCSJ.DislikeDialog;
import com.prinetro.grid.photo.editor.lab.AdCSJ.RetrofitUtils.LoadCallBack;
import com.prinetro.grid.photo.editor.lab.AdCSJ.RetrofitUtils.OkHttpManager;
import com.prinetro.grid.photo.editor.lab.AdCSJ.TTAdManagerHolder;
import com.prinetro.grid.photo.editor.lab.crop.util.Utils;
import com.prinetro.grid.photo.editor.lab.crop.CropHolder;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils.IconBitmapPool;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.PagerSlidingTabStrip;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters.GallerySelectedListAdapter;
import com.prinetro.grid.photo.editor.lab.background.newbgview.WrapContentLinearLayoutManager;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.crop.CropListener;
import com.prinetro.grid.photo.editor.lab.media.MediaItem;
import com.prinetro.grid.photo.editor.lab.media.MediaOptions;
import com.prinetro.grid.photo.editor.lab.media.MediaSelectedListener;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.newsticker.util.ClickStyle;
import com.prinetro.grid.photo.editor.lab.resource.LayoutPuzzleManage;
import com.google.gson.Gson;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.banner.BannerView;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.socks.library.KLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

public class CallageSelectImageActivity extends TemplateCallageFragmentActivityUtils implements MediaSelectedListener, CropListener, OnSelectInterfaceDelete,
        FragmentManager.OnBackStackChangedListener {
    /**
     * Request code for the system image picker. The photobt click passes the literal 9 rather than
     * this constant, so the two must stay equal for onActivityResult to handle the picked image.
     */
    public static final int REQUEST_PICK = 9;
    /**
     * Used only by showselectmore to choose which limit toast to show. onCreate's default for
     * MAX_SELECT_PIC_KEY is the literal 20, which equals this value.
     */
    public static final int MAX_IMAGE_SUM = 20;
    /**
     * Values that startActivtyType can take, read from START_ACTIVITY_KEY. onCreate compares
     * against the literals 2 and 3 as well as these constants, so changing a value here means
     * changing those literals too.
     */
    public static final int COLLAGE_ACTIVITY = 1;
    public final int MAGZINE_ACTIVITY = 2;
    public static final int SELECT_SINGLE = 3;
    public static final int MIRROR_ACTIVITY = 11;
    public static final int EDIT_ACTIVITY = 12;
    public static final int FRAME_ACTIVITY = 13;
    /**
     * Intent extra keys. Callers set the mode and the limit with the first two.
     * SELECT_SINGLE_RESULT_URI_KEY carries the chosen Uri as a string, either in the result Intent
     * for SELECT_SINGLE or in the Intent sent to ReflectionWonderActivity.
     */
    public static final String START_ACTIVITY_KEY = "start_activity_key";
    public static final String MAX_SELECT_PIC_KEY = "max_select_pic_key";
    public static final String SELECT_SINGLE_RESULT_URI_KEY = "select_single_result_key";
    /**
     * Every permission request here uses this code, the camera request included, so
     * onRequestPermissionsResult tells them apart by the permission name rather than by the code.
     */
    public final int EXTERNAL_STORAGE_REQ_CODE = 10;
    public final int REQUEST_CAMERA = 6;
    public final String SELECT_ID_KEY = "select_id_key";
    /**
     * Static so that getIsSingle can be read without an instance. onCreate sets it again on every
     * create, and onResume clears it for the restart type.
     */
    private static boolean isSingle = false;
    /**
     * Selected images in pick order, static so other code can read it, for example through urinum.
     * iniActivity clears it, so each new screen starts empty. GallerySelectedListAdapter is given
     * this list when it is built, and every add or remove here is followed by the matching adapter
     * call.
     */
    public static ArrayList<Uri> uriList = new ArrayList<>();
    /**
     * A startActivtyType for coming back with picks already made. onResume shows the OK button and
     * the count for it, and initNext handles it the same way as COLLAGE_ACTIVITY.
     */
    public static final int restart = 102;
    private View okButtn;
    private TextView selectImageNum;
    private TextView selectedText;
    private boolean canclick = true;
    private LinearLayout cover_ll;

    private ImageView cover_img;

    private LinearLayoutManager layoutManager;
    private PagerSlidingTabStrip tab;
    private ViewPager pager;
    private RecyclerView recyclerView;
    private GallerySelectedListAdapter selectedListAdapter;
    /**
     * Adapter for the folder pager; onSelectDeletePos reaches the page in front through it.
     */
    TabPageIndicatorAdapter pagerAdapter;
    /**
     * Folder paths from findFolder, with "all" inserted at index 0. Index i is both page i of the
     * pager and the folder passed to that page's fragment.
     */
    private ArrayList<String> folderList;
    /**
     * MediaStore row that takePicture creates for the camera to write into. It is saved in
     * onSaveInstanceState and restored in onCreate, because the activity can be recreated while
     * the camera app is in front. A RESULT_OK adds it as a pick, and a cancel deletes it.
     */
    private Uri tempUri;
    /**
     * Created fragments by page index, kept so onDestroy can release them. getCount pads it with
     * nulls so that getItem's set(position) has a slot to write into.
     */
    private ArrayList<SelectWonderImageFragment> galleryFragmentSet = new ArrayList<>();
    private Handler handler = new Handler();
    private boolean isDiy = false;
    private boolean isOnePic = false;
    /**
     * Set after any navigation to the next screen. initNext checks it when its delayed task runs,
     * so a later call does not start a second screen once one has been launched.
     */
    private boolean isopen = false;
    private int magzineID = 0;
    private ArrayList<MediaItem> mediaItemList = new ArrayList<>();
    /**
     * Pick limit. onCreate overwrites this default from MAX_SELECT_PIC_KEY, forces it to 1 for the
     * single-image modes, or takes the long-picture count.
     */
    private int selectSum = 10;
    /**
     * Mode of this screen. onHasSelected and initNext both switch on it to decide where the picks
     * go.
     */
    private int startActivtyType = COLLAGE_ACTIVITY;
    private View photobt;
    private String sticker_group_name;
    private boolean islongpic;
    /**
     * The "Yes"/"No" strings from the incoming intent. They choose the title and the camera button
     * visibility, and initNext passes them on unchanged.
     */
    private String isMore;
    private String isFrame;
    private String isTitle;


    /**
     * Set just before the InterstitialAd is shown, and cleared by its onAdClosed or by onResume,
     * whichever runs first. onResume uses it to continue navigation when the user comes back from
     * the ad.
     */
    private boolean isHWShow;
    private InterstitialAd interstitialAd;
    private View bottomBar;

    /**
     * OK button handler. It tries the ads in a fixed order: a rendered TTNativeExpressAd
     * interaction ad, then a received UnifiedInterstitialAD, then a loaded InterstitialAd. The
     * first one ready is shown, and its close callback later continues navigation. Only when none
     * is ready does the handler call initNext directly. The first two flags are cleared before
     * showing, so a second tap does not show the same ad again.
     */
    private View.OnClickListener clickOkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isInteracShow) {
                isInteracShow = false;
                mTTAd.showInteractionExpressAd(CallageSelectImageActivity.this);
            } else if (iad != null && isGDT_CP) {
                Log.e("====huawei==", "====00");
                isGDT_CP = false;
                iad.show();
            } else if (interstitialAd != null && interstitialAd.isLoaded()) {
                Log.e("====huawei==", "====11");
                isHWShow = true;
                interstitialAd.show();
            } else {
                initNext();
                Log.e("====huawei==", "====00");
            }
        }
    };

    /**
     * Listener for the InterstitialAd from loadInterstitialAd. Only onAdClosed does real work: it
     * clears isHWShow and then leaves the screen the same way as the other interstitial close
     * callbacks.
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
            isHWShow = false;
            // onHasSelected sets isDanZhang for EDIT_ACTIVITY and isFrameNew for FRAME_ACTIVITY
            // before an ad is shown. The first item of listDZ becomes the only Uri sent on, and
            // uriList is reset to hold just that one.
            if (isDanZhang) {

                uriList.clear();
                MediaItem meitem = listDZ.get(0);
                Uri itemuri = meitem.getUriOrigin();
                uriList.add(itemuri);
                ArrayList newList = new ArrayList<>();
                newList.add(itemuri);

                Intent intent1 = new Intent(CallageSelectImageActivity.this, CallageImageDrawActivity.class);
                intent1.putStringArrayListExtra("uris", newList);
                intent1.putExtra("image_Number", newList.size());
                intent1.putExtra("isMore", "No");
                intent1.putExtra(BaseApplication.isdiy, false);
                // backType is 12 here and 13 in the frame branch, the same values as EDIT_ACTIVITY
                // and FRAME_ACTIVITY.
                intent1.putExtra("backType", 12);
                startActivity(intent1);
                isopen = true;
                dismissLoadDialog();
                finish();
            } else if (isFrameNew) {
                uriList.clear();
                MediaItem meitem = listDZ.get(0);
                Uri itemuri = meitem.getUriOrigin();
                uriList.add(itemuri);
                ArrayList newList = new ArrayList<>();
                newList.add(itemuri);
                ShowDialogProcess();
                Intent intent3 = new Intent(CallageSelectImageActivity.this, CallageImageDrawActivity.class);
                intent3.putStringArrayListExtra("uris", newList);
                intent3.putExtra("image_Number", newList.size());
                intent3.putExtra("isMore", "No");
                intent3.putExtra("isFrame", "Yes");
                Log.e("=====是否Frame222---", "====" + isFrame);
                intent3.putExtra(BaseApplication.isdiy, false);
                intent3.putExtra("backType", 13);
                startActivity(intent3);
                isopen = true;
                dismissLoadDialog();
                finish();
            } else {
                initNext();
            }

        }
    };

    /**
     * Starts the next screen after a 200 ms delay, posted on a new Handler for the calling
     * thread's looper. The isopen check runs when the task runs, so if two paths both call this,
     * for example an ad close callback and onResume, only the first task launches anything.
     * Long-picture mode opens WonderMoreCallageDrawActivity with no extras. Otherwise only
     * COLLAGE_ACTIVITY and restart open CallageImageDrawActivity, and any other startActivtyType
     * leaves the screen open.
     */
    private void initNext() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isopen) {
                    // The Uris are turned into strings so they can travel as a String ArrayList
                    // extra, and image_Number is set to the size of that list.
                    ArrayList<String> uriStringList = new ArrayList<>();
                    for (Uri uri : uriList) {
                        uriStringList.add(uri.toString());
                    }
                    if (islongpic) {
                        startActivity(new Intent(CallageSelectImageActivity.this, WonderMoreCallageDrawActivity.class));
                        isopen = true;
                        finish();
                    } else {
                        switch (startActivtyType) {
                            case COLLAGE_ACTIVITY:
                            case restart:
                                Intent intent = new Intent(CallageSelectImageActivity.this, CallageImageDrawActivity.class);
                                intent.putExtra("isMore", isMore);
                                intent.putExtra("isFrame", isFrame);
                                Log.e("=====是否Frame000---", "====" + sticker_group_name);
                                intent.putStringArrayListExtra("uris", uriStringList);
                                intent.putExtra("image_Number", uriStringList.size());
                                // The diy flag is copied from this screen's own intent, so the
                                // next screen gets the same mode.
                                boolean isdiy = getIntent().getBooleanExtra(BaseApplication.isdiy, false);
                                intent.putExtra(BaseApplication.isdiy, isdiy);
                                Log.e("====tiezhi1111==", sticker_group_name + "=====");
                                if (sticker_group_name != null) {
                                    intent.putExtra("sticker_group_name", sticker_group_name);
                                }
                                startActivity(intent);
                                isopen = true;
                                finish();
                                break;
                        }

                    }
                }
            }
        }, 200);

    }

    /**
     * Creates the InterstitialAd with the id from resources and starts loading it. It is shown
     * later only when isLoaded reports true, from clickOkListener or onHasSelected.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdId(getResources().getString(R.string.cp_ad_id));
        interstitialAd.setAdListener(adCPListener);
        AdParam adParam = new AdParam.Builder().build();
        interstitialAd.loadAd(adParam);
    }

    public CallageSelectImageActivity() {
        super();
    }

    /**
     * Pick limit after onCreate's adjustments.
     */
    public int getSelectSum() {
        return selectSum;
    }

    public boolean isOnePic() {
        return isOnePic;
    }

    /**
     * Whether the screen is in one-picture layout, as set in onCreate and cleared in onResume for
     * the restart type.
     */
    public static boolean getIsSingle() {
        return isSingle;

    }


    /**
     * Counts how many entries of uriList have the same string form as uri; a result above zero
     * means the image is already picked. For example, with uriList [a, b, a] and uri a, it returns
     * 2. An empty list returns 0, and an exception in the loop returns the count reached so far.
     */
    public static int urinum(Uri uri) {
        int uri_num = 0;
        if (uri != null && uriList != null && uriList.size() != 0) {
            try {
                for (Uri temp : uriList) {
                    String aa = temp.toString();
                    String bb = uri.toString();
                    if (aa.equals(bb)) {
                        uri_num++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return uri_num;
            }
        }
        return uri_num;
    }

    /**
     * The order matters here. The extras are read and selectSum is adjusted before iniActivity,
     * because iniActivity uses selectSum, isMore and isFrame. bottomBar and pager are only found
     * inside iniActivity, so the one-picture layout change must come after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target Uri when the activity was recreated while the camera app was
        // in front.
        if (savedInstanceState != null) {
            tempUri = savedInstanceState.getParcelable("tempUri");
        }
        setContentView(R.layout.activity__image_xiugia);
        BaseApplication.addDestoryActivity(this, "One");
        Intent getinIntent = getIntent();
        isMore = getinIntent.getStringExtra("isMore");
        isFrame = getinIntent.getStringExtra("isFrame");
        sticker_group_name = getIntent().getStringExtra("sticker_group_name");
        bannerContainer = (ViewGroup) this.findViewById(R.id.banner_container);
        banner_container_new = (FrameLayout) this.findViewById(R.id.banner_container_new);
        if (getinIntent != null) {
            // Missing extras fall back to COLLAGE_ACTIVITY and a limit of 20. Type 2 reads
            // SELECT_ID_KEY into magzineID. SELECT_SINGLE and the mirror, edit and frame types
            // force selectSum to 1, whatever limit was passed.
            startActivtyType = getinIntent.getIntExtra(START_ACTIVITY_KEY, 1);
            selectSum = getinIntent.getIntExtra(MAX_SELECT_PIC_KEY, 20);
            if (startActivtyType == 2) {
                magzineID = getinIntent.getIntExtra(SELECT_ID_KEY, 0);
            } else if (startActivtyType == 3 || startActivtyType == MIRROR_ACTIVITY || startActivtyType == EDIT_ACTIVITY || startActivtyType == FRAME_ACTIVITY) {
                selectSum = 1;
            }
        }
        isOnePic = getinIntent.getBooleanExtra(BaseApplication.isOnepic, false);
        // Long-picture mode replaces any limit set above with BaseApplication.longpicnum.
        islongpic = (boolean) getinIntent.getBooleanExtra(BaseApplication.isLongpic, false);
        if (islongpic) {
            selectSum = BaseApplication.longpicnum;
        }
        iniActivity();
        // With one picture the bottom selection bar is hidden and the pager reaches the bottom
        // edge. isSingle is static, so it is set again on every create.
        isSingle = false;
        // The same one-picture extra is read again here, so the layout change applies either when
        // the limit is 1 or when that flag is set.
        if (selectSum == 1 || getinIntent.getBooleanExtra(BaseApplication.isOnepic, false)) {
            bottomBar.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pager.getLayoutParams();
            layoutParams.bottomMargin = 0;
            pager.setLayoutParams(layoutParams);
            isSingle = true;
        }
        // LayoutPuzzleManage.getSingletManager is called on a plain background thread, so this
        // call stays off the main thread while the screen is set up.
        new Thread() {
            @Override
            public void run() {
                LayoutPuzzleManage.getSingletManager(getApplication());
            }
        }.start();
        // Resets a static flag on the long-picture screen each time this screen is created.
        WonderMoreCallageDrawActivity.islongpic = false;
        // mTTAdNative must exist before initGetAD, because a successful config response can call
        // loadBannerAd, which uses it.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getApplicationContext());
        TTAdManagerHolder.get().requestPermissionIfNecessary(getApplicationContext());
        loadInterstitialAd();
        initGetAD();
    }

    /**
     * Fetches the ad configuration for this package and loads banners from it. The response must
     * have status "1". Each entry with sort 1 or 2 and is_show 1 loads the TTNativeExpressAd
     * banner when its identification is "csj", or a UnifiedBannerView when it is "gdt"; both sort
     * values lead to the same action. For example, entries [{sort 1, is_show 1, "gdt"}, {sort 2,
     * is_show 0, "csj"}] load one UnifiedBannerView. A missing field or a parse error lands in the
     * catch, and no banner is loaded.
     */
    private void initGetAD() {
        OkHttpManager.getInstance().getRequest("http://api.adconfig.example/api/adconfig/info?package_name=" + getPackageName(), new LoadCallBack<String>(this) {
            @Override
            protected void onSuccess(Call call, Response response, String respone) {

                try {
                    Log.i("===请求onSuccess==", respone + "==");
                    if (JSON.parseObject(respone).getString("status").equals("1")) {
                        ADGetDataBean adGetDataBean = new Gson().fromJson(respone, ADGetDataBean.class);
                        for (int i = 0; i < adGetDataBean.getData().getAd().size(); i++) {
                            if (adGetDataBean.getData().getAd().get(i).getSort() == 1) {
                                if (adGetDataBean.getData().getAd().get(i).getIs_show() == 1) {
                                    if (adGetDataBean.getData().getAd().get(i).getAd_identification().equals("csj")) {
                                        loadBannerAd();
                                    } else if (adGetDataBean.getData().getAd().get(i).getAd_identification().equals("gdt")) {
                                        getBanner().loadAD();
                                    }
                                }
                            } else if (adGetDataBean.getData().getAd().get(i).getSort() == 2) {
                                if (adGetDataBean.getData().getAd().get(i).getIs_show() == 1) {
                                    if (adGetDataBean.getData().getAd().get(i).getAd_identification().equals("csj")) {
                                        loadBannerAd();
                                    } else if (adGetDataBean.getData().getAd().get(i).getAd_identification().equals("gdt")) {
                                        getBanner().loadAD();
                                    }
                                }
                            }
                        }
                    }
                    ADGetDataBean adInfoBeanEvent = new ADGetDataBean();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onEror(Call call, int errorCode, Exception e) {
                Log.i("===请求失败==", errorCode + "==");
            }
        });
    }

    /**
     * Holds the TTNativeExpressAd banner view. It is emptied on a load error, before a rendered
     * view is added, and when the user dislikes the ad.
     */
    private FrameLayout banner_container_new;

    /**
     * Requests one express banner sized 600 by 60. The view is added only later, in
     * onRenderSuccess, after render succeeds. A null or empty list leaves the container as it was.
     */
    private void loadBannerAd() {
        AdSlot adSlot = new AdSlot.Builder().setCodeId("YOUR_CSJ_BANNER_CODE_ID").setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(600, 60).build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e("=====ADBanner===", "==onError==" + i + "==" + s);
                banner_container_new.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.size() == 0) {
                    return;
                }
                // Kept in a field because onRenderSuccess calls showInteractionExpressAd on this
                // same ad.
                mBannerTTAd = list.get(0);
                bindAdListener(mBannerTTAd);
                mBannerTTAd.render();
            }
        });
    }

    /**
     * Wires the banner callbacks: a successful render puts the view into banner_container_new, and
     * a dislike empties it. The download listener is attached only for download-type ads.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.e("=====ADBanner===", "==广告被点击==");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e("=====ADBanner===", "==广告展示==");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("=====ADBanner===", "==onRenderFail==" + code + "==" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("=====ADBanner===", "==渲染成功==");
                // Emptying the container first means a repeated render replaces the banner instead
                // of adding a second one.
                banner_container_new.removeAllViews();
                banner_container_new.addView(view);
                mBannerTTAd.showInteractionExpressAd(CallageSelectImageActivity.this);
            }
        });
        bindDislike(ad, false);
        // 4: download-type interaction
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // mHasShowDownloadActive is set on the first progress event only, and the later
                // events do nothing.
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
     * With customStyle true, a DislikeDialog is built from the ad's filter words, and the method
     * returns without a dialog when there are none. With false, the SDK's default dislike callback
     * is used. Either way, choosing a reason empties banner_container_new.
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
                    banner_container_new.removeAllViews();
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
                banner_container_new.removeAllViews();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Requests one 300 by 450 interaction ad into mTTAd without showing it. Its onRenderSuccess
     * sets isInteracShow, and clickOkListener shows it on the next OK tap.
     */
    private void loadCPExpressAd() {
        AdSlot adSlot = new AdSlot.Builder().setCodeId("YOUR_CSJ_INTERACTION_CODE_ID").setSupportDeepLink(true).setAdCount(1).setExpressViewAcceptedSize(300, 450).build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e("=====ADInteraction===", "==onError==" + i + "==" + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.size() == 0) {
                    return;
                }
                mTTAd = list.get(0);
                bindAdListenerCP(mTTAd);
                mTTAd.render();
            }
        });
    }

    /**
     * On dismiss, navigation continues here only if the ad was not clicked. A click sets
     * isShowStar, and onResume continues instead once the user comes back, so the next screen does
     * not start while the user is away.
     */
    private void bindAdListenerCP(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                Log.e("=====ADCP===", "==广告关闭==");
                isDismiss = true;
                if (!isShowStar && isDismiss) {
                    if (isDanZhang) {

                        uriList.clear();
                        MediaItem meitem = listDZ.get(0);
                        Uri itemuri = meitem.getUriOrigin();
                        uriList.add(itemuri);
                        ArrayList newList = new ArrayList<>();
                        newList.add(itemuri);

                        Intent intent1 = new Intent(CallageSelectImageActivity.this, CallageImageDrawActivity.class);
                        intent1.putStringArrayListExtra("uris", newList);
                        intent1.putExtra("image_Number", newList.size());
                        intent1.putExtra("isMore", "No");
                        intent1.putExtra(BaseApplication.isdiy, false);
                        intent1.putExtra("backType", 12);
                        startActivity(intent1);
                        isopen = true;
                        dismissLoadDialog();
                        finish();
                    } else if (isFrameNew) {
                        uriList.clear();
                        MediaItem meitem = listDZ.get(0);
                        Uri itemuri = meitem.getUriOrigin();
                        uriList.add(itemuri);
                        ArrayList newList = new ArrayList<>();
                        newList.add(itemuri);
                        ShowDialogProcess();
                        Intent intent3 = new Intent(CallageSelectImageActivity.this, CallageImageDrawActivity.class);
                        intent3.putStringArrayListExtra("uris", newList);
                        intent3.putExtra("image_Number", newList.size());
                        intent3.putExtra("isMore", "No");
                        intent3.putExtra("isFrame", "Yes");
                        Log.e("=====是否Frame222---", "====" + isFrame);
                        intent3.putExtra(BaseApplication.isdiy, false);
                        intent3.putExtra("backType", 13);
                        startActivity(intent3);
                        isopen = true;
                        dismissLoadDialog();
                        finish();
                    } else {
                        initNext();
                    }
                }


            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e("=====ADCP===", "==广告展示==");
            }

            @Override
            public void onAdClicked(View view, int type) {
                // Marks the click so that onResume, not onAdDismiss, leaves the screen.
                isShowStar = true;
                Log.e("=====ADCP===", "==广告被点击==");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("=====ADCP===", "==onRenderFail==" + msg + "==" + code);
            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                Log.e("=====ADCP===", "==onRenderSuccess==");
                // Only after a successful render may clickOkListener show this ad.
                isInteracShow = true;
            }
        });
        if (ad.getInteractionType() != 4) {
            return;
        }
    }

    /**
     * The UnifiedBannerView currently in bannerContainer, kept so getBanner and onDestroy can
     * destroy it.
     */
    UnifiedBannerView bv;

    /**
     * Replaces any existing banner: the old view is removed from bannerContainer and destroyed
     * before a new UnifiedBannerView is created and added, so repeated calls do not stack banners.
     * The view is not loaded here; the caller calls loadAD on the returned view. onNoAD empties
     * the container.
     */
    private UnifiedBannerView getBanner() {
        if (this.bv != null) {
            bannerContainer.removeView(this.bv);
            this.bv.destroy();
        }
        this.bv = new UnifiedBannerView(this, "YOUR_GDT_BANNER_POS_ID", new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                CallageSelectImageActivity.this.bannerContainer.removeAllViews();
                Log.e("====gdt-banner==", String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
                        adError.getErrorCode(), adError.getErrorMsg()));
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
        bannerContainer.addView(this.bv, getUnifiedBannerLayoutParams());
        return this.bv;
    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Full screen width, with a height of width / 6.4 rounded. On a 1080 px wide screen that
        // is 1080 / 6.4 = 168.75, which rounds to 169 px.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    private UnifiedInterstitialAD iad;

    /**
     * Closes and destroys any previous ad before building a new one, and does not load it.
     * onADReceive sets isGDT_CP so that the OK listener or onHasSelected will show it, and onNoAD
     * clears it. Closing the ad continues navigation the same three ways as the other close
     * callbacks.
     */
    private UnifiedInterstitialAD getIAD() {
        if (this.iad != null) {
            this.iad.close();
            this.iad.destroy();
            this.iad = null;
        }
        this.iad = new UnifiedInterstitialAD(this, "YOUR_GDT_INTERSTITIAL_POS_ID", new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // iad refers to the field, which is already set by the time the SDK delivers this
                // callback.
                Log.d("===InterslAD==", "eCPMLevel = " + iad.getECPMLevel());
                isGDT_CP = true;
                // 2: native video pattern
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
                isGDT_CP = false;
                Log.d("===InterslAD==", "onNoAD = "
                        + String.format(Locale.getDefault(), "onNoAD, error code: %d, error msg: %s",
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

            @Override
            public void onADClosed() {
                Log.i("===InterslAD==", "onADClosed");
                if (isDanZhang) {

                    uriList.clear();
                    MediaItem meitem = listDZ.get(0);
                    Uri itemuri = meitem.getUriOrigin();
                    uriList.add(itemuri);
                    ArrayList newList = new ArrayList<>();
                    newList.add(itemuri);

                    Intent intent1 = new Intent(CallageSelectImageActivity.this, CallageImageDrawActivity.class);
                    intent1.putStringArrayListExtra("uris", newList);
                    intent1.putExtra("image_Number", newList.size());
                    intent1.putExtra("isMore", "No");
                    intent1.putExtra(BaseApplication.isdiy, false);
                    intent1.putExtra("backType", 12);
                    startActivity(intent1);
                    isopen = true;
                    dismissLoadDialog();
                    finish();
                } else if (isFrameNew) {
                    uriList.clear();
                    MediaItem meitem = listDZ.get(0);
                    Uri itemuri = meitem.getUriOrigin();
                    uriList.add(itemuri);
                    ArrayList newList = new ArrayList<>();
                    newList.add(itemuri);
                    ShowDialogProcess();
                    Intent intent3 = new Intent(CallageSelectImageActivity.this, CallageImageDrawActivity.class);
                    intent3.putStringArrayListExtra("uris", newList);
                    intent3.putExtra("image_Number", newList.size());
                    intent3.putExtra("isMore", "No");
                    intent3.putExtra("isFrame", "Yes");
                    Log.e("=====是否Frame222---", "====" + isFrame);
                    intent3.putExtra(BaseApplication.isdiy, false);
                    intent3.putExtra("backType", 13);
                    startActivity(intent3);
                    isopen = true;
                    dismissLoadDialog();
                    finish();
                } else {
                    initNext();
                }
            }
        });
        return this.iad;
    }

    /**
     * Sets up muted auto-play with policy 1, sound on in the detail page, and duration limits of
     * 0. The play policy comes from getVideoPlayPolicy, which returns 1 for policy 1. iad must be
     * non-null before this is called.
     */
    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        VideoOption option = builder.build();
        option = builder.setAutoPlayMuted(true).setAutoPlayPolicy(1).setDetailPageMuted(false).build();
        iad.setVideoOption(option);
        iad.setMinVideoDuration(0);
        iad.setMaxVideoDuration(0);
        iad.setVideoPlayPolicy(getVideoPlayPolicy(option.getAutoPlayPolicy(), CallageSelectImageActivity.this));
    }

    // Maps the auto-play policy (1 always, 0 wifi only, 2 never) to a play policy (1 auto, 2 manual, 0 otherwise).
    public static int getVideoPlayPolicy(int autoPlayPolicy, Context context) {
        if (autoPlayPolicy == 1) {
            return 1;
        } else if (autoPlayPolicy == 0) {
            // Only the Wi-Fi network is checked. A null NetworkInfo counts as not connected, so 2
            // is returned.
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return info != null && info.isConnected() ? 1 : 2;
        } else if (autoPlayPolicy == 2) {
            return 2;
        }
        return 0;
    }

    /**
     * Builds the whole screen. It also runs again after a permission grant, so it starts by
     * clearing uriList, and any picks made before are dropped. It loads the banner, sets the
     * title, wires the camera, gallery, delete and back buttons, builds the folder pager, and
     * connects the bottom list adapter to uriList.
     */
    private void iniActivity() {
        uriList.clear();

        hw_banner_view = (com.huawei.hms.ads.banner.BannerView) findViewById(R.id.hw_banner_view);
        hw_banner_view.setAdListener(adListener);
        hw_banner_view.setBannerRefresh(REFRESH_TIME);
        AdParam adParam = new AdParam.Builder().build();
        hw_banner_view.loadAd(adParam);
        isDiy = getIntent().getBooleanExtra(BaseApplication.isdiy, false);

        View backButton = findViewById(R.id.gallery_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                starthomepage();
            }
        });
        TextView tv = (TextView) findViewById(R.id.app_logo_txt);
        // isMore "Yes" gives the free-style title when isDiy is set and the collage title
        // otherwise. "No" gives the frame or single title, depending on isFrame. A null or other
        // value keeps the layout's own text.
        if ((this.isMore != null) && (this.isMore.equals("Yes"))) {
            if (this.isDiy)
                tv.setText(R.string.xt_FreeStyle);
            else {
                tv.setText(R.string.xt_collage);
            }
        } else if ((this.isMore != null) && (this.isMore.equals("No"))) {
            if ((this.isFrame != null) && (this.isFrame.equals("Yes")))
                tv.setText(R.string.xt_Frame);
            else
                tv.setText(R.string.xt_Single);
        }
        View btnCollageBack = findViewById(R.id.btn_collage_back);
        ClickStyle.setClickStyle(backButton, btnCollageBack);
        okButtn = findViewById(R.id.gallery_next);
        ClickStyle.setClickSpring(this.okButtn, this);
        bottomBar = findViewById(R.id.gallery_bottom_bar);
        cover_ll = (LinearLayout) findViewById(R.id.cover_ll);
        cover_img = (ImageView) findViewById(R.id.cover_img);
        // The preview overlay opened by cover closes when the finger lifts on the image. Returning
        // true consumes every touch, so the views under the overlay do not get them.
        cover_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    cover_ll.setVisibility(View.GONE);
                }
                return true;
            }
        });
        ((ImageView) findViewById(R.id.iv_next)).setImageResource(R.drawable.gallery_next);
        FrameLayout camera = (FrameLayout) findViewById(R.id.btn_gallery_camera);
        // In the single-image flows (isMore "No") the camera button is hidden, so only gallery
        // picks are possible.
        if ((this.isMore != null) && (this.isMore.equals("No")))
            camera.setVisibility(View.GONE);
        else
            camera.setVisibility(View.VISIBLE);
        findViewById(R.id.btn_gallery_camera).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // At the limit, unless startActivtyType is 3, a tap only shows the limit message.
                // The camera opens at once only when the permission is already granted; otherwise
                // requestPermission asks, and onRequestPermissionsResult calls takePicture on a
                // grant.
                if ((uriList.size() >= selectSum) && (startActivtyType != 3))
                    handler.post(new Runnable() {
                        public void run() {
                            showselectmore();
                        }
                    });
                else if (requestPermission("android.permission.CAMERA"))
                    takePicture();
            }
        });
        photobt = findViewById(R.id.btn_gallery);
        View photo = findViewById(R.id.btn_gallery_native);
        ClickStyle.setClickStyle(this.photobt, photo);
        this.photobt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same limit rule as the camera button, checked before opening the system
                // picker.
                if ((uriList.size() >= selectSum) && (startActivtyType != 3)) {
                    showselectmore();
                    return;
                }
                try {
                    // GET_CONTENT with an image type. If no app can handle it, the exception is
                    // printed and the tap does nothing.
                    Intent intent = new Intent("android.intent.action.GET_CONTENT",
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, 9);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        selectImageNum = ((TextView) findViewById(R.id.gallery_num));
        selectedText = ((TextView) findViewById(R.id.tv_selected));
        // In long-picture mode, each occurrence of diynum - 1 in the text is replaced with
        // selectSum. For example, if diynum were 13 and selectSum 9, every "12" would become "9".
        if (isDiy) {
            selectedText.setText(getResources().getText(R.string.gallery_selected2).toString());
        } else if (islongpic) {
            selectedText.setText(getResources().getText(R.string.gallery_selected2).toString().replace(String.valueOf(BaseApplication.diynum - 1), String.valueOf(selectSum)));
        }
        selectImageNum.setTypeface(BaseApplication.TextFont);
        selectedText.setTypeface(BaseApplication.TextFont);
        tab = ((PagerSlidingTabStrip) findViewById(R.id.indicator));
        pager = ((ViewPager) findViewById(R.id.pager));

        // "all" is inserted after findFolder so page 0 covers every image. getPageTitle returns
        // "all" for it because the string has no slash.
        folderList = findFolder();
        folderList.add(0, "all");
        pagerAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        tab.setViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Clears every pick at once, then resets the count text, redraws the list, hides the OK
        // button through onHasNoSelected and refreshes the marks on the current page. When nothing
        // is picked, the tap does nothing.
        findViewById(R.id.gallery_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uriList.size() > 0) {
                    uriList.clear();
                    selectImageNum.setText("(0)");
                    selectedListAdapter.notifyDataSetChanged();
                    onHasNoSelected();
                    onSelectDeletePos();
                }
            }
        });
        recyclerView = ((RecyclerView) findViewById(R.id.gallery_recycler_view));
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // A second finger going down is intercepted, so multi-touch does not reach the
                // item views; single touches pass through.
                switch (e.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        return true;
                }
                return false;
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is handed the static uriList, and every change below is mirrored with
        // removeData or addData.
        selectedListAdapter = new GallerySelectedListAdapter(this, uriList);
        selectedListAdapter.setItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A tap removes an item only while the list is idle (scroll state 0), so taps
                // during a fling remove nothing. The size check skips positions that no longer
                // exist.
                if ((recyclerView != null) && (recyclerView.getScrollState() == 0)) {
                    if (uriList.size() > position) {
                        uriList.remove(position);
                        selectedListAdapter.removeData(position);
                        recyclerView.scrollToPosition(position - 1);
                        selectImageNum.setText("(" + selectedListAdapter.getItemCount() + ")");
                        onSelectDeletePos();
                    }
                }
            }
        });
        recyclerView.setAdapter(selectedListAdapter);
    }

    /**
     * Collects the distinct parent folders of images over 100000 bytes, newest image first, so
     * folders appear in order of their latest large image. For example, /sdcard/DCIM/Camera/a.jpg
     * gives /sdcard/DCIM/Camera. A null path, or one whose only slash is at index 0, is skipped.
     * Any query error is printed, and the folders found so far are returned.
     */
    private ArrayList<String> findFolder() {
        ArrayList<String> result = new ArrayList<>();
        try {
            Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver mContentResolver = getContentResolver();
            Cursor cursor = mContentResolver.query(imageUri, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                    MediaStore.Images.Media.SIZE + ">?", new String[]{"100000"}, MediaStore.Images.Media.DATE_ADDED + " desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(1);
                    if (path == null || path.lastIndexOf("/") < 1)
                        continue;
                    path = path.substring(0, path.lastIndexOf("/"));
                    // contains keeps the first-seen order and drops repeats, so each folder gets
                    // exactly one page.
                    if (!result.contains(path))
                        result.add(path);
                }
                cursor.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        String goal = "DCIM";
        int index = -1;
        for (String path : result) {
            if (path.contains(goal)) {
                index = result.indexOf(path);
                break;
            }
        }

        return result;
    }

    /**
     * Finishes navigation that an ad put on hold. isShowStar means the interaction ad was clicked
     * and the user has come back; isHWShow means the InterstitialAd was shown. Either one repeats
     * the edit, frame or collage navigation. For restart the OK button and count are restored, and
     * in one-picture mode uriList is emptied each time the screen comes back.
     */
    protected void onResume() {
        super.onResume();


        if (isShowStar) {
            if (isDanZhang) {

                uriList.clear();
                MediaItem meitem = listDZ.get(0);
                Uri itemuri = meitem.getUriOrigin();
                uriList.add(itemuri);
                ArrayList newList = new ArrayList<>();
                newList.add(itemuri);

                Intent intent1 = new Intent(CallageSelectImageActivity.this, CallageImageDrawActivity.class);
                intent1.putStringArrayListExtra("uris", newList);
                intent1.putExtra("image_Number", newList.size());
                intent1.putExtra("isMore", "No");
                intent1.putExtra(BaseApplication.isdiy, false);
                intent1.putExtra("backType", 12);
                startActivity(intent1);
                isopen = true;
                dismissLoadDialog();
                finish();
            } else if (isFrameNew) {
                uriList.clear();
                MediaItem meitem = listDZ.get(0);
                Uri itemuri = meitem.getUriOrigin();
                uriList.add(itemuri);
                ArrayList newList = new ArrayList<>();
                newList.add(itemuri);
                ShowDialogProcess();
                Intent intent3 = new Intent(CallageSelectImageActivity.this, CallageImageDrawActivity.class);
                intent3.putStringArrayListExtra("uris", newList);
                intent3.putExtra("image_Number", newList.size());
                intent3.putExtra("isMore", "No");
                intent3.putExtra("isFrame", "Yes");
                Log.e("=====是否Frame222---", "====" + isFrame);
                intent3.putExtra(BaseApplication.isdiy, false);
                intent3.putExtra("backType", 13);
                startActivity(intent3);
                isopen = true;
                dismissLoadDialog();
                finish();
            } else {
                initNext();
            }
            // Both flags are cleared so that one click leads to one navigation, not another on the
            // next resume.
            isShowStar = false;
            isDismiss = false;
        }
        if (isHWShow) {
            // Cleared before navigating so that a later resume does not repeat it; onAdClosed
            // checks nothing and clears it too.
            isHWShow = false;
            if (isDanZhang) {

                uriList.clear();
                MediaItem meitem = listDZ.get(0);
                Uri itemuri = meitem.getUriOrigin();
                uriList.add(itemuri);
                ArrayList newList = new ArrayList<>();
                newList.add(itemuri);

                Intent intent1 = new Intent(CallageSelectImageActivity.this, CallageImageDrawActivity.class);
                intent1.putStringArrayListExtra("uris", newList);
                intent1.putExtra("image_Number", newList.size());
                intent1.putExtra("isMore", "No");
                intent1.putExtra(BaseApplication.isdiy, false);
                intent1.putExtra("backType", 12);
                startActivity(intent1);
                isopen = true;
                dismissLoadDialog();
                finish();
            } else if (isFrameNew) {
                uriList.clear();
                MediaItem meitem = listDZ.get(0);
                Uri itemuri = meitem.getUriOrigin();
                uriList.add(itemuri);
                ArrayList newList = new ArrayList<>();
                newList.add(itemuri);
                ShowDialogProcess();
                Intent intent3 = new Intent(CallageSelectImageActivity.this, CallageImageDrawActivity.class);
                intent3.putStringArrayListExtra("uris", newList);
                intent3.putExtra("image_Number", newList.size());
                intent3.putExtra("isMore", "No");
                intent3.putExtra("isFrame", "Yes");
                Log.e("=====是否Frame222---", "====" + isFrame);
                intent3.putExtra(BaseApplication.isdiy, false);
                intent3.putExtra("backType", 13);
                startActivity(intent3);
                isopen = true;
                dismissLoadDialog();
                finish();
            } else {
                initNext();
            }
        }
        // For the restart type the screen already has picks, so the OK button and the count are
        // shown without waiting for a new pick, and the one-picture layout flag is dropped.
        if (startActivtyType == CallageSelectImageActivity.restart) {
            okButtn.setOnClickListener(clickOkListener);
            okButtn.setVisibility(View.VISIBLE);
            String num = uriList != null ? String.valueOf(uriList.size()) : "0";
            selectImageNum.setText("(" + num + ")");
            isSingle = false;
        }
        if (uriList != null) {
            if (startActivtyType == CallageSelectImageActivity.restart && !getIntent().getBooleanExtra(BaseApplication.isOnepic, false)) {
                okButtn.setOnClickListener(clickOkListener);
                okButtn.setVisibility(View.VISIBLE);
                String num = uriList != null ? String.valueOf(uriList.size()) : "0";
                selectImageNum.setText("(" + num + ")");
            }
            // In one-picture mode the selection is emptied on every resume, so returning to this
            // screen always starts from no pick.
            if (getIntent().getBooleanExtra(BaseApplication.isOnepic, false)) {
                uriList.clear();
            }

        }
    }

    /**
     * uriList is static and may have changed while this screen was stopped, so the list is redrawn
     * on return when it has items.
     */
    protected void onRestart() {
        super.onRestart();
        if (uriList.size() > 0)
            selectedListAdapter.notifyDataSetChanged();
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Empties the shared IconBitmapPool each time the screen leaves view.
     */
    protected void onStop() {
        super.onStop();
        IconBitmapPool.getSingleton().clear();
    }

    /**
     * Releases in order: the banner, each created fragment, Glide's memory caches and the pending
     * handler posts. handler is set to null afterwards, so nothing may post to it once this has
     * run.
     */
    protected void onDestroy() {
        if (this.bv != null)
            this.bv.destroy();
        for (SelectWonderImageFragment fragment : galleryFragmentSet) {
            if (fragment != null) {
                fragment.release();
            }
        }
        galleryFragmentSet.clear();
        Glide.get(getApplicationContext()).clearMemory();
        Glide.get(this).clearMemory();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        handler = null;
        selectedListAdapter.dispose();
        System.gc();
        System.runFinalization();
        super.onDestroy();
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Acts only when uriList is empty: removes the OK button's listener, hides the button and
     * clears the tab dots with -1.
     */
    public void onHasNoSelected() {
        if (uriList.size() == 0) {
            okButtn.setOnClickListener(null);
            okButtn.setVisibility(View.GONE);
            tab.setDotsPosition(-1);
            tab.invalidate();
        }
    }

    /**
     * Routes a list of picks by mode. In one-picture mode the first item opens
     * CallageImageDrawActivity with its Uri as the data. SELECT_SINGLE returns the Uri to the
     * caller, and MIRROR_ACTIVITY opens ReflectionWonderActivity. EDIT_ACTIVITY and FRAME_ACTIVITY
     * store the list in listDZ, set their flag, and then either show a ready interstitial whose
     * close callback navigates, or navigate at once. Any other type adds the picks to uriList.
     */
    public void onHasSelected(List<MediaItem> list) {
        boolean isOnlyPic = getIntent().getBooleanExtra(BaseApplication.isOnepic, false);
        if (isOnlyPic) {
            // list must hold at least one item here, since get(0) throws on an empty list.
            MediaItem item = list.get(0);
            if (item != null && item.getUriOrigin() != null) {
                ShowDialogProcess();
                Intent intent = new Intent(this, CallageImageDrawActivity.class);
                intent.putExtra("isMore", "Yes");
                intent.putExtra("isFrame", "No");
                if (sticker_group_name != null) {
                    intent.putExtra("sticker_group_name", sticker_group_name);
                }
                intent.putExtra(BaseApplication.isOnepic, isOnlyPic);
                intent.setData(item.getUriOrigin());
                startActivity(intent);
                dismissLoadDialog();
                finish();
            }
        } else {
            switch (startActivtyType) {
                case SELECT_SINGLE:
                    MediaItem item = list.get(0);
                    if ((item != null) && (item.getUriOrigin() != null)) {
                        Intent data = new Intent();
                        data.putExtra(SELECT_SINGLE_RESULT_URI_KEY, item.getUriOrigin().toString());
                        // When the item or its Uri is null no result is set, so the caller
                        // receives RESULT_CANCELED.
                        this.setResult(RESULT_OK, data);
                    }
                    finish();
                    break;
                case MIRROR_ACTIVITY:
                    MediaItem item2 = list.get(0);
                    if ((item2 != null) && (item2.getUriOrigin() != null)) {
                        Intent data2 = new Intent(this, ReflectionWonderActivity.class);
                        data2.putExtra(SELECT_SINGLE_RESULT_URI_KEY, item2.getUriOrigin().toString());
                        startActivity(data2);
                    }
                    finish();
                    break;
                case EDIT_ACTIVITY:
                    // The flag and listDZ must be set before an ad is shown, because the ad's
                    // close callback and onResume read them to pick the edit path.
                    isDanZhang = true;
                    listDZ.addAll(list);
                    ShowDialogProcess();
                    // The same ad order as clickOkListener, minus the interaction ad. Without a
                    // ready ad, navigation happens here directly with the first item.
                    if (iad != null && isGDT_CP) {
                        iad.show();
                    } else if (interstitialAd != null && interstitialAd.isLoaded()) {
                        isHWShow = true;
                        interstitialAd.show();
                    } else {
                        uriList.clear();
                        MediaItem meitem = list.get(0);
                        Uri itemuri = meitem.getUriOrigin();
                        uriList.add(itemuri);
                        ArrayList newList = new ArrayList<>();
                        newList.add(itemuri);

                        Intent intent1 = new Intent(this, CallageImageDrawActivity.class);
                        intent1.putStringArrayListExtra("uris", newList);
                        intent1.putExtra("image_Number", newList.size());
                        intent1.putExtra("isMore", "No");
                        intent1.putExtra("isFrame", "No");
                        Log.e("=====是否Frame111---", "====" + isFrame);
                        intent1.putExtra(BaseApplication.isdiy, false);
                        intent1.putExtra("backType", 12);
                        startActivity(intent1);
                        isopen = true;
                        dismissLoadDialog();
                        finish();
                    }
                    break;
                case FRAME_ACTIVITY:
                    listDZ.addAll(list);
                    isFrameNew = true;
                    if (iad != null && isGDT_CP) {
                        iad.show();
                    } else if (interstitialAd != null && interstitialAd.isLoaded()) {
                        Log.e("====huawei==", "====33");
                        isHWShow = true;
                        interstitialAd.show();
                    } else {
                        uriList.clear();
                        MediaItem meitem = list.get(0);
                        Uri itemuri = meitem.getUriOrigin();
                        uriList.add(itemuri);
                        ArrayList newList = new ArrayList<>();
                        newList.add(itemuri);
                        ShowDialogProcess();
                        Intent intent3 = new Intent(this, CallageImageDrawActivity.class);
                        intent3.putStringArrayListExtra("uris", newList);
                        intent3.putExtra("image_Number", newList.size());
                        intent3.putExtra("isMore", "No");
                        intent3.putExtra("isFrame", "Yes");
                        Log.e("=====是否Frame222---", "====" + isFrame);
                        intent3.putExtra(BaseApplication.isdiy, false);
                        intent3.putExtra("backType", 13);
                        startActivity(intent3);
                        isopen = true;
                        dismissLoadDialog();
                        finish();
                    }

                    break;
                default:
                    // Picks are accepted while uriList holds fewer than selectSum entries. At or
                    // above the limit, the limit message is posted instead.
                    if (uriList.size() < selectSum) {
                        mediaItemList.clear();
                        for (MediaItem tempItem : list)
                            mediaItemList.add(tempItem);
                        if (mediaItemList.size() > 0) {
                            okButtn.setOnClickListener(clickOkListener);
                            okButtn.setVisibility(View.VISIBLE);
                            if (selectedListAdapter != null) {

                                for (MediaItem mediaItem : mediaItemList)
                                    uriList.add(mediaItem.getUriOrigin());
                                // The adapter is told about the last index, and the list scrolls
                                // to it so the newest pick is visible.
                                selectedListAdapter.addData(uriList.size() - 1);
                                recyclerView.scrollToPosition(uriList.size() - 1);
                                selectImageNum.setText("(" + String.valueOf(selectedListAdapter.getItemCount()) + ")");
                            }
                        }
                        // Puts a dot on the tab of the page the picks came from.
                        tab.setDotsPosition(pager.getCurrentItem());
                        tab.invalidate();
                    } else {
                        handler.post(new Runnable() {

                            public void run() {
                                showselectmore();
                            }
                        });
                    }
                    break;
            }
        }
    }

    /**
     * Returns the DATA column of the first row for a content Uri, or the Uri's own path when the
     * query gives no cursor.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        }
    }

    /**
     * Pairs with the restore in onCreate, so a camera result can still find its target after the
     * activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("tempUri", tempUri);
    }

    /**
     * REQUEST_PICK: a Uri whose string contains "content" is turned into a file Uri through
     * Utils.getFileFromUri, and any other Uri is used as it is. Uricanuse must be able to open the
     * result, or an error toast appears. REQUEST_CAMERA adds tempUri. A cancelled camera result
     * deletes the MediaStore row that takePicture inserted.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Uri uri;
            switch (requestCode) {
                case REQUEST_PICK:
                    try {
                        // A null data Intent or data Uri throws here and ends in the noimg toast
                        // through the catch.
                        if (data.getData().toString().contains("content")) {
                            uri = Uri.fromFile(Utils.getFileFromUri(CallageSelectImageActivity.this, data.getData()));
                        } else
                            uri = data.getData();
                        if (!Uricanuse(uri))
                            Toast.makeText(this, R.string.picerrortoast, Toast.LENGTH_SHORT).show();
                        else if (uri != null) {
                            addimg(uri);
                        } else
                            Toast.makeText(BaseApplication.context, R.string.noimg, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.noimg, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case REQUEST_CAMERA:
                    if ((selectedListAdapter != null) && (tempUri != null)) {
                        Log.e("====拼图22---", "===" + tempUri.toString());
                        addimg(tempUri);
                    }
                    break;
            }
            if (requestCode != REQUEST_CAMERA)
                Log.e("====拼图11---", "===");

        } else if (resultCode == RESULT_CANCELED) {
            KLog.e("RESULT_CANCELED");
            if (requestCode == REQUEST_CAMERA) {
                deleteTemp();
            }
        }
    }

    /**
     * With selectSum 1 the image ends the screen: one-picture mode opens CallageImageDrawActivity
     * with it, and otherwise it becomes the result for the caller. In all other cases it is
     * appended without a limit check, because the picker and camera buttons check the limit before
     * they open.
     */
    private void addimg(Uri uri) {
        if (selectSum == 1) {
            boolean isOnlyPic = getIntent().getBooleanExtra(BaseApplication.isOnepic, false);
            if (isOnlyPic) {
                Intent intent = new Intent(this, CallageImageDrawActivity.class);
                intent.putExtra("isMore", "Yes");
                intent.putExtra("isFrame", "No");
                if (sticker_group_name != null) {
                    intent.putExtra("sticker_group_name", sticker_group_name);
                }
                intent.putExtra(BaseApplication.isOnepic, isOnlyPic);
                intent.setData(uri);
                startActivity(intent);
            } else {
                Intent data = new Intent();
                data.putExtra(SELECT_SINGLE_RESULT_URI_KEY, uri.toString());
                this.setResult(RESULT_OK, data);
            }
            finish();
        } else {
            okButtn.setVisibility(View.VISIBLE);
            okButtn.setOnClickListener(clickOkListener);
            uriList.add(uri);
            selectedListAdapter.addData(uriList.size() - 1);
            recyclerView.scrollToPosition(uriList.size() - 1);
            selectImageNum.setText("(" + String.valueOf(selectedListAdapter.getItemCount()) + ")");
        }
    }

    /**
     * Returns false only when opening the stream throws FileNotFoundException. Any other Throwable
     * is swallowed and true is returned, and a stream that opens is closed straight away.
     */
    public static boolean Uricanuse(Uri url) {
        try {
            InputStream is = BaseApplication.context.getContentResolver().openInputStream(url);
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (Throwable e) {
        }
        return true;
    }

    /**
     * Returns true when the given permission is granted. Otherwise it requests it under
     * EXTERNAL_STORAGE_REQ_CODE and returns false, so the caller waits for the result.
     */
    public boolean requestPermission(String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(CallageSelectImageActivity.this, new String[]{permission}, EXTERNAL_STORAGE_REQ_CODE);
            } else {
                ActivityCompat.requestPermissions(CallageSelectImageActivity.this, new String[]{permission}, EXTERNAL_STORAGE_REQ_CODE);
            }
            return false;
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case EXTERNAL_STORAGE_REQ_CODE:
                // A camera grant takes the picture and a camera denial leaves the screen open.
                // Otherwise a grant rebuilds the whole screen through iniActivity, which also
                // clears the selection, and a denial closes the screen.
                boolean camera = permissions.length > 0 && Manifest.permission.CAMERA.equals(permissions[0]);
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (camera) {
                        takePicture();
                        break;
                    }
                    // Posted rather than called directly, so the rebuild runs after this callback
                    // returns.
                    handler.post(new Runnable() {
                        public void run() {
                            iniActivity();
                        }
                    });
                } else if (!camera)
                    finish();
                break;
        }
    }

    /**
     * Shows the full-size preview overlay for uri, or hides it when iscover is false. A null uri
     * shows the overlay without loading a new image.
     */
    public void cover(Boolean iscover, Uri uri) {
        if (iscover) {
            cover_ll.setVisibility(View.VISIBLE);
            if (uri != null) {
                Glide.with(getApplicationContext()).load(uri).into(cover_img);
            }
        } else {
            cover_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the page now in front to refresh its marks after picks were removed. getCurrentFragment
     * is null until setPrimaryItem has run.
     */
    public void onSelectDeletePos() {
        ((SelectWonderImageFragment) pagerAdapter.getCurrentFragment()).notifyMediaAdapterData();
    }

    /**
     * One page per entry of folderList, titled with the last path segment. getItem builds a new
     * fragment for that folder with the current selectSum and records it in galleryFragmentSet.
     * setPrimaryItem tracks the front page for onSelectDeletePos.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        SelectWonderImageFragment fragment;

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page allows several photos and no videos, and it starts with an empty
            // preselected list.
            MediaOptions options = new MediaOptions.Builder()
                    .canSelectMultiPhoto(true)
                    .canSelectMultiVideo(false)
                    .canSelectBothPhotoVideo()
                    .setMediaListSelected(new ArrayList<MediaItem>())
                    .build();
            SelectWonderImageFragment fragment = SelectWonderImageFragment.newInstance(options, folderList.get(position), selectSum, null);
            galleryFragmentSet.set(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String path = folderList.get(position);
            // The text after the last slash, so "/sdcard/DCIM/Camera" gives "Camera" and "all"
            // stays "all".
            return path.substring(path.lastIndexOf("/") + 1, path.length());
        }

        @Override
        public int getCount() {
            // Adds folderList.size() nulls on each call, so once getCount has run, the
            // set(position) in getItem has a slot to write into.
            for (int i = 0; i < folderList.size(); i++) {
                galleryFragmentSet.add(null);
            }
            return folderList.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The page the pager reports as primary is the one getCurrentFragment returns.
            this.fragment = (SelectWonderImageFragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public SelectWonderImageFragment getCurrentFragment() {
            return this.fragment;
        }
    }

    public void onSuccess(final MediaItem item) {
    }

    private void takePicture() {
        // When a rationale is due, the camera permission is requested under
        // EXTERNAL_STORAGE_REQ_CODE. A grant then opens the camera.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, EXTERNAL_STORAGE_REQ_CODE);
        } else {
            // A MediaStore row is inserted first so the camera can write the photo there through
            // EXTRA_OUTPUT. tempUri keeps it for onActivityResult or deleteTemp.
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            try {
                tempUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The grant flags let the camera app read and write the inserted Uri.
                openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                if (tempUri != null) {
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            tempUri);
                    openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                }
                try {
                    startActivityForResult(openCameraIntent, REQUEST_CAMERA);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.nocamera, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // tempUri is cleared when the insert or setup fails, so a later result cannot add
                // or delete a stale row.
                tempUri = null;
                Toast.makeText(this, getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Tries to open camera 0 and write back its parameters. It returns true when the open
     * succeeded and the camera was released, and false when opening throws.
     */
    public boolean isCameraCanUse() {
        boolean canUse = false;
        try {
            Camera mCamera = Camera.open(0);
            try {
                Camera.Parameters mParameters;
                mParameters = mCamera.getParameters();
                mCamera.setParameters(mParameters);
            } catch (Exception e) {
                if (mCamera == null) {
                    return false;
                }
            }
            mCamera.release();
            canUse = true;
        } catch (Exception e) {
        }
        return canUse;
    }

    /**
     * Removes the row takePicture inserted, if any, so a cancelled capture leaves no entry behind.
     */
    private void deleteTemp() {
        if (tempUri != null)
            getContentResolver().delete(tempUri, null, null);
    }

    /**
     * Clears the static CropHolder.cropRect, which outlives this screen, and then finishes.
     */
    private void starthomepage() {
        CropHolder.cropRect = null;
        finish();
    }



    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KeyEvent.KEYCODE_BACK, so the hardware back key goes through the same path
        // as the back button on screen.
        if (keyCode == 4) {
            starthomepage();
        }
        return false;
    }

    /**
     * Chooses the limit message: the 20-image toast when selectSum equals MAX_IMAGE_SUM, the other
     * toast in DIY mode, and in long-picture mode the selected text is rewritten with the limit
     * instead of a toast. Other modes show nothing.
     */
    public void showselectmore() {
        if (selectSum == MAX_IMAGE_SUM) {
            Toast.makeText(this, R.string.selectmorethan20, Toast.LENGTH_SHORT).show();
        } else if (isDiy) {
            Toast.makeText(this, R.string.selectmorethan12, Toast.LENGTH_SHORT).show();
        } else if (islongpic) {
            selectedText.setText(getResources().getText(R.string.gallery_selected2).toString().replace(String.valueOf(BaseApplication.diynum - 1), String.valueOf(selectSum)));
        }
    }


    public void onBackStackChanged() {
    }


    /**
     * Listener for the banner in hw_banner_view; every callback only logs.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            Log.e("====ADBanner==", "onAdLoaded");
        }

        @Override
        public void onAdFailed(int errorCode) {
            Log.e("====ADBanner==", "onAdFailed==" + errorCode);

        }

        @Override
        public void onAdOpened() {
            Log.e("====ADBanner==", "onAdOpened");
        }

        @Override
        public void onAdClicked() {
            Log.e("====ADBanner==", "onAdClicked");
        }

        @Override
        public void onAdLeave() {
            Log.e("====ADBanner==", "onAdLeave");
        }

        @Override
        public void onAdClosed() {
            Log.e("====ADBanner==", "onAdClosed");
        }
    };

    private BannerView hw_banner_view;
    private int REFRESH_TIME = 30; // 华为Banner广告刷新时间间隔为30s


    private boolean mHasShowDownloadActive = false;
    /**
     * Set when the interaction ad has rendered, and cleared by clickOkListener just before showing
     * it.
     */
    private boolean isInteracShow = false;
    ViewGroup bannerContainer;
    /**
     * Set when the interaction ad is clicked. It stops onAdDismiss from navigating and makes
     * onResume do it instead.
     */
    private boolean isShowStar = false;
    private boolean isDismiss = false;
    /**
     * Set by UnifiedInterstitialAD's onADReceive and cleared by onNoAD or by clickOkListener
     * before it shows the ad.
     */
    private boolean isGDT_CP = false;

    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mBannerTTAd;
    private TTNativeExpressAd mTTAd;
    /**
     * Single-image flags set by onHasSelected for the frame and edit modes. Every close callback
     * and onResume checks isDanZhang first, then isFrameNew.
     */
    private boolean isFrameNew = false;
    private boolean isDanZhang = false;
    /**
     * Picks saved by onHasSelected for the edit and frame paths. Every close callback and onResume
     * reads only its first item.
     */
    private List<MediaItem> listDZ = new ArrayList<>();
}
