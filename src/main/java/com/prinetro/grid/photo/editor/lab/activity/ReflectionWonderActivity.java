/*
 * Loads one chosen photo into a square mirror canvas and lets the user restyle it with mirror and
 * 3D templates, filters, backgrounds, stickers, text and a brush. onCreate reads the image uri,
 * sizes the square container and builds the sticker panel, and each onResume crops and loads the
 * bitmap into the MirrorView in the background. Bottom-bar taps are routed by their label text
 * through doBottomClick, which attaches a panel to menu_parent or bottom_parent and animates it
 * in; hidelistmenu animates it out, detaches it and brings back the top bar. Gallery and brush
 * results return through onActivityResult, and rendered images are handed to other screens through
 * static bitmap fields.
 */
package com.prinetro.grid.photo.editor.lab.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinetro.grid.photo.editor.lab.storage.recycle.BitmapCropCallback;
import com.prinetro.grid.photo.editor.lab.storage.recycle.AsyncBitmapCropper;
import com.prinetro.grid.photo.editor.lab.storage.recycle.BitmapCropTask;
import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.edit.TextFixedView;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text.TextDrawer;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text.sticker.core.SmallTextSticker;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview.AndroidBug5497Workaround;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview.EditColorView;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview.InstaTextView;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview.SettingView;
import com.prinetro.grid.photo.editor.lab.storage.rate.dialog.ExitDialog;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.storage.swap.SwapBitmap;
import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils.AnimUtil;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils.ExecutorServiceUtil;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.AdjustFilterLayout;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.FilterBarView;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg.MirrorBackgroundBar;
import com.prinetro.grid.photo.editor.lab.background.newbgview.RecyInterface;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.mirror.MirrorBottomBar;
import com.prinetro.grid.photo.editor.lab.mirror.MirrorTemplate3dBarView;
import com.prinetro.grid.photo.editor.lab.mirror.MirrorTemplateBarView;
import com.prinetro.grid.photo.editor.lab.mirror.TPhotoComposeInfo;
import com.prinetro.grid.photo.editor.lab.mirror.view.MirrorView;
import com.prinetro.grid.photo.editor.lab.mirror.view.MirrorView.LayoutType;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.GPUFilterType;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.resource.GPUFilterRes;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.StickerRes;
import com.prinetro.grid.photo.editor.lab.stickers.CollageStickerView;
import com.prinetro.grid.photo.editor.lab.stickers.StickerCallback;
import com.prinetro.grid.photo.editor.lab.stickers.activity.ListHotStickerActivity;
import com.prinetro.grid.photo.editor.lab.stickers.adapter.CollageBarStickerViewItemAdapter;
import com.prinetro.grid.photo.editor.lab.stickers.manager.StarStickerGroupManager;
import com.prinetro.grid.photo.editor.lab.view.EditTextStickerInterface;

import java.util.Random;

/**
 * Implements EditTextStickerInterface through editTextSticker, which reopens the text editor
 * overlay for an existing TextDrawer.
 */
public class ReflectionWonderActivity extends TemplateCallageFragmentActivityUtils implements EditTextStickerInterface {

    /**
     * Tool bar whose item clicks are turned into label strings and handed to doBottomClick.
     */
    @BindView(R.id.bottom_bar)
    MirrorBottomBar bottom_bar;
    @BindView(R.id.root_layout)
    FrameLayout rootLayout;
    @BindView(R.id.mirror_ll)
    FrameLayout mirror_ll;
    /**
     * Host for the sticker, filter and template panels; hidelistmenu empties it 300 ms after
     * starting the hide animation.
     */
    @BindView(R.id.menu_parent)
    FrameLayout menu_parent;
    /**
     * Visible only while no tool panel is open; onKeyDown reads its visibility to choose between
     * the exit dialog and closing the panel.
     */
    @BindView(R.id.square_top_bar)
    FrameLayout square_top_bar;
    /**
     * Draws the photo, mirror layout, filter, background and stickers, and renders the output
     * bitmaps for sharing and the brush screen.
     */
    @BindView(R.id.mirror_operation)
    MirrorView mMirrorOperationView;
    /**
     * The panel frame that is animated in and out for the menu_parent based tools.
     */
    @BindView(R.id.bottom_menu)
    LinearLayout bottom_menu;
    @BindView(R.id.bottom_title)
    TextView bottom_title;
    /**
     * Host for the background bar and the filter strength slider, shown instead of menu_parent for
     * those tools.
     */
    @BindView(R.id.bottom_parent)
    FrameLayout bottom_parent;

    /**
     * Built once in createStickerBottomView and moved into menu_parent each time the sticker tool
     * opens.
     */
    CollageStickerView collageStickerView;
    StarStickerGroupManager stickerGroupManager;
    /**
     * Request code for the gallery pick started from the background bar and matched in
     * onActivityResult.
     */
    public static int SIZE_PICK_IMAGE = 9;
    Bitmap oriBitmap;
    private InstaTextView instaTextView;

