package com.prinetro.grid.photo.editor.lab.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.prinetro.grid.photo.editor.lab.AdCSJ.TTAdManagerHolder;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview.AndroidBug5497Workaround;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview.InstaTextView;
import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.AdjustBarView;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.AdjustFilterLayout;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.BottomBarViewNew;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.FilterBarView;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.SinglePicBarView;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.SinglePicBarView_Diy;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters.FramerColoraAdapter;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters.IconListAdapter;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg.BgImageRes;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg.CollageBackgroundBar;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.frame.FrameManager;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.frame.FrameViewNew;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.frame.FramerAdapter;
import com.prinetro.grid.photo.editor.lab.background.newbgview.BgResType;
import com.prinetro.grid.photo.editor.lab.background.newbgview.RecyInterface;
import com.prinetro.grid.photo.editor.lab.widget.scale.ScaleEditAdapter;
import com.prinetro.grid.photo.editor.lab.widget.scale.ScaleLayout;
import com.prinetro.grid.photo.editor.lab.colorpicker.ColorPickerPopup;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.crop.CropListener;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.base_libs.Utils.UtilsShared;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.create.LayoutPuzzle;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.GPUFilterType;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.resource.GPUFilterRes;
import com.prinetro.grid.photo.editor.lab.newsticker.util.StickerHistory;
import com.prinetro.grid.photo.editor.lab.stickers.CollageStickerView;
import com.prinetro.grid.photo.editor.lab.stickers.diy_sticker.DiyStickerActivity;
import com.prinetro.grid.photo.editor.lab.stickers.manager.StarStickerGroupManager;
import com.prinetro.grid.photo.editor.lab.view.AdjustFilterView.AdjustFilterView;
import com.prinetro.grid.photo.editor.lab.view.AdjustFilterView.ProcessDialog;
import com.prinetro.grid.photo.editor.lab.view.CollageOperationView;
import com.prinetro.grid.photo.editor.lab.view.DiySticker;
import com.prinetro.grid.photo.editor.lab.view.EditTextStickerInterface;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.banner.BannerView;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import java.util.ArrayList;

/**
 * Collage editing screen. Its images come from the picker's shared selection, from camera Uri
 * strings, or from a single image shared through ACTION_SEND. diy, single-picture and template
 * modes decide the initial ratio and layout.
 */
public class CallageImageDrawActivity extends TemplateCallageFragmentActivityUtils implements CropListener, FragmentManager.OnBackStackChangedListener, IconListAdapter.OnSelectPosition, RecyInterface, EditTextStickerInterface, View.OnClickListener {
    public static final String cacheforonepic = "onpic_cacheone";
    public static final String cacheforonepic2 = "onpic_cacheone2";
    public static int SIZE_PICK_fordiy = 7;
    public static String cachename = "fotocollagepic_adjust.jpg";
    public static String restart = "restartchoosepic";
    private static final int REFRESH_TIME = 30;
    public static int SIZE_PICK_IMAGE = 6;
    public static boolean ispng = false;
    public static Bitmap cropbitmap = null;
    public static Bitmap brushBitmap = null;
    public static String BG_TEXT;
    public static String BG_FREE;
    public static String BG_DOWNLOADING;
    private static final int STICKER_MAX_COUNT = 20;

