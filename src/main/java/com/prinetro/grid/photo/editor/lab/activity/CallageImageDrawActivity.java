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
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import com.alibaba.fastjson.JSON;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.prinetro.grid.photo.editor.lab.AdCSJ.ADGetDataBean;
import com.prinetro.grid.photo.editor.lab.AdCSJ.RetrofitUtils.LoadCallBack;
import com.prinetro.grid.photo.editor.lab.AdCSJ.RetrofitUtils.OkHttpManager;
import com.prinetro.grid.photo.editor.lab.storage.io.BitmapIoCache;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.packages.AppPackages;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils.CollagePoint;
import com.prinetro.grid.photo.editor.lab.background.newbgview.BgImageManagernew;
import com.prinetro.grid.photo.editor.lab.base_libs.DATA.CellSwapData;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.PuzzleExtras;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.create.DefaultLayoutBuilder;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.create.LayoutFactory;
import com.prinetro.grid.photo.editor.lab.resource.LayoutPuzzleManage;
import com.prinetro.grid.photo.editor.lab.resource.PuzzleRes;
import com.google.gson.Gson;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import okhttp3.Call;
import okhttp3.Response;
import com.prinetro.grid.photo.editor.lab.storage.swap.SwapBitmap;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils.ExecutorServiceUtil;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.CollageConfig;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.CollageView;
import com.prinetro.grid.photo.editor.lab.newsticker.util.ClickStyle;
import com.prinetro.grid.photo.editor.lab.stickers.StickerCallback;
import com.prinetro.grid.photo.editor.lab.stickers.core.StickerRenderable;
import com.prinetro.grid.photo.editor.lab.stickers.util.ImageTransformPanel;
import com.socks.library.KLog;
import android.app.Activity;
import android.graphics.Rect;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.prinetro.grid.photo.editor.lab.crop.CropHolder;
import com.prinetro.grid.photo.editor.lab.storage.recycle.BitmapCropCallback;
import com.prinetro.grid.photo.editor.lab.storage.recycle.AsyncBitmapCropper;
import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.ResourceDownloader;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils.AnimUtil;
import com.prinetro.grid.photo.editor.lab.base_libs.Bean_Myadjust;
import com.prinetro.grid.photo.editor.lab.brush.RecItemDecoration;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.ImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.create.SampleLayoutBuilder;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.StickerRes;
import com.prinetro.grid.photo.editor.lab.newsticker.util.StickerSwap;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import com.prinetro.grid.photo.editor.lab.crop.CropCache;
import com.prinetro.grid.photo.editor.lab.storage.recycle.task.MultiBitmapCropCallbacks;
import com.prinetro.grid.photo.editor.lab.storage.recycle.BitmapCropTask;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils.SampleAsyncMultiBitmapCrop;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.CollageCheck;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.GPUFilter;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.listener.OnPostFilteredListener;
import java.util.Random;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.bumptech.glide.Glide;
import com.prinetro.grid.photo.editor.lab.stickers.activity.ListHotStickerActivity;
import android.graphics.Color;
import android.view.animation.TranslateAnimation;
import android.widget.SeekBar;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.edit.TextFixedView;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview.EditColorView;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview.SettingView;
import com.prinetro.grid.photo.editor.lab.widget.scale.ScaleRes;
import com.prinetro.grid.photo.editor.lab.newsticker.activity.ToloadUtilsActivity;
import android.graphics.Matrix;
import android.text.TextUtils;
import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text.TextDrawer;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text.sticker.core.SmallTextSticker;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils.SampleBitmapCrop;
import com.prinetro.grid.photo.editor.lab.storage.recycle.BitmapCropUtil;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.Bitwithuri;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.GPUFilterFactory;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.father.GPUImageFilter;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.father.GPUImageFilterGroup;
import com.prinetro.grid.photo.editor.lab.storage.otherapp.OtherApp;
import com.prinetro.grid.photo.editor.lab.storage.rate.dialog.ExitDialog;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;
import com.prinetro.grid.photo.editor.lab.storage.sysutillib.PreferencesUtil;
import com.prinetro.grid.photo.editor.lab.media.MediaItem;
import com.prinetro.grid.photo.editor.lab.newsticker.util.SetTextTypeface;
import com.prinetro.grid.photo.editor.lab.stickers.adapter.CollageBarStickerViewItemAdapter;
import com.prinetro.grid.photo.editor.lab.stickers.core.Sticker;

/**
 * Collage editing screen. Its images come from the picker's shared selection, from camera Uri
 * strings, or from a single image shared through ACTION_SEND. diy, single-picture and template
 * modes decide the initial ratio and layout.
 * It wires the toolbar and bottom menus, resizes the canvas to the
 * picture's aspect ratio, and passes the finished bitmap to the share screen through SwapBitmap.
 * 图片编辑页面 括背景框等
 */
public class CallageImageDrawActivity extends TemplateCallageFragmentActivityUtils implements CropListener, FragmentManager.OnBackStackChangedListener, IconListAdapter.OnSelectPosition, RecyInterface, EditTextStickerInterface, View.OnClickListener {
    /**
     * BitmapIoCache key for the single-picture bitmap before any flip or mirror. changeselbit
     * writes this entry and set_flip_mirror reads it, though both spell the key as a literal
     * string rather than using this constant.
     */
    public static final String cacheforonepic = "onpic_cacheone";
    /**
     * BitmapIoCache key for the flipped or mirrored copy that set_flip_mirror rebuilds from the
     * first key. croppic, recursionFilter_bg, adjustFilteronpic and the all-pictures filter
     * listener take their input from this entry.
     */
    public static final String cacheforonepic2 = "onpic_cacheone2";
    /**
     * Request code for the gallery pick started by the add-image item. onActivityResult appends
     * the picked Uri to uriList and marks the bottom bar full once the list reaches
     * BaseApplication.diynum - 1 images.
     */
    public static int SIZE_PICK_fordiy = 7;
    /**
     * BitmapIoCache name from which onActivityResult (request 114) and changeselbit (request 113)
     * read the edited picture after the crop or filter screen returns.
     */
    public static String cachename = "fotocollagepic_adjust.jpg";
    public static String restart = "restartchoosepic";
    private static final int REFRESH_TIME = 30;
    /**
     * Request code for picking a photo as the collage background. onActivityResult crops the
     * result at the configured image quality and sets it as the background.
     */
    public static int SIZE_PICK_IMAGE = 6;
    /**
     * Set by clickShareBtn just before it starts the share screen. It is true only in one-picture
     * mode at ratio position 0, where the canvas takes the photo's own shape. It is static so the
     * launched screen can read it.
     */
    public static boolean ispng = false;
    /**
     * Static hand-off bitmap for the crop, filter and sticker screens this activity starts.
     * onActivityResult and onDestroy both drop the reference, so it only lives while one of those
     * screens is open.
     */
    public static Bitmap cropbitmap = null;
    /**
     * Static snapshot of the whole collage that openbrush hands to the brush screen. It is cleared
     * again on every activity result and in onDestroy.
     */
    public static Bitmap brushBitmap = null;
    public static String BG_TEXT;
    public static String BG_FREE;
    public static String BG_DOWNLOADING;
    private static final int STICKER_MAX_COUNT = 20;

    /**
     * Parent view for the UnifiedBannerView built in getBanner. It is emptied when that banner
     * reports no ad.
     */
    ViewGroup bannerContainer;
    UnifiedBannerView bv;
    /**
     * Interstitial that every getIAD call rebuilds. The share button shows it only while isGDT_CP
     * is true, then clears that flag, so each load is shown at most once.
     */
    private UnifiedInterstitialAD iad;
    private String CLICK_OPTIONS = "Click Options";
    private String CLICK_TOOL_BAR = "Click ToolBar";
    /**
     * Height limit for the canvas. onCreate starts it at the screen width, and the portrait branch
     * of changesize replaces it with the screen height minus 100dp and the ad strip.
     */
    private int MaxShowHeight = 0;
    /**
     * Width limit for the canvas, equal to the screen width in pixels. Every sized branch of
     * changesize keeps the canvas within this width.
     */
    private int MaxShowWidth = 0;
    private String NEW_BACKGROUND = "Background New";
    private String SinglePicBar = "SinglePicBar";
    /**
     * Sticker group that the launching screen asks for through the "sticker_group_name" extra.
     * onResume opens the sticker panel and selects this group one second later, but only when
     * isMore is "Yes".
     */
    private String mExternalStickerGroupName;
    /**
     * Gate for doSticker. While it is true, the next onStart adds the stickers queued in
     * StickerSwap, and doSticker then sets it back to false.
     */
    private Boolean addStascker = false;
    private RelativeLayout toorBar;
    /**
     * Uri of the picture the blur background is built from. iniPuzzle sets it to the first image
     * when it falls back to the default background, and changefilterblurbc reloads it from the
     * view before comparing it.
     */
    private Uri bguri;
    private ImageView borderTv;
    private TextView frameTv;
    private TextView filterTv;
    private ImageView layoutTv;
    private ImageView ratioTv;
    /**
     * Background resource saved when changesize is called with 0 and 0. On leaving ratio position
     * 0, the one-picture branch of the ratio listener restores it, or uses blur when it is null or
     * named "bg_blur".
     */
    BgImageRes oldbgres;
    /**
     * Filter type applied to the whole picture or collage. NOFILTER makes changeselbit and croppic
     * skip the extra GPU pass, and both filter bars open with this type selected.
     */
    private GPUFilterType allSeletType = GPUFilterType.NOFILTER;
    /**
     * isFrame, isCamera and isMore hold "Yes"/"No" strings from the intent. They are compared with
     * equals and passed unchanged to the picker and to DiyStickerActivity. When a value is null,
     * no branch that tests it runs.
     */
    private String isFrame;
    private String isCamera;
    private String isMore;
    /**
     * Request code for the background unlock screen. An OK result clears the lock through
     * hidebglock.
     */
    private int bgad = 222;
    /**
     * Blur strength slider value, starting at 13. addbgAdjustLayout seeds its slider with it, and
     * the one-picture ratio change reuses it as the blur level.
     */
    private int bgprogress = 13;
    /**
     * The name of this type is the key that hidebglock sets to false in the "bgadshow"
     * preferences.
     */
    private BgResType bgtype = BgResType.DESSERT;
    /**
     * Thumbnail-sized layouts built in onStart with size60 cells, one per template for the current
     * image count. The template list adapter shows them, and a position in this list is the same
     * number as templateNumber.
     */
    private ArrayList<LayoutPuzzle> puzzles;
    /**
     * Index of the chosen template within LayoutPuzzleManage.getPuzzleRess(image count). iniPuzzle
     * builds the full-size layout from the entry at this index, so it must stay below that list's
     * size, and setlocalvalue stores it per image count.
     */
    private int templateNumber;
    private IconListAdapter iconListAdapter;
    private RecyclerView iconListView;
    private LinearLayout menuparent;
    private RelativeLayout secondaryMenu;
    private FrameLayout collage_ad;
    private View zhanwei1, zhanwei2;
    /**
     * Debounce flag for diy-sticker taps in onResume's ClickEditor callback. It stays false for
     * 500 ms after each accepted tap.
     */
    private boolean canClickDiyEditor = true;
    /**
     * Debounce flag shared by isCanclick and onItemClick. It stays false for 500 ms after an
     * accepted click.
     */
    private boolean canclick = true;
    /**
     * Lock that keeps openbrush from starting the brush screen twice within 2 seconds.
     */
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

    /**
     * Border style counter. It only grows and is read modulo 4, so successive border clicks cycle
     * through styles 1, 2, 3, 0, 1 and so on.
     */
    int bordertype = 0;
    /**
     * choose is set once a background colour has been picked. choosecolortype_bg (0) and
     * choosecolortype_fr (1) select which branch showchoosecolorpop runs.
     */
    private boolean choose = false;
    private int choosecolortype_bg = 0;
    private int choosecolortype_fr = 1;
    private String clicktag = "color";
    private int clicktagpos = 0;
    /**
     * Request code for the frame unlock screen opened from the frame panel. An OK result runs
     * hideframerlock.
     */
    private int framerad = 333;

    /**
     * Main-thread handler. Message 1 opens DiyStickerActivity, and most delayed UI work here is
     * posted on it: debounce resets, panel removal after animations and filter chain steps.
     * onDestroy clears its queue and nulls it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    shadow_lin.setVisibility(View.VISIBLE);
                    // Request code 0 comes back to onActivityResult, which turns the returned
                    // "data" path list into stickers through addDiySticker.
                    startActivityForResult(new Intent(getApplicationContext(), DiyStickerActivity.class).putExtra("isMore", isMore).putExtra("isFrame", isFrame), 0);
                    overridePendingTransition(R.anim.up_show_anim_quick, R.anim.up_show_anim_quick);
                    break;
            }
        }
    };
    /**
     * Set when the user picks a photo background through request SIZE_PICK_IMAGE. While it is set,
     * iniPuzzle leaves the current background in place instead of applying the template's.
     */
    private boolean isChangeBlur = false;
    private GPUFilterRes gpuFilterRes;
    Toast toast_nopic;
    /**
     * True until the first onResume has finished its setup. onStart's first-run block still sees
     * it as true, because onStart runs before onResume.
     */
    private boolean isCreate = true;
    private boolean isEdited = false;
    private boolean isInSquareCamera = false;
    /**
     * Shadow state kept across template changes. The shadow menu item flips it, and iniPuzzle
     * applies it only to a single image in a template whose index is below 17.
     */
    private boolean isShowShadow = true;
    private boolean isShowedAd = false;
    private boolean isTouch = false;
    private boolean isdiy = false;
    private boolean isonepic = false;
    /**
     * Set when iniPuzzle falls back to background resource 0 and takes the first image as the blur
     * source.
     */
    private boolean isopen = false;
    /**
     * True while one of the bottom list panels is open. Back handling and hideDialog close it
     * before anything else except the colour picker and an ad-locked frame.
     */
    private boolean listshow = false;
    /**
     * Name of the SharedPreferences file in which setlocalvalue records the chosen template per
     * image count.
     */
    private String localvalue = "usepicnum";
    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTAd;

    private BannerView hw_banner_view;

    /**
     * Flip and mirror toggles for the selected picture. set_flip_mirror applies both to the cached
     * single picture, and the single-picture bars show them as selected.
     */
    boolean flip = false, mirror = false;

    /**
     * Index of the chosen canvas ratio in the scale list. onCreate starts diy mode at 2,
     * one-picture mode at 1 and template mode at 0. In one-picture mode, 0 means the canvas takes
     * the photo's own shape; in template mode, position 3 is checked with CollageCheck.isBan.
     */
    int scalepos = 0;
    /**
     * Fallback cell index for getselectlayout when no cell is selected. singfilter sets it from
     * the selected layout's order.
     */
    private int seladjustnum = 0;
    /**
     * True while the filter bar applies to every picture, false once a single cell is selected.
     * adjustAllFilter uses it to re-filter either all cells or only the selected one.
     */
    private boolean allFlag;
    private int allFilterPos;
    private int filterPos;
    private int filterProgress;
    /**
     * Set by the frame panel's Update callback when the chosen frame is ad-locked and not
     * purchased. Back and hideDialog then call framerlayout.setUpdate first.
     */
    private boolean frameFlag = false;

    private final int tobrush = 1111;

    /**
     * The crop item in dobottomclick opens the crop screen only while this is true; otherwise it
     * shows a hint toast.
     */
    private boolean isPSImage = false;

