/*
 * Shows a two-column grid of eight bundled poster images, each with a button that either unlocks
 * the poster or, once it is unlocked, opens a multi-image picker for it. Unlock state is a list of
 * per-position flags kept as JSON in shared preferences. onResume reloads that list, the unlock
 * dialog sets one flag three seconds after it opens, and a handler message writes the list back.
 * While the dialog waits it fills itself with native ads, and an ad configuration fetched at
 * creation decides which reward-video and express-ad networks are preloaded. The flag list is read
 * by adapter position, so its order must match the image list.
 */
package com.prinetro.grid.photo.editor.lab.activitylongimage.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.prinetro.grid.photo.editor.lab.AdCSJ.ADGetDataBean;
import com.prinetro.grid.photo.editor.lab.AdCSJ.DislikeDialog;
import com.prinetro.grid.photo.editor.lab.AdCSJ.RetrofitUtils.LoadCallBack;
import com.prinetro.grid.photo.editor.lab.AdCSJ.RetrofitUtils.OkHttpManager;
import com.prinetro.grid.photo.editor.lab.AdCSJ.TTAdManagerHolder;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activitylongimage.base.BaseRVAdapter;
import com.prinetro.grid.photo.editor.lab.activitylongimage.base.BaseViewHolder;
import com.prinetro.grid.photo.editor.lab.activitylongimage.bean.PosterDownBean;
import com.prinetro.grid.photo.editor.lab.storage.swap.SwapBitmap;
import com.prinetro.grid.photo.editor.lab.activitylongimage.util.SharedPreferencesUtils;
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
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the GDT reward-video listener itself, so gdtVideo passes this and the onAD callbacks
 * near the end of the class receive that ad's load, show, close and error events.
 */
public class ShopPosterFragment extends BaseFragment implements RewardVideoADListener {
    private View view;
    private RecyclerView recyclerview;
    /**
     * Drawable ids of the bundled posters, filled by initData; the adapter is built over this
     * list, and the picture for each cell is loaded from it by position.
     */
    private List<Integer> posterList = new ArrayList<>();
    private BaseRVAdapter baseRVAdapter;
    /**
     * A new dialog is built on every showPopLock call, so this holds only the latest one;
     * onDestroy dismisses it if it is still showing.
     */
    private Dialog dialogLock;
    /**
     * Built lazily on the first showAdDialog call and reused after that.
     */
    private PopupWindow mPop_show_js;


    /**
     * Unlock flags indexed by grid position. initGetData rebuilds the list from preferences, and
     * the delayed step in showPopLock sets one entry's isItemDown to 1.
     */
    private List<PosterDownBean.DataBean> downingBeans = new ArrayList<>();
    /**
     * Wraps downingBeans (setData is given the same list instance) so the handler can serialize
     * all the flags as one JSON object with a data array.
     */
    private PosterDownBean homeSaveBean = new PosterDownBean();

    /**
     * Request code handed to the picker that opens for an unlocked poster; because the picker is
     * started from the activity, its result goes back to that activity with this code.
     */
    private int REQUEST_CODE_CHOOSE_Poster_SHOP = 32;
    private List<String> mCurrentSelectedPath = new ArrayList<>();
    private List<String> mCurrentSelectedPathPoster = new ArrayList<>();
    private ArrayList<String> listImagePoster = new ArrayList<>();
    /**
     * Position of the last tapped button. The delayed step in showPopLock reads it only when it
     * runs, three seconds after the tap, not when the dialog opens.
     */
    private int postionItem = 0;

    /**
     * Created in onCreateView before initGetAD runs, because a successful config fetch can call
     * loadAd(codeId, orientation), which uses it.
     */
    private TTAdNative mTTAdNative;
    /**
     * Latest CSJ express ad, kept so onDestroy can destroy it.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * This field and express_container point at views inside the dialog that showPopLock built
     * most recently; ad callbacks that arrive later write into those views.
     */
    private ScrollView scroll_view_ad;
    private FrameLayout express_container;