    ViewGroup bannerContainer;
    UnifiedBannerView bv;
    private UnifiedInterstitialAD iad;
    private String CLICK_OPTIONS = "Click Options";
    private String CLICK_TOOL_BAR = "Click ToolBar";
    private int MaxShowHeight = 0;
    private int MaxShowWidth = 0;
    private String NEW_BACKGROUND = "Background New";
    private String SinglePicBar = "SinglePicBar";
    private String mExternalStickerGroupName;
    private Boolean addStascker = false;
    private RelativeLayout toorBar;
    private Uri bguri;
    private ImageView borderTv;
    private TextView frameTv;
    private TextView filterTv;
    private ImageView layoutTv;
    private ImageView ratioTv;
    BgImageRes oldbgres;
    private GPUFilterType allSeletType = GPUFilterType.NOFILTER;
    private String isFrame;
    private String isCamera;
    private String isMore;
    private int bgad = 222;
    private int bgprogress = 13;
    private BgResType bgtype = BgResType.DESSERT;
    private ArrayList<LayoutPuzzle> puzzles;
    private int templateNumber;
    private IconListAdapter iconListAdapter;
    private RecyclerView iconListView;
    private LinearLayout menuparent;
    private RelativeLayout secondaryMenu;
    private FrameLayout collage_ad;
    private View zhanwei1, zhanwei2;
    private boolean canClickDiyEditor = true;
    private boolean canclick = true;
    private boolean cangobrush = true;
    private CollageBackgroundBar collageBackgroundBar;
    private CollageOperationView collageOperationView;
    CollageStickerView collageStickerView;
    ColorPickerPopup colorPickerPopup;
    private AdjustBarView adjustBarView;
    private LinearLayout scaleparent;
    private TextView scalebottom_bl;
    private LinearLayout singleparent;
    private LinearLayout adjustparent;
    private LinearLayout stickerparent;
    private View hideBottom;
    private View hideTop;
    private View bottomshow1;
    private View bottomshow2;
    private View bottomshow3;
    private View square_top_bar;
    private RelativeLayout frameparent;

    private View framercolorbt;
    private RelativeLayout framercolorrl;
    private RecyclerView colorrec;

    private FrameLayout filterparent;
    private FilterBarView filterView;
    OnFilterAllListener filterAllListener;
    OnFilterListener filterListener;
    private View adjustbottombt;
    private View bottombt;
    private View filterbottombt;
    private View framebottombt;
    private View scalebottombt;
    private RelativeLayout adjustfiltermenu;
    private RelativeLayout bottommenu;
    private RelativeLayout bottomparent;
    private RelativeLayout filtermenu;
    private RelativeLayout scalemenu;
    private FrameLayout stickermenu;
    private FrameLayout nativeView;
    private BottomBarViewNew bottomBarView;
    private AdjustFilterView adjustFilterView;
    private float oldCollagew;
    private float oldCollageh;
    private FrameLayout rootLayout;
    private SinglePicBarView singlePicBarView;
    private SinglePicBarView_Diy singlePicBarView_diy;
    private int sys_img_quality;
    private ProcessDialog processDialog;
    private LinearLayout ll_bottom_three;
    private AdjustFilterLayout adjustFilterLayout;
    private LinearLayout bottomtitle;
    LinearLayout filter_cancel;
    private InstaTextView instaTextView;
    ScaleLayout scaleLayout;
    ScaleEditAdapter.OnItemClickListener scalelistener;
    FramerAdapter.OnClickpos onClickpos;
    StarStickerGroupManager stickerGroupManager;

    private DiySticker selectdiysticker;
    FrameViewNew framerlayout;

    private LinearLayout shadow_lin;

    FrameManager frameManager;

    private View cqImageView;

    private FramerColoraAdapter coloradapter;

    private LinearLayout sticker_bottombt;

    private ArrayList<String> string_uris;
    private ArrayList<Uri> uriList;

    int bordertype = 0;
    private boolean choose = false;
    private int choosecolortype_bg = 0;
    private int choosecolortype_fr = 1;
    private String clicktag = "color";
    private int clicktagpos = 0;
    private int framerad = 333;