    Uri imageUri;
    /**
     * Upper limit on stickers in the mirror view; checked before each add, with a toast once it is
     * reached.
     */
    private static final int STICKER_MAX_COUNT = 20;
    private MirrorBackgroundBar collageBackgroundBar;
    /**
     * Non-null only while the filter strength slider is attached; removeAdjustLayout clears it so
     * the next open builds a new one.
     */
    private AdjustFilterLayout adjustFilterLayout;

    /**
     * Created on the first filter open and reused afterwards; hidelistmenu only detaches it.
     */
    private FilterBarView filterView;
    private Bitmap filteredBitmap;
    /**
     * Position of the filter chosen last, compared with the next pick to detect a repeated tap.
     */
    private int filterPos;
    /**
     * Filter strength from 0 to 100; reset to 100 for each new filter and mapped to 0..1 through
     * range before it is applied.
     */
    private int filterProgress;
    MirrorTemplateBarView mTemplateBarView;
    /**
     * Position restored into the mirror template bar each time it reopens, so the last choice
     * stays highlighted.
     */
    private int templateSelectItem;
    MirrorTemplate3dBarView mTemplate3dBarView;
    /**
     * Same role as templateSelectItem, for the 3D shape bar.
     */
    private int template3dSelectItem;
    /**
     * Space left for the canvas: set in initView to the full screen width and the screen height
     * minus 110 dp for the bars.
     */
    int containerWidth = 0;
    int containerHeight = 0;
    /**
     * Created with the activity object, so its callbacks run on the main thread; all delayed
     * resets and panel animations go through it.
     */
    private Handler handler = new Handler();

    /**
     * Side length of the square canvas, set by initLayout and passed to every setMirrorStyle call.
     */
    int mirrorWidth = 0;
    int mirrorHeight = 0;

    /**
     * Debounce flag owned by isCanclick; false for 500 ms after a tap is accepted.
     */
    private boolean canclick = true;
    /**
     * Filter type highlighted in the filter bar each time it opens.
     */
    private GPUFilterType allSeletType = GPUFilterType.NOFILTER;
    /**
     * Guard for openbrush: false for 2 seconds after the brush screen is launched, so a double tap
     * starts it only once.
     */
    private boolean cangobrush = true;

    // back
    @OnClick(R.id.btn_back)
    void backBtnClick() {
        // Asks for confirmation instead of leaving at once, because edits are lost on exit.
        dialogCancel();
    }

    void showBackhome() {
        // Returns to the image selection screen with start_activity_key 12 and finishes this one,
        // so back navigation does not come back here.
        Intent intent = new Intent(ReflectionWonderActivity.this, CallageSelectImageActivity.class);
        intent.putExtra("start_activity_key", 12);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key: with the top bar showing, no panel is open, so the exit dialog appears;
        // otherwise the open panel is closed instead. The method returns false for every key and
        // never calls super.onKeyDown.
        if(keyCode ==KeyEvent.KEYCODE_BACK){
            if(square_top_bar.getVisibility()==View.VISIBLE){
               dialogCancel();
            }else{
                hidelistmenu();
            }
        }
        return false;
    }

    // share the rendered image
    @OnClick(R.id.btn_next)
    void shareBtnClick() {
        Intent intent = new Intent(ReflectionWonderActivity.this, WonderShareCallageActivity.class);
        // An earlier bitmap still in the slot is dropped by reference here, not recycled.
        if (SwapBitmap.swapIn != null && !SwapBitmap.swapIn.isRecycled()) {
            SwapBitmap.swapIn = null;
        }
        // Renders the composition with 1200 as the size argument and scale 1.0, and stores it in
        // the static slot before startActivity.
        SwapBitmap.swapIn = mMirrorOperationView.getOutputImage(1200, 1.0f);
        startActivity(intent);
    }

    @OnClick(R.id.BtnSure)
    void BtnSure() {
        // Confirms the open panel by closing it; the changes were already applied to the mirror
        // view as the user picked them.
        hidelistmenu();
    }

    @OnClick(R.id.BtnCancel)
    void BtnCancel() {
       // Runs the same close as BtnSure; this method does not restore any earlier state.
       hidelistmenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_layout_activity_jinxa);
        ButterKnife.bind(this);
        // The extra must be present: Uri.parse rejects a null string with a NullPointerException.
        String path = getIntent().getStringExtra("select_single_result_key");
        Uri uri = Uri.parse(path);
        if (uri != null) {
            imageUri = uri;
            imageUri.toString();
        }
        // initView must come first because it sets containerWidth and containerHeight, which
        // initLayout reads; the photo itself is loaded later, in onResume.
        initView();
        initLayout();
        initStickerView();