    /**
     * Built with the no-arg constructor, so it runs on the looper of the thread that creates the
     * fragment; the delayed unlock step in showPopLock is posted to it as well.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent by the delayed unlock step after a flag changes. It stores the flags under
                // the same key initGetData reads, so an unlock survives a restart.
                case 65537:
                    try {
                        // Gson serializes homeSaveBean, whose data list is downingBeans itself, so
                        // the current flags are written; any exception is printed and that save is
                        // lost.
                        String json = GsonUtils.toJson(homeSaveBean);
                        Log.e("===jsonss222--", "==" + json + "==" + downingBeans.size());
                        SharedPreferencesUtils.saveString(getActivity(), "Poser_Downing", json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    private RewardVideoAD rewardVideoAD;
    /**
     * Set by onADLoad and cleared by gdtVideo before each new load; gdtShowAD and every GDT
     * fallback check it.
     */
    private boolean adLoaded;//广告加载成功
    private boolean videoCached;//视频素材下载完成
    /**
     * Becomes true on the first download-progress callback from either CSJ ad; the reward ad's
     * onIdle clears it again.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * Loaded CSJ reward ad. showAdDialog shows it and then drops the reference, so each loaded ad
     * is shown from there at most once.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Huawei native ad that is on screen now; showNativeAd destroys the old one before storing a
     * new one, and onDestroy destroys the last.
     */
    private NativeAd globalNativeAd;
    /**
     * Template layout that showNativeAd inflates; loadAd(codeId) sets it before the request, so it
     * is ready when the ad arrives.
     */
    private int layoutId;
    /**
     * Set by initGetAD for a shown "gdt" entry; when it is true, showPopLock loads a GDT express
     * ad into its dialog.
     */
    private boolean isAdShow = false;
    /**
     * Set by initGetAD for a shown "csj" entry; when it is true, showPopLock loads a CSJ express
     * ad into its dialog.
     */
    private boolean isAdShowNew = false;
    /**
     * Set when the CSJ reward is verified; that ad's onAdClose opens the unlock dialog only when
     * this is true.
     */
    private boolean isPlayVideo = false;

    /**
     * Order matters here. initData fills posterList before initView hands it to the adapter,
     * initView creates the adapter that initGetData notifies from onResume (which runs after
     * this), and mTTAdNative exists before initGetAD can start a reward load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shop_poster, container, false);
        //step2:创建TTAdNative对象
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        // Asks the CSJ SDK to request its runtime permissions from the host activity when it needs
        // them, before any ad is created.
        TTAdManagerHolder.get().requestPermissionIfNecessary(getActivity());
        mTTAdNative = ttAdManager.createAdNative(getActivity().getApplicationContext());


        initData();
        initView();
        initGetAD();


        return view;
    }

    /**
     * Clears the list first, so a second call does not add the eight ids twice.
     */
    @Override
    protected void initData() {
        posterList.clear();
        posterList.add(R.drawable.poster_image1);
        posterList.add(R.drawable.poster_image2);
        posterList.add(R.drawable.poster_image3);
        posterList.add(R.drawable.poster_image4);
        posterList.add(R.drawable.poster_image5);
        posterList.add(R.drawable.poster_image6);
        posterList.add(R.drawable.poster_image7);
        posterList.add(R.drawable.poster_image8);
    }

    /**
     * Reloads the flags on every resume, so a save made while the fragment was hidden shows up in
     * the grid.
     */
    @Override
    public void onResume() {
        super.onResume();
        initGetData();
    }