    /**
     * Every listed cancel and bottom button closes the open list panel. isCanclick drops repeated
     * taps that arrive within 500 ms.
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

    /**
     * Set once the express interstitial has rendered. The share button then shows that ad once,
     * clearing the flag, in preference to the other interstitials.
     */
    private boolean isInteracShow = false;
    /**
     * Listener for the InterstitialAd loaded in loadInterstitialAd. Closing that ad continues to
     * clickShareBtn, so the share flow resumes after it.
     */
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

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            Log.d("===cpshowad==", "onAdClosed");
            clickShareBtn();
        }
    };

    /**
     * Creates the interstitial with the id from resources and starts loading it. onCreate calls
     * this once, and the share button shows the ad only if it reports isLoaded.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdId(getResources().getString(R.string.cp_ad_id));
        interstitialAd.setAdListener(adCPListener);
        AdParam adParam = new AdParam.Builder().build();
        interstitialAd.loadAd(adParam);
    }

    /**
     * Set when the user taps the express ad. onAdDismiss then leaves sharing to onResume, which
     * shares and resets both flags when the user comes back.
     */
    private boolean isShowStar = false;

    private boolean isDismiss = false;
    /**
     * True once iad has received an ad. The share button clears it when showing the ad, and onNoAD
     * clears it on failure.
     */
    private boolean isGDT_CP = false;

    /**
     * Listener for the banner loaded in iniView; it only logs.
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

    /**
     * Reads the intent into uriList and the mode flags, sizes the canvas, builds the views and
     * starts ad and sticker loading. The image layout itself waits for onStart and onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_activity_newtemplate);
        BaseApplication.addDestoryActivity(this, "Two");

        // The progress dialog shown here is dismissed by mShowHandler when message 10001 arrives
        // 600 ms later.
        ShowDialogProcess();
        mShowHandler.sendEmptyMessageDelayed(10001, 600);

        bannerContainer = this.findViewById(R.id.banner_container);

        Intent intent = getIntent();
        StickerHistory.getInstance(this);

        String action = intent.getAction();
        String type = intent.getType();

        isMore = intent.getStringExtra("isMore");
        isFrame = intent.getStringExtra("isFrame");
        isCamera = intent.getStringExtra("isCamera");
        mExternalStickerGroupName = getIntent().getStringExtra("sticker_group_name");

        // The extra key is spelled "isInSquaeCamera". A launch from the square camera forces
        // one-picture mode below.
        isInSquareCamera = intent.getBooleanExtra("isInSquaeCamera", false);
        isdiy = intent.getBooleanExtra(BaseApplication.isdiy, false);
        // && binds tighter than ||, so the condition reads: (PhotoEditor app and the picker holds
        // exactly one Uri) or square camera. For example, a square-camera launch is one-picture
        // mode whatever the picker list holds.
        if (BaseApplication.getIsWhichApp().equals("PhotoEditor") && CallageSelectImageActivity.uriList.size() == 1 || isInSquareCamera) {
            isonepic = true;
        } else {
            isonepic = intent.getBooleanExtra(BaseApplication.isOnepic, false);
        }
        // A single image shared from another app. Its EXTRA_STREAM Uri becomes the only entry of
        // both string_uris and uriList. A non-image type leaves uriList null, and onStart then
        // returns to the picker outside diy mode.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

                // Without a stream Uri, the screen shows a warning and finishes.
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

            // Single-picture mode takes the photo the picker set as the intent's data, else the
            // first entry of the picker's shared list.
            if (isonepic) {
                uriList = new ArrayList<>();
                // The intent data wins. Otherwise the picker's shared list must hold at least one
                // entry for get(0) to succeed.
                Uri u = intent.getData() != null ? intent.getData() : CallageSelectImageActivity.uriList.get(0);

                uriList.add(u);
            } else {
                // Without a "uris" extra, onCreate returns here, before canvas sizing, view setup
                // and ad loading.
                string_uris = intent.getStringArrayListExtra("uris");

                if (string_uris == null) {
                    return;
                }

                Log.e("=====string_uris==", string_uris.size() + "====");

                // Camera launches pass Uri strings, which are parsed here. Other launches copy the
                // picker's shared list with clone, so later swaps and deletions in uriList leave
                // that list unchanged.
                if (isCamera != null && isCamera.equals("Yes")) {
                    uriList = new ArrayList<>();

                    for (int i = 0; i < string_uris.size(); i++) {
                        uriList.add(Uri.parse(string_uris.get(i)));
                    }

                    Log.e("=====string_uris2222==", uriList.size() + "====");
                } else {
                    uriList = (ArrayList<Uri>) CallageSelectImageActivity.uriList.clone();
                }
            }

            // An empty selection shows a warning and goes back to the picker; startchoosepic also
            // finishes this activity.
            if (uriList == null || uriList.size() == 0) {
                Log.e("=====string_uris1111==", string_uris.size() + "====");
                Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
                startchoosepic(false);
            }


        }

        // Base size that setimgs passes to getIconCollageCropSize for the template thumbnails.
        sys_img_quality = WonderSysConfigUtils.getImageQuality();
        // The canvas starts as a square of the screen width, and changesize below fits it to the
        // mode's ratio.
        MaxShowWidth = ScreenInfoUtil.screenWidth(this);
        MaxShowHeight = MaxShowWidth;

        // Mode presets: diy starts at ratio position 2 with 3:4, one-picture at position 1 with
        // 1:1, and templates at position 0 with 1:1. changesize runs here before iniView, which
        // works because only its 0,0 branch uses collageOperationView without a null check.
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

        // Only template mode needs a starting template. getlocalvalue supplies it, and
        // getdefultnum maps the image count to a default when getlocalvalue returns -1.
        if (!isdiy && !isonepic) {
            templateNumber = getlocalvalue();
            if (templateNumber == -1) {
                templateNumber = getdefultnum();
            }
        }
        // The views exist only after iniView. The puzzle itself is laid out later, in onStart and
        // onResume, once the canvas size is settled.
        iniView();

        initStickerView();
        AndroidBug5497Workaround.assistActivity(this);


        //静默更新diysticker
        if (!UtilsShared.getBoolean(this.getBaseContext(), UtilsShared.SettingField.ISUPDATE_DIYSTIKCER, false)) {
            // The small-copy pass runs on its own thread until updataDiySticker sets
            // ISUPDATE_DIYSTIKCER; after that, later launches skip it.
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

        // Preloading here lets the share button show this ad without waiting for it to load.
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

                mShowHandler.removeMessages(10001);
                mShowHandler.removeCallbacksAndMessages(null);
            }
        }
    };

    private boolean isShowAd = false;
    /**
     * Counts sticker-panel opens since AddSticker last reset it. From the second open onward,
     * dobottomclick rebuilds the sticker bar.
     */
    private int sticker = 0;

    /**
     * 新的广告数据请求我方接口
     */
    private void initGetADNew()
    {
        // onResume calls this, so the ad configuration is requested again each time the screen
        // comes back to the front. Request failures are only logged.
        OkHttpManager.getInstance().getRequest("http://api.adconfig-host.example/api/adconfig/info?package_name="+getPackageName(), new LoadCallBack<String>(this) {
            @Override
            protected void onSuccess(Call call, Response response, final String data) {

                try {
                    Log.i("===请求onSuccess==",data+"==");

                    // Any status other than "1", or any parse error caught below, leaves every ad
                    // unloaded.
                    String state = JSON.parseObject(data).getString("status");
                    if(state.equals("1")) {
                        Gson gson = new Gson();
                        ADGetDataBean dataVO = gson.fromJson(data, ADGetDataBean.class);

                        // Entries with sort 1 and sort 2 behave the same. When is_show is 1, "csj"
                        // loads the express interstitial and "gdt" loads iad plus a banner. Two
                        // matching entries load twice, but getIAD and getBanner destroy the
                        // previous instance first.
                        for (int i = 0; i < dataVO.getData().getAd().size(); i++){
                            if (dataVO.getData().getAd().get(i).getSort() == 1){
                                /**
                                 * 一号位
                                 */
                                if (dataVO.getData().getAd().get(i).getIs_show() == 1){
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

            // An HTTP failure is logged and no ad is requested.
            @Override
            protected void onEror(Call call, int statusCode, Exception e) {

                Log.i("===请求失败==",statusCode+"==");

            }
        });
    }


    /**
     * Requests one interaction express ad sized 300x450 and renders the first one returned.
     * onRenderSuccess then sets isInteracShow so the share button can show it.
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
                // An empty reply leaves mTTAd unchanged and no ad ready to show.
                if (list == null || list.size() == 0) {
                    return;
                }
                mTTAd = list.get(0);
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
                // If the ad was clicked first, isShowStar is true and sharing waits for onResume.
                // Otherwise, closing the ad goes straight to clickShareBtn.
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
        // At most one banner lives in the container: the previous one is removed and destroyed
        // before a new one is built.
        if (this.bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }
        this.bv = new UnifiedBannerView(this, "YOUR_GDT_BANNER_POS_ID", new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                // With no ad, the container is emptied so no blank banner space is left.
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
        // The banner is sized by getUnifiedBannerLayoutParams to the full screen width.
        bannerContainer.addView(bv, getUnifiedBannerLayoutParams());

        return bv;
    }

    /**
     * The order matters: getIAD assigns iad, which both setVideoOption and loadAD use.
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
        // Any earlier interstitial is closed and destroyed, so each load starts from a new
        // instance.
        if (this.iad != null) {
            this.iad.close();

            this.iad.destroy();
            this.iad = null;
        }
        this.iad = new UnifiedInterstitialAD(this, "YOUR_GDT_INTERSTITIAL_POS_ID", new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Log.d("===InterslAD==", "eCPMLevel = " + iad.getECPMLevel());
                // Marks the ad as ready for the share button.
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
                // Closing the ad carries on with sharing, just as when no ad was shown.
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
        // The height is the screen width divided by 6.4. For example, a 1080 px wide screen gives
        // 168.75, which rounds to a 169 px banner.
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }


    /**
     * Builds a muted-autoplay video option with policy 1 and zero minimum and maximum durations,
     * then resolves the play policy against the current Wi-Fi state. It must run after getIAD,
     * because it writes to iad.
     */
    private void setVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        // The result of this first build is discarded; the same builder is configured and built
        // again below.
        builder.build();
        VideoOption videoOption0 = builder
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy(1)
                .setDetailPageMuted(false)
                .build();
        iad.setVideoOption(videoOption0);
        iad.setMinVideoDuration(0);
        iad.setMaxVideoDuration(0);
        iad.setVideoPlayPolicy(getVideoPlayPolicy(videoOption0.getAutoPlayPolicy(), this));
    }

    /**
     * 视频播放策略：根据SDK是否获取到可用的WIFI状态以及{@link VideoOption#getAutoPlayPolicy()}的返回值来决策视频是否自动播放
     */
    public static int getVideoPlayPolicy(int autoPlayPolicy, Context context) {
        // ALWAYS and NEVER pass through unchanged. WIFI is resolved now from the Wi-Fi connection,
        // and any other value falls back to WIFI.
        if (autoPlayPolicy == VideoOption.AutoPlayPolicy.ALWAYS) {
            return VideoOption.AutoPlayPolicy.ALWAYS;
        } else if (autoPlayPolicy == VideoOption.AutoPlayPolicy.WIFI) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo can return null, which is treated the same as no Wi-Fi connection.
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
     * Cycles the border style of the one-picture sticker. If no sticker is selected, the view is
     * asked to pick one first. The background view uses the style only at ratio position 0, where
     * the canvas matches the photo.
     */
    private void changeonepicborder() {
        if (this.collageOperationView.getSelectdiysticker() == null) {
            this.collageOperationView.setdiysticker();
        }
        if (this.collageOperationView.getSelectdiysticker() != null) {
            // The pre-increment means the first click gives style 1. For example, bordertype 3
            // becomes 4, and the style wraps to 0.
            this.collageOperationView.getSelectdiysticker().setBordertype(++bordertype % 4);
            this.collageOperationView.getSurfaceView().invalidate();
            if(scalepos==0){
                this.collageOperationView.getBgImageView().setIsuse(true);
            }else {
                this.collageOperationView.getBgImageView().setIsuse(false);
            }
            this.collageOperationView.getBgImageView().setBordertype(bordertype % 4);
        }
    }

    /**
     * Builds small copies of the saved diy stickers so both folders hold the same count. It runs
     * on a worker thread started by onCreate and records completion in ISUPDATE_DIYSTIKCER.
     */
    private void updataDiySticker() {
        // Both folders sit under the external storage root, in a directory named from the app
        // name, at the large and small locations defined by DiyStickerActivity.
        String packageName = AppPackages.getAppName(getBaseContext().getPackageName());
        String filepath = Environment
                .getExternalStorageDirectory().getPath()
                + File.separator + packageName + DiyStickerActivity.NEW_SAVE_LOCATION;
        String filePathsmall = Environment.getExternalStorageDirectory().getPath()
                + File.separator + packageName + DiyStickerActivity.NEW_SMALL_SAVE_LOCATION;
        File file = new File(filepath);
        File filesmall = new File(filePathsmall);
        // Missing folders are created first; mkdirs failures are only logged.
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
        // If the large folder cannot be listed, the method returns without setting the flag, so
        // the next launch tries again.
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        File[] smallfiles = filesmall.listFiles();
        // With no readable small folder, every large file gets a small copy and the job is marked
        // done.
        if (smallfiles == null) {
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                BitmapIoCache.putBitmapToSmallPath(f.getPath());
            }
            UtilsShared.setBoolean(getBaseContext(), UtilsShared.SettingField.ISUPDATE_DIYSTIKCER, true);
            return;
        } else {
            try {
                // Equal counts are taken as already in sync. For example, 5 large and 5 small
                // files mark the job done, while 5 and 3 regenerate all 5 small copies.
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
            UtilsShared.setBoolean(getBaseContext(), UtilsShared.SettingField.ISUPDATE_DIYSTIKCER, true);
        }
    }


    /**
     * Opens the brush screen on a snapshot of the collage. The drawn result comes back as request
     * 1111 and is added as a sticker.
     */
    private void openbrush() {
        Intent intent = new Intent(getApplicationContext(), WonderBrushTemplateActivity.class);
        if (cangobrush) {

            if (brushBitmap != null) {
                brushBitmap = null;
            }
            // Deselecting first means the snapshot is taken with no sticker in its selected state.
            collageOperationView.noStickerSelected();
            brushBitmap = collageOperationView.getResultBitmap(collageOperationView.getWidth());
            // The literal 1111 equals the tobrush field and matches the brush branch in
            // onActivityResult.
            startActivityForResult(intent, 1111);

            // The 2-second lock drops repeat taps while the brush screen is starting.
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
     * Builds the live canvas. In template mode it turns the template JSON into a full-size
     * LayoutPuzzle, applies any pending cell swap, loads the images and, on the first run, picks
     * the background. Diy and one-picture modes instead hand the images to the diy editor.
     */
    private void iniPuzzle() {
        if (isdiy == false && isonepic == false) {
            collageOperationView.setIsdiyeditor(false);
            // The image count selects which template list is used, and templateNumber indexes into
            // that list.
            int size = uriList.size();
            LayoutFactory layoutFactory = new LayoutFactory();
            PuzzleRes puzzle = (PuzzleRes) LayoutPuzzleManage.getSingletManager(getApplication()).getPuzzleRess(size).get(templateNumber);
            DefaultLayoutBuilder defaultLayoutBuilder = new DefaultLayoutBuilder(getApplication());
            layoutFactory.buildLayouts(puzzle.getJsonObject(), defaultLayoutBuilder);

            LayoutPuzzle puzzleLayout = defaultLayoutBuilder.getResult();
            collageOperationView.setPuzzle(puzzleLayout);
            puzzleLayout.setName(puzzle.getName());
            PuzzleExtras puzzleExtras = puzzleLayout.getPuzzleExtras();

            final BgImageManagernew imageManager = BgImageManagernew.getInstance(getApplicationContext());

            // A pending swap in CellSwapData holds two Uris. Their indexes in uriList are found by
            // string match and the two entries are exchanged, so [a, b, c] with swap [c, a]
            // becomes [c, b, a]. An unmatched Uri leaves its index at 0.
            if (CellSwapData.changeTemp.size() != 0) {
                int temp1 = 0;
                int temp2 = 0;
                for (int i = 0; i < uriList.size(); i++) {
                    if (uriList.get(i) != null) {
                        if (CellSwapData.changeTemp.get(0) != null) {
                            if (uriList.get(i).toString().equals(CellSwapData.changeTemp.get(0).toString())) {
                                temp1 = i;
                            }
                        }
                        if (CellSwapData.changeTemp.get(1) != null) {
                            if (uriList.get(i).toString().equals(CellSwapData.changeTemp.get(1).toString())) {
                                temp2 = i;
                            }
                        }
                    }

                }
                Collections.swap(uriList, temp1, temp2);
                // Clearing the swap makes it apply only once.
                CellSwapData.changeTemp.clear();

            }
            collageOperationView.setImages(uriList);
            // The shadow is kept only for a single image in one of the first 17 templates; every
            // other template turns it off.
            if (!(templateNumber < 17 && uriList.size() == 1)) {
                if (!isdiy && !isonepic)
                    collageOperationView.setShadow(false);
            } else {
                if (!isdiy && !isonepic)
                    collageOperationView.setShadow(isShowShadow);
            }
            // The background is chosen only on the first run.
            if (isCreate) {
                // After a photo background has been picked, the current background is left as it
                // is.
                if (isChangeBlur) {
                    if (collageOperationView != null && bottomBarView != null && collageOperationView.getcurBackgroundRes() == null) {
                        if (puzzleExtras != null) {
                            puzzleExtras.isImageBackground();
                        }
                    }
                } else {
                    // If the view already has a background resource, it is applied again.
                    if (collageOperationView == null || bottomBarView == null || collageOperationView.getcurBackgroundRes() != null) {
                        if (collageOperationView != null && bottomBarView != null) {
                            collageOperationView.setBackground(collageOperationView.getcurBackgroundRes());//设置背景
                        }
                    } else {
                        // Otherwise the template's named image background is used, or resource 0
                        // with the first image as the blur source.
                        if (puzzleExtras != null && puzzleExtras.isImageBackground()) {
                            collageOperationView.initBackground((BgImageRes) imageManager.getRes(puzzleExtras.getImageBgName()));
                        } else {
                            collageOperationView.initBackground((BgImageRes) imageManager.getRes(0));
                            bguri = uriList.get(0);
                            isopen = true;
                        }
                    }
                }
            }


        } else {
            // Diy and one-picture modes skip templates: the images go to the diy editor, which is
            // then resized to the current canvas.
            CollagePoint.init();
            collageOperationView.setIsdiyeditor(true);
            collageOperationView.setIsonpic(isonepic);
            collageOperationView.setdiyimgs(uriList);
            if (isdiy) {

                // A new diy collage gets resource 3 of the SCRUB group unless a background is
                // already set; one-picture mode passes null instead.
                WBRes wbRes = BgImageManagernew.getInstance(BaseApplication.context).getRes(3, BgResType.SCRUB);
                if (collageOperationView.getcurBackgroundRes() == null) {
                    collageOperationView.initBackground((BgImageRes) wbRes);
                }
            } else {
                collageOperationView.initBackground(null);
            }
            collageOperationView.hidecollage();
            collageOperationView.changesize();
        }
    }

    /**
     * Finds and wires the toolbar, bottom bar, panels and share button, and sets the title by
     * mode. In frame mode it also opens the frame panel after one second.
     */
    private void iniView() {
        // The banner view loads its ad right away and refreshes at an interval of 30.
        hw_banner_view = findViewById(R.id.hw_banner_view);
        hw_banner_view.setAdListener(adListener);
        hw_banner_view.setBannerRefresh(30);
        AdParam adParam = new AdParam.Builder().build();
        hw_banner_view.loadAd(adParam);
        ll_bottom_three = findViewById(R.id.ll_bottom_three);




        scalebottom_bl=findViewById(R.id.scalebottom_bl);
        stickerparent = (LinearLayout) findViewById(R.id.sticker_parent);
        stickermenu = (FrameLayout) findViewById(R.id.sticker_menu);

        rootLayout=findViewById(R.id.root_layout);



        collage_ad=findViewById(R.id.collage_ad);

        shadow_lin=findViewById(R.id.shadow_lin);

        square_top_bar=findViewById(R.id.square_top_bar);


        bottomparent =(RelativeLayout) findViewById(R.id.bottomparents);
        scalemenu=(RelativeLayout)findViewById(R.id.scalemenu);
        filtermenu=(RelativeLayout)findViewById(R.id.filtermenu);
        adjustfiltermenu=findViewById(R.id.adjustfiltermenu);
        menuparent=(LinearLayout)findViewById(R.id.menuparent);

        layoutTv = ((ImageView) findViewById(R.id.layouttv));
        ratioTv = (ImageView) findViewById(R.id.ratiotv);
        borderTv = (ImageView) findViewById(R.id.bordertv);

        filterTv = (TextView) findViewById(R.id.filterbottomtv);


        colorrec=(RecyclerView)findViewById(R.id.colorrec);

        framercolorrl=(RelativeLayout)findViewById(R.id.framercolorrl);



        framercolorbt=findViewById(R.id.framercolorbt);
        ClickStyle.setClickNothing(framercolorrl);
        framercolorbt.setOnClickListener(new View.OnClickListener()     {
            @Override
            public void onClick(View v) {

                showframercolor();


            }
        });


        TextView scalebottompp = (TextView) findViewById(R.id.scalebottomtv);

        setTextFont(filterTv);

        setTextFont(scalebottompp);

        bottomshow1=(View) findViewById(R.id.bottomshow1);
        bottomshow2=(View) findViewById(R.id.bottomshow2);
        bottomshow3=(View) findViewById(R.id.bottomshow3);


        // Title by launch flags: isMore "Yes" gives FreeStyle for diy mode and collage otherwise.
        // "No" gives Frame when isFrame is "Yes", else Single. A null isMore keeps the layout's
        // text.
        TextView collageType = (TextView) this.findViewById(R.id.app_logo_txt);
        if (isMore != null && isMore.equals("Yes")) {
            if (isdiy) {
                collageType.setText(R.string.xt_FreeStyle);
            } else {
                collageType.setText(R.string.xt_collage);
            }
        } else if (isMore != null && isMore.equals("No")) {
            if (isFrame != null && isFrame.equals("Yes")) {
                collageType.setText(R.string.xt_Frame);
            } else {
                collageType.setText(R.string.xt_Single);
            }
        }
        // The three toolbar icons (layout, ratio, border) open the shared panel and mark their tab
        // through bottomshow1 to bottomshow3. Passing true to showlistmenu skips the show
        // animation for menuparent.
        layoutTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KLog.e("1");

                showlistmenu(R.string.bottom_1temple, true);

                // hideAllBar removes the border and ratio bars so only the template list shows.
                hideAllBar();
                iconListView.setVisibility(View.VISIBLE);


                bottomshow1.setVisibility(View.VISIBLE);
                bottomshow2.setVisibility(View.INVISIBLE);
                bottomshow3.setVisibility(View.INVISIBLE);


            }
        });

        ratioTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.e("2");

                showlistmenu(R.string.bottom_12scale, true);

                // The ratio icon hides the template list and adds the ratio bar instead.
                addScaleLayout();
                iconListView.setVisibility(View.GONE);


                bottomshow2.setVisibility(View.VISIBLE);
                bottomshow1.setVisibility(View.INVISIBLE);
                bottomshow3.setVisibility(View.INVISIBLE);

            }
        });
        borderTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                KLog.e("3");
                iconListView.setVisibility(View.GONE);

                showlistmenu(R.string.bottom_2border, true);
                // The border icon adds the border bar to secondaryMenu through clickAdjustBar.
                clickAdjustBar();

                bottomshow3.setVisibility(View.VISIBLE);
                bottomshow2.setVisibility(View.INVISIBLE);
                bottomshow1.setVisibility(View.INVISIBLE);

            }
        });



        collageOperationView = (CollageOperationView) this
                .findViewById(R.id.collage_operation);
        collageOperationView.setTextStickerInterface(this);
        // Selecting a cell hides the background panel, opens the single-picture bar and removes
        // the filter strength slider; deselecting closes the bar. The debounce check runs first,
        // so a selection within 500 ms of another accepted click is ignored.
        collageOperationView.setSelectedEditListener(new CollageView.SelectedEditListener() {
            @Override
            public void onSelectEdit(boolean isOneSelected) {
                if (!isCanclick())
                    return;
                if (isOneSelected) {
                    allFlag = false;
                    hidebgview();
                    showSinglePicBar(false);
                    Log.e("====多张or单---", "====" + isMore);
                    if (adjustFilterLayout != null) {
                        removeAdjustLayout();
                    }
                } else {
                    hideSinglePicBar();
                }
            }
        });

        collageOperationView.setCollageLoadingListener(new CollageOperationView.CollageLoadingListener() {

            @Override
            public void startLoading() {

            }

            @Override
            public void endLoading() {

            }
        });

        toorBar = (RelativeLayout) findViewById(R.id.filter_tool_layout);
        bottommenu = (RelativeLayout) findViewById(R.id.bottommenu);
        secondaryMenu = (RelativeLayout) findViewById(R.id.secondary_menu);
        // The bottom bar is built with the mode flags. In diy mode it starts full when the image
        // count equals BaseApplication.diynum - 1.
        bottomBarView = new BottomBarViewNew(this, this, isdiy, isonepic, isMore, isFrame);
        if (uriList != null && isdiy) {
            if (uriList.size() == BaseApplication.diynum - 1) {
                bottomBarView.setisfull(true);
            }
        }
        // Same shadow rule as in iniPuzzle, with getlocalvalue supplying the template index. Only
        // a single image in a template below 17 keeps the shadow. Any exception raised here is
        // logged and skipped.
        try {
            if (getlocalvalue() < 17 && uriList.size() == 1) {
                if (!isdiy) {
                    if (!isonepic) {
                        collageOperationView.setShadow(isShowShadow);
                        bottomBarView.setShadowImage(isShowShadow);
                        if (isMore != null && isMore.equals("Yes")) {
                            bottomBarView.setShadowShow(false);
                        } else {
                            bottomBarView.setShadowImage(true);
                        }
                    }
                }
            } else {
                // With more images or a later template, the shadow is off and its switch is
                // hidden.
                if (!isdiy) {
                    if (!isonepic) {
                        collageOperationView.setShadow(false);
                        bottomBarView.setShadowShow(false);

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bottom bar is added to bottommenu here, after its shadow state has been set.
        bottommenu.addView(bottomBarView);


        // The back button asks for confirmation through dialogCancel.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialogCancel();
            }
        });

        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Show an interstitial ad first if one is ready, otherwise go straight to sharing
                if (isInteracShow) {
                    // Each of these ads calls clickShareBtn from its close callback, so sharing
                    // still follows once the ad is dismissed.
                    isInteracShow = false;
                    mTTAd.showInteractionExpressAd(CallageImageDrawActivity.this);
                } else {
                    if (iad != null && isGDT_CP) {
                        isGDT_CP = false;
                        iad.show();
                    } else {
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            clickShareBtn();
                        }
                    }
                }


            }
        });

        // The spring click style is applied to the share button on top of its listener.
        ClickStyle.setClickSpring(findViewById(R.id.btn_share), this);


        bottomtitle = (LinearLayout) findViewById(R.id.bottomlayout);
        ClickStyle.setClickNothing(bottomtitle);
        ClickStyle.setClickNothing(findViewById(R.id.adjustbottomtv));
        ClickStyle.setClickNothing(findViewById(R.id.scalebottomtv));
        ClickStyle.setClickNothing(findViewById(R.id.filterbottomtv));

        bottombt = findViewById(R.id.bottombt);
        adjustbottombt = findViewById(R.id.adjustbottombt);
        scalebottombt = findViewById(R.id.scalebottombt);
        sticker_bottombt = (LinearLayout) findViewById(R.id.sticker_bottombt);

        filterbottombt = findViewById(R.id.filterbottombt);

        zhanwei1 = findViewById(R.id.zhanwei1);
        zhanwei2 = findViewById(R.id.zhanwei2);
        // nativeView hosts the promo views that loadImageDownloaderAD and loadSquareQuickAd add.
        nativeView = (FrameLayout) findViewById(R.id.admob_ad);

        hideTop = findViewById(R.id.hide_top);
        hideBottom = findViewById(R.id.hide_bottom);
        singleparent = (LinearLayout) findViewById(R.id.singleparent);


        adjustparent = (LinearLayout) findViewById(R.id.adjustparent);
        scaleparent=(LinearLayout) findViewById(R.id.scaleparent);

        frameparent =(RelativeLayout) findViewById(R.id.framerparent);

        filterparent =(FrameLayout)findViewById(R.id.filterparent);

        // All of these buttons route to onClick, which closes the open list panel.
        bottombt.setOnClickListener(CallageImageDrawActivity.this);
        adjustbottombt.setOnClickListener(CallageImageDrawActivity.this);

        scalebottombt.setOnClickListener(CallageImageDrawActivity.this);
        filterbottombt.setOnClickListener(CallageImageDrawActivity.this);

        filter_cancel =findViewById(R.id.filter_cancel);
        filter_cancel .setOnClickListener(CallageImageDrawActivity.this);

        sticker_bottombt.setOnClickListener(CallageImageDrawActivity.this);

        findViewById(R.id.scale_cancel).setOnClickListener(this);
        findViewById(R.id.adjust_cancel).setOnClickListener(this);
        findViewById(R.id.sticker_cancel).setOnClickListener(this);
        findViewById(R.id.framercolor_cancel).setOnClickListener(this);
        findViewById(R.id.bottombt_cancel).setOnClickListener(this);

        // Frame launches reset the sticker counter and open the frame panel one second after
        // setup.
        if (isFrame != null && isFrame.equals("Yes")) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AddSticker();
                    showlistmenu(R.string.bottom_3frame, false);
                    addFramerLayout();
                }
            }, 1000);

        }




    }

    /**
     * Builds the sticker bar from locally known groups, then fetches online groups on the shared
     * executor. On success, the adapter is refilled and the bar reloaded.
     */
    void initStickerView() {

        stickerGroupManager = new StarStickerGroupManager(this);
        createStickerBottomView();

        ExecutorServiceUtil.getInstance().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                stickerGroupManager.requestOnlineRes(new StickerCallback() {
                    @Override
                    public void success() {
                        if (collageStickerView == null)
                            return;
                        // setAdapterData runs on the executor thread; only loadData is posted to
                        // the view's queue.
                        collageStickerView.setAdapterData(stickerGroupManager.getResList());
                        collageStickerView.post(new Runnable() {

                            @Override
                            public void run() {
                                collageStickerView.loadData();
                            }
                        });
                    }

                    @Override
                    public void progress(int progress) {
                    }

                    @Override
                    public void error(Error error) {
                        Log.e("CollageActivity", "error: ", error);
                    }
                });
            }
        });
    }

    /**
     * Sets CollageConfig's canvas size from a width:height ratio and refreshes the values derived
     * from it. 0,0 means: take the ratio from the first diy sticker's bitmap and make that bitmap
     * the background. Equal values give a square of the screen width, portrait ratios fit the
     * space left above the bottom bars, and landscape ratios fill the width.
     */
    private void changesize(float oldsizew, float oldsizeh) {
        if (oldsizew == oldsizeh && oldsizew == 0) {
            // The current size and background are saved here so the ratio listener can restore
            // them when one-picture mode leaves position 0.
            oldCollagew = CollageConfig.MaxShowWidth;
            oldCollageh = CollageConfig.MaxShowHeight;
            oldbgres = collageOperationView.getBackgroundRes();

            List<StickerRenderable> reses = null;
            Bitmap disbitmap = null;
            try {
                reses = collageOperationView.getSurfaceView().getDiyStickers();
                if (reses != null && reses.size() > 0) {
                    StickerRenderable element = reses.get(0);
                    if (element != null && element.getSticker() != null) {
                        disbitmap = element.getSticker().getBitmap();
                    }
                }
                // Recursing with the bitmap's own size picks one of the other branches; for
                // example, a 3000x4000 photo takes the portrait branch.
                if (disbitmap != null) {
                    changesize(disbitmap.getWidth(), disbitmap.getHeight());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The diy editor is switched off and the photo becomes the background.
            collageOperationView.setIsdiyeditor(false);
            if (disbitmap != null && !disbitmap.isRecycled()) {
                collageOperationView.setBackground(disbitmap, false);
            }
        } else if (oldsizew == oldsizeh) {
            // A square canvas is the screen width on both sides.
            CollageConfig.InitMaxShowSize(MaxShowWidth, MaxShowWidth);
            CollageConfig.CreateSingleton(this.getApplication());
        } else if (oldsizew < oldsizeh) {
            // The available height is the screen height minus 100dp and the ad strip.
            MaxShowHeight = ScreenInfoUtil.screenHeight(this) - ScreenInfoUtil.dip2px(this, 100) -(int)getResources().getDimension(R.dimen.ad_height);
            // The canvas fits the available height unless that would make it wider than the
            // screen. For example, width 1080, height 1800 and ratio 3:4 give 1350 > 1080, so the
            // canvas becomes 1080 x 1440. With ratio 2:3 and height 1500, 1000 fits and the canvas
            // is 1000 x 1500.
            if (MaxShowHeight * oldsizew / oldsizeh > MaxShowWidth) {
                CollageConfig.InitMaxShowSize(MaxShowWidth, (int) (MaxShowWidth * oldsizeh / oldsizew));
            } else {
                CollageConfig.InitMaxShowSize((int) (MaxShowHeight * oldsizew / oldsizeh), (int) (MaxShowHeight));
            }
            CollageConfig.CreateSingleton(this.getApplication());
        } else {
            // Landscape ratios fill the width; for example, 4:3 on a 1080 px screen gives 1080 x
            // 810.
            CollageConfig.InitMaxShowSize(MaxShowWidth, (int) (MaxShowWidth * oldsizeh / oldsizew));
            CollageConfig.CreateSingleton(this.getApplication());
        }
        // A scale factor derived from the canvas ratio; a square canvas gives 1.
        CollageOperationView.changesize = (float) Math.sqrt((CollageConfig.MaxShowWidth * CollageConfig.MaxShowHeight) / (CollageConfig.MaxShowWidth * CollageConfig.MaxShowWidth));
        // The transform panel's centre follows the new canvas; for example, 1080 x 1440 gives 540,
        // 720.
        ImageTransformPanel.centerx = (int) (CollageConfig.MaxShowWidth / 2f);
        ImageTransformPanel.centery = (int) (CollageConfig.MaxShowHeight / 2f);
        // The null check is needed because onCreate calls changesize before iniView has found the
        // view.
        if (collageOperationView != null && collageOperationView.getBgImageView() != null) {
            if (isonepic) {
                if (scalepos == 0) {
                    collageOperationView.getBgImageView().setIsuse(true);
                } else {
                    collageOperationView.getBgImageView().setIsuse(false);
                }
            } else {
                collageOperationView.getBgImageView().setIsuse(false);
            }
        }
    }

    // Debounces clicks: after one accepted click, further clicks are ignored for 500 ms
    private boolean isCanclick() {
        if (!canclick) {
            return false;
        }
        // The flag is cleared before the reset is posted, so a second call made before the
        // runnable runs returns false.
        canclick = false;
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canclick = true;
                }
            }, 500);
        }
        return true;
    }

    /**
     * Renders the collage into SwapBitmap.swapIn for the share screen, sets ispng and records the
     * template for this image count. It is debounced, so a double tap starts only one share
     * screen.
     */
    private void clickShareBtn() {
        if (isCanclick()) {
            Intent intent = new Intent(CallageImageDrawActivity.this, WonderShareCallageActivity.class);
            // Only the reference is dropped; the previous bitmap is not recycled here.
            if (SwapBitmap.swapIn != null && !SwapBitmap.swapIn.isRecycled()) {
                SwapBitmap.swapIn = null;
            }
            SwapBitmap.swapIn = collageOperationView.getResultBitmap();
            ispng = isonepic && scalepos == 0;
            startActivity(intent);
            setlocalvalue();
        }
    }

	@Override
	public void onResume() {
		super.onResume();
		// The ad configuration is fetched on every resume.
		initGetADNew();
		// The user tapped the express ad and has now returned, so the sharing that onAdDismiss
		// deferred happens here.
		if (isShowStar) {
			clickShareBtn();
			isShowStar = false;
			isDismiss = false;
		}
		ResourceDownloader.context = this;
		// Hides the fade overlays that the clip item shows before opening DiyStickerActivity.
		hideBottom.setVisibility(View.GONE);
		hideTop.setVisibility(View.GONE);
		if (isCreate) {
			// Without images, the rest of onResume is skipped, including the delayed opening of
			// the sticker group.
			if (uriList == null)
				return;
			// First-run setup happens here rather than in onCreate, so the canvas size from
			// onCreate and the thumbnails from onStart already exist.
			iniPuzzle();
			collageOperationView.setClickDiyEditor(new CollageOperationView.ClickDiyEditor() {
				@Override
				public void ClickEditor(DiySticker diysticker) {
					selectdiysticker = diysticker;
					// Taps on a diy sticker toggle the diy single-picture bar; extra taps within
					// 500 ms are ignored.
					if (canClickDiyEditor) {
						if (bottomparent.getVisibility() == View.VISIBLE) {
							hidebgview();
						}

						if (singlePicBarView_diy != null
								&& singleparent.getVisibility() != View.GONE) {
							hideSinglePicBar();
						} else {
							showSinglePicBar(true);
						}
						canClickDiyEditor = false;
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								canClickDiyEditor = true;
							}
						}, 500);
					}
				}

				@Override
				public void swapcollage(ArrayList<Uri> filllist) {
					// A one-image collage ignores swap requests. Otherwise the filled list
					// replaces uriList and the thumbnails are rebuilt.
					if (uriList.size() == 1) {
					} else {
						uriList = filllist;
						setimgs(false);
					}
				}

				@Override
				public void hidesingle() {
					hideSinglePicBar();
				}

				@Override
				public void onlogtouch() {
					showSinglePicBar(true);
				}

				@Override
				public void delimg(ArrayList<Uri> alllist) {
					uriList = alllist;
					// Deleting an image so the count drops below the diy limit re-enables adding
					// images.
					if (uriList != null
							&& uriList.size() < BaseApplication.diynum - 1
							&& bottomBarView != null) {
						bottomBarView.setisfull(false);
					}
				}

				@Override
				public void endloaddiy() {
				}
			});
			// Cleared after onStart has already run its first-run block, so both blocks run once
			// per activity instance.
			isCreate = false;

			collageOperationView.sethidesingle(new CollageView.Hidesingmenu() {
				@Override
				public void hidesinglemenu() {
					hideSinglePicBar();
				}
			});
		}
		// collage_ad and the shadow overlay shown when opening DiyStickerActivity are hidden on
		// every return.
		collage_ad.setVisibility(View.GONE);
		shadow_lin.setVisibility(View.GONE);

		// 延时打开外部指定的贴纸分组
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.e("====tiezhi==", mExternalStickerGroupName + "=====");
				// This runs one second after every resume, so the requested sticker group is
				// opened again each time the screen comes back.
				if (isMore != null && isMore.equals("Yes") && mExternalStickerGroupName != null) {
					dobottomclick(getString(R.string.bottom_5sticker));
					Log.e("====tiezhi22==", mExternalStickerGroupName + "=====");
					if(collageStickerView != null){
						collageStickerView.setStickerGroupSelected(mExternalStickerGroupName);
					}
				}
			}
		}, 1000);

	}

	@Override
	protected void onStart() {
		super.onStart();
		if (isCreate) {
			if (isdiy || isonepic) {
				CollageConfig.CreateSingleton(getApplicationContext());
			}
			// One-picture mode also gets the one-photo templates, for its Layout item's list.
			if (!isdiy) {
				// Without images outside diy mode, the picker is reopened and this screen
				// finishes.
				if (uriList == null || uriList.size() == 0) {
					startchoosepic(false);
					return;
				} else {
					List<PuzzleRes> puzzleReses = LayoutPuzzleManage
							.getSingletManager(getApplication())
							.getPuzzleRess(uriList.size());
					puzzles = new ArrayList<>();
					LayoutFactory mLayoutFactory = new LayoutFactory();
					for (PuzzleRes puzzleRes : puzzleReses) {
						// Thumbnail layouts use cells of R.dimen.size60, unlike the full-size
						// layout that iniPuzzle builds.
						SampleLayoutBuilder layoutBuilder = new SampleLayoutBuilder(
								getApplication(),
								getResources().getDimensionPixelOffset(
										R.dimen.size60));
						mLayoutFactory.buildLayouts(
								puzzleRes.getJsonObject(), layoutBuilder);
						puzzles.add(layoutBuilder.getResult());

					}
					if (iconListView == null) {
						initrec();
					}

					// setimgs(false) installs a new template list adapter over puzzles once the
					// thumbnails are cropped.
					setimgs(false);
					// Twelve images mark the bottom bar full.
					if (uriList.size() == 12) {
						bottomBarView.setisfull(true);
					}
				}
			}
		}
		// ----------------------------添加贴图
		doSticker();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	/**
	 * 滤镜设置
	 */
	private void addadjustFilterView() {
		// The ProcessDialog callbacks are created once and kept; each addadjustFilterView call
		// makes a new AdjustFilterView that uses them.
		if (processDialog == null) {
			processDialog = new ProcessDialog() {
				@Override
				public void show() {
					showProcessDialog();
				}

				@Override
				public void hide() {
					dismissProcessDialog();
				}

				@Override
				public void close() {
					hideadjustfilter();
				}

				// In one-picture mode the adjusted bitmap goes to the diy sticker; in template
				// mode it goes to the selected cell; diy mode changes nothing here. The blur
				// background is then refreshed from the same picture.
				@Override
				public void changebit(Bitmap bitmap, GPUFilterType type,
						int adjustnum, ArrayList<Bean_Myadjust> list) {
					if (isonepic) {
						allSeletType = type;
						collageOperationView.getSelectdiysticker().setBitmap(
								bitmap);
						collageOperationView.getSurfaceView().invalidate();
						collageOperationView.getSelectdiysticker()
								.getBitwithuri().setList(list);
					} else {
						if (!isdiy) {
							ImageLayout imageLayout = getselectlayout();
							if (imageLayout != null) {
								imageLayout.setGpuFilterType(type);
								imageLayout.setImageBitmap(bitmap,
										imageLayout.getDisplayMatrix(), 1.0f, 4.0f);
								imageLayout.getBitwithuri().setList(list);
							}
						}

					}
					changefilterblurbc(false, type, adjustnum);
				}

				// Records the chosen filter type without a new bitmap.
				@Override
				public void setGputype(GPUFilterType type) {
					if (isonepic) {
						allSeletType = type;
					} else {
						if (!isdiy) {
							ImageLayout imageLayout = getselectlayout();
							imageLayout.setGpuFilterType(type);
						}
					}
				}
			};
			// The empty listener makes the panel clickable, so taps on it are consumed before they
			// reach the canvas underneath.
			adjustfiltermenu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});
		}
		adjustFilterView = new AdjustFilterView(CallageImageDrawActivity.this,
				handler);
		adjustFilterView.setDialog(processDialog);
		adjustfiltermenu.addView(adjustFilterView);
		// The source picture: in one-picture mode, the first Uri with the whole-picture filter
		// type; in template mode, the selected cell's source Uri, type and size. Diy mode sets no
		// source.
		if (isonepic) {
			adjustFilterView.setSrcBitmap(uriList.get(0), allSeletType,
					collageOperationView.getSize(),
					collageOperationView.getSelectdiysticker().getBitwithuri()
							.getList());
		} else {

			if (isdiy) {

			} else {
				ImageLayout imageLayout = getselectlayout();
				adjustFilterView.setSrcBitmap(imageLayout.getOriImageUri(),
						imageLayout.getGpuFilterType(), imageLayout.getImageSize(),
						imageLayout.getBitwithuri().getList());
			}
		}
		AnimUtil.viewshowanim(adjustfiltermenu,handler);// 动画显示adjustfiltermenu
	}

	/**
	 * Hides the adjust panel and restores the top bar, then removes and destroys the view after
	 * the 300 ms hide animation.
	 */
	private void hideadjustfilter() {
		if (adjustfiltermenu.getVisibility() != View.GONE) {
			hideSinglePicBar();
			AnimUtil.viewhideanim(adjustfiltermenu,handler);
			square_top_bar.setVisibility(View.VISIBLE);
			zhanwei1.setVisibility(View.GONE);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					adjustfiltermenu.removeAllViews();
					if (adjustFilterView != null) {
						adjustFilterView.destory();
					}
					adjustFilterView = null;
				}
			}, 300);
		}
	}

	/**
	 * Returns the selected cell; without a selection, it falls back to the cell at seladjustnum in
	 * the puzzle.
	 */
	private ImageLayout getselectlayout() {

		if (collageOperationView.getSelectedLayout() != null) {
			return collageOperationView.getSelectedLayout()
					.getSelectedImageLayout();
		}else{
			return (ImageLayout) collageOperationView
					.getPuzzle().getImageLayouts().get(seladjustnum);
		}
	}

	/**
	 * 初始化模板列表视图
	 */
	private void initrec() {
		iconListView = (RecyclerView) findViewById(R.id.icon_list_view);
		// Horizontal list of template thumbnails, created lazily by onStart or setimgs.
		iconListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		iconListView.addItemDecoration(new RecItemDecoration());
	}

	/**
	 * Adds every sticker queued in StickerSwap and records each in StickerHistory, then clears the
	 * queue and the gate so the next onStart adds nothing.
	 */
	private void doSticker() {
		if (addStascker) {
			List<String> stickerList = StickerSwap.stringList;
			if (stickerList != null && stickerList.size() > 0) {
				for (String key : stickerList) {
					// 添加临时选中贴图
					StickerRes res = StickerSwap.resMap.get(key);
					addSticker(StickerSwap.resMap.get(key));
					StickerHistory.getInstance(CallageImageDrawActivity.this).addSticker(res);
				}
			}

			StickerSwap.stringList = null;
			StickerSwap.resMap = null;
			addStascker = false;
		}
	}

	/**
	 * 加载自定义贴图
	 */
	private void addDiySticker(ArrayList<String> list) {
		// A single StickerRes is reused: each path overwrites its fields right before addSticker
		// reads them, and both icon and image load from the cache location.
		StickerRes sticker = new StickerRes();
		if (list != null && list.size() > 0) {
			for (String imagePath : list) {
				sticker.setContext(getApplicationContext());
				sticker.setName(imagePath);
				sticker.setIconFileName(imagePath);
				sticker.setImageFileName(imagePath);
				sticker.setIconType(WBRes.LocationType.CACHE);
				sticker.setImageType(WBRes.LocationType.CACHE);
				
				addSticker(sticker);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.gc();
		System.runFinalization();
	}

	/**
	 * Applies results from the screens this activity starts. The static hand-off bitmaps are
	 * cleared first, for every result. The two unlock codes need RESULT_OK, a null intent ends
	 * handling, and the remaining results are told apart by request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		brushBitmap = null;
		cropbitmap = null;

		// The lock codes are checked before the null-intent test, so they work with a result that
		// carries no intent.
		if(resultCode==Activity.RESULT_OK&&requestCode==bgad){
			hidebglock();
		}else if(resultCode==Activity.RESULT_OK&&requestCode == framerad){
			hideframerlock();
		}else if (null == intent) {
			return;
		} else if(requestCode==3){//切换相片
			// Request 3 comes from the replace action; the picker returns the new Uri as a string
			// under "select_single_result_key".
			onHasSelected(Uri.parse(intent.getStringExtra("select_single_result_key")));
		} else if (requestCode == SIZE_PICK_IMAGE && intent != null) {// 点击背景加载背景

			Uri selectUri = intent.getData();
			if (selectUri != null) {
				showProcessDialog();
				// Photo background: the picked image is cropped asynchronously at the configured
				// image quality. isChangeBlur then keeps iniPuzzle from replacing it later.
				AsyncBitmapCropper.asyncBitmapCrop(this,selectUri,WonderSysConfigUtils.getImageQuality(),
						new BitmapCropCallback() {
							
							@Override
							public void onBitmapCropFinish(Bitmap bitmap) {
								isChangeBlur = true;
								collageOperationView.setBackground(bitmap);
								dismissProcessDialog();
							}
							
						});
				
				
			} else {
				Toast.makeText(BaseApplication.context,
						"The image does not exist!",
						Toast.LENGTH_LONG).show();
				return;
			}
		}else if(requestCode==0){
			addDiySticker(intent.getStringArrayListExtra("data"));
		}else if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
			Bitmap addbrushbitmap = WonderBrushTemplateActivity.result;
			if (addbrushbitmap != null) {
				// A topx of -1 means the brush screen gave no position, so the bitmap is added at
				// 100,100. Otherwise the position and bounds from the result place it.
				float x = intent.getFloatExtra("topx", -1);
				float y = intent.getFloatExtra("topy", -1);
				float maxx = intent.getFloatExtra("allx", -1);
				float maxy = intent.getFloatExtra("ally", -1);
				if (x == -1) {
					collageOperationView.addSticker(addbrushbitmap, 100f, 100f,
							false, 1);
				} else {
					collageOperationView.addbrushsticker(addbrushbitmap, x, y,
							maxx, maxy);
				}
				// The static result is cleared once it has been used.
				WonderBrushTemplateActivity.result = null;
				System.gc();
				System.runFinalization();
			}
		} else if (requestCode == 113
				&& resultCode == Activity.RESULT_OK) {
			// The filter screen returned: the edited bitmap is reloaded from the cache and applied
			// without a further GPU pass.
			changeselbit(false);
		} else if (requestCode == 114
				&& resultCode == Activity.RESULT_OK) {// 图片编辑返回
			Bitmap myintentbitmap = BitmapIoCache.getBitmapFromRGB(cachename);

			// Template mode: the crop replaces the selected cell's bitmap, and the crop rectangle
			// from CropHolder is stored with it and then cleared, so it is used only once.
			if (!isdiy && !isonepic) {
				ImageLayout imageLayout = getselectlayout();
				imageLayout.setImageBitmap(
						myintentbitmap,
						imageLayout.getDisplayMatrix(), 1.0f, 4.0f);
				imageLayout.getBitwithuri().setRectF(
						new Rect(CropHolder.cropRect));
				CropHolder.cropRect = null;
			} else {
				// One-picture mode at ratio 0: the canvas is resized to the cropped picture's
				// shape, and if the size changed, stickers are moved from the old size to the new
				// one.
				if (isonepic && scalepos == 0) {
					float oldcbmaxw = CollageConfig.MaxShowWidth;
					float oldcbmaxh = CollageConfig.MaxShowHeight;
					changesize(myintentbitmap.getWidth(),
							myintentbitmap.getHeight());
					float newcbmaxw = CollageConfig.MaxShowWidth;
					float newcbmaxh = CollageConfig.MaxShowHeight;

					collageOperationView.changesize();

					collageOperationView.setBackground(myintentbitmap);
					if (oldcbmaxh != newcbmaxh || oldcbmaxw != newcbmaxw) {
						collageOperationView.resetdiysticker(oldcbmaxw,
								oldcbmaxh, newcbmaxw, newcbmaxh);
					}
				} else {// 贴图的判断

					// Otherwise the crop goes into the selected diy sticker; without one, a toast
					// is shown.
					DiySticker mysticker = collageOperationView
							.getSelectdiysticker();
					if (mysticker == null) {
						Toast.makeText(
								getApplicationContext(),
								getString(R.string.errortoast),
								Toast.LENGTH_SHORT).show();
						return;
					}
					// Half the size difference centres the new bitmap in the old sticker box. For
					// example, a 600 px wide sticker with a 400 px crop gives 100. Zero on both
					// axes means no resize.
					int bord = (mysticker.getWidth() - myintentbitmap.getWidth()) / 2;
					int bord1 = (mysticker.getHeight() - myintentbitmap
							.getHeight()) / 2;

					mysticker.setBitmap(myintentbitmap);
					if (bord == 0 && bord1 == 0) {

					} else {
						mysticker.setIschangesize(true, bord, bord1);// 便宜信息
						collageOperationView.resetwhshow();
					}
				}

				// The canvas is redrawn for both the background and the sticker outcomes.
				collageOperationView.getSurfaceView().invalidate();
			}

		} else if (requestCode == SIZE_PICK_fordiy) {
			// Image added in diy mode: it is appended, the bottom bar is marked full at
			// BaseApplication.diynum - 1 images, and the whole list is pushed to the view.
			Uri uri = intent.getData();
			if (uri != null) {
				if(uriList == null){
					uriList = new ArrayList<>();
				}
				uriList.add(uri);
				if (uriList.size() == BaseApplication.diynum - 1
						&& bottomBarView != null) {
					bottomBarView.setisfull(true);
				}
				collageOperationView.setUriList(uriList);
			} else {
				Toast.makeText(BaseApplication.context,
						"The image does not exist!",
						Toast.LENGTH_LONG).show();
				return;
			}
		}
	}

    // Reloads the cached adjusted picture and applies it (optionally through the selected GPU filter)
    // to the selected layout or sticker.
    private void changeselbit(boolean isgpufilter) {
        KLog.e(isgpufilter);
        Bitmap orignbit = BitmapIoCache.getBitmapFromRGB(cachename);
        // With isgpufilter, the picture is stored as the unflipped cache entry, the flipped copy
        // is rebuilt or set, and CropCache.getoldcache is applied. A filter type other than
        // NOFILTER is then run asynchronously, and this call returns early.
        if (isgpufilter) {
            BitmapIoCache.putRGB("onpic_cacheone", orignbit);
            if (mirror || flip) {
                set_flip_mirror();
                orignbit = CropCache.getoldcache(BitmapIoCache.getBitmapFromRGB("onpic_cacheone2"), getApplicationContext());
            } else {
                BitmapIoCache.putRGB("onpic_cacheone2", orignbit);
                orignbit = CropCache.getoldcache(orignbit, getApplicationContext());
            }
            if (allSeletType != GPUFilterType.NOFILTER) {
                showProcessDialog();
                GPUFilter.asyncFilterForType(this, orignbit, allSeletType,
                        new OnPostFilteredListener() {
                            @Override
                            public void postFiltered(Bitmap bitmap) {
                                // Diy and one-picture results replace the selected diy sticker's
                                // bitmap, and at ratio 0 also the background.
                                if (isdiy || isonepic) {
                                    if (isonepic && scalepos == 0) {
                                        collageOperationView.setBackground(bitmap);
                                    }
                                    DiySticker diySticker = collageOperationView.getSelectdiysticker();
                                    if (diySticker == null) return;
                                    diySticker.setBitmap(bitmap);
                                    collageOperationView.getSurfaceView().invalidate();
                                    collageOperationView.changediybitmaps();
                                }
                                ImageLayout imageLayout = getselectlayout();
                                imageLayout.setImageBitmap(bitmap, imageLayout.getDisplayMatrix(), 1, 4);
                                dismissProcessDialog();
                            }
                        });
                return;
            }
        }
        // Without a filter pass, the reloaded bitmap is applied directly, either to the diy
        // sticker or to the selected template cell.
        if (isdiy || isonepic) {
            if (isonepic && scalepos == 0) {
                collageOperationView.setBackground(orignbit);
            }
            DiySticker diySticker = collageOperationView.getSelectdiysticker();
            if (diySticker != null) {
                diySticker.setBitmap(orignbit);
                collageOperationView.getSurfaceView().invalidate();
                collageOperationView.changediybitmaps();
            }
        } else {
            ImageLayout imageLayout = getselectlayout();
            imageLayout.setImageBitmap(orignbit, imageLayout.getDisplayMatrix(), 1, 4);
        }
    }


    /**
     * Called after the frame unlock screen returns OK. It clears the frame's lock flag in the
     * Framerspkey preferences, updates the manager and redraws the frame list; any error is
     * logged.
     */
    public void hideframerlock() {
        try {
            SharedPreferences adsettings = getSharedPreferences(FrameManager.Framerspkey, MODE_PRIVATE);
            SharedPreferences.Editor editor = adsettings.edit();
            editor.putBoolean(frameManager.getADKey(), false);
            editor.commit();
            frameManager.setShowAd(false);
            framerlayout.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the background lock flag stored under bgtype's name in "bgadshow".
     */
    public void hidebglock() {
        SharedPreferences adsettings = getSharedPreferences("bgadshow", MODE_PRIVATE);
        SharedPreferences.Editor editor = adsettings.edit();
        editor.putBoolean(bgtype.getName(), false);
        editor.commit();
    }

    /**
     * Fades the view from opaque to transparent. With fillAfter false, the view is drawn opaque
     * again when the animation ends. Null views and negative durations are ignored.
     */
    public void setHideAnimation(View view, int durationMillis) {
        if (null == view || durationMillis < 0) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(durationMillis);
        animation.setFillAfter(false);
        view.startAnimation(animation);
    }

    /**
     * Crop size for the template icons.
     *
     * @param screenWidth    base size to divide
     * @param imageListSizes The number of pictures
     * @return icon crop size
     */
    public int getIconCollageCropSize(int screenWidth, int imageListSizes) {
        // Worked numbers: base 1080 with 2 images gives 1080 / 2 / 5 = 108, and with 6 images
        // gives 1080 / 6 / 3 = 60. Zero images would divide by zero, but setimgs returns before
        // calling this for an empty list.
        int size;
        if (imageListSizes >= 4) {
            size = screenWidth / imageListSizes / 3;
        } else {
            size = screenWidth / imageListSizes / 5;
        }
        return size;
    }

    /**
     * Opens the picker for one replacement photo with request 3; onActivityResult passes its Uri
     * to onHasSelected.
     */
    private void showSelectPhotoFragment() {
        Intent intent = new Intent(this, CallageSelectImageActivity.class);
        intent.putExtra("isMore", isMore);
        intent.putExtra("isFrame", isFrame);
        intent.putExtra("start_activity_key", 3);
        startActivityForResult(intent, 3);

    }

    /**
     * Replaces the photo in the selected cell. When the template has as many cells as there are
     * images, the matching Uri in uriList is replaced and the thumbnails rebuilt. The new photo is
     * then cropped to the cell's size and set into the cell.
     */
    public void onHasSelected(final Uri uri) {
        BitmapCropTask bitmapCropTask = new BitmapCropTask();
        if (collageOperationView != null && collageOperationView.getSelectedLayout() != null && collageOperationView.getSelectedLayout().getSelectedImageLayout() != null) {
            final ImageLayout imageLayout = collageOperationView.getSelectedLayout()
                    .getSelectedImageLayout();

            if (puzzles.get(templateNumber).getImageLayouts().size() == uriList.size()) {
                if (uriList.size() == 1) {
                    uriList.set(0, uri);
                } else {
                    for (int i = 0; i < uriList.size(); i++) {
                        // Uris are compared with ==, so only the same Uri object as the cell's
                        // source is replaced.
                        if (uriList.get(i) == imageLayout.getOriImageUri()) {
                            uriList.set(i, uri);
                        }
                    }
                }
                setimgs(false);
            }

            if (uri != null && imageLayout != null) {
                bitmapCropTask.setData(CallageImageDrawActivity.this,
                        uri, imageLayout.getImageSize());
                bitmapCropTask
                        .setOnBitmapCropListener(new BitmapCropCallback() {
                            @Override
                            public void onBitmapCropFinish(Bitmap bitmap) {
                                // A null or recycled crop result leaves the cell unchanged.
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    collageOperationView.setSelectedLayoutImage(bitmap, uri);
                                }
                            }
                        });
                bitmapCropTask.execute();
            }
        }
    }

    /**
     * Crops small copies of every image and feeds them to the template list. With isSizechanged,
     * the thumbnail layouts are rebuilt for the new image count and the adapter updated; otherwise
     * a new adapter replaces the old one and selects templateNumber.
     */
    private void setimgs(final boolean isSizechanged) {
        if (uriList == null || uriList.size() == 0) {
            return;
        }
        int cropSize = getIconCollageCropSize(sys_img_quality, uriList.size());
        // A cloned list goes to the cropper, so changes to uriList while it runs do not affect
        // this batch.
        SampleAsyncMultiBitmapCrop.AsyncMutiBitmapCropExecute(this,
                (List<Uri>) uriList.clone(), cropSize, new MultiBitmapCropCallbacks.OnMultiBitmapCropListener() {

                    @Override
                    public void onMultiBitmapCropFail() {
                    }

                    @Override
                    public void onMultiBitmapCropSuccess(List<Bitmap> list) {
                        if (isSizechanged) {
                            List<PuzzleRes> puzzleRess = LayoutPuzzleManage.getSingletManager(getApplication()).getPuzzleRess(uriList.size());
                            if (puzzles != null) {
                                puzzles.clear();
                            }
                            puzzles = new ArrayList();

                            LayoutFactory factory = new LayoutFactory();
                            for (PuzzleRes res : puzzleRess) {
                                SampleLayoutBuilder sampleLayoutBuilder = new SampleLayoutBuilder(getApplication(), getResources().getDimensionPixelOffset(R.dimen.size60));
                                factory.buildLayouts(res.getJsonObject(), sampleLayoutBuilder);
                                puzzles.add(sampleLayoutBuilder.getResult());
                            }

                            if (iconListAdapter != null) {
                                iconListAdapter.setImages(list, uriList.size(), puzzles);
                                iconListAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // The old adapter is destroyed before the new one is set on the list.
                            if (iconListAdapter != null) {
                                iconListAdapter.onDestroy();
                                iconListAdapter = null;
                            }
                            iconListAdapter = new IconListAdapter(getApplicationContext(), puzzles, uriList.size());
                            iconListAdapter.setOnSelectPosition(CallageImageDrawActivity.this);
                            iconListAdapter.setSelected(templateNumber);
                            if (iconListView == null) {
                                initrec();
                            }
                            iconListView.setAdapter(iconListAdapter);
                            iconListAdapter.setImages(list);
                            iconListAdapter.setSelected(templateNumber);
                        }

                    }

                    @Override
                    public void onMultiBitmapCropStart() {
                    }
                });
    }

    /**
     * Releases the ads, panels and canvas, clears the static hand-off bitmaps and the crop
     * rectangle, and drops queued handler work so delayed runnables no longer reach the views.
     */
    @Override
    protected void onDestroy() {
        if (bv != null) {
            bv.destroy();
        }
        if (iad != null) {
            iad.destroy();
            iad = null;
        }
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }
        if (hw_banner_view != null) {
            hw_banner_view.destroy();
        }
        if (nativeView != null) {
            nativeView.removeAllViews();
            nativeView.destroyDrawingCache();
        }
        if (scaleLayout != null) {
            scaleLayout = null;
        }
        cqImageView = null;
        if (collageOperationView != null) {
            collageOperationView.onDestroy();
            collageOperationView.destroyDrawingCache();
        }
        collageOperationView = null;
        if (iconListAdapter != null) {
            iconListAdapter.onDestroy();
        }
        if (bottomBarView != null) {
            bottomBarView.distorey();
            bottomBarView.destroyDrawingCache();
        }
        bottomBarView = null;
        iconListView = null;

        adjustBarView = null;

        if (filterView != null) {
            filterView.dispose();
            filterView.destroyDrawingCache();
            filterView = null;
        }

        if (framerlayout != null) {
            framerlayout.dispose();
            framerlayout.destroyDrawingCache();
            framerlayout = null;
        }
        if (collageBackgroundBar != null) {
            collageBackgroundBar = null;
        }
        if (instaTextView != null) {
            instaTextView.dispose();
            instaTextView.destroyDrawingCache();
            instaTextView = null;
        }
        brushBitmap = null;
        cropbitmap = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // With the handler null, isCanclick stops posting new resets.
        handler = null;
        CropHolder.cropRect = null;
        super.onDestroy();
    }

    /**
     * Adds a sticker at a random point. x is 80dp plus a random value below the screen width minus
     * 200dp; for example, a 1080 px screen at density 3 gives x between 240 and 719.
     */
    private void addSticker(StickerRes stickerPath) {
        Random random_x = new Random();
        float viewWidth = 0;
        float viewHeight = 0;
        float pad_Xsize, pad_Ysize;
        pad_Xsize = ScreenInfoUtil.screenWidth(this) - ScreenInfoUtil.dip2px(CallageImageDrawActivity.this, 200);
        viewWidth = random_x.nextInt((int) (pad_Xsize)) + ScreenInfoUtil.dip2px(CallageImageDrawActivity.this, 80);
        // y offsets: small screens use 86dp plus up to 150dp; screens wider than 590dp use 135dp
        // plus up to 200dp; all others use 95dp plus up to 200dp.
        if (WonderSysConfigUtils.isMinScreen()) {
            pad_Ysize = ScreenInfoUtil.dip2px(this, 150);
            viewHeight = random_x.nextInt((int) (pad_Ysize)) + ScreenInfoUtil.dip2px(CallageImageDrawActivity.this, 86);
        } else {
            if (ScreenInfoUtil.screenWidth(this) > ScreenInfoUtil.dip2px(CallageImageDrawActivity.this, 590)) {
                pad_Ysize = ScreenInfoUtil.dip2px(this, 200);
                viewHeight = random_x.nextInt((int) (pad_Ysize)) + ScreenInfoUtil.dip2px(CallageImageDrawActivity.this, 135);
            } else {
                pad_Ysize = ScreenInfoUtil.dip2px(this, 200);
                viewHeight = random_x.nextInt((int) (pad_Ysize)) + ScreenInfoUtil.dip2px(CallageImageDrawActivity.this, 95);
            }
        }
        addSticker(stickerPath, viewWidth, viewHeight);
    }

    /**
     * Chooses the bitmap source. Names containing "diy" use the local bitmap with kind 3. Online
     * stickers are decoded from their image file path, and the rest use the local bitmap; both of
     * these use kind 1.
     */
    private void addSticker(StickerRes stickerPath, float viewWidth, float viewHeight) {
        if (stickerPath.getName().contains("diy")) {
            collageOperationView
                    .addSticker(stickerPath.getLocalImageBitmap(),
                            viewWidth, viewHeight, false, 3);
        } else {
            if (stickerPath.isOnline()) {
                collageOperationView
                        .addSticker(
                                BitmapFactory.decodeFile(stickerPath.getImageFileName()),
                                viewWidth, viewHeight, false, 1);
            } else {
                collageOperationView
                        .addSticker(stickerPath.getLocalImageBitmap(),
                                viewWidth, viewHeight, false, 1);
            }
        }
    }

    /**
     * Back closes the topmost open UI in a fixed order: colour picker, ad-locked frame, list
     * panel, single-picture bar, adjust filter, text editor, strength slider, background panel,
     * frame colour bar, and finally the exit dialog. The back key never reaches super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (colorPickerPopup != null && colorPickerPopup.ishsow()) {
                    KLog.e();
                    colorPickerPopup.dismiss();
                    return false;
                }
                if (frameFlag) {
                    if (framerlayout != null)
                        framerlayout.setUpdate();
                } else if (listshow) {
                    hidelistmenu();
                } else if (singlePicBarView != null) {
                    hideSinglePicBar();
                } else if (adjustfiltermenu.getVisibility() == View.VISIBLE) {
                    hideadjustfilter();
                } else if (instaTextView != null) {
                    // When instaTextView.backKey() returns false, the screen goes back to the
                    // picker instead of closing the editor.
                    if (instaTextView.backKey()) {
                        hidelistmenu();
                        instaTextView = null;
                    } else
                        startchoosepic(true);
                } else if (adjustFilterLayout != null) {
                    removeAdjustLayout();
                } else if (collageBackgroundBar != null && bottomparent.getVisibility() == View.VISIBLE) {
                    hidebgview();
                } else if (framercolorrl.getVisibility() == View.VISIBLE) {
                    showframercolor();
                } else {
                    dialogCancel();
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * A template thumbnail was tapped. Ratio 3 rejects templates that CollageCheck.isBan flags for
     * this image count. Otherwise the shadow is turned off and, after the debounce, the full-size
     * layout is rebuilt for the new template.
     */
    @Override
    public void onClickPosition(View view, int position) {
        if (templateNumber != position) {
            if (scalepos == 3 && CollageCheck.isBan(uriList.size(), position + 1)) {
                Toast.makeText(this, getText(R.string.no_size), Toast.LENGTH_SHORT).show();
                return;
            }
            // Either way, template mode hides the shadow switch and turns the shadow off when the
            // template changes.
            if (position < 17 && uriList.size() == 1) {
                if (!isdiy && !isonepic) {
                    bottomBarView.setShadowShow(false);
                    collageOperationView.setShadow(false);
                }
            } else {
                if (!isdiy && !isonepic) {
                    bottomBarView.setShadowShow(false);
                    collageOperationView.setShadow(false);
                }
            }
            if (!isCanclick()) {
                return;
            }
            templateNumber = position;
            iconListAdapter.setSelected(templateNumber);
            // One-picture mode has no template branch in iniPuzzle: re-running its setup would
            // only reset the background (drawing a recycled bitmap).
            if (!isonepic) {
                iniPuzzle();
            }
        }
    }

    /**
     * Shows the container for a panel. Border, template and unlisted labels use menuparent; ratio
     * uses scaleparent in diy and one-picture modes; frame, filter and sticker have their own
     * containers. fromadjust true skips the animation in the menuparent cases.
     */
    private void showlistmenu(int id, boolean fromadjust) {
        if (framercolorrl.getVisibility() == View.VISIBLE) {
            framercolorrl.setVisibility(View.GONE);
        }
        if (id == R.string.bottom_2border) {
            if (!fromadjust) {
                AnimUtil.viewshowanim(menuparent, handler);
            }
        } else if (id == R.string.bottom_12scale) {
            if (!fromadjust) {
                if ((isdiy == true || isonepic == true)) {
                    AnimUtil.viewshowanim(scaleparent, handler);
                } else {
                    AnimUtil.viewshowanim(menuparent, handler);
                }
            }
        } else if (id == R.string.bottom_3frame) {
            AnimUtil.viewshowanim(frameparent, handler);
        } else if (id == R.string.bottom_8filter) {
            AnimUtil.viewshowanim(filterparent, handler);
        } else if (id == R.string.bottom_1temple) {
            if (!fromadjust) {
                AnimUtil.viewshowanim(
                        menuparent, handler
                );
            }
        } else if (id == R.string.bottom_5sticker) {
            AnimUtil.viewshowanim(stickerparent, handler);
        } else {
            AnimUtil.viewshowanim(
                    menuparent, handler
            );
        }
        // Marks a list panel as open for back handling.
        listshow = true;

    }

    /**
     * Closes whichever panel is visible, checked in the order adjust, ratio, frame, filter, adjust
     * filter, sticker, then the shared menu. Delayed steps wait 300 ms for the hide animation
     * before removing views, and Glide's memory cache is cleared.
     */
    private void hidelistmenu() {
        try {
            if (collageOperationView != null) {
                collageOperationView.unclick(false);
            }
            if (adjustparent.getVisibility() == View.VISIBLE) {
                new StringBuilder().append("Adjust - seekRound ").append(AdjustBarView.seekRound).append(",seekBar ")
                        .append(AdjustBarView.seekBar);
                AnimUtil.viewhideanim(secondaryMenu, handler);
            } else if (scaleparent.getVisibility() == View.VISIBLE) {
                if (isdiy || isonepic) {
                    AnimUtil.viewhideanim(scaleparent, handler);
                } else {
                    AnimUtil.viewhideanim(secondaryMenu, handler);
                }
            } else if (frameparent.getVisibility() == View.VISIBLE) {
                AnimUtil.viewhideanim(frameparent, handler);
                handler.postDelayed(new Runnable() {
                    public void run() {
                    }
                }, 300);
            } else if (filterparent.getVisibility() == View.VISIBLE) {
                AnimUtil.viewhideanim(filterparent, handler);
                // The filter bar reference is dropped after the animation, so the next filter
                // click builds a new bar.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        filterView = null;

                    }
                }, 300);
            } else if (adjustfiltermenu.getVisibility() == View.VISIBLE) {
                hideadjustfilter();
            } else if (stickerparent.getVisibility() == View.VISIBLE) {
                AnimUtil.viewhideanim(stickerparent, handler);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // The sticker bar is detached but kept; addStickerLayout reattaches it.
                        stickermenu.removeView(collageStickerView);
                    }
                }, 300);
            } else {
                AnimUtil.viewhideanim(menuparent, handler);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (secondaryMenu.getChildCount() > 0) {
                            for (int i = 0; i < secondaryMenu.getChildCount(); i++) {
                            }
                        }
                    }
                }, 300);
            }
            Glide.get(getApplicationContext()).clearMemory();


        } catch (Exception e) {
            e.printStackTrace();

        } catch (Throwable e) {
            // Errors other than Exception restore the top bar and placeholders and clear listshow.
            square_top_bar.setVisibility(View.VISIBLE);
            zhanwei1.setVisibility(View.GONE);
            zhanwei2.setVisibility(View.GONE);
            listshow = false;
        }

        listshow = false;
    }

    /**
     * Same order as the back key, minus the exit dialog, and the frame panel is also removed.
     * dobottomclick calls it so each bottom action starts with the previous panel closed.
     */
    public void hideDialog() {
        if ((colorPickerPopup != null) && (colorPickerPopup.ishsow())) {
            KLog.e();
            colorPickerPopup.dismiss();
        } else if (frameFlag) {

            if (framerlayout != null) {
                framerlayout.setUpdate();
            }
            frameparent.removeView(framerlayout);
            hidelistmenu();
        } else if (listshow) {
            hidelistmenu();
        } else if ((singlePicBarView != null)) {
            hideSinglePicBar();
        } else if (adjustfiltermenu.getVisibility() == View.VISIBLE) {
            hideadjustfilter();
        }

        else if (instaTextView != null) {
            if (instaTextView.backKey() == true) {
                hidelistmenu();
                instaTextView = null;
            } else {
                startchoosepic(true);
            }
        } else if (adjustFilterLayout != null) {
            removeAdjustLayout();
        } else if (collageBackgroundBar != null && bottomparent.getVisibility() == View.VISIBLE) {
            hidebgview();
        } else if (framercolorrl.getVisibility() == View.VISIBLE) {

            showframercolor();

        }
    }

    /**
     * Resets the count of sticker-panel opens, so the next sticker open reuses the current bar.
     */
    private void AddSticker() {
        sticker = 0;
    }

    /**
     * Runs a bottom-bar or single-picture action chosen by its label, compared with the localized
     * string resources; onItemClick passes the text of the tapped item. Every call first closes
     * the open panel and the background panel and marks the collage as edited.
     */
    public void dobottomclick(String type) {
        hideDialog();
        hidebgview();
        isEdited = true;
        if (type.equals(getString(R.string.bottom_1temple))) {
            AddSticker();
            // With no images, a custom toast is shown instead of the template list; the toast is
            // built once and cached.
            if (uriList == null || uriList.size() == 0) {
                if (toast_nopic == null) {
                    toast_nopic = new Toast(getApplicationContext());
                    toast_nopic.setGravity(Gravity.CENTER, 0, 70);
                    toast_nopic.setDuration(Toast.LENGTH_SHORT);
                    toast_nopic.setView(LayoutInflater.from(this).inflate(R.layout.collage_noimage_toast, null));
                }
                toast_nopic.show();
            } else {
                collageOperationView.unclick(true);
                showlistmenu(R.string.bottom_1temple, false);
                hideAllBar();
                bottomshow1.setVisibility(View.VISIBLE);
                bottomshow2.setVisibility(View.INVISIBLE);
                bottomshow3.setVisibility(View.INVISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.gallery_anim);
                iconListView.clearAnimation();
                iconListView.setAnimation(animation);
                iconListView.setVisibility(View.VISIBLE);
            }
        } else if (type.equals(getString(R.string.bottom_2border))) {
            AddSticker();
            // Border action: when BaseApplication.isinquare() is true in one-picture mode, it
            // cycles the border style; in diy mode it toggles the frame colour bar; otherwise it
            // opens the border bar.
            if (BaseApplication.isinquare() && isonepic) {
                changeonepicborder();
                bottomBarView.setBordertype(bordertype % 4);
            } else if (isdiy) {
                showframercolor();
            } else {
                showlistmenu(R.string.bottom_2border, false);
                bottomshow3.setVisibility(View.VISIBLE);
                bottomshow2.setVisibility(View.INVISIBLE);
                bottomshow1.setVisibility(View.INVISIBLE);
                clickAdjustBar();
            }
        } else if (type.equals(getString(R.string.bottom_4background))) {
            AddSticker();
            // Background is blocked in one-picture mode at ratio 0, where the photo itself is the
            // background.
            if (isonepic && scalepos == 0) {
                Toast.makeText(this, R.string.unusebc, Toast.LENGTH_SHORT).show();
                return;
            }
            onBackgroundClick();
        } else if (type.equals(getString(R.string.bottom_5sticker))) {
            ListHotStickerActivity.isFromWhichActivty = 2;
            showlistmenu(R.string.bottom_5sticker, false);

            // The first open after a reset reuses the sticker bar; later opens rebuild it, subject
            // to the debounce.
            sticker++;
            if (sticker > 1 && isCanclick()) { //二次添加的初始化
                createStickerBottomView();
            }
            addStickerLayout();
        } else if (type.equals(getString(R.string.bottom_8filter))) {
            AddSticker();
            allFlag = true;
            hidebgview();
            // One-picture mode opens the adjust filter view on the photo; the other modes open the
            // filter bar for all pictures.
            if (isonepic) {
                addadjustFilterView();
            } else {
                showlistmenu(R.string.bottom_8filter, false);
                onClickAllFliter();
            }
        } else if (type.equals(getString(R.string.bottom_6font))) {
            AddSticker();
            // Prepares the canvas for a text sticker before the text editor opens.
            collageOperationView.setstickerfortext();
            clickWatermark();
        } else if (type.equals(getString(R.string.bottom_7clip))) {
            AddSticker();
            // Clip: the overlays fade in over 300 ms and handler message 1 opens
            // DiyStickerActivity; onResume hides the overlays again.
            if (isCanclick()) {
                hideBottom.setAlpha(0);
                hideTop.setAlpha(0);
                hideBottom.setVisibility(View.VISIBLE);
                hideTop.setVisibility(View.VISIBLE);
                hideTop.animate().alpha(1).setDuration(300).setListener(null);
                hideBottom.animate().alpha(1).setDuration(300).setListener(null);
                handler.sendEmptyMessage(1);
            }
        } else if (type.equals(getString(R.string.bottom_10shadow))) {
            AddSticker();
            // Shadow: flips both the remembered state and the view's shadow, then mirrors the
            // result on the bottom bar.
            isShowShadow = !isShowShadow;
            collageOperationView.setShadow(!collageOperationView.isShadow());
            bottomBarView.setShadowImage(collageOperationView.isShadow());
            isTouch = true;
        } else if (type.equals(getString(R.string.bottom_9brush))) {
            AddSticker();
            openbrush();
        } else if (type.equals(getString(R.string.bottom_3frame))) {
            AddSticker();
            showlistmenu(R.string.bottom_3frame, false);
            addFramerLayout();
        } else if (type.equals(getString(R.string.bottom_11addimg))) {
            AddSticker();
            // Adding an image is refused once the list reaches BaseApplication.diynum - 1 images;
            // otherwise the gallery opens with request SIZE_PICK_fordiy.
            if (uriList != null && (uriList.size() >= (BaseApplication.diynum - 1))) {
                Toast.makeText(this, R.string.cannotaddimg, Toast.LENGTH_SHORT).show();

            } else {
                try {
                    Intent intentPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intentPhoto.setType("image/*");
                    startActivityForResult(intentPhoto, SIZE_PICK_fordiy);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (type.equals(getString(R.string.bottom_12scale))) {
            AddSticker();
            // When isMore is set and not "Yes", the three-tab row is hidden and the ratio label
            // shown; otherwise the ratio tab is marked.
            if (isMore != null && !isMore.equals("Yes")) {
                ll_bottom_three.setVisibility(View.GONE);
                scalebottom_bl.setVisibility(View.VISIBLE);
            } else {
                bottomshow3.setVisibility(View.INVISIBLE);
                bottomshow2.setVisibility(View.VISIBLE);
                bottomshow1.setVisibility(View.INVISIBLE);
            }
            showlistmenu(R.string.bottom_12scale, false);
            addScaleLayout();
        } else if (type.equals(getString(R.string.singlebar_12crop))) {
            // Cropping from the bottom bar depends on isPSImage; errors from croppic are logged.
            if (isPSImage) {
                try {
                    croppic();
                } catch (Exception e) {
                    Log.e("====裁剪---", "---" + e);
                }
            } else {
                Toast.makeText(this, R.string.hot_psimage, Toast.LENGTH_SHORT).show();
            }
        } else if (type.equals(getString(R.string.singlebar_3mirror))) {
            // Mirror and flip each toggle their flag and transform the selected picture through
            // selectstickerchange.
            mirror = !mirror;
            selectstickerchange(true);
        } else if (type.equals(getString(R.string.singlebar_2flip))) {
            flip = !flip;
            selectstickerchange(false);
        } else if (type.equals(getString(R.string.singlebar_5rotate))) {
        }
    }

    /**
     * Toggles the frame colour bar. The adapter is created once, and each colour picked from it is
     * applied to the frames.
     */
    private void showframercolor() {
        if (framercolorrl.getVisibility() == View.VISIBLE) {
            framercolorrl.setVisibility(View.GONE);
            zhanwei1.setVisibility(View.GONE);
            square_top_bar.setVisibility(View.VISIBLE);
        } else {
            if (coloradapter == null) {
                coloradapter = new FramerColoraAdapter(this);
                coloradapter.setColorChange(new FramerColoraAdapter.OnFramerColorChange() {
                    @Override
                    public void change(int color) {
                        collageOperationView.changframercolor(color);
                    }
                });
                colorrec.setAdapter(coloradapter);
                colorrec.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            }
            framercolorrl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hands the cached single picture to WonderStickerActivity through cropbitmap; a missing or
     * recycled cache entry shows an error toast instead.
     */
    private void openadd() {
        cropbitmap = BitmapIoCache.getBitmapFromRGB("onpic_cacheone");
        if (cropbitmap != null && !cropbitmap.isRecycled()) {
            startActivityForResult(new Intent(this, WonderStickerActivity.class),
                    WonderStickerActivity.BrushStickekr);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.errortoast),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes the text of the tapped bottom item's first TextView child as the action label.
     * canclick is read here without being consumed, so debouncing is left to the actions
     * themselves. Diy and one-picture modes deselect stickers first.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (canclick) {
            if (collageOperationView != null && (isdiy || isonepic)) {
                collageOperationView.noStickerSelected();
            }
            if (view != null) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View v = vg.getChildAt(i);
                    if (v instanceof TextView) {
                        dobottomclick(((TextView) v).getText().toString());
                        return;
                    }
                }
            }
        }

    }

    // Shows the border bar; seek bar progress maps to padding (x0.5) and corner round (/200).
    private void clickAdjustBar() {
        // Border bar: built on first use with its sliders seeded from the view (padding times 2,
        // round times 200) and added to secondaryMenu.
        hideAllBar();
        if (adjustBarView == null) {
            adjustBarView = new AdjustBarView(this);
            adjustBarView.setAdjustBarProgressListener(new AdjustBarView.AdjustBarInProgressListener() {
                @Override
                public void onOutProgressChanged(int progress) {
                    // The outer and inner sliders both set the padding to half the progress, so 40
                    // gives 20. They differ only in whether collage padding is turned off or on.
                    collageOperationView.nonuseCollagePadding();
                    collageOperationView.setAllpadding(progress * 0.5f);
                }

                @Override
                public void onInProgressChanged(int progress) {
                    collageOperationView.useCollagePadding();
                    collageOperationView.setAllpadding(progress * 0.5f);
                }

                @Override
                public void onRoundChanged(int progress) {
                    // Round is the progress divided by 200, so 100 gives 0.5; the seed below
                    // reverses this.
                    collageOperationView.setLayoutRound(progress / 200.0f);
                }
            });
            adjustBarView.setSeekBarInProgress((int) (collageOperationView.getPaddingLayout() / 0.5f));
            adjustBarView.setSeekRoundBarProgress((int) (collageOperationView.getLayoutRound() * 200.0f));
        }
        adjustBarView.setVisibility(View.VISIBLE);
        secondaryMenu.addView(adjustBarView);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        System.gc();
        System.runFinalization();
    }

    // Hides the background panel if it is showing and restores the top bar.
    private void hidebgview() {
        // Acts only while the background panel is visible; the strength slider is hidden along
        // with it.
        if (bottomparent.getVisibility() != View.GONE) {
            square_top_bar.setVisibility(View.VISIBLE);
            zhanwei1.setVisibility(View.GONE);
            if (adjustFilterLayout != null) {
                adjustFilterLayout.setVisibility(View.GONE);
            }
            if (collageBackgroundBar != null) {
                AnimUtil.viewhideanim(bottomparent, handler);
            }
        }
    }
    /**
     * Opens colour pickers. A background request starts from the current background colour when
     * that is non-zero; a frame request starts from the first diy sticker's outline colour. After
     * either branch, a further picker starting at red is built and shown, and colorPickerPopup
     * then refers to that last one.
     */
    private void showchoosecolorpop(final int colortype) {
        if (colortype == choosecolortype_bg) {
            if (collageOperationView.getBgcolor() != 0) {
                int chose = collageOperationView.getBgcolor();
                colorPickerPopup =  new ColorPickerPopup.Builder(this).
                        initialColor(chose).
                        enableAlpha(false).
                        showIndicator(true).
                        showValue(false).
                        build();
                colorPickerPopup.show(new ColorPickerPopup.ColorPickerObserver(){
                    @Override
                    public void onColorPicked(int color) {
                        if(color==choosecolortype_bg){
                            collageOperationView.setbgcolor(color);
                            choose=true;
                        }else {
                            collageOperationView.changframercolor_choose(color);
                        }
                    }

                    @Override
                    public void onColor(int i, boolean b, boolean b1) {
                        super.onColor(i, b, b1);
                    }

                    @Override
                    public void close() {
                        // Closing a non-background picker resets the frame colour list.
                        if(colortype != choosecolortype_bg&&coloradapter!=null){
                            coloradapter.reset();
                        }
                    }
                });
            }
        }else if(colortype==choosecolortype_fr){
            int chose = ((DiySticker)collageOperationView.getSurfaceView().getDiyStickers().get(0).getSticker()).getOutlinecolor();
            colorPickerPopup =  new ColorPickerPopup.Builder(this).
                    initialColor(chose).
                    enableAlpha(false).
                    showIndicator(true).
                    showValue(false).
                    build();
            colorPickerPopup.show(new ColorPickerPopup.ColorPickerObserver(){

                @Override
                public void close() {
                    if(choosecolortype_bg==0&&coloradapter!=null){
                        coloradapter.reset();
                    }
                }

                @Override
                public void onColorPicked(int color) {
                    if(choosecolortype_bg==color){
                        collageOperationView.setbgcolor(color);
                        choose=true;
                    }else {
                        collageOperationView.changframercolor_choose(color);
                    }
                }

                @Override
                public void onColor(int i, boolean b, boolean b1) {
                    super.onColor(i, b, b1);
                }
            });
        }

        colorPickerPopup =  new ColorPickerPopup.Builder(this).
                initialColor(Color.RED).
                enableAlpha(false).
                showIndicator(true).
                showValue(false).
                build();
        colorPickerPopup.show(new ColorPickerPopup.ColorPickerObserver(){
            @Override
            public void close() {
                if(choosecolortype_bg != colortype&&coloradapter!=null){
                    coloradapter.reset();
                }
            }

            @Override
            public void onColorPicked(int color) {
                if(choosecolortype_bg==colortype
                ){
                    collageOperationView.setbgcolor(color);
                    choose=true;
                }else {
                    collageOperationView.changframercolor_choose(color);
                }
            }

            @Override
            public void onColor(int i, boolean b, boolean b1) {
                super.onColor(i, b, b1);
            }
        });
    }
   /**
    * Shows the blur strength slider at the bottom of the background panel, created once with
    * bgprogress and 50dp tall. It appears 10 ms after being added, sliding up from its own height;
    * confirm hides it and removes it after 400 ms.
    */
   private void addbgAdjustLayout() {
        if (adjustFilterLayout == null) {
            adjustFilterLayout = new AdjustFilterLayout(this,bgprogress);
            adjustFilterLayout.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int)getResources().getDimension(R.dimen.size50));
            lparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomparent.addView(adjustFilterLayout,lparams);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustFilterLayout.setVisibility(View.VISIBLE);
                    TranslateAnimation trans=new TranslateAnimation(0,0, adjustFilterLayout.getHeight(),0);
                    trans.setDuration(300);
                    adjustFilterLayout.startAnimation(trans);

                }
            }, 10);

        adjustFilterLayout.setOnProgressChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                bgprogress=progress;
                KLog.e("bg - onProgressChanged "+bgprogress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress=seekBar.getProgress();
                // On release, the progress maps to a blur level of 7 plus a quarter of the
                // progress: 0 gives 7, 40 gives 17 and 100 gives 32.
                progress=7+(progress)/4;
                KLog.e("bg - onStopTrackingTouch "+progress);
               collageOperationView.ChangeBlurBackground(progress,false);
            }
        });

        adjustFilterLayout.btnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isCanclick()) {
                    AnimUtil.viewhideanim(adjustFilterLayout,handler);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                bottomparent.removeView(adjustFilterLayout);
                                adjustFilterLayout.destroyDrawingCache();
                                adjustFilterLayout=null;
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }, 400);
                }
            }
        });
        }
    }

    /**
     * Opens the full-screen text editor for a new text sticker, debounced. Static labels for its
     * setting and colour views are set from resources first, and the canvas is hidden while
     * editing.
     */
    public void clickWatermark() {
        if (isCanclick()){
            new Handler().post(new Runnable() {

                @Override
                public void run() {

                    SettingView.text_text_shadow = getString(R.string.text_text_shadow);
                    SettingView.text_Alignment = getString(R.string.text_Alignment);
                    EditColorView.text_text_color = getString(R.string.text_text_color);
                    EditColorView.text_backround_color = getString(R.string.text_backround_color);
                    TextFixedView.dpsize = BaseApplication.dpsize * 20.0F;
                    TextFixedView.copy = getString(R.string.text_copy);
                    instaTextView = new InstaTextView(getApplicationContext());
                    instaTextView.setFinishEditTextCall(new InstaTextView.FinishEditTextCall() {
                        @Override
                        public void findshEditing() {
                            if (isCanclick())
                            {
                                // Finishing removes the editor, closes any list panel and takes
                                // the transform panel out of diy-editor mode.
                                rootLayout.removeView(instaTextView);
                                hidelistmenu();
                                instaTextView=null;
                                collageOperationView.getSurfaceView().getImageTransformPanel().setDiy_editor(false);
                            }
                        }

                        @Override
                        public void startEditing() {

                        }
                    });
                    rootLayout.addView(instaTextView);
                    instaTextView.addText();
                    instaTextView.getShowTextView().setStickerCanvasView(collageOperationView.getSurfaceView());
                    collageOperationView.getSurfaceView().setVisibility(View.INVISIBLE);

                }
            });
        }
    }

    /**
     * Builds the frame panel once with the view's current frame position and attaches the shared
     * callbacks.
     */
    private void addFramerLayout() {
        if (framerlayout == null) {
            hideAllBar();
            framerlayout = new FrameViewNew(getApplicationContext());
            framerlayout.setClickPos(collageOperationView.biankuangpos);
        }
        if(onClickpos==null) {
            onClickpos = new FramerAdapter.OnClickpos() {
                @Override
                public void Clickpos(int pos,int color) {
                    KLog.e("选择了" + pos);
                    collageOperationView.setbiankuang(pos,color);
                }

                @Override
                public void showAD(FrameManager fm) {
                    KLog.e("==主页选择了--");
                    // Unlocking needs one of the ResourceDownloader connection flags; it opens the
                    // unlock screen with the frame's ad key and request framerad.
                    if (!ResourceDownloader.connGoogle && !ResourceDownloader.connQiniuyun) {
                        Toast.makeText(getApplicationContext(), R.string.check_net,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    frameManager = fm;
                    Intent it = new Intent(getApplicationContext(), ToloadUtilsActivity.class);
                    it.putExtra("bgkey", frameManager.getADKey());
                    startActivityForResult(it, framerad);

                }

                @Override
                public void close() {
                    frameparent.removeView(framerlayout);
                    hidelistmenu();
                }

                @Override
                public void Update(FrameManager ad) {
                    // An ad-locked frame that has not been bought sets frameFlag, which back
                    // handling then checks first.
                    if (ad.isShowAd()
                            && !UtilsShared.getBoolean(
                            CallageImageDrawActivity.this, UtilsShared.SettingField.ISBUY_AD,
                            false)) {
                        frameFlag=true;
                    } else {
                        frameFlag=false;
                        KLog.e("==主页选择了333--");
                    }
                }

                @Override
                public void setBuyID(String id) {
                    payforad(id);
                }
            };
        }
        framerlayout.setClickByAd(onClickpos);
        // addView throws when the view already has a parent; the catch removes it and adds it
        // again.
        try {
            frameparent.addView(framerlayout);
        } catch (Exception e) {
            e.printStackTrace();
            frameparent.removeView(framerlayout);
            frameparent.addView(framerlayout);
        }
    }
    /**
     * Ratio bar. In diy mode, a new ratio resizes the canvas and moves stickers from the old size
     * to the new. One-picture mode does the same and also switches between photo-as-background at
     * position 0 and photo-as-sticker elsewhere; template mode resizes and rebuilds the layout.
     * The listener returns false for the current position or a refused ratio.
     */
    private void addScaleLayout() {
        if(scalelistener==null){
            scalelistener= new ScaleEditAdapter.OnItemClickListener() {
                @Override
                public boolean onClick(ScaleRes scaledata, int pos) {
                    ClickScale(pos);
                    if(isdiy){
                        if(pos==scalepos){
                            return false;
                        }
                        scalepos = pos;
                        float w0=CollageConfig.MaxShowWidth;
                        float h0=CollageConfig.MaxShowHeight;
                        changesize(scaledata.getW(), scaledata.getH());
                        float w1=CollageConfig.MaxShowWidth;
                        float h1=CollageConfig.MaxShowHeight;
                        collageOperationView.changesize();
                        collageOperationView.resetdiysticker(w0,h0,w1,h1);
                    }else if(isonepic){
                        KLog.e("openOnepic : "+pos);
                        if(pos==scalepos){
                            return false;
                        }
                        // Leaving position 0: the photo, which was the background, becomes the diy
                        // sticker's bitmap. The background becomes blur at bgprogress when
                        // oldbgres is null or named "bg_blur", and oldbgres otherwise. The old
                        // size used for moving stickers is the one saved by changesize(0, 0).
                        int oldpos=scalepos;
                        scalepos = pos;
                        float w0=CollageConfig.MaxShowWidth;
                        float h0=CollageConfig.MaxShowHeight;
                        changesize(scaledata.getW(), scaledata.getH());
                        if(oldpos==0){
                            Bitmap bg=collageOperationView.getBackgroundBitmap();
                            if(oldbgres==null){
                                collageOperationView.ChangeBlurBackground(bgprogress,true);
                            }else {
                                if("bg_blur".equals(oldbgres.getName())) {
                                    collageOperationView.ChangeBlurBackground(bgprogress, true);
                                }else {
                                    collageOperationView.setBackground(oldbgres,false);
                                }
                            }
                            collageOperationView.getSurfaceView().getDiyStickers().get(0).getSticker().setBitmap(bg);
                            collageOperationView.resetwhshow();
                            collageOperationView.setIsdiyeditor(true);
                            w0=oldCollagew;
                            h0=oldCollageh;
                        }
                        // The bottom bar's background item changes state whenever the change
                        // enters or leaves position 0.
                        if(scalepos==0||oldpos==0){
                            bottomBarView.setbgunclick();
                        }
                        float w1=CollageConfig.MaxShowWidth;
                        float h1=CollageConfig.MaxShowHeight;
                        collageOperationView.changesize();
                        collageOperationView.resetdiysticker(w0,h0,w1,h1);
                    }else{
                        if(pos==scalepos)
                            return false;
                        // Ratio 3 is refused for templates that CollageCheck.isBan flags for this
                        // image count.
                        if (pos == 3 &&
                                CollageCheck.isBan(uriList.size(),templateNumber+1)) {
                            Toast.makeText(getApplicationContext(), getText(R.string.no_size),
                                    Toast.LENGTH_SHORT).show();
                            return false;
                        } else {
                            scalepos = pos;
                            changesize(scaledata.getW(),scaledata.getH());
                            if(iconListAdapter!=null)
                                iconListAdapter.setSelected(templateNumber);
                            iniPuzzle();
                            // The frame is reset so it matches the rebuilt layout.
                            collageOperationView.resetframer();
                        }
                    }
                    return true;
                }
                // Only logs; the log labels give the positions as 0 = 1:1, 1 = 4:5, 2 = 3:4, 3 =
                // 4:3 and 4 = 2:3.
                private void ClickScale(int pos) {
                    switch (pos) {
                        case 0:
                            KLog.d( "Template - click 1:1");
                            break;
                        case 1:
                            KLog.d("Template - click 4:5");
                            break;
                        case 2:
                            KLog.d("Template - click 3:4");
                            break;
                        case 3:
                            KLog.d("Template - click 4:3");
                            break;
                        case 4:
                            KLog.d("Template - click 2:3");
                            break;
                    }
                }


            };
        }

        // The ratio bar is built once with the starting position. It goes into scalemenu for diy
        // and one-picture modes and into secondaryMenu otherwise, and is only added while it has
        // no parent.
        if(scaleLayout==null){
            scaleLayout = new ScaleLayout(getApplicationContext(),scalepos,isonepic);
            scaleLayout.setClick(scalelistener);
        }
        scaleLayout.setVisibility(View.VISIBLE);
        if(scaleLayout.getParent()!=null){
        } else {

            if(isdiy||isonepic){
                scalemenu.addView(scaleLayout);
            }else {
                secondaryMenu.addView(scaleLayout);
            }
        }
    }



    /**
     * Filter bar for all pictures, built lazily with a preview: the last image cropped to 400 in
     * one-picture mode, otherwise a sample asset. Both filter bars share filterView, so each call
     * sets its own listener and selects allSeletType.
     */
    private void onClickAllFliter() {
        if (filterView == null) {
            hideAllBar();
            Bitmap btm;
            if (isonepic && uriList != null && uriList.size() > 0) {
                btm = SampleBitmapCrop.CropItemImage(this, uriList.get(uriList.size() - 1), 400);

            } else {
                btm = ImageUtils.getImageFromAssetsFile(getResources(), "filter/wongderfilter.png");
            }

            filterView = new FilterBarView(this, btm);
            filtermenu.addView(filterView);
        }
        if (filterAllListener == null) {
            filterAllListener = new OnFilterAllListener();
        }
        filterView.setmListener(filterAllListener);
        toorBar.setVisibility(View.GONE);
        filterView.setVisibility(View.VISIBLE);
        filterView.selectFilter(allSeletType);
        AnimUtil.viewshowanim(filterView, handler);
    }

    /**
     * Same as onClickAllFliter, but with the single-cell listener.
     */
    private void onClickOneFliter()
    {
        if (filterView == null) {
            hideAllBar();
            Bitmap btm;
            if (isonepic && uriList != null && uriList.size() > 0) {
                btm = SampleBitmapCrop.CropItemImage(this, uriList.get(uriList.size() - 1), 400);

            } else {
                btm = ImageUtils.getImageFromAssetsFile(getResources(), "filter/wongderfilter.png");
            }

            filterView = new FilterBarView(this, btm);
            filtermenu.addView(filterView);
        }
        if (filterListener == null) {
            filterListener = new OnFilterListener();
        }
        filterView.setmListener(filterListener);
        toorBar.setVisibility(View.GONE);
        filterView.setVisibility(View.VISIBLE);
        filterView.selectFilter(allSeletType);
        AnimUtil.viewshowanim(filterView, handler);
    }


    /**
     * adjustBarView is dropped so the next border bar reads fresh values; the ratio bar is only
     * detached and then reused.
     */
    private void hideAllBar() {
        if (adjustBarView != null) {
            secondaryMenu.removeView(adjustBarView);
            adjustBarView = null;
        }
        if (scaleLayout != null) {
            secondaryMenu.removeView(scaleLayout);
        }
    }

    /**
     * The parameter chooses the diy or normal bar and hides the field of the same name. Showing
     * the same kind again does nothing. Otherwise both old bars are removed, list panels and the
     * adjust filter are closed, the bottom menu is hidden and the new bar animates in.
     */
    private void showSinglePicBar(boolean isdiy) {

        if (isdiy) {
            if (singlePicBarView_diy != null && singleparent.getVisibility() == View.VISIBLE) {
                return;
            }
        } else {
            if (singlePicBarView != null && singleparent.getVisibility() == View.VISIBLE) {
                return;
            }
        }


        if (singlePicBarView != null) {
            singleparent.removeView(singlePicBarView);
            singlePicBarView = null;
        }
        if (singlePicBarView_diy != null) {
            singleparent.removeView(singlePicBarView_diy);
            singlePicBarView_diy = null;
        }
        if (listshow) {
            hidelistmenu();
            hideadjustfilter();
        }
        if (framercolorrl.getVisibility() == View.VISIBLE) {
            showframercolor();
        }
        singleparent.setVisibility(View.VISIBLE);
        bottommenu.setVisibility(View.INVISIBLE);


        if (isdiy) {
            createSinglePicBardiy();
            singleparent.addView(singlePicBarView_diy);
        } else {
            createSinglePicBar();
            // The normal bar hides stickers while a cell is being edited; hideSinglePicBar shows
            // them again.
            if (collageOperationView != null) {
                collageOperationView.hideStickerView();
            }
            singleparent.addView(singlePicBarView);
        }

        AnimUtil.viewshowanim(singleparent, handler);


    }

    /**
     * Diy single-picture bar: flip and mirror toggle and redraw the selected sticker, while crop
     * and filter start their screens and close the bar 1.5 seconds later.
     */
    private void createSinglePicBardiy() {
        singlePicBarView_diy = new SinglePicBarView_Diy(this);
        singlePicBarView_diy.setFlipSelected(flip);
        singlePicBarView_diy.setMirrorSelected(mirror);
        singlePicBarView_diy.setSinglePicListener(new SinglePicBarView.SinglePicListener() {
            @Override
            public void onClick(SinglePicBarView.SinglePicBtns btn) {
                switch (btn) {
                    case BREAK:
                        collageOperationView.cancelSelectLayout();
                        hideSinglePicBar();
                        break;
                    case FLIP:
                        flip = !flip;
                        selectstickerchange(false);


                        if (singlePicBarView_diy != null)
                            singlePicBarView_diy.setFlipSelected(flip);
                        break;
                    case MIRROR:  //镜像
                        mirror = !mirror;
                        selectstickerchange(true);


                        if (singlePicBarView_diy != null)
                            singlePicBarView_diy.setMirrorSelected(mirror);


                        break;
                    case CROP:

                        croppic();

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideSinglePicBar();
                            }
                        }, 1500);
                        break;


                    case FILTER:
                        singfilter();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideSinglePicBar();
                            }
                        }, 1500);
                        break;

                }
            }
        });
    }

    /**
     * Flips or mirrors the current picture. Outside one-picture ratio 0, the selected diy sticker
     * (or, in one-picture mode, the first diy sticker) gets a new transform. At one-picture ratio
     * 0, the background bitmap itself is flipped. One-picture mode then rebuilds the cached
     * flipped copy.
     */
    private void selectstickerchange(boolean ismiror) {

        if (!isonepic || scalepos != 0) {
            DiySticker tempdiy = collageOperationView.getSelectdiysticker();
            // Outside one-picture mode, nothing happens without a selected sticker.
            if (tempdiy == null && !isonepic) {
                return;
            }
            if (tempdiy == null) {
                tempdiy = ((DiySticker) ((StickerRenderable) collageOperationView.getSurfaceView().getDiyStickers().get(0)).getSticker());
            }
            // setScale replaces the whole matrix, so the sticker's transform becomes a pure -1
            // scale on one axis before changebitmap runs.
            Matrix matrix = tempdiy.getTransform();
            if (ismiror) {
                matrix.setScale(-1, 1);
            } else {
                matrix.setScale(1, -1);
            }
            tempdiy.changebitmap(matrix);
            collageOperationView.getSurfaceView().invalidate();
        } else {
            Matrix matrix = new Matrix();
            if (ismiror) {
                matrix.setScale(-1, 1);
            } else {
                matrix.setScale(1, -1);
            }
            Bitmap bit = collageOperationView.getBackgroundBitmap();
            // A new flipped bitmap replaces the background.
            bit = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, true);


            collageOperationView.setBackground(bit, true);
        }

        if (isonepic) {
            set_flip_mirror();
        }
    }

    /**
     * Applies the current flip and mirror flags to the cached single picture and stores the result
     * as the flipped copy. With both flags set, the picture turns 180 degrees, so a top-left pixel
     * ends up bottom-right. With no cache entry, nothing changes.
     */
    private void set_flip_mirror() {

        Bitmap bitmap = BitmapIoCache.getBitmapFromRGB("onpic_cacheone");
        if (bitmap == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        if (flip) {
            matrix.postScale(1f, -1f);
        }
        if (mirror) {
            matrix.postScale(-1f, 1f);
        }
        final Bitmap resizedBitmap = Bitmap.createBitmap(
                bitmap, 0, 0, width, height, matrix, true);

        BitmapIoCache.putRGB("onpic_cacheone2", resizedBitmap);

    }

    /**
     * Normal single-picture bar for a template cell. Rotate, shape, crop, zoom, move, replace and
     * filter act on the selected cell; break deselects the cell and closes the bar.
     */
    private void createSinglePicBar() {

        singlePicBarView = new SinglePicBarView(this);
        singlePicBarView.setFlipSelected(flip);
        singlePicBarView.setMirrorSelected(mirror);
        singlePicBarView.setSinglePicListener(new SinglePicBarView.SinglePicListener() {
            @Override
            public void onClick(SinglePicBarView.SinglePicBtns btn) {
                switch (btn) {
                    case BREAK:
                        collageOperationView.cancelSelectLayout();
                        hideSinglePicBar();
                        break;
                    case ROTATE:
                        collageOperationView.rotationSelectLayout();
                        break;
                    case FLIP:
                        collageOperationView.flipVertical();
                        // Flip and mirror here only set their flag, to mark the button; the view
                        // flips the cell itself.
                        if (!flip) {
                            flip = true;
                        }
                        if (singlePicBarView != null)
                            singlePicBarView.setFlipSelected(flip);
                        break;
                    case MIRROR:  //镜像
                        if (!mirror) {
                            mirror = true;
                        }
                        collageOperationView.flipHorizontal();
                        singlePicBarView.setMirrorSelected(mirror);

                        break;
                    case CIRCULAR:
                        collageOperationView.changeShapeSelectLayout();
                        break;
                    case CROP:

                        croppic();


                        break;
                    case ZOOM_OUT:
                        collageOperationView.imageZoomOut();
                        break;
                    case ZOOM_IN:
                        collageOperationView.imageZoomIn();
                        break;
                    case LEFT:
                        collageOperationView.setImageMove(CollageView.ImageMoveGravity.LEFT);
                        break;
                    case TOP:
                        collageOperationView.setImageMove(CollageView.ImageMoveGravity.TOP);
                        break;
                    case RIGHT:
                        collageOperationView.setImageMove(CollageView.ImageMoveGravity.RIGHT);
                        break;
                    case BOTTOM:
                        collageOperationView.setImageMove(CollageView.ImageMoveGravity.BOTTOM);
                        break;
                    case REPLACE:
                        showSelectPhotoFragment();

                        break;
                    case FILTER:

                        addadjustFilterView();
                        break;
                }
            }
        });
    }

    /**
     * Prepares cropbitmap and opens the crop screen. Diy mode takes the selected or last tapped
     * sticker. One-picture mode takes the cached flipped copy, filtered first when a filter is
     * set. Template mode re-crops the selected cell's source at the cell's size. The result
     * returns as request 114.
     */
    private void croppic() {
        if (isdiy) {
            if (collageOperationView.getSelectdiysticker() != null) {
                cropbitmap = collageOperationView.getSelectdiysticker().getBitmap();
            } else if (selectdiysticker != null) {
                cropbitmap = selectdiysticker.getBitmap();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
                return;
            }
            startcrop();
        } else if (isonepic) {

            if (allSeletType != GPUFilterType.NOFILTER) {
                showProcessDialog();
                GPUFilter.asyncFilterForType(this, BitmapIoCache.getBitmapFromRGB("onpic_cacheone2"), allSeletType, new OnPostFilteredListener() {
                    @Override
                    public void postFiltered(Bitmap bit) {
                        cropbitmap = bit;
                        startcrop();
                        dismissProcessDialog();
                    }
                });

            } else {
                cropbitmap = BitmapIoCache.getBitmapFromRGB("onpic_cacheone2");
                startcrop();
            }


        } else {
            // Template mode without a selected cell does nothing.
            if (collageOperationView.getSelectedLayout() != null) {
                Log.e("======debug3--", "点击了: ");
                Uri uri = collageOperationView.getSelectedLayout().getSelectedImageLayout().getOriImageUri();
                BitmapCropTask bitmappd = new BitmapCropTask();
                bitmappd.setData(getApplicationContext(), uri, collageOperationView.getSelectedLayout().getSelectedImageLayout().getImageSize());
                bitmappd.setOnBitmapCropListener(new BitmapCropCallback() {
                    @Override
                    public void onBitmapCropFinish(Bitmap bitmap) {
                        cropbitmap = bitmap;
                        startcrop();
                    }
                });
                bitmappd.execute();
            }
        }

    }

    /**
     * One-picture mode uses SelectImageCallageActivity and the other modes use
     * WonderTailorbuteActivity; both read cropbitmap and answer with request 114.
     */
    private void startcrop() {
        Intent intent;
        if (isonepic) {
            intent = new Intent(getApplicationContext(), SelectImageCallageActivity.class);
        } else {
            intent = new Intent(getApplicationContext(), WonderTailorbuteActivity.class);
        }
        startActivityForResult(intent, 114);
    }


    /**
     * Reopens an existing text sticker in the editor. When editing finishes, the watermark sticker
     * is updated and a text sticker left with empty text is removed.
     */
    @Override
    public void editTextSticker(final TextDrawer textDrawer) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                instaTextView = new InstaTextView(getApplicationContext());


                instaTextView.setFinishEditTextCall(new InstaTextView.FinishEditTextCall() {
                    @Override
                    public void startEditing() {
                    }

                    @Override
                    public void findshEditing() {
                        rootLayout.removeView(instaTextView);
                        square_top_bar.setVisibility(View.VISIBLE);
                        collageOperationView.updateWatermarkSticker();
                        instaTextView = null;
                        SmallTextSticker sticker = collageOperationView.getselectsticker();
                        if (sticker != null) {
                            if (TextUtils.isEmpty(sticker.getTextDrawer().getText())) {
                                collageOperationView.getSurfaceView().removeCurSelectedSticker();
                            }
                        }

                    }
                });
                rootLayout.addView(instaTextView);
                instaTextView.editText(textDrawer);
                instaTextView.getShowTextView().setStickerCanvasView(collageOperationView.getSurfaceView());
                collageOperationView.getSurfaceView().setVisibility(View.INVISIBLE);
            }
        });

    }


    /**
     * Opens the filter screen for one picture, disposing any open filter bar first. Diy mode uses
     * the selected or last tapped sticker; one-picture mode uses the selected cell's bitmap and
     * remembers its order in seladjustnum. Template mode opens the single-cell filter bar instead.
     */
    private void singfilter() {
        if(filterView != null){
            filterView.dispose();
            filterView.destroyDrawingCache();
            filterView = null;
        }
        if (isdiy || isonepic) {

            Intent intent = new Intent(getApplicationContext(), SingleFilterActivity.class);

            if (isdiy) {
                if (collageOperationView.getSelectdiysticker() != null) {
                    cropbitmap = collageOperationView.getSelectdiysticker().getBitmap();
                } else if(selectdiysticker != null){
                    cropbitmap = selectdiysticker.getBitmap();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivityForResult(intent, 113);
            } else {
                ImageLayout imageLayout = null;
                if (collageOperationView.getSelectedLayout() != null) {
                    imageLayout = collageOperationView.getSelectedLayout().getSelectedImageLayout();
                }
                if (imageLayout != null && imageLayout.getOriImageUri() != null) {
                    cropbitmap = collageOperationView.getSelectedLayout().getSelectedImageLayout().getmBitmap();
                    seladjustnum = collageOperationView.getSelectedLayout().getSelectedImageLayout().getOrder();
                    startActivityForResult(intent, 113);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
                    return;
                }

            }
            // Two seconds later the single-picture bar is removed, the bottom menu returns, and
            // stickers show again with the selection cleared.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    singleparent.setVisibility(View.GONE);
                    if (singlePicBarView != null) {
                        singleparent.removeView(singlePicBarView);
                        singlePicBarView = null;
                    } else if (singlePicBarView_diy != null) {
                        singleparent.removeView(singlePicBarView_diy);
                        singlePicBarView_diy = null;
                    }
                    bottommenu.setVisibility(View.VISIBLE);

                    if (collageOperationView != null) {
                        collageOperationView.showStickerView();
                        collageOperationView.cancelSelectLayout();
                    }

                }
            }, 2000l);

        } else {

            KLog.e();
            showlistmenu(R.string.bottom_8filter, false);

            hideSinglePicBar();
            onClickOneFliter();
        }
    }


    /**
     * Closes the single-picture bars. The bottom menu returns 300 ms later, and the bars are
     * removed after their hide animation. Stickers are shown again except in diy mode.
     */
    private void hideSinglePicBar() {
        if (bottommenu.getVisibility() != View.VISIBLE) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottommenu.setVisibility(View.VISIBLE);
                }
            }, 300l);
        }
        if (singlePicBarView != null || singlePicBarView_diy != null) {
            AnimUtil.viewhideanim(singleparent, handler);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (singlePicBarView != null) {
                        singleparent.removeView(singlePicBarView);
                    } else {
                        singleparent.removeView(singlePicBarView_diy);
                    }
                    square_top_bar.setVisibility(View.VISIBLE);

                    singlePicBarView = null;
                    singlePicBarView_diy = null;

                }
            }, 300l);

        }

        if (!isdiy) {
            if (collageOperationView != null) {
                collageOperationView.showStickerView();
            }
        }

    }




    /**
     * Filters the collage cells one after another. Cell i is re-cropped from its source at its
     * stored size, filtered, given back its saved crop rectangle, and the next cell is started 4
     * ms later on the handler. After the last cell, the blur background is refreshed, which also
     * dismisses the progress dialog.
     */
    private void recursionFilter(final List<ImageLayout> layouts, final int i, final GPUFilterRes gpuFilterRes) {

        if (layouts != null && i < layouts.size()) {
            final ImageLayout imageLayout = layouts.get(i);
            // isAutoChange stays false while the cell is being replaced and is set back when the
            // next step runs.
            imageLayout.isAutoChange = false;

            if (imageLayout != null) {


                try {
                    AsyncBitmapCropper.asyncBitmapCrop(CallageImageDrawActivity.this, imageLayout.getOriImageUri(), imageLayout.getBitwithuri().getBitsize(),
                            new BitmapCropCallback() {
                                @Override
                                public void onBitmapCropFinish(Bitmap bitmap2) {
                                    GPUFilter.asyncFilterForType(getApplicationContext(), bitmap2, gpuFilterRes.getFilterType(), new OnPostFilteredListener() {
                                        @Override
                                        public void postFiltered(Bitmap bitmap) {
                                            imageLayout.getmBitmap();
                                            imageLayout.setImageBitmap(null);

                                            // A saved crop rectangle is applied again, so the
                                            // filtered picture keeps the user's crop.
                                            if (imageLayout.getBitwithuri().getRectF() != null) {
                                                Bitmap oldcache = CropCache.getoldcache(bitmap, getApplicationContext(), imageLayout.getBitwithuri().getRectF());
                                                imageLayout.setImageBitmapfilter(oldcache, imageLayout.getDisplayMatrix());

                                            } else {
                                                imageLayout.setImageBitmapfilter(bitmap, imageLayout.getDisplayMatrix());

                                            }
                                            imageLayout.setGpuFilterType(gpuFilterRes.getFilterType());
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    recursionFilter(layouts, i + 1, gpuFilterRes);
                                                    imageLayout.isAutoChange = true;
                                                }
                                            }, 4);
                                        }
                                    });


                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        } else {
            changefilterblurbc(true, gpuFilterRes.getFilterType(), 100);
        }
    }

    /**
     * Filters diy stickers one by one, starting from each sticker's current bitmap, so filters
     * stack rather than start again from the source. After the last sticker, the canvas is redrawn
     * and the dialog dismissed.
     */
    private void recursionFilter_diy(final List<StickerRenderable> stickers, final int i, final GPUFilterRes gpuFilterRes) {
        if (stickers != null && i < stickers.size()) {
            final DiySticker diySticker = (DiySticker) stickers.get(i).getSticker();
            if (diySticker != null) {

                GPUFilter.asyncFilterForType(CallageImageDrawActivity.this, diySticker.getBitmap(), gpuFilterRes.getFilterType(), new OnPostFilteredListener() {
                    @Override
                    public void postFiltered(Bitmap bitmap) {
                        diySticker.getBitmap();

                        diySticker.setBitmap(bitmap);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recursionFilter_diy(stickers, i + 1, gpuFilterRes);
                            }
                        }, 4);
                    }
                });


            }
        } else {

            dismissProcessDialog();
            collageOperationView.getSurfaceView().invalidate();
        }

    }

    /**
     * Filters the cached flipped copy and uses it as the background; in one-picture mode the
     * result passes through CropCache.getoldcache first.
     */
    private void recursionFilter_bg(final GPUFilterRes gpuFilterRes) {

        Bitmap cropbitmap = null;
        Bitmap bitmapFromRGB = BitmapIoCache.getBitmapFromRGB("onpic_cacheone2");
        cropbitmap = bitmapFromRGB;
        GPUFilter.asyncFilterForType(CallageImageDrawActivity.this, cropbitmap, gpuFilterRes.getFilterType(), new OnPostFilteredListener() {
            @Override
            public void postFiltered(Bitmap bitmap) {
                if (isonepic) {
                    bitmap = CropCache.getoldcache(bitmap, BaseApplication.context);
                }
                collageOperationView.setBackground(bitmap);
                dismissProcessDialog();
            }
        });


    }


    /**
     * Shows the filter strength slider in the toolbar, created once per opening and seeded with
     * filterProgress. Releasing it re-filters: one-picture mode through adjustFilteronpic, the
     * other modes through adjustAllFilter with allFlag.
     */
    private void addAdjustLayout() {
        toorBar.setVisibility(View.VISIBLE);
        if (adjustFilterLayout == null) {
            adjustFilterLayout = new AdjustFilterLayout(this, filterProgress);
            adjustFilterLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            adjustFilterLayout.setOnProgressChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    filterProgress = progress;


                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (isonepic) {
                        adjustFilteronpic();
                    } else {
                        adjustAllFilter(filterProgress, allFlag);
                    }

                }
            });

            adjustFilterLayout.btnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isCanclick()) {
                        removeAdjustLayout();

                    }

                }
            });
            toorBar.addView(adjustFilterLayout, lp);
            AnimUtil.viewshowanim(toorBar, handler);
        }


    }

    /**
     * Slides the toolbar out and removes the slider after 300 ms; the reference is cleared even if
     * removal fails.
     */
    private void removeAdjustLayout() {
        if (adjustFilterLayout != null) {
            AnimUtil.viewhideanim(toorBar, handler);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (adjustFilterLayout != null) {
                            adjustFilterLayout.setVisibility(View.GONE);
                        }
                        toorBar.removeView(adjustFilterLayout);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adjustFilterLayout = null;
                }
            }, 300);
        }

    }


    /**
     * Starts the strength re-filter from the first cell, using the current filter resource.
     */
    private void adjustAllFilter(int i, boolean flag) {
        showProcessDialog();
        adjustAllFilter(i, collageOperationView.getPuzzle().getImageLayouts(), 0, flag, gpuFilterRes.getFilterType());


    }

    /**
     * Rebuilds the blur background from the edited picture, but only when that picture is the blur
     * source. In all-pictures mode, bguri must be in uriList (by equals); in single mode, the
     * edited image's Uri must be the same object as bguri. The progress dialog is dismissed on
     * every path.
     */
    private void changefilterblurbc(boolean flag, GPUFilterType gpuFilterType, int i) {
        bguri = collageOperationView.getBguri();
        if (bguri == null) {
            dismissProcessDialog();
            return;
        }
        if (flag) {
            boolean b = uriList.contains(bguri);
            if (!b) {
                dismissProcessDialog();
                return;
            }
        } else {          //单独滤镜
            if (isonepic) {
                if (collageOperationView.getSelectdiysticker().getUri() != bguri) {
                    dismissProcessDialog();
                    return;
                }
            } else {
                if (collageOperationView.getSelectedLayout().getSelectedImageLayout().getOriImageUri() != bguri) {
                    dismissProcessDialog();
                    return;
                }
            }

        }

        // Source bitmap: the selected diy sticker in one-picture mode, or in template mode the
        // matching loaded bitmap or the selected cell. Diy mode finds none and stops.
        Bitmap cropbitmap = null;
        if (isonepic) {

            cropbitmap = collageOperationView.getSelectdiysticker().getBitmap();
        } else if (!isdiy) {        //图片
            if (flag) {
                ArrayList<Bitwithuri> bitmaps = collageOperationView.getBitmaps();

                for (int j = 0; j < bitmaps.size(); j++) {

                    Bitwithuri bitwithuri = bitmaps.get(j);
                    if (bitwithuri.getUri() == bguri) {
                        cropbitmap = bitwithuri.getBitmap();
                        break;
                    }

                }
            } else {
                ImageLayout selectedImageLayout = getselectlayout();
                cropbitmap = selectedImageLayout.getmBitmap();

            }
        }

        if (cropbitmap == null) {
            dismissProcessDialog();
            return;
        }

        try {
            // A mutable copy goes to BitmapCropUtil.realCropFromBitmap with 200, so the cropper
            // never receives the bitmap the cell is showing.
            Bitmap copy = cropbitmap.copy(cropbitmap.getConfig(), true);
            Bitmap bitmap = BitmapCropUtil.realCropFromBitmap(copy, -1, 200);
            collageOperationView.setBlurBackground(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        dismissProcessDialog();

    }

    /**
     * Re-filters the one-picture sticker at the slider strength. Every filter in the chosen group
     * gets mix range(filterProgress, 0, 1), so 60 gives 0.6, and the result replaces the first diy
     * sticker's bitmap.
     */
    private void adjustFilteronpic() {
        showProcessDialog();
        Bitmap bt = CropCache.getoldcache(BitmapIoCache.getBitmapFromRGB("onpic_cacheone2"), getApplicationContext());
        GPUImageFilterGroup gpuType = (GPUImageFilterGroup) GPUFilterFactory.createFilterForType(this, gpuFilterRes.getFilterType());
        GPUImageFilterGroup gPUImageFilterGroup = new GPUImageFilterGroup();
        List<GPUImageFilter> filters = gpuType.getFilters();
        for (GPUImageFilter gPUImageFilter : filters) {
            gPUImageFilter.setMix(range(filterProgress, 0.0f, 1.0f));
            gPUImageFilterGroup.addFilter(gPUImageFilter);
        }
        GPUFilter.asyncFilterForFilter(bt, gPUImageFilterGroup, new OnPostFilteredListener() {
            @Override
            public void postFiltered(Bitmap bt) {
                ((StickerRenderable) collageOperationView.getSurfaceView().getDiyStickers().get(0)).getSticker().setBitmap(bt);
                collageOperationView.getSurfaceView().invalidate();
                changefilterblurbc(true, gpuFilterRes.getFilterType(), filterProgress);
            }
        });

    }

    /**
     * 递归调整filter
     */
    private void adjustAllFilter(final int finalI, final List<ImageLayout> layouts, final int i, final boolean flag, final GPUFilterType filterType) {
        // Builds the filter group with each filter's mix taken from finalI. It then either walks
        // all cells one by one (flag true), as recursionFilter does, or re-filters only the
        // selected cell; both paths end by refreshing the blur background.
        GPUImageFilterGroup gpuType = (GPUImageFilterGroup) GPUFilterFactory.createFilterForType(this, filterType);
        final GPUImageFilterGroup gPUImageFilterGroup = new GPUImageFilterGroup();
        List<GPUImageFilter> filters = gpuType.getFilters();
        for (GPUImageFilter gPUImageFilter : filters) {
            gPUImageFilter.setMix(range(finalI, 0.0f, 1.0f));
            gPUImageFilterGroup.addFilter(gPUImageFilter);

        }
        if (flag) {

            if (layouts != null && i < layouts.size()) {
                final ImageLayout selectedImageLayout = layouts.get(i);

                if (selectedImageLayout != null) {
                    AsyncBitmapCropper.asyncBitmapCrop(CallageImageDrawActivity.this, selectedImageLayout.getOriImageUri(),
                            selectedImageLayout.getBitwithuri().getBitsize(),
                            new BitmapCropCallback() {
                                @Override
                                public void onBitmapCropFinish(Bitmap bitmap2) {
                                    GPUFilter.asyncFilterForFilter(bitmap2, gPUImageFilterGroup, new OnPostFilteredListener() {
                                        @Override
                                        public void postFiltered(Bitmap bitmap) {
                                            selectedImageLayout.getmBitmap();
                                            selectedImageLayout.setImageBitmap(null);

                                            if (selectedImageLayout.getBitwithuri().getRectF() != null) {
                                                Bitmap oldcache = CropCache.getoldcache(bitmap, getApplicationContext(), selectedImageLayout.getBitwithuri().getRectF());
                                                selectedImageLayout.setImageBitmapfilter(oldcache, selectedImageLayout.getDisplayMatrix());

                                            } else {
                                                selectedImageLayout.setImageBitmapfilter(bitmap, selectedImageLayout.getDisplayMatrix());
                                            }
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    adjustAllFilter(finalI, layouts, i + 1, flag, filterType);
                                                }
                                            }, 4);


                                        }
                                    });


                                }
                            });

                }
            } else {
                changefilterblurbc(flag, gpuFilterRes.getFilterType(), finalI);

            }
        } else {
            ImageLayout selectedImageLayout = collageOperationView.getSelectedLayout().getSelectedImageLayout();
            if (selectedImageLayout != null) {

                final ImageLayout finalSelectedImageLayout = selectedImageLayout;
                AsyncBitmapCropper.asyncBitmapCrop(CallageImageDrawActivity.this, selectedImageLayout.getOriImageUri(), selectedImageLayout.getBitwithuri().getBitsize(), new BitmapCropCallback() {
                    @Override
                    public void onBitmapCropFinish(Bitmap bitmap2) {
                        GPUFilter.asyncFilterForFilter(bitmap2, gPUImageFilterGroup, new OnPostFilteredListener() {
                            @Override
                            public void postFiltered(Bitmap bitmap) {
                                finalSelectedImageLayout.getmBitmap();
                                finalSelectedImageLayout.setImageBitmap(null);

                                if (finalSelectedImageLayout.getBitwithuri().getRectF() != null) {
                                    Bitmap oldcache = CropCache.getoldcache(bitmap, getApplicationContext(), finalSelectedImageLayout.getBitwithuri().getRectF());
                                    finalSelectedImageLayout.setImageBitmapfilter(oldcache, finalSelectedImageLayout.getDisplayMatrix());

                                } else {
                                    finalSelectedImageLayout.setImageBitmapfilter(bitmap, finalSelectedImageLayout.getDisplayMatrix());
                                }

                                changefilterblurbc(flag, gpuFilterRes.getFilterType(), finalI);

                            }
                        });
                    }


                });

            }
        }


    }


    /**
     * Adds a promo view to nativeView once; tapping it opens the market page for a fixed package.
     */
    private void loadImageDownloaderAD() {
        try {
            if (cqImageView == null) {
                nativeView.setVisibility(View.VISIBLE);
                cqImageView = View.inflate(BaseApplication.context, R.layout.collage_imagenewdownload, null);
                cqImageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        OtherApp.openInMarket(BaseApplication.context, "image.download.repost.imagedownloaderforinstagram");
                    }
                });
                nativeView.addView(cqImageView, new FrameLayout.LayoutParams(-1, -1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like loadImageDownloaderAD but with its own layout and fonts; the view is added to
     * nativeView on each call.
     */
    private void loadSquareQuickAd() {
        try {
            if (cqImageView == null) {
                nativeView.setVisibility(View.VISIBLE);
                cqImageView = View.inflate(BaseApplication.context, R.layout.collage_squareera, null);
                ((TextView) cqImageView.findViewById(R.id.ad_squarequick_install)).setTypeface(BaseApplication.TextFont);
                ((TextView) cqImageView.findViewById(R.id.ad_squarequick_name)).setTypeface(BaseApplication.TextFont);
                cqImageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        OtherApp.openInMarket(BaseApplication.context, "nocrop.photoeditor.squarequick");
                    }
                });
            }
            nativeView.addView(cqImageView, new FrameLayout.LayoutParams(-1, -1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void addFirst(String num) {
        PreferencesUtil.save(CallageImageDrawActivity.this, "menu", num, "1");
    }

    /**
     * Returns true only on the first call for a key, which it then marks with "1" in the "menu"
     * preferences.
     */
    private boolean isFirst(String num) {
        if ("1".equals(PreferencesUtil.get(CallageImageDrawActivity.this, "menu", num)))
            return false;
        else {
            addFirst(num);
            return true;
        }
    }

    private void first() {
        PreferencesUtil.save(getApplicationContext(), "numguidefirst", "numguidefirst", "1");
    }

    /**
     * The same one-time check for the "numguidefirst" key.
     */
    private boolean isFirst() {
        if ("1".equals(PreferencesUtil.get(getApplicationContext(), "numguidefirst", "numguidefirst"))) {
            return false;
        } else {
            first();
            return true;
        }
    }

    /**
     * Builds the sticker bar. Tapping a sticker item while fewer than 20 stickers are on the
     * canvas adds it at a random position on the UI thread; at 20, a toast reports the limit.
     * Items that are not StickerRes are ignored.
     */
    private void createStickerBottomView() {
        collageStickerView = new CollageStickerView(this);
        collageStickerView.setAdapterData(stickerGroupManager.getResList());
        collageStickerView.setOnStickerItemClickListener(new CollageStickerView.onStickerItemClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the bar itself resets the open count and closes the open panel.
                if (isCanclick()) {
                    AddSticker();
                        try {
                            hideDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
            }
        });
        try {
            collageStickerView.setOnBarViewItemClickListener(new CollageBarStickerViewItemAdapter.onABarViewItemClickListener() {
                @Override
                public void onClick(final WBImageRes res) {
                    if (collageOperationView.getSurfaceView().getStickersCount() < 20) {
                        Sticker addSticker;
                        addSticker = new Sticker(collageOperationView.getWidth());
                        Matrix matrix = new Matrix();
                        if (res instanceof StickerRes) {
                            if (((StickerRes) res).isOnline()) {
                                Bitmap b = BitmapFactory.decodeFile(res.getImageFileName());
                                addSticker.setBitmap(b);
                            } else {
                                addSticker.setBitmap(ImageUtils.getImageFromAssetsFile(
                                        getResources(), res.getImageFileName()));
                            }
                            matrix.postTranslate(collageOperationView.getWidth() / 2.0f
                                    - 150, collageOperationView.getHeight() / 2.0f - 150);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    addSticker((StickerRes) res);
                                    collageOperationView.invalidate();
                                }
                            });
                        } else
                            return;
                    } else {
                        String message = String.format(getResources().getString(R.string.max_selected_sticker_cnt), 20);
                        Toast toast = Toast.makeText(CallageImageDrawActivity.this, message, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        collageStickerView.loadData();
    }


    //添加布局
    void addStickerLayout() {
        // A view can have only one parent, so the bar is detached from any previous one before it
        // is added to stickermenu.
        if (collageStickerView != null) {
            if (collageStickerView.getParent() != null) {
                ((ViewGroup) collageStickerView.getParent()).removeView(collageStickerView);
            }
            stickermenu.addView(collageStickerView);
        }

    }

    /**
     * Confirms leaving the editor. OK sets RESULT_CANCELED and returns to the picker, saving the
     * template in template mode; cancel just dismisses the dialog.
     */
    protected void dialogCancel() {
        ExitDialog exitDialog = new ExitDialog(this);
        exitDialog.show();
        exitDialog.setExitTitle(R.string.back_dialog_title, BaseApplication.TextFont);
        exitDialog.setBtnOkListener(R.string.dialog_ok, BaseApplication.TextFont, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);

                startchoosepic(true);
                exitDialog.dismiss();
                finish();
            }
        });
        exitDialog.setBtnCancelListener(R.string.dialog_cancel, BaseApplication.TextFont, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
    }

    /**
     * Stores templateNumber under the image count as key; for example, three images with template
     * 5 store "3" = 5. Diy and one-picture modes store nothing.
     */
    private void setlocalvalue() {
        if (!isdiy && !isonepic) {
            SharedPreferences sharedPreferences = getSharedPreferences(localvalue, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(String.valueOf(uriList.size()), templateNumber);
            editor.commit();
        }
    }

    /**
     * Starting template index for template mode; it returns 0.
     */
    private int getlocalvalue() {
        return 0;
    }

    /**
     * Default template per image count: 2 → 8, 3 and 4 → 9, 6 and 8 → 5, 11 → 6, 17 → 7, 19 → 4, 9
     * and 18 → 1, and any other count → 0.
     */
    private int getdefultnum() {
        int size = uriList.size();
        switch (size) {
            case 2: {
                return 8;
            }
            case 3:
            case 4: {
                return 9;
            }
            case 6:
            case 8: {
                return 5;
            }
            case 11: {
                return 6;
            }
            case 17: {
                return 7;
            }
            case 19: {
                return 4;
            }
            case 9:
            case 18: {
                return 1;
            }


        }


        return 0;

    }

    /**
     * Shows the background panel, built once with the first image as the blur source. Its photo
     * item opens the gallery with request SIZE_PICK_IMAGE, list items set the background resource,
     * and OK and cancel close the panel.
     */
    private void onBackgroundClick() {
        try {
            if (collageBackgroundBar == null) {
                collageBackgroundBar = new CollageBackgroundBar(this);
                collageBackgroundBar.setCollageView(collageOperationView);
                collageBackgroundBar.setblurUri(uriList.get(0));
                collageBackgroundBar.setCollageBgBarClickListener(new CollageBackgroundBar.CollageBgBarClickListener() {
                    @Override
                    public void onPhotoSelectClicked() {
                        try {
                            if (adjustFilterLayout != null) {
                                adjustFilterLayout.setVisibility(View.GONE);
                            }
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            startActivityForResult(intent, SIZE_PICK_IMAGE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBgCancel() {
                        hidebgview();
                    }

                    @Override
                    public void onBgOk() {
                        hidebgview();
                    }

                    @Override
                    public void onBgItemClicked(WBRes res) {
                        if (res != null) {
                            collageOperationView.setBackGroundRes(res);
                        }
                    }
                });
                bottomparent.addView(collageBackgroundBar);
            }
            AnimUtil.viewshowanim(bottomparent, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackStackChanged() {

    }

    @Override
    public void onItemLongClick(View item, int position) {

    }

    @Override
    public void onSuccess(MediaItem mediaItem) {

    }

    public void setTextFont(TextView view) {
        SetTextTypeface.settypeface(view);
    }

    /**
     * Reopens the picker with the current mode and finishes this screen; with back true, it also
     * saves the template. start_activity_key comes from "backType", or 102 when that extra is
     * absent.
     */
    private void startchoosepic(boolean back) {
        if (back) {
            setlocalvalue();
        }
        Intent intent = new Intent(this, CallageSelectImageActivity.class);
        intent.putExtra("isMore", isMore);
        intent.putExtra("isFrame", isFrame);
        intent.putExtra("start_activity_key", getIntent().getIntExtra("backType", 102));
        intent.putExtra(BaseApplication.isdiy, isdiy);
        // The PhotoEditor app reopens one-picture mode as ordinary picking.
        if (BaseApplication.getIsWhichApp().equals("PhotoEditor") && isonepic){
            intent.putExtra(BaseApplication.isOnepic, false);
        } else {
            intent.putExtra(BaseApplication.isOnepic, isonepic);
        }
        // Pick limit: diynum - 1 for diy, 20 for templates, and 20 or 1 for one-picture mode
        // depending on the app.
        if (isdiy)
            intent.putExtra("max_select_pic_key", BaseApplication.diynum - 1);
        else if (!isonepic) {
            intent.putExtra("max_select_pic_key", 20);
        } else {
            if (BaseApplication.getIsWhichApp().equals("PhotoEditor")) {
                intent.putExtra("max_select_pic_key", 20);
            } else {
                intent.putExtra("max_select_pic_key", 1);
            }
        }
        startActivity(intent);
        finish();
    }

    private void payforad(String debugMessage) {
        KLog.e(debugMessage);
    }

    /**
     * Maps a 0–100 progress linearly onto min..max without clamping: 25 on 0..1 gives 0.25, and
     * 150 gives 1.5.
     */
    protected float range(int progress, float min, float max) {
        float srcRange = 100 - 0;// 原始范围：进度值0~100
        float dstRange = max - min;
        return (float) (((1.0f * progress - 0.0f) * dstRange) / srcRange) + min;// 0是最小值
    }

    /**
     * 选中图片滤镜条的回调
     */
    protected class OnFilterListener implements FilterBarView.OnFilterBarViewListener {
        @Override
        public void onFilterBarDisappear() {

        }

        /**
         * Single-cell filter bar callback. Position 0 removes the strength slider. A new position,
         * or 0, resets the strength to 100 and re-filters the selected cell from its source;
         * tapping the current non-zero position again opens the slider.
         */
        @Override
        public void resourceFilterChanged(WBRes res, String srcPath, int total, int curPosition) {
            if (curPosition == 0) {
                if (adjustFilterLayout != null) {
                    removeAdjustLayout();
                }
            }
            final GPUFilterRes filterRes = (GPUFilterRes) res;
            gpuFilterRes = filterRes;

            int oldFilterPos = filterPos;
            filterPos = curPosition;
            if (curPosition == 0 || filterPos != oldFilterPos) {
                filterProgress = 100;
                removeAdjustLayout();
                // The selected cell is re-cropped at its stored size, filtered, given back its
                // crop rectangle and filter type, and then the blur background is refreshed.
                ImageLayout imageLayout = collageOperationView.getSelectedLayout().getSelectedImageLayout();
                if (null != imageLayout) {
                    int outputImageSize = imageLayout.getBitwithuri().getBitsize();
                    showProcessDialog();
                    final ImageLayout finalImageLayout = imageLayout;
                    AsyncBitmapCropper.asyncBitmapCrop(getApplicationContext(),
                            imageLayout.getOriImageUri(),
                            outputImageSize,
                            new BitmapCropCallback() {
                                public void onBitmapCropFinish(Bitmap inputBitmap) {
                                    GPUFilter.asyncFilterForType(getApplicationContext(),
                                            inputBitmap,
                                            filterRes.getFilterType(),
                                            new OnPostFilteredListener() {
                                                public void postFiltered(Bitmap outputBitmap) {
                                                    KLog.e();
                                                    finalImageLayout.getmBitmap();
                                                    finalImageLayout.setImageBitmap(null);
                                                    if (finalImageLayout.getBitwithuri().getRectF() != null)
                                                        outputBitmap = CropCache.getoldcache(outputBitmap,
                                                                getApplicationContext(), finalImageLayout.getBitwithuri().getRectF());
                                                    finalImageLayout.setImageBitmapfilter(
                                                            outputBitmap,
                                                            finalImageLayout.getDisplayMatrix());
                                                    finalImageLayout.setGpuFilterType(filterRes.getFilterType());
                                                    changefilterblurbc(false, filterRes.getFilterType(), 100);
                                                }
                                            }
                                    );

                                }
                            }
                    );
                }
            } else {
                if (adjustFilterLayout == null) {
                    addAdjustLayout();
                }
            }
        }
    }

    /**
     * All-pictures filter bar callback. A new position sets allSeletType and re-filters by mode:
     * the background in one-picture mode at ratio 0, every sticker in diy mode, the first diy
     * sticker from the cached flipped copy in other one-picture cases, and every cell in turn in
     * template mode. Tapping the current position again opens the strength slider unless the
     * filter's name contains "S".
     */
    private class OnFilterAllListener implements FilterBarView.OnFilterBarViewListener {
        @Override
        public void resourceFilterChanged(WBRes res, String srcPath, int total, int curPosition) {
            if (curPosition == 0) {
                if (adjustFilterLayout != null) {
                    removeAdjustLayout();
                }
            }
            if (res != null)
            allSeletType = ((GPUFilterRes)(res)).getFilterType();

            gpuFilterRes = (GPUFilterRes) res;

            int oldFilterPos = allFilterPos;
            allFilterPos = curPosition;
            if (curPosition == 0 || allFilterPos != oldFilterPos) {
                filterProgress = 100;
                removeAdjustLayout();
                if (isdiy || isonepic) {
                    if (isonepic && 0 == scalepos) {
                        recursionFilter_bg(gpuFilterRes);
                    } else if (isdiy) {
                        List<StickerRenderable> stickers = collageOperationView.getSurfaceView().getDiyStickers();
                        if (stickers != null && res != null) {
                            showProcessDialog();
                            recursionFilter_diy(stickers, 0, gpuFilterRes);
                        }
                    } else {
                        try {
                            showProcessDialog();
                            // The cached flipped copy passes through CropCache.getoldcache before
                            // filtering, and the result also refreshes the blur background.
                            Bitmap bitmap = BitmapIoCache.getBitmapFromRGB("onpic_cacheone2");
                            final GPUFilterType filterType = ((GPUFilterRes) res).getFilterType();
                            GPUFilter.asyncFilterForType(getApplicationContext(), CropCache.getoldcache
                                            (bitmap, getApplicationContext())
                                    , ((GPUFilterRes) res).getFilterType(),
                                    new OnPostFilteredListener() {
                                        public void postFiltered(Bitmap outputBitmap) {


                                            collageOperationView.getSurfaceView().getDiyStickers().get(0).getSticker().setBitmap(outputBitmap);
                                            collageOperationView.getSurfaceView().invalidate();
                                             changefilterblurbc(true, filterType, 100);
                                        }
                                    }

                            );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    List<ImageLayout> imageLayouts = collageOperationView.getPuzzle().getImageLayouts();
                    if (imageLayouts != null && res != null) {
                        showProcessDialog();
                        recursionFilter(imageLayouts, 0, gpuFilterRes);
                    }
                }
            } else {
                if (adjustFilterLayout == null) {
                    if (!res.getName().contains("S")) {
                        KLog.e();
                        addAdjustLayout();
                    }
                }
            }
        }

        @Override
        public void onFilterBarDisappear() {
        }
    }

}