        AndroidBug5497Workaround.assistActivity(this);
    }

    /**
     * Fits the largest square into the container and centres it vertically. Example: a 1080x1920
     * px screen at density 3 gives 1080x1590 (110 dp = 330 px), so the side is 1080 and topMargin
     * is (1590 - 1080) / 2 = 255. A wide container gives side = height and topMargin 0. The cast
     * requires mirror_ll to sit in a RelativeLayout.
     */
    void initLayout() {
        RelativeLayout.LayoutParams parent_Params = (RelativeLayout.LayoutParams) mirror_ll.getLayoutParams();
        if (containerHeight > containerWidth) {
            mirrorWidth = containerWidth;
            mirrorHeight = containerWidth;
        } else {
            mirrorWidth = containerHeight;
            mirrorHeight = containerHeight;
        }
        parent_Params.width = mirrorWidth;
        parent_Params.height = mirrorHeight;
        parent_Params.topMargin = (containerHeight - parent_Params.height) / 2;
        mirror_ll.setLayoutParams(parent_Params);
    }

    void initView() {
        containerWidth = ScreenInfoUtil.screenWidth(this);
        // Reserves 110 dp of height for the top and bottom bars.
        containerHeight = ScreenInfoUtil.screenHeight(this) - ScreenInfoUtil.dip2px(this, 110);
        bottom_bar.setRecyInterface(new RecyInterface() {
            @Override
            public void onItemClick(View v, int positon) {
                // A bar item is identified by the text of the first TextView child of its root
                // view, so tools match by their localized label; a null view is ignored, and a
                // root that is not a ViewGroup fails the cast.
                if (v != null) {
                    ViewGroup vp = (ViewGroup) v;
                    for (int i = 0; i < vp.getChildCount(); i++) {
                        View childView = vp.getChildAt(i);
                        if (childView instanceof TextView) {
                            String bottom_title = ((TextView) childView).getText().toString();
                            doBottomClick(bottom_title);
                            return;
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(View v, int positon) {

            }
        });
    }

    private void loadImage() {
        // Decodes and crops the photo off the main thread with 1200 as the size argument, then
        // hands the result to the canvas in the callback.
        BitmapCropTask b = new BitmapCropTask();
        b.setData(this, imageUri, 1200);
        b.setOnBitmapCropListener(new BitmapCropCallback() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                // Only a non-null bitmap is applied; the picture is set before setMirrorStyle lays
                // it out in the square, and the process dialog is dismissed only on this path.
                if (mMirrorOperationView != null && bitmap != null) {
                    oriBitmap = bitmap;
                    mMirrorOperationView.setPictureImageBitmap(oriBitmap);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                    mMirrorOperationView.setVisibility(View.VISIBLE);
                    dismissProcessDialog();
                }
            }
        });
        // Runs on every onResume, so returning from the brush or share screen reloads the photo
        // and replaces oriBitmap.
        b.execute();
    }

    void doBottomClick(String bottom_name) {
        // Matches the tapped label against string resources. Each panel tool hides the top bar,
        // sets the title, builds its panel and only then calls showlistmenu to animate it in. Text
        // opens a full-screen overlay instead of a panel, brush starts another screen, and a label
        // matching none of the branches does nothing.
        if (bottom_name.equals(getString(R.string.bottom_6font))) {
            square_top_bar.setVisibility(View.GONE);
            mMirrorOperationView.setstickerfortext();
            clickText();
        } else if (bottom_name.equals(getString(R.string.bottom_5sticker))) {
            square_top_bar.setVisibility(View.GONE);
            ListHotStickerActivity.isFromWhichActivty = 5;
            bottom_title.setText(bottom_name);
            addStickerLayout();
            showlistmenu(bottom_name);
        } else if (bottom_name.equals(getString(R.string.bottom_8filter))) {
            square_top_bar.setVisibility(View.GONE);
            bottom_title.setText(bottom_name);
            onClickAllFliter();
            showlistmenu(bottom_name);
        } else if (bottom_name.equals(getString(R.string.bottom_4background))) {
            square_top_bar.setVisibility(View.GONE);
            // The background branch leaves bottom_title as it was.
            onBackgroundClick();
            showlistmenu(bottom_name);
        } else if (bottom_name.equals(getString(R.string.bottom_9brush))) {
            openbrush();
        } else if (bottom_name.equals(getString(R.string.bottom_15Shape))) {
            square_top_bar.setVisibility(View.GONE);
            bottom_title.setText(bottom_name);
            on3DTemplateClickImpl();
            showlistmenu(bottom_name);
        } else if (bottom_name.equals(getString(R.string.bottom_14mirror))) {
            square_top_bar.setVisibility(View.GONE);
            bottom_title.setText(bottom_name);
            TempateOnClickTmpl();
            showlistmenu(bottom_name);
        }

    }

    /**
     * Accepts one tap per 500 ms window: the first call returns true and clears the flag, which a
     * delayed task sets back. Example: taps at 0, 300 and 600 ms give true, false, true.
     */
    private boolean isCanclick() {
        if (!canclick) {
            return false;
        }
        canclick = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                canclick = true;
            }
        }, 500);
        return true;
    }

    public void clickText() {
        // Shares the debounce with the finish callback below, so finishing an edit within 500 ms
        // of opening it is ignored.
        if (isCanclick()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    // These static labels and the size of 20 times BaseApplication.dpsize are set
                    // before the InstaTextView is created.
                    SettingView.text_text_shadow = getString(R.string.text_text_shadow);
                    SettingView.text_Alignment = getString(R.string.text_Alignment);
                    EditColorView.text_text_color = getString(R.string.text_text_color);
                    EditColorView.text_backround_color = getString(R.string.text_backround_color);
                    TextFixedView.dpsize = BaseApplication.dpsize * 20;
                    TextFixedView.copy = getString(R.string.text_copy);
                    instaTextView = new InstaTextView(getApplicationContext());
                    instaTextView.setFinishEditTextCall(new InstaTextView.FinishEditTextCall() {
                        @Override
                        public void startEditing() {
                        }

                        @Override
                        public void findshEditing() {

                            if (isCanclick()) {

                                // Removes the overlay, closes the panel and drops the reference,
                                // so the next text tap creates a fresh editor.
                                rootLayout.removeView(instaTextView);
                                hidelistmenu();
                                instaTextView = null;
                                mMirrorOperationView.getStickerCanvasView().getImageTransformPanel().setDiy_editor(false);
                            }


                        }
                    });
                    // The overlay is attached to the root before addText, then linked to the
                    // sticker canvas, which stays hidden while the editor is open.
                    rootLayout.addView(instaTextView);
                    instaTextView.addText();
                    instaTextView.getShowTextView().setStickerCanvasView(mMirrorOperationView.getStickerCanvasView());
                    mMirrorOperationView.getStickerCanvasView().setVisibility(View.INVISIBLE);

                }
            });
        }
    }

    /**
     * The sticker panel is first built with the resource list the manager holds right away, then
     * the online list is requested on a background executor thread.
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
                        // The panel may not exist yet; in that case the online result is skipped.
                        if (collageStickerView == null) {
                            return;
                        }
                        collageStickerView.setAdapterData(stickerGroupManager.getResList());
                        // loadData is posted to the view's message queue so it runs on the UI
                        // thread.
                        collageStickerView.post(new Runnable() {
                            @Override
                            public void run() {

                                collageStickerView.loadData();
                            }
                        });
                    }



                    @Override
                    public void error(Error e) {
                        // A failed online request is only logged; the panel keeps the list it had.
                        Log.e("CollageActivity", "error: ", e);
                    }

                    @Override
                    public void progress(int p) {

                    }
                });
            }
        });
    }

    //贴图添加
    void addStickerLayout() {
        // A View may have only one parent, so it is detached from its previous host before
        // addView, which would otherwise throw IllegalStateException.
        if (collageStickerView != null) {
            if (collageStickerView.getParent() != null) {
                ((ViewGroup) collageStickerView.getParent()).removeView(collageStickerView);
            }
            menu_parent.addView(collageStickerView);
        }
    }

    /**
     * Places a new sticker at a random point. The x value is random in [0, screenWidth - 200 dp)
     * plus 80 dp, and y is random in [0, ranHeight) plus top. Example: 1080 px wide at density 3
     * gives x in [240, 720); 1080 px is below 590 dp (1770 px), so top is 95 dp (285 px) and y is
     * in [285, 885). nextInt needs a positive bound, so the screen must be wider than 200 dp.
     */
    private void addSticker(StickerRes item) {
        Random random = new Random();
        float ranWidth = ScreenInfoUtil.screenWidth(this) - ScreenInfoUtil.dip2px(this,200);
        float ranHeight = 0;
        float top = 0;
        // Small screens get a lower top offset and a 150 dp vertical range, and screens wider than
        // 590 dp get a 135 dp offset, all in pixels from dip2px.
        if (WonderSysConfigUtils.isMinScreen()) {
            top = ScreenInfoUtil.dip2px(this,86);
            ranHeight = ScreenInfoUtil.dip2px(this,150);
        } else {
            if (ScreenInfoUtil.screenWidth(this) > ScreenInfoUtil.dip2px(this,590)) {
                top = ScreenInfoUtil.dip2px(this,135);
                ranHeight = ScreenInfoUtil.dip2px(this,200);
            } else {
                top = ScreenInfoUtil.dip2px(this,95);
                ranHeight = ScreenInfoUtil.dip2px(this,200);
            }
        }
        // stickerWidth and stickerHeight hold the x and y position passed on, not a size.
        float stickerWidth = random.nextInt((int) ranWidth)+ScreenInfoUtil.dip2px(this,80);
        float stickerHeight = random.nextInt((int) ranHeight)+top;
        addSticker(item, stickerWidth, stickerHeight);
    }

    private void addSticker(StickerRes item, float x1, float y1) {
        // Online stickers are decoded from their file path, built-in ones supply their own bitmap.
        // decodeFile returns null when the file cannot be decoded, and that value is passed on as
        // is.
        if (item.isOnline()) {
            Bitmap bitmap = BitmapFactory.decodeFile(item.getImageFileName());
            mMirrorOperationView.addSticker(bitmap, x1, y1, false,1);
        } else {
            mMirrorOperationView.addSticker(item.getLocalImageBitmap(), x1, y1, false,1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the source photo on every resume, not only after onCreate.
        loadImage();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the source photo is recycled here; bitmaps held in static fields for other screens
        // are left alone.
        if (oriBitmap != null && !oriBitmap.isRecycled()) {
            oriBitmap.recycle();
            oriBitmap = null;
        }
    }

    /**
     * Sticker, filter, mirror and shape panels live in menu_parent and animate bottom_menu, while
     * the background bar lives in bottom_parent and animates that frame instead. For any other tag
     * only the top bar is hidden.
     */
    private void showlistmenu(String tag) {
        square_top_bar.setVisibility(View.GONE);
        if (tag.equals(getString(R.string.bottom_5sticker))) {
            menu_parent.setVisibility(View.VISIBLE);
            bottom_parent.setVisibility(View.GONE);
            AnimUtil.viewshowanim(bottom_menu,handler);
        }else if (tag.equals(getString(R.string.bottom_8filter))){
            menu_parent.setVisibility(View.VISIBLE);
            bottom_parent.setVisibility(View.GONE);
            AnimUtil.viewshowanim(bottom_menu,handler);
        }else if (tag.equals(getString(R.string.bottom_4background))){
            menu_parent.setVisibility(View.GONE);
            bottom_parent.setVisibility(View.VISIBLE);
            AnimUtil.viewshowanim(bottom_parent,handler);
        }else if (tag.equals(getString(R.string.bottom_14mirror))){
            menu_parent.setVisibility(View.VISIBLE);
            bottom_parent.setVisibility(View.GONE);
            AnimUtil.viewshowanim(bottom_menu,handler);
        }else if (tag.equals(getString(R.string.bottom_15Shape))){
            menu_parent.setVisibility(View.VISIBLE);
            bottom_parent.setVisibility(View.GONE);
            AnimUtil.viewshowanim(bottom_menu,handler);
        }
    }
    /**
     * Closes whichever panel is showing, checking bottom_parent first. The hide animation starts
     * at once and the panel views are removed 300 ms later, so cached panels are detached and can
     * be added again on the next open. The top bar is made visible before the try, in the
     * Throwable handler and again at the end, so it comes back even if closing fails.
     */
    private void hidelistmenu(){
        square_top_bar.setVisibility(View.VISIBLE);
        try {
            if (mMirrorOperationView != null){
                // Passes false to the canvas first, before any panel is hidden.
                mMirrorOperationView.unclick(false);
            }
            if (bottom_parent.getVisibility()==View.VISIBLE){
                AnimUtil.viewhideanim(bottom_parent,handler);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottom_parent.removeAllViews();
                        bottom_parent.setVisibility(View.GONE);
                    }
                },300);
            }else {
                if (bottom_menu.getVisibility()==View.VISIBLE){
                    AnimUtil.viewhideanim(bottom_menu,handler);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            menu_parent.removeAllViews();
                            // Only bottom_menu is hidden; menu_parent stays visible but empty.
                            bottom_menu.setVisibility(View.GONE);
                        }
                    },300);
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }
        catch (Throwable tr){
            square_top_bar.setVisibility(View.VISIBLE);
        }
        square_top_bar.setVisibility(View.VISIBLE);
    }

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
                        // On finish the overlay is removed, the top bar and watermark sticker are
                        // refreshed, and a selected text sticker whose text is now empty is
                        // deleted, so clearing all text deletes the sticker.
                        rootLayout.removeView(instaTextView);
                        square_top_bar.setVisibility(View.VISIBLE);
                        mMirrorOperationView.updateWatermarkSticker();
                        instaTextView = null;
                        SmallTextSticker selectSticker = mMirrorOperationView.getselectsticker();
                        if (selectSticker != null && TextUtils.isEmpty(selectSticker.getTextDrawer().getText())) {
                            mMirrorOperationView.getStickerCanvasView().removeCurSelectedSticker();
                        }
                    }
                });
                // The top bar is hidden and the overlay is added before editText loads the
                // drawer's content, then the sticker canvas is hidden while editing.
                square_top_bar.setVisibility(View.GONE);
                rootLayout.addView(instaTextView);
                instaTextView.editText(textDrawer);
                instaTextView.getShowTextView().setStickerCanvasView(mMirrorOperationView.getStickerCanvasView());
                mMirrorOperationView.getStickerCanvasView().setVisibility(View.INVISIBLE);
            }
        });
    }

    private void onClickAllFliter() {
        // Closes any open panel first; the filter bar is built once with its background image from
        // the assets and reused.
        hidelistmenu();
        if (filterView == null) {
            Bitmap allfilterbg = ImageUtils.getImageFromAssetsFile(getResources(), "filter/wongderfilter.png");

            filterView = new FilterBarView(this, allfilterbg);
        }
        menu_parent.addView(filterView);
        filterView.setmListener(new OnFilterAllListener());
        filterView.setVisibility(View.VISIBLE);
        // The listener is set again and the stored type is re-selected on each open.
        filterView.selectFilter(allSeletType);
    }

    private void addAdjustLayout() {
        // Creates a slider only when none is attached, so repeated taps do not stack sliders; it
        // starts at the current filterProgress.
        if (adjustFilterLayout == null) {
            adjustFilterLayout = new AdjustFilterLayout(this, filterProgress);
            adjustFilterLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            adjustFilterLayout.setOnProgressChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Dragging only records the value; the filter is reapplied once, when the
                    // finger lifts.
                    filterProgress = progress;

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    showProcessDialog();
                    // Reapplies the current filter at the new strength. Example: progress 40
                    // becomes range(40, 0, 1) = 0.4.
                    mMirrorOperationView.setFilter(mMirrorOperationView.getCurrentFilterRes(), range(filterProgress, 0, 1));
                    dismissProcessDialog();
                }
            });
            adjustFilterLayout.btnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeAdjustLayout();

                }
            });
            // The slider fills bottom_parent (MATCH_PARENT) and is animated in.
            bottom_parent.setVisibility(View.VISIBLE);
            bottom_parent.addView(adjustFilterLayout, lp);
            AnimUtil.viewshowanim(adjustFilterLayout, handler);
        }
    }

    /**
     * Animates the slider out, then after 300 ms detaches it, hides bottom_parent and clears the
     * field so addAdjustLayout can build a new one.
     */
    private void removeAdjustLayout() {
        if (adjustFilterLayout != null) {
            AnimUtil.viewhideanim(adjustFilterLayout, handler);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (adjustFilterLayout != null)
                            adjustFilterLayout.setVisibility(View.GONE);
                        bottom_parent.removeView(adjustFilterLayout);
                        bottom_parent.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    adjustFilterLayout = null;
                }
            }, 300);
        }
    }

    /**
     * The background bar is built once and attached on each open. It receives the source uri for its blur
     * option, and the Pick Photo action returns through onActivityResult with SIZE_PICK_IMAGE.
     */
    private void onBackgroundClick (){
        if (collageBackgroundBar == null) {
            collageBackgroundBar = new MirrorBackgroundBar(this);
            collageBackgroundBar.setMirrorView(mMirrorOperationView);
            collageBackgroundBar.setblurUri(imageUri);
            collageBackgroundBar.setCollageBgBarClickListener(new MirrorBackgroundBar.CollageBgBarClickListener() {
                @Override
                public void onPhotoSelectClicked() {
                    try {
                        // Starts a gallery pick for one image; a failure to start it is caught and
                        // only printed.
                        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, SIZE_PICK_IMAGE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onBgCancel() {
                    hidelistmenu();
                }

                @Override
                public void onBgOk() {
                    hidelistmenu();
                }

                @Override
                public void onBgItemClicked(WBRes res) {
                    // A null resource is ignored; any other choice is applied to the canvas at
                    // once.
                    if (null != res)
                        mMirrorOperationView.setBackGroundRes((WBRes) res);
                }
            });
        }
        // The bar is attached only when it has no parent, since hidelistmenu's removeAllViews
        // detaches it between openings.
        if (collageBackgroundBar.getParent() == null) {
            bottom_parent.addView(collageBackgroundBar);
        }
    }
    private void openbrush() {
        Intent intent = new Intent(getApplicationContext(), WonderBrushTemplateActivity.class);
        // Accepted at most once per 2 seconds, through cangobrush.
        if (cangobrush) {
            if (CallageImageDrawActivity.brushBitmap != null) {
                CallageImageDrawActivity.brushBitmap = null;
            }
            // Sticker selection is cleared before the render, which uses the view's own width and
            // scale 1.0 and goes into the static brushBitmap slot before startActivityForResult.
            mMirrorOperationView.noStickerSelected();
            CallageImageDrawActivity.brushBitmap = mMirrorOperationView.getOutputImage(mMirrorOperationView.getWidth(), 1.0f);
            // Request code 1111 is matched in onActivityResult, which reads the brush result.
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
     * Builds the mirror template bar once, restores its highlighted position and installs a new
     * listener on every open.
     */
    private void TempateOnClickTmpl() {
        if (mTemplateBarView == null) {
            mTemplateBarView = new MirrorTemplateBarView(this);
        }
        mTemplateBarView.setSelectPos(templateSelectItem);
        mTemplateBarView.mListener = new MirrorTemplateBarView.OnTemplateChangedListener() {
            @Override
            public void TemplateChanged(Bitmap bitmap, WBRes res) {
                // Picks with a null bitmap are ignored. Two-part layouts (g2_*) set the layout
                // type and rebuild the style at the square size; four- and six-part layouts (g4_*,
                // g6_*) also pass the layout type to setPictureImageBitmap. A name matching no
                // branch only updates templateSelectItem.
                if (bitmap != null && mTemplateBarView != null) {
                    templateSelectItem = mTemplateBarView.getSelectPos();
                    TPhotoComposeInfo resItem = (TPhotoComposeInfo)res;
                    if (resItem.getName() == "g2_1") {
                        mMirrorOperationView.setLayoutType(LayoutType.TOPBOTTOM);
                        mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                    } else if (resItem.getName() == "g2_1_2") {
                        mMirrorOperationView.setLayoutType(LayoutType.BOTTOMTOP);
                        mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                    } else if (resItem.getName() == "g2_2") {
                        mMirrorOperationView.setLayoutType(LayoutType.LEFTRIGHT);
                        mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                    } else if (resItem.getName() == "g2_2_2") {
                        mMirrorOperationView.setLayoutType(LayoutType.RIGHTLEFT);
                        mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                    } else if (resItem.getName() == "g2_3") {
                        mMirrorOperationView.setLayoutType(LayoutType.LEFTBOTTOM);
                        mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                    } else if (resItem.getName() == "g2_3_2") {
                        mMirrorOperationView.setLayoutType(LayoutType.TOPRIGHT);
                        mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                    } else if (resItem.getName() == "g4_1") {
                        mMirrorOperationView.setLayoutType(LayoutType.FOURLEFTRIGHT);
                        mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                        mMirrorOperationView.setPictureImageBitmap(LayoutType.FOURLEFTRIGHT);
                    } else if (resItem.getName() == "g4_2") {
                        mMirrorOperationView.setLayoutType(LayoutType.FOURRIGHTLEFT);
                        mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                        mMirrorOperationView.setPictureImageBitmap(LayoutType.FOURRIGHTLEFT);
                    } else if (resItem.getName() == "g4_3") {
                        mMirrorOperationView.setLayoutType(LayoutType.FOURTOPBOTTOM);
                        mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                        mMirrorOperationView.setPictureImageBitmap(LayoutType.FOURTOPBOTTOM);
                    } else if (resItem.getName() == "g4_4") {
                        mMirrorOperationView.setLayoutType(LayoutType.FOURBOTTOMTOP);
                        mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                        mMirrorOperationView.setPictureImageBitmap(LayoutType.FOURBOTTOMTOP);
                    } else if (resItem.getName() == "g4_5") {
                        mMirrorOperationView.setLayoutType(LayoutType.FOURTOPTOP);
                        mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                        mMirrorOperationView.setPictureImageBitmap(LayoutType.FOURTOPTOP);
                    } else if (resItem.getName() == "g4_6") {
                        mMirrorOperationView.setLayoutType(LayoutType.FOURBOTTOMBOTTOM);
                        mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                        mMirrorOperationView.setPictureImageBitmap(LayoutType.FOURBOTTOMBOTTOM);
                    } else if (resItem.getName() == "g6_1_1") {
                        mMirrorOperationView.setLayoutType(LayoutType.SIXLEFTRIGHT);
                        mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                        mMirrorOperationView.setPictureImageBitmap(LayoutType.SIXLEFTRIGHT);
                    } else if (resItem.getName() == "g6_1_2") {
                        mMirrorOperationView.setLayoutType(LayoutType.SIXRIGHTLEFT);
                        mMirrorOperationView.setMirrorStyle(mirrorWidth, mirrorHeight);
                        mMirrorOperationView.setPictureImageBitmap(LayoutType.SIXRIGHTLEFT);
                    }
                }
            }
        };
        // addView requires the bar to have no parent; hidelistmenu's removeAllViews detaches it
        // after each close.
        menu_parent.addView(mTemplateBarView);
    }

    /**
     * Same flow as TempateOnClickTmpl for the 3D shape bar, but with no null check on the bitmap
     * and no setPictureImageBitmap call.
     */
    private void on3DTemplateClickImpl() {
        if (mTemplate3dBarView == null) {
            mTemplate3dBarView = new MirrorTemplate3dBarView(this);
        }
        mTemplate3dBarView.setSelectPos(template3dSelectItem);
        mTemplate3dBarView.mListener = new MirrorTemplate3dBarView.OnTemplateChangedListener() {
            @Override
            public void TemplateChanged(Bitmap bitmap, WBRes res) {
                // Each 3d_* name maps to one THREE_* layout type, and each name ending in _r maps
                // to the type ending in _R.
                template3dSelectItem = mTemplate3dBarView.getSelectPos();
                TPhotoComposeInfo resItem = (TPhotoComposeInfo)res;
                if (resItem.getName() == "3d_apple") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_APPLE);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_apple_r") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_APPLE_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_pages") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_PAGES);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_pages_r") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_PAGES_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_cover") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_COVER);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_cover_r") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_COVER_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_window") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_WINDOW);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_window_r") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_WINDOW_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_siye") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_SIYE);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_clock") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_CLOCK);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_clock_r") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_CLOCK_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_fly") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_FLY);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_fly_r") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_FLY_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_book") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_BOOK);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_book_r") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_BOOK_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_heart") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_HEART);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_heart_r") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_HEART_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_double_heart") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_DOUBLE_HEART);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_double_heart_r") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_DOUBLE_HEART_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_heart2") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_HEART2);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_heart2_r") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_HEART2_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_yezi") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_YEZI);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_yezi_r") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_YEZI_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_circle") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_CIRCLE);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_circle_r") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_CIRCLE_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_dobule_circle") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_DOUBLE_CIRCLE);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_dobule_circle_r") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_DOUBLE_CIRCLE_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_triangle") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_TRIANGLE);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_triangle_r") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_TRIANGLE_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_screen") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_SCREEN);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_screen_r") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_SCREEN_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_shield") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_SHIELD);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                } else if (resItem.getName() == "3d_shield_r") {
                    mMirrorOperationView.setLayoutType(LayoutType.THREE_SHIELD_R);
                    mMirrorOperationView.setMirrorStyle(mirrorWidth,mirrorHeight);
                }
            }
        };
        // Same parent rule as the mirror template bar: it must be detached before it is added
        // again.
        menu_parent.addView(mTemplate3dBarView);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery result: the resultCode is not checked, a non-null Intent is enough. The picked
        // image is cropped in the background at the configured quality and set as the canvas
        // background.
        if (requestCode == SIZE_PICK_IMAGE && data != null ) {
            Uri uri = data.getData();
            if (uri != null) {
                showProcessDialog();
                AsyncBitmapCropper.asyncBitmapCrop(this, uri, WonderSysConfigUtils.getImageQuality(), new BitmapCropCallback() {
                    @Override
                    public void onBitmapCropFinish(Bitmap bitmap) {
                        mMirrorOperationView.setBackground(bitmap, true);
                        dismissProcessDialog();
                    }
                });
            }
            else{
                // The user is told when the pick returned no uri.
                Toast.makeText(BaseApplication.context,"The image does not exist!",Toast.LENGTH_LONG).show();
            }
        }
        else if (requestCode == 1111 && resultCode == RESULT_OK) {
            Bitmap anbitmap = WonderBrushTemplateActivity.result;
            if (anbitmap != null) {
                float topx = data.getFloatExtra("topx", -1.0f);
                float topy = data.getFloatExtra("topy", -1.0f);
                float allx = data.getFloatExtra("allx", -1.0f);
                float ally = data.getFloatExtra("ally", -1.0f);
                // topx keeps its default of -1 when the extra is missing, and then the bitmap
                // becomes a plain sticker at (100, 100); otherwise the four values place it as a
                // brush sticker.
                if (topx == -1.0f) {
                    Bitmap bitmapstar = anbitmap;
                    mMirrorOperationView.addSticker(bitmapstar, 100, 100,false,1);
                } else {

                    mMirrorOperationView.addbrushsticker(anbitmap, topx, topy, allx, ally);

                }
                // The static field is cleared once the bitmap has been handed to the canvas, then
                // a collection is requested.
                WonderBrushTemplateActivity.result = null;

                System.gc();
                System.runFinalization();
            }
        }
    }

    /**
     * The dialog is shown before its title and buttons are set. OK leaves through showBackhome,
     * and Cancel only closes the dialog.
     */
    protected void dialogCancel() {
            final ExitDialog dialog = new ExitDialog(this);
            dialog.show();
            dialog.setExitTitle(R.string.back_dialog_title, BaseApplication.TextFont);
            dialog.setBtnOkListener(R.string.dialog_ok, BaseApplication.TextFont, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBackhome();
                    dialog.dismiss();
                }
            });
            dialog.setBtnCancelListener(R.string.dialog_cancel, BaseApplication.TextFont, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

        }
    /**
     * Builds the sticker panel: tapping a sticker group item closes the panel, and tapping a bar
     * item adds a sticker unless STICKER_MAX_COUNT is reached.
     */
    private void createStickerBottomView() {
        collageStickerView = new CollageStickerView(this);
        collageStickerView.setAdapterData(stickerGroupManager.getResList());
        collageStickerView.setOnStickerItemClickListener(new CollageStickerView.onStickerItemClickListener() {
            @Override
            public void onClick(View v) {
                hidelistmenu();
            }
        });
        collageStickerView.setOnBarViewItemClickListener(new CollageBarStickerViewItemAdapter.onABarViewItemClickListener() {
            @Override
            public void onClick(WBImageRes res) {
                // Stickers are allowed while the count is below 20; at 20 a formatted toast
                // appears instead. Only StickerRes items are added.
                if (mMirrorOperationView.getStickerCount() < STICKER_MAX_COUNT) {
                    if (res instanceof StickerRes) {
                        addSticker((StickerRes) res);
                    }
                } else {
                    String message = String.format(getString(R.string.max_selected_sticker_cnt), STICKER_MAX_COUNT);
                    Toast.makeText(ReflectionWonderActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
        collageStickerView.loadData();
    }

    /**
     * Maps p linearly from 0..100 onto min..max without clamping. Example: p = 40 with min 0 and
     * max 1 gives 0.4, and p = 100 gives 1.0.
     */
    protected float range(final int p, final float min, final float max) {
        return (max - min) * p / 100.0f + min;
    }
    /**
     * Applies filter bar picks to the canvas and tells a new pick from a repeated tap by comparing
     * positions.
     */
    private class OnFilterAllListener implements FilterBarView.OnFilterBarViewListener {
        @Override
        public void resourceFilterChanged(WBRes filterRes,String desString,int i ,int pos) {
            // The old position is saved before the field is overwritten, so the check below
            // compares the new pick with the previous one.
            final int oldPos = filterPos;
            filterPos = pos;
            // tapping the already selected filter again opens the strength slider
            if (pos != 0 && filterPos == oldPos) {
                // The slider opens only when the filter name has no "S" in it, and position 0
                // never opens it; filterRes is used here without a null check.
                if (!filterRes.getName().contains("S")) {
                    addAdjustLayout();
                }
            } else {
                // A new filter, or position 0, is applied at full strength: range(100, 0, 1) =
                // 1.0. Example: picking position 3 after 0 applies it at 1.0, and tapping 3 again
                // opens the slider.
                filterProgress = 100;
                if (null != filterRes) {
                    mMirrorOperationView.setFilter ((GPUFilterRes)filterRes, range(filterProgress, 0, 1));
                }
            }

        }

        /**
         * Nothing happens when the filter bar closes.
         */
        @Override
        public void onFilterBarDisappear() {

        }
    }
}