    /**
     * Loads the unlock flags. A missing or empty stored value is replaced by the default JSON from
     * the Poser_item_data string resource and saved back, so the key exists from then on.
     */
    private void initGetData() {
        String homeSavess = SharedPreferencesUtils.getString(getActivity(), "Poser_Downing", "");
        if (homeSavess == null || homeSavess.equals("")) {
            homeSavess = getResources().getString(R.string.Poser_item_data);
            SharedPreferencesUtils.saveString(getActivity(), "Poser_Downing", homeSavess);
        }
        Log.e("====Poser_Downing333==", "===" + homeSavess);
        // Cleared before parsing: if parsing fails partway, the list keeps only the entries read
        // so far, and neither setData nor the grid refresh runs.
        downingBeans.clear();
        try {
            // Expects an object whose data array holds objects with integer itemNum and isItemDown
            // fields; org.json throws when one is missing or cannot be turned into an int, and the
            // catch below prints it.
            JSONObject jsonObjects = new JSONObject(homeSavess);
            JSONArray jsonArray = jsonObjects.getJSONArray("data");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject o = (JSONObject) jsonArray.get(i);
                    int itemNum = o.getInt("itemNum");
                    int isItemDown = o.getInt("isItemDown");
                    PosterDownBean.DataBean dataBean = new PosterDownBean.DataBean();
                    dataBean.setItemNum(itemNum);
                    dataBean.setIsItemDown(isItemDown);
                    downingBeans.add(dataBean);
                    Log.e("====Poser_Downing444==", "===" + itemNum + "==" + isItemDown);
                }
                // Re-attaches the rebuilt list so the next save writes it, then redraws every cell
                // with the new flags.
                homeSaveBean.setData(downingBeans);
                baseRVAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        recyclerview = view.findViewById(R.id.recyclerview);
        // Two equal columns with vertical scrolling.
        recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));

        baseRVAdapter = new BaseRVAdapter(getActivity(), posterList) {
            @Override
            public void onBind(BaseViewHolder holder, int position) {
                ImageView iv_image_poster = holder.getImageView(R.id.iv_image_poster);
                //图片宽度缩放到控件宽度
                Transformation transformation = new Transformation() {

                    // Scales a bitmap wider than the cell down to the cell's width and keeps its
                    // aspect ratio; a narrower one is returned unchanged. Example: a 1080x1620
                    // source in a 500 px cell gives a ratio of 1.5 and a 500x750 result. A cell
                    // not yet laid out has width 0, so the height also works out to 0 and the
                    // source is returned as it is.
                    @Override
                    public Bitmap transform(Bitmap source) {
                        int targetWidth = iv_image_poster.getWidth();
                        // Guards the aspect-ratio division below against a zero width.
                        if (source.getWidth() == 0) {
                            return source;
                        }

                        if (source.getWidth() < targetWidth) {
                            return source;
                        }

                        double aspectRatio = (double) source.getHeight() / (double) source.getWidth();

                        int targetHeight = (int) (targetWidth * aspectRatio);
                        if (targetHeight != 0 && targetWidth != 0) {
                            Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                            // Picasso requires a transformation to recycle its source whenever it
                            // returns a different bitmap.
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
                        // Picasso puts this key into its cache key. A new cell is not laid out
                        // yet when it binds, but the list is, and its width sets the cell's.
                        return "===transformation desiredWidth" + recyclerview.getWidth();
                    }
                };

                // The poster's own drawable also serves as placeholder and error image, so the
                // cell shows the poster itself while it loads or if the load fails.
                Picasso.with(mContext)
                        .load(posterList.get(position))
                        .placeholder(posterList.get(position))
                        .error(posterList.get(position))
                        .transform(transformation)
                        .into(iv_image_poster);

                TextView tv_xiazaiOrApply = holder.getTextView(R.id.tv_xiazaiOrApply);
                ImageView iv_pro_downing = holder.getImageView(R.id.iv_pro_downing);


                // With no flags loaded, every cell shows the not-unlocked style. Otherwise the
                // flag at this position is read, which needs downingBeans to hold an entry for
                // each poster.
                if (downingBeans != null && downingBeans.size() > 0) {
                    // A flag of 1 gives the apply style; any other value gives the download style.
                    if (downingBeans.get(position).getIsItemDown() == 1) {//已下载和未下載分别设置不同背景
                        tv_xiazaiOrApply.setBackgroundResource(R.drawable.poster_apply_bg);
                        tv_xiazaiOrApply.setTextColor(getResources().getColor(R.color.white));
                        tv_xiazaiOrApply.setText(getResources().getString(R.string.Applying));
                    } else {
                        tv_xiazaiOrApply.setBackgroundResource(R.drawable.poster_down_wxz_bg);
                        tv_xiazaiOrApply.setTextColor(getResources().getColor(R.color.colorAccent));
                        tv_xiazaiOrApply.setText(getResources().getString(R.string.downding));
                    }
                } else {
                    tv_xiazaiOrApply.setBackgroundResource(R.drawable.poster_down_wxz_bg);
                    tv_xiazaiOrApply.setTextColor(getResources().getColor(R.color.colorAccent));
                    tv_xiazaiOrApply.setText(getResources().getString(R.string.downding));
                }


                // position is captured when the cell binds, and the listener copies it into
                // postionItem for the delayed unlock step.
                tv_xiazaiOrApply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("===onClick--", position + "==");
                        postionItem = position;
                        // Only a flag of 0 opens the unlock dialog; any other value goes to the
                        // picker branch.
                        if (downingBeans.get(position).getIsItemDown() == 0) {//未下載
                            showPopLock();

                        } else {//已下載
                            // Writes the tapped position into the static SwapBitmap.positionType
                            // before the picker starts.
                            SwapBitmap.positionType = position;

                            // The picker opens only when requestPermission() returns true;
                            // otherwise this tap does nothing more here.
                            if (requestPermission()) {
                                // Images only, up to eight, with numbered selection, no preview,
                                // and Glide loading the thumbnails.
                                Matisse.from(getActivity())
                                        .choose(MimeType.ofImage())  //仅照片，也可选择视频
                                        .countable(true)   //true:选中后显示数字;false:选中后显示对号
                                        .theme(R.style.Matisse_Dracula)
                                        .maxSelectable(8)
                                        .restrictOrientation(-1)
                                        .thumbnailScale(0.85f)

                                        .imageEngine(new GlideEngine())  //自定义的图片加载引擎
                                        .showPreview(false)   //预览界面
                                        .forResult(REQUEST_CODE_CHOOSE_Poster_SHOP); //请求代码
                            }
                        }
                    }
                });
            }


            // Every cell uses the same layout, whatever the viewType.
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.home_recy_image_poster;
            }

        };

        recyclerview.setAdapter(baseRVAdapter);
    }


    /**
     * Builds a new full-width dialog, loads ads into it, and three seconds later marks postionItem
     * as unlocked. express_container and scroll_view_ad are bound to this dialog's views before
     * any ad load starts, because the ad callbacks write into those fields.
     */
    private void showPopLock() {
        dialogLock = new Dialog(getActivity(), R.style.PopWindowAnim);
        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.layout_down_tanc_dialog, null);
        view.setFocusable(false);
        view.setBackgroundDrawable(new BitmapDrawable());
        dialogLock.setContentView(view);

        ImageView iv_dialog = view.findViewById(R.id.iv_dialog);
        // Image loaded with Glide into the dialog; the delayed step hides it when it switches the
        // dialog to its finished state.
        Glide.with(getActivity()).load(R.drawable.xiazaizhong_dialog).into(iv_dialog);
        TextView tv_downtext = view.findViewById(R.id.tv_downtext);
        express_container = view.findViewById(R.id.express_container);

        TextView tv_close_dia = view.findViewById(R.id.tv_close_dia);
        scroll_view_ad = view.findViewById(R.id.scroll_view_ad);

        // The express-ad networks follow the config flags. If both are set, both load and each
        // writes into express_container, while the Huawei native ad below always loads into
        // scroll_view_ad.
        if (isAdShow) {
            refreshAd();
        }
        if (isAdShowNew) {
            loadExpressAd("YOUR_CSJ_NATIVE_EXPRESS_CODE_ID");
        }

        String mPlatformAdId = "YOUR_HUAWEI_NATIVE_AD_ID";
        loadAd(mPlatformAdId);


        // Runs 3000 ms later on the handler. It sets the flag, switches the dialog to its finished
        // text with the close button shown, refreshes the grid, and then sends the save message;
        // onDestroy removes it if the fragment goes away first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                downingBeans.get(postionItem).setIsItemDown(1);
                homeSaveBean.setData(downingBeans);
                tv_downtext.setText(getResources().getString(R.string.down_xzwcccc));
                tv_close_dia.setVisibility(View.VISIBLE);
                iv_dialog.setVisibility(View.GONE);
                baseRVAdapter.notifyDataSetChanged();
                handler.sendEmptyMessage(65537);
            }
        }, 3000);

        // The dialog closes only through this button once it appears; it starts hidden in the
        // layout and the delayed step makes it visible.
        tv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLock.dismiss();
            }
        });

        // Window attributes are changed after show(): the window is centred and its width set to
        // the full display width.
        dialogLock.show();
        Window window = dialogLock.getWindow();
        window.setBackgroundDrawableResource(R.drawable.diabog_all_bg); //设置窗口背景
        WindowManager.LayoutParams wl = window.getAttributes();
        Display d = getActivity().getWindowManager().getDefaultDisplay(); // 获取屏幕宽高
        wl.gravity = Gravity.CENTER;
        wl.width = d.getWidth();//全铺屏幕开（上下左右不留出空白）
        dialogLock.getWindow().setAttributes(wl);
    }


    /**
     * Offers a reward ad as a way to unlock. The popup is built once and reused, and while it
     * shows the activity window is dimmed to alpha 0.6; the dismiss listener sets it back to 1.
     */
    private void showAdDialog(View v) {
        if (mPop_show_js == null) {
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.native_isshowad_dialog, null);

            // Full width, and as tall as its content needs.
            mPop_show_js = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPop_show_js.setFocusable(true);
            mPop_show_js.setOutsideTouchable(true);
            mPop_show_js.setBackgroundDrawable(new BitmapDrawable());
            mPop_show_js.setAnimationStyle(R.style.PopWindowAnim);
            mPop_show_js.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                    attributes.alpha = 1f;
                    getActivity().getWindow().setAttributes(attributes);
                }
            });
            // Tries the CSJ reward ad first and then a loaded GDT reward ad; with neither one it
            // opens the unlock dialog straight away. The popup is dismissed on every path.
            inflate.findViewById(R.id.ll_jiesuo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //展示广告
                    if (mttRewardVideoAd != null) {
                        // The CSJ reference is cleared right after showing, so the same ad is not
                        // offered twice; the next one comes from a later config fetch.
                        mttRewardVideoAd.showRewardVideoAd(getActivity(), TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                        mttRewardVideoAd = null;

                        mPop_show_js.dismiss();
                    } else {
                        if (adLoaded) {
                            gdtShowAD();
                        } else {
                            showPopLock();
                        }

                        mPop_show_js.dismiss();
                    }
                }
            });
            // Closes the popup with no further action.
            inflate.findViewById(R.id.tv_cikaksd).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPop_show_js.dismiss();
                }
            });
        }

        // Returns while the popup is already showing, so a second call neither shows it again nor
        // dims the window again.
        if (mPop_show_js.isShowing()) {
            return;
        } else {
            mPop_show_js.showAtLocation(v, Gravity.CENTER, 0, 0);
            WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
            attributes.alpha = 0.6f;
            getActivity().getWindow().setAttributes(attributes);


        }
    }

    /**
     * Requests one CSJ express ad of 250x200 dp. The view reaches express_container only in
     * onRenderSuccess, after render() below.
     */
    private void loadExpressAd(String codeId) {
       express_container.removeAllViews();
        express_container.removeAllViews();
        //step4:创建广告请求参数AdSlot,具体参数含义参考文档

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1到3条
                .setExpressViewAcceptedSize(250,200)//期望模板广告view的size,单位dp
                .build();
        //step5:请求广告，调用feed广告异步请求接口，加载到广告后，拿到广告素材自定义渲染
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // On a load failure the container is emptied, so it holds no ad view at all.
                Log.e("====Native===", "==onError==" + code + "==" + message);
                express_container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result leaves the container as it is.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is used; its reference is kept so onDestroy can destroy it.
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                mTTAd.render();
            }
        });
    }

    /**
     * Wires render and dislike callbacks, plus download callbacks for download-type ads. The
     * rendered view replaces the container's contents only after a successful render.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.e("====Native===", "==广告被点击==");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e("====Native===", "==广告展示==");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("====Native===", "==onRenderFail==");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("====Native===", "==渲染成功==");
                //返回view的宽高 单位 dp
                express_container.removeAllViews();
                express_container.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        // Ads that do not download an app get no download listener.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Records only that a download started; the other download callbacks here do
                // nothing.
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
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }

    /**
     * dialog方式设置dislike
     * 不限制广告方式，都可以用这种方式设置dislike
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // Callers here pass false, so the default dislike popup below is used. The custom branch
        // sets DislikeDialog only when the ad offers filter words; with none it returns and leaves
        // no dislike handler set.
        if (customStyle) {
            //使用自定义样式

            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(getActivity(), words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    express_container.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }

        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            // Any reason the user picks removes the ad view from the container.
            @Override
            public void onSelected(int position, String value) {
                express_container.removeAllViews();
            }

            @Override
            public void onCancel() {
            }
        });
    }


    /**
     * 请求广告配置
     */
    private void initGetAD() {
        // Fetches the ad config for this package. With status "1", each entry with sort 1 or 2 and
        // is_show 1 is acted on: "csj" sets isAdShowNew and preloads a CSJ reward video, "gdt"
        // sets isAdShow and preloads a GDT reward video. Entries with other sort values are
        // skipped, and the two sort branches do the same thing.
        OkHttpManager.getInstance().getRequest("http://api.adconfig.example/api/adconfig/info?package_name=" + getActivity().getPackageName(),
                new LoadCallBack<String>(getActivity()) {

                    @Override
                    protected void onSuccess(Call call, Response response, String parse) {
                        try {
                            Log.i("===请求onSuccess==", parse + "==");

                            // A missing status, data or ad field throws inside the try; it is only
                            // printed, and flags set by earlier entries stay set.
                            if (JSON.parseObject(parse).getString("status").equals("1")) {
                                ADGetDataBean adGetDataBean = new Gson().fromJson(parse, ADGetDataBean.class);
                                // Entries are handled in order, so two matching entries for one
                                // network each start a load, and the later one replaces the
                                // earlier reward ad.
                                for (int i = 0; i < adGetDataBean.getData().getAd().size(); i++) {
                                    if (adGetDataBean.getData().getAd().get(i).getSort() == 1) {
                                        if (adGetDataBean.getData().getAd().get(i).getIs_show() == 1) {
                                            if (adGetDataBean.getData().getAd().get(i).getAd_identification().equals("csj")) {
                                                isAdShowNew = true;
                                                loadAd("YOUR_CSJ_REWARD_VIDEO_CODE_ID", TTAdConstant.VERTICAL);
                                            } else if (adGetDataBean.getData().getAd().get(i).getAd_identification().equals("gdt")) {
                                                isAdShow = true;
                                                gdtVideo();
                                            }
                                        }
                                    } else if (adGetDataBean.getData().getAd().get(i).getSort() == 2) {
                                        if (adGetDataBean.getData().getAd().get(i).getIs_show() == 1) {
                                            if (adGetDataBean.getData().getAd().get(i).getAd_identification().equals("csj")) {
                                                isAdShowNew = true;
                                                loadAd("YOUR_CSJ_REWARD_VIDEO_CODE_ID", TTAdConstant.VERTICAL);
                                            } else if (adGetDataBean.getData().getAd().get(i).getAd_identification().equals("gdt")) {
                                                isAdShow = true;
                                                gdtVideo();
                                            }
                                        }
                                    }
                                }
                            }
                            ADGetDataBean adGetDataBean = new ADGetDataBean();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onEror(Call call, int statusCode, Exception e) {
                        Log.i("===请求失败==", statusCode + "==");
                    }
                });
    }

    /**
     *  广点通广告
     */
    private void gdtVideo() {
        // Makes a new GDT reward ad with this fragment as its listener. adLoaded and videoCached
        // are cleared before the load, so an earlier ad's state cannot let gdtShowAD show the new
        // ad before onADLoad fires.
        rewardVideoAD = new RewardVideoAD(getActivity(), "YOUR_GDT_REWARD_VIDEO_POS_ID", this,true);
        adLoaded = false;
        videoCached = false;
        rewardVideoAD.loadAD();
    }

    /**
     * Shows the GDT reward ad only when it has loaded, has not been shown yet, and is at least
     * delta short of its expiry; each failed check shows its own toast.
     */
    private void gdtShowAD() {

        if (adLoaded && rewardVideoAD != null) {
            if (!rewardVideoAD.hasShown()) {
                long delta = 1000;//提前1秒有效期
                // Expiry is compared on the elapsedRealtime clock. Example: with expiry at 60,000
                // ms and now at 59,500 ms, 59,500 < 59,000 is false, so the expired toast shows
                // instead of the ad.
                if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - delta)) {
                    rewardVideoAD.showAD(getActivity());
                } else {
                    Toast.makeText(getActivity(), "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG)
                            .show();
                }
            } else {
                Toast.makeText(getActivity(), "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), "成功加载广告后再进行广告展示！", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Preloads a CSJ reward video in the given orientation with a reward of 3. The ad is only
     * stored here; showAdDialog shows it, and its close callback may open the unlock dialog.
     */
    private void loadAd(String codeId, int orientation) {
        //step4:创建广告请求参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)// 穿山甲ID
                .setSupportDeepLink(true)
                .setRewardName("贴纸") //奖励的名称
                .setRewardAmount(3) //奖励的数量
                .setUserID("user123")//用户ID
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(orientation)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        //step5:请求广告
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            // On a load failure, falls back to the GDT reward ad if that one has loaded.
            @Override
            public void onError(int code, String message) {
                Log.e("====video===", "onError: " + code + ", " + message);

                if (adLoaded) {
                    gdtShowAD();
                }
            }

            //视频广告加载后，视频资源缓存到本地的回调，在此回调后，播放本地视频，会有效减少视频播放卡顿问题。
            @Override
            public void onRewardVideoCached() {
                Log.e("====video===", "onRewardVideoCached");
            }

            //视频广告的素材加载完毕，比如视频url等，在此回调后，可以播放在线视频，网络不好可能出现加载缓冲，影响体验。
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e("====video===", "onRewardVideoAdLoad");
                // Stored for showAdDialog, replacing any earlier loaded ad.
                mttRewardVideoAd = ad;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.e("====video===", "onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.e("====video===", "onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        Log.e("====video===", "onAdClose");

                        // The unlock dialog opens on close only after onRewardVerify has set
                        // isPlayVideo; the config is also fetched again, which preloads a fresh
                        // reward ad.
                        if (isPlayVideo) {
                            initGetAD();
                            showPopLock();
                        }
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        Log.e("====video===", "onVideoComplete");

                    }

                    @Override
                    public void onVideoError() {
                        Log.e("====video===", "onVideoError");

                        // A playback error falls back to the GDT reward ad when that one has
                        // loaded.
                        if (adLoaded) {
                            gdtShowAD();
                        }
                    }

                    //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励梳理，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        Log.e("====video===", "verify:" + rewardVerify + " amount:" + rewardAmount +
                                " name:" + rewardName);
                        // The flag is set whatever rewardVerify says, and nothing in this class
                        // clears it again.
                        isPlayVideo = true;
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e("====video===", "onSkippedVideo");

                    }
                });
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Idle clears the flag, so a later download sets it again.
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.e("====DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes
                                + ",fileName=" + fileName + ",appName=" + appName);

                        Log.e("====video===", "onVideoError");
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.e("====DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes
                                + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        Log.e("====DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes
                                + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Log.e("====DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.e("====DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);

                    }
                });
            }
        });
    }


    /**
     * Overload for Huawei native ads. layoutId is set first because showNativeAd reads it when the
     * ad arrives; one ad is then requested, with its ad-choices icon at the bottom right.
     */
    private void loadAd(String codeId) {
        layoutId = R.layout.native_small_template;
        NativeAdLoader nativeAdLoader = new NativeAdLoader.Builder(getActivity(), codeId)
                .setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Called when a native ad is successfully loaded.
                        showNativeAd(nativeAd);

                        nativeAd.setDislikeAdListener(new DislikeAdListener() {
                            @Override
                            public void onAdDisliked() {
                                Log.e("=====AD===", "onAdDisliked==");
                            }
                        });
                    }
                }).setAdListener(new AdListener() {
                    @Override
                    public void onAdFailed(int error) {
                        // Called when an ad fails to be loaded.
                        Log.e("=====AD===", "onAdFailed==" + error);
                    }
                }).setNativeAdOptions(new NativeAdConfiguration.Builder()
                        .setChoicesPosition(NativeAdConfiguration.ChoicesPosition.BOTTOM_RIGHT)
                        .build()).build();
        // Loads with default ad parameters; the result comes back through the listeners set above.
        nativeAdLoader.loadAd(new AdParam.Builder().build());
    }

    /**
     * Destroys the previous ad before keeping the new one, inflates the template, fills it, and
     * replaces whatever scroll_view_ad held. A ScrollView takes only one direct child, so the old
     * view has to be removed before the new one is added.
     */
    private void showNativeAd(NativeAd nativeAd) {
        NativeAd oldNativeAd = globalNativeAd;
        if (oldNativeAd != null) {
            oldNativeAd.destroy();
        }
        globalNativeAd = nativeAd;

        NativeView nativeView = (NativeView) getLayoutInflater().inflate(layoutId, null);
        //Populate a native ad object to a native ad view.
        initNativeAdView(globalNativeAd, nativeView);

        scroll_view_ad.removeAllViews();
        scroll_view_ad.addView(nativeView);
    }

    /**
     * Registers the template's views with the NativeView and then fills them; setNativeAd comes
     * last so the views already registered are bound to this ad.
     */
    private void initNativeAdView(NativeAd nativeAd, NativeView nativeView) {
        // 1.Register a native ad title view.
        nativeView.setTitleView(nativeView.findViewById(R.id.ad_title));
        // 2.Register a native ad media view.
        nativeView.setMediaView((MediaView) nativeView.findViewById(R.id.ad_media));
        // 3.Register a native ad source view.
        nativeView.setAdSourceView(nativeView.findViewById(R.id.ad_source));
        // 4.Register a native ad call to action view.
        nativeView.setCallToActionView(nativeView.findViewById(R.id.ad_call_to_action));
        // 5.Populate a native ad title view.
        ((TextView) nativeView.getTitleView()).setText(nativeAd.getTitle());
        // 6.Populate a native ad media view.
        MediaView mediaView = nativeView.getMediaView();
        // The media view shows the ad's image or video content.
        mediaView.setMediaContent(nativeAd.getMediaContent());
        // 7.Call the getter method of the ad source on the NativeAd object to obtain the ad source information and display the information in the native ad source view.
        if (nativeAd.getAdSource() != null) {
            ((TextView) nativeView.getAdSourceView()).setText(nativeAd.getAdSource());
        }
        // INVISIBLE rather than GONE keeps the view's space in the template when the ad has no
        // source text.
        nativeView.getAdSourceView().setVisibility(nativeAd.getAdSource() == null ? View.INVISIBLE : View.VISIBLE);
        // 8.Check whether the native ad call to action view is empty. If the view is empty, set the call to action view to invisible.
        if (nativeAd.getCallToAction() != null) {
            ((Button) nativeView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        nativeView.getCallToActionView().setVisibility(nativeAd.getCallToAction() == null ? View.INVISIBLE : View.VISIBLE);

        // 9.Set the native ad object so that the native ad view can know its binding information.
        VideoOperator videoOperator = nativeAd.getVideoOperator();
        // The lifecycle listener is attached only to ads that carry video.
        if (videoOperator.hasVideo()) {
            videoOperator.setVideoLifecycleListener(videoLifecycleListener);
        }
        nativeView.setNativeAd(nativeAd);
    }

    /**
     * Logs the start, play and end of a native ad's video and does nothing else.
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


    /**
     * 广点通广告
     */
    private boolean isPreloadVideo = false;
    /**
     * Requested size of the GDT express ad, fixed at 250 by 200 in refreshAd.
     */
    private int adWidth;
    private int adHeight;
    private NativeExpressAD nativeExpressAD;
    /**
     * The GDT express view shown now, held so the next load and onDestroy can destroy it.
     */
    private NativeExpressADView nativeExpressADView;

    /**
     * Requests one GDT express ad with the auto-play video policy. onADLoaded destroys any
     * previous view, makes the container visible, empties it, and stores the first view in the
     * list.
     */
    private void refreshAd() {
        try {
            adWidth = Integer.valueOf(250);
            adHeight = Integer.valueOf(200);
            nativeExpressAD = new NativeExpressAD(getActivity(), new ADSize(adWidth, adHeight), "YOUR_GDT_NATIVE_EXPRESS_POS_ID", new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onADLoaded(List<NativeExpressADView> adList) {
                    Log.i("====Native----广点通==", "onADLoaded: " + adList.size());
                    if (nativeExpressADView != null) {
                        nativeExpressADView.destroy();
                    }
                    if (express_container.getVisibility() != View.VISIBLE) {
                        express_container.setVisibility(View.VISIBLE);
                    }
                    if (express_container.getChildCount() > 0) {
                        express_container.removeAllViews();
                    }
                    nativeExpressADView = adList.get(0);
                    // For a video ad with isPreloadVideo set, the view is added only later, in
                    // mediaListener.onVideoCached; in every other case it is added and rendered
                    // here.
                    if (nativeExpressADView.getBoundData().getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                        nativeExpressADView.setMediaListener(mediaListener);
                        if (isPreloadVideo) {
                            nativeExpressADView.preloadVideo();
                        }
                    } else {
                        // A non-video ad has nothing to preload, so the flag is cleared and the
                        // view is added at once.
                        isPreloadVideo = false;
                    }
                    if (!isPreloadVideo) {
                        express_container.addView(nativeExpressADView);
                        nativeExpressADView.render();
                    }
                }

                @Override
                public void onRenderFail(NativeExpressADView adView) {
                }

                @Override
                public void onRenderSuccess(NativeExpressADView adView) {
                }

                @Override
                public void onADExposure(NativeExpressADView adView) {
                }

                @Override
                public void onADClicked(NativeExpressADView adView) {
                }

                @Override
                public void onADClosed(NativeExpressADView adView) {
                    // Closing the ad empties and hides the container; the next onADLoaded makes it
                    // visible again.
                    if (express_container != null && express_container.getChildCount() > 0) {
                        express_container.removeAllViews();
                        express_container.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onADLeftApplication(NativeExpressADView adView) {
                }

                @Override
                public void onADOpenOverlay(NativeExpressADView adView) {
                }

                @Override
                public void onADCloseOverlay(NativeExpressADView adView) {
                }

                @Override
                public void onNoAD(com.qq.e.comm.util.AdError error) {
                    Log.i("====Native----广点通==", String.format("onNoAD, error code: %d, error msg: %s",
                            error.getErrorCode(), error.getErrorMsg()));
                }
            });
            nativeExpressAD.setMinVideoDuration(0);
            nativeExpressAD.setMaxVideoDuration(0);
            // Policy 1 maps to AUTO in getVideoPlayPolicy.
            nativeExpressAD.setVideoPlayPolicy(getVideoPlayPolicy(1, getActivity()));

            // Asks for exactly one ad; onADLoaded uses the first view in the list.
            nativeExpressAD.loadAD(1);
        } catch (NumberFormatException e) {
            Log.w("======", "ad size invalid.");
        }
    }


    /**
     * Formats the player's state, duration and position for the log lines; returns null when the
     * ad has no video player.
     */
    private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            return "{" + "state:" +
                    videoPlayer.getVideoState() + ",duration:" + videoPlayer.getDuration() + ",position:"
                    + videoPlayer.getCurrentPosition() + "}";
        }
        return null;
    }

    /**
     * Maps 1 to AUTO, 0 to AUTO only on a connected Wi-Fi network and to MANUAL otherwise, 2 to
     * MANUAL, and any other value to UNKNOWN.
     */
    public static int getVideoPlayPolicy(int policy, Context context) {
        if (policy == 1) {
            return VideoOption.VideoPlayPolicy.AUTO;
        } else if (policy == 0) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo returns null on a device without Wi-Fi, and that case counts as not
            // connected.
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return networkInfo != null && networkInfo.isConnected() ? VideoOption.VideoPlayPolicy.AUTO
                    : VideoOption.VideoPlayPolicy.MANUAL;
        } else if (policy == 2) {
            return VideoOption.VideoPlayPolicy.MANUAL;
        }
        return VideoOption.VideoPlayPolicy.UNKNOWN;
    }


    /**
     * Removes every pending handler callback and message first, including the delayed unlock step,
     * so none of them runs against destroyed views. It then dismisses the dialog and destroys each
     * ad object still held.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != handler) {
            handler.removeCallbacks(null);
            handler.removeCallbacksAndMessages(null);
        }
        if (dialogLock != null && dialogLock.isShowing()) {
            dialogLock.dismiss();
        }
        if (globalNativeAd != null) {
            globalNativeAd.destroy();
        }
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    @Override
    public void onADLoad() {
        // Marks the GDT reward ad as ready for gdtShowAD and the fallbacks that call it.
        adLoaded = true;
        String newinfo = "load ad success ! ";
        // Turns the elapsedRealtime-based expiry into wall-clock time. Example: expiry at
        // 1,810,000 ms with 10,000 ms elapsed leaves 1,800,000 ms, so the date lands 30 minutes
        // from now.
        long expireTime = System.currentTimeMillis() + rewardVideoAD.getExpireTimestamp() - SystemClock.elapsedRealtime();
        newinfo += "expireTime = " + new Date(expireTime);
        Log.d("====gdt====", "eCPMLevel = " + rewardVideoAD.getECPMLevel());
    }

    @Override
    public void onVideoCached() {
        videoCached = true;
        Log.i("====gdt====", "onVideoCached");
    }

    @Override
    public void onADShow() {
        Log.i("====gdt====", "onADShow");
    }

    @Override
    public void onADExpose() {
        Log.i("====gdt====", "onADExpose");
    }

    @Override
    public void onReward() {
        Log.i("====gdt====", "onReward");
    }

    @Override
    public void onADClick() {
        // Reads the click URL from the ad's extras map for the log.
        Log.i("====gdt====", "onADClick clickUrl: " + (rewardVideoAD.getExts().get("clickUrl")));
    }

    @Override
    public void onVideoComplete() {
        Log.i("====gdt====", "onVideoComplete");
    }

    @Override
    public void onADClose() {
        // Closing the GDT reward ad fetches the config again to preload the next ad, and opens the
        // unlock dialog on every close.
        Log.i("====gdt====", "onADClose");
        initGetAD();
        showPopLock();
    }

    @Override
    public void onError(AdError adError) {
        // Load and playback errors are shown to the user in a long toast with their code and
        // message, and logged as well.
        String msg = String.format(Locale.getDefault(), "onError, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg());
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
        Log.i("====gdt====", "onError, adError=" + msg);
    }

    /**
     * Attached only to video express ads in onADLoaded; apart from onVideoCached, each callback
     * only logs the player's state.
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
            // When preloading, the cached view is added and rendered here. It uses the field
            // rather than adView, so it shows whichever ad onADLoaded stored last.
            if (isPreloadVideo && nativeExpressADView != null) {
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
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError error) {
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
}