    /**
     * Message 1 shows the shadow overlay first, then opens the DIY sticker screen with request
     * code 0. The isMore and isFrame extras are passed through unchanged.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    shadow_lin.setVisibility(View.VISIBLE);
                    startActivityForResult(new Intent(getApplicationContext(), DiyStickerActivity.class).putExtra("isMore", isMore).putExtra("isFrame", isFrame), 0);
                    overridePendingTransition(R.anim.up_show_anim_quick, R.anim.up_show_anim_quick);
                    break;
            }
        }
    };
    private boolean isChangeBlur = false;
    private GPUFilterRes gpuFilterRes;
    Toast toast_nopic;
    private boolean isCreate = true;
    private boolean isEdited = false;
    private boolean isInSquareCamera = false;
    private boolean isShowShadow = true;
    private boolean isShowedAd = false;
    private boolean isTouch = false;
    private boolean isdiy = false;
    private boolean isonepic = false;
    private boolean isopen = false;
    private boolean listshow = false;
    private String localvalue = "usepicnum";
    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTAd;

    private BannerView hw_banner_view;

    boolean flip = false, mirror = false;

    int scalepos = 0;
    private int seladjustnum = 0;
    private boolean allFlag;
    private int allFilterPos;
    private int filterPos;
    private int filterProgress;
    private boolean frameFlag = false;

    private final int tobrush = 1111;

    private boolean isPSImage = false;

    /**
     * Every cancel or confirm button of the submenus collapses the open menu, but only while
     * isCanclick() allows clicks.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.adjust_cancel:
            case R.id.adjustbottombt:
            case R.id.bottombt:
            case R.id.bottombt_cancel:
            case R.id.filter_cancel:
            case R.id.filterbottombt:
            case R.id.framercolor_cancel:
            case R.id.scale_cancel:
            case R.id.scalebottombt:
            case R.id.sticker_bottombt:
            case R.id.sticker_cancel:
                if (isCanclick()) {
                    hidelistmenu();
                }
                break;
        }
    }

    private boolean isInteracShow = false;
    private AdListener adCPListener = new com.huawei.hms.ads.AdListener() {

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
        }

        @Override
        public void onAdFailed(int errorCode) {
            Log.d("===cpshowad==", "onAdOpened" + errorCode);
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

        // Closing the interstitial is what continues into sharing, so the share step runs after
        // the ad is dismissed.
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            Log.d("===cpshowad==", "onAdClosed");
            clickShareBtn();
        }
    };

    /**
     * Each call builds a new interstitial and replaces the previous one. The ad unit id comes from
     * string resources.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdId(getResources().getString(R.string.cp_ad_id));
        interstitialAd.setAdListener(adCPListener);
        AdParam adParam = new AdParam.Builder().build();
        interstitialAd.loadAd(adParam);
    }

    private boolean isShowStar = false;

    private boolean isDismiss = false;
    private boolean isGDT_CP = false;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_activity_newtemplate);
        BaseApplication.addDestoryActivity(this, "Two");

        // The progress dialog is dismissed by message 10001 after a fixed 600 ms, whether or not
        // setup has finished by then.
        ShowDialogProcess();
        mShowHandler.sendEmptyMessageDelayed(10001, 600);

        bannerContainer = this.findViewById(R.id.banner_container);

        Intent intent = getIntent();
        // Called only for its side effect; the returned instance is discarded.
        StickerHistory.getInstance(this);

        String action = intent.getAction();
        String type = intent.getType();

        isMore = intent.getStringExtra("isMore");
        isFrame = intent.getStringExtra("isFrame");
        isCamera = intent.getStringExtra("isCamera");
        mExternalStickerGroupName = getIntent().getStringExtra("sticker_group_name");

        isInSquareCamera = intent.getBooleanExtra("isInSquaeCamera", false);
        isdiy = intent.getBooleanExtra(BaseApplication.isdiy, false);
        // && binds tighter than ||, so square-camera mode always means a single picture, while the
        // app-name check only gates the shared-list size test. The shared list is read only for
        // the "PhotoEditor" app.
        if (BaseApplication.getIsWhichApp().equals("PhotoEditor") && CallageSelectImageActivity.uriList.size() == 1 || isInSquareCamera) {
            isonepic = true;
        } else {
            isonepic = intent.getBooleanExtra(BaseApplication.isOnepic, false);
        }
        // An image shared from another app arrives as one EXTRA_STREAM Uri. It becomes a
        // one-element list, so the loop below runs exactly once.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

                // finish() does not end onCreate; the code after this block still runs.
                if (imageUri == null) {
                    Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
                    finish();
                } else {


                    string_uris = new ArrayList<>();

                    string_uris.add(imageUri.toString());

                    uriList = new ArrayList<>();

                    for (int i = 0; i < string_uris.size(); i++) {
                        uriList.add(Uri.parse(string_uris.get(i)));
                    }


                }
            }
        } else {

            // Single-picture mode takes only the first entry of the picker's shared list, which
            // must be non-empty here or get(0) throws.
            if (isonepic) {
                uriList = new ArrayList<>();
                Uri u = CallageSelectImageActivity.uriList.get(0);

                uriList.add(u);
            } else {
                string_uris = intent.getStringArrayListExtra("uris");

                // Without a "uris" extra, the rest of setup is skipped, including sizing, view
                // creation, sticker setup and ad loading.
                if (string_uris == null) {
                    return;
                }

                Log.e("=====string_uris==", string_uris.size() + "====");

                // Camera captures arrive as Uri strings in the intent; every other multi-picture
                // path uses the picker's static selection.
                if (isCamera != null && isCamera.equals("Yes")) {
                    uriList = new ArrayList<>();

                    for (int i = 0; i < string_uris.size(); i++) {
                        uriList.add(Uri.parse(string_uris.get(i)));
                    }

                    Log.e("=====string_uris2222==", uriList.size() + "====");
                } else {
                    // A clone, so later changes to the picker's static list do not alter the
                    // images this screen edits. Only the list is copied; the Uri objects are
                    // shared.
                    uriList = (ArrayList<Uri>) CallageSelectImageActivity.uriList.clone();
                }
            }

            // An empty selection sends the user back to the picker instead of opening an empty
            // collage.
            if (uriList == null || uriList.size() == 0) {
                Log.e("=====string_uris1111==", string_uris.size() + "====");
                Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
                startchoosepic(false);
            }


        }

        sys_img_quality = WonderSysConfigUtils.getImageQuality();
        MaxShowWidth = ScreenInfoUtil.screenWidth(this);
        // The preview area starts square, with both sides equal to the screen width; changesize
        // then fits the chosen ratio inside it.
        MaxShowHeight = MaxShowWidth;

        // diy opens at 3:4 with ratio index 2, a single picture at 1:1 with index 1, and templates
        // at 1:1 with index 0. The CLICK_OPTIONS suffix keeps event labels separate per mode.
        if (isdiy) {
            scalepos = 2;
            changesize(3, 4);
            CLICK_OPTIONS += "diy";
        } else if (isonepic) {
            scalepos = 1;
            changesize(1, 1);
            CLICK_OPTIONS += "picone";
        } else {
            scalepos = 0;
            changesize(1, 1);
        }

        // Only template collages need a template number; diy and single-picture modes skip it.
        if (!isdiy && !isonepic) {
            templateNumber = getlocalvalue();
            // -1 means no template number was stored locally, so the default count is used.
            if (templateNumber == -1) {
                templateNumber = getdefultnum();
            }
        }
        iniView();

        initStickerView();
        AndroidBug5497Workaround.assistActivity(this);


        //静默更新diysticker
        if (!UtilsShared.getBoolean(this.getBaseContext(), UtilsShared.SettingField.ISUPDATE_DIYSTIKCER, false)) {
            new Thread() {
                @Override
                public void run() {
                    updataDiySticker();
                }


            }.start();
        }

        //初始化广告
        //1.创建TTAdNative类对象，用于请求广告
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getApplicationContext());

        //在需要初始化的activity 初始化
        TTAdManagerHolder.get().requestPermissionIfNecessary(getApplicationContext());

        loadInterstitialAd();

    }

    private InterstitialAd interstitialAd;

    // Dismisses the progress dialog shown while the activity starts up
    private Handler mShowHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10001) {

                dismissProcessDialog();

                // removeCallbacksAndMessages(null) also drops every other pending message on this
                // handler, so a second dismissal never fires.
                mShowHandler.removeMessages(10001);
                mShowHandler.removeCallbacksAndMessages(null);
            }
        }
    };

    private boolean isShowAd = false;
    private int sticker = 0;

}
