package com.prinetro.grid.photo.editor.lab.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview.InstaTextView;
import com.prinetro.grid.photo.editor.lab.storage.io.BitmapIoCache;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils.AnimUtil;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.AdjustBarView;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.AdjustFilterLayout;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.BottomBarViewNew;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.FilterBarView;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.SinglePicBarView;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters.FramerColoraAdapter;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters.IconListAdapter;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg.CollageBackgroundBar;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.frame.FrameViewNew;
import com.prinetro.grid.photo.editor.lab.background.newbgview.RecyInterface;
import com.prinetro.grid.photo.editor.lab.colorpicker.ColorPickerPopup;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.crop.CropListener;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.stickers.CollageStickerView;
import com.prinetro.grid.photo.editor.lab.stickers.activity.ListHotStickerActivity;
import com.prinetro.grid.photo.editor.lab.view.CollageOperationView;
import com.prinetro.grid.photo.editor.lab.view.EditTextStickerInterface;
import com.socks.library.KLog;
import java.util.ArrayList;

// Image-drawing screen: menus, bottom bar actions, sticker, frame, filter and background panels.
public class CallageImageDrawActivity extends TemplateCallageFragmentActivityUtils
        implements CropListener,
        FragmentManager.OnBackStackChangedListener, IconListAdapter.OnSelectPosition,
        RecyInterface, EditTextStickerInterface, View.OnClickListener {
    private TextView scalebottom_bl;
    private View bottomshow1, bottomshow2, bottomshow3;
    int scalepos = 0;

    private String isMore;

    private boolean listshow = false;
    private FrameLayout stickermenu;
    private LinearLayout menuparent;
    private FrameLayout filterparent;
    private LinearLayout scaleparent;
    private LinearLayout ll_bottom_three;
    private RelativeLayout secondaryMenu;
    private RelativeLayout bottomparent;
    private RecyclerView colorrec;
    private RelativeLayout framercolorrl;
    private View hideBottom;
    private View hideTop;
    private RelativeLayout frameparent;
    private LinearLayout adjustparent;
    private LinearLayout stickerparent;
    private RelativeLayout adjustfiltermenu;
    private boolean frameFlag = false;

    private View zhanwei1;
    private View zhanwei2;


    private RecyclerView iconListView;


    boolean mirror = false;
    boolean flip = false;


    // get photo from other activity
    private ArrayList<Uri> uriList;
    private boolean isTouch = false;
    private boolean isShowShadow = true;
    private boolean isCreate = true;
    private boolean isEdited = false;
    private boolean isdiy = false;
    private boolean isonepic = false;
    private boolean isPSImage;
    private int sticker;
    public static int SIZE_PICK_fordiy = 7;
    public static Bitmap cropbitmap;


    private BottomBarViewNew bottomBarView;
    private SinglePicBarView singlePicBarView;

    private AdjustBarView adjustBarView;
    private CollageOperationView collageOperationView;
    CollageStickerView collageStickerView;
    ColorPickerPopup colorPickerPopup;
    FrameViewNew framerlayout;
    Toast toast_nopic;
    private boolean canclick = true;

    private FramerColoraAdapter coloradapter;

    /**
     * fromadjust suppresses showing the panel for border, scale and template. Frame, filter and
     * sticker panels are shown either way. The frame colour list is closed first so the two never
     * overlap.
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
                // Diy and single-picture collages use their own scale panel; other layouts show
                // the scale options in the shared menu.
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
        // Set even when fromadjust skipped the animation, so hideDialog will still call
        // hidelistmenu.
        listshow = true;

    }

    /**
     * Hides only the first visible panel in this order. Cleanup that would disturb a view still
     * animating out is posted 300 ms later.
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
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // filterView is cleared only after the hide animation, so a new filter bar
                        // is built next time.
                        filterView = null;

                    }
                }, 300);
            } else if (adjustfiltermenu.getVisibility() == View.VISIBLE) {
                hideadjustfilter();
            } else if (stickerparent.getVisibility() == View.VISIBLE) {
                AnimUtil.viewhideanim(stickerparent, handler);
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // The sticker view is detached from stickermenu after the panel has
                        // animated out.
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
            // Glide's memory cache is cleared every time a menu closes.
            Glide.get(getApplicationContext()).clearMemory();


        } catch (Exception e) {
            e.printStackTrace();

        } catch (Throwable e) {
            square_top_bar.setVisibility(View.VISIBLE);
            zhanwei1.setVisibility(View.GONE);
            zhanwei2.setVisibility(View.GONE);
            listshow = false;
        }

        // listshow ends false on every path, so hideDialog stops routing here until a menu is
        // shown again.
        listshow = false;
    }

    /**
     * Closes one layer per call, in priority order: colour popup, frame panel, open list menu,
     * single-picture bar, adjust filter menu, text view, adjust layout, background bar, frame
     * colour list.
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
            // backKey returning true closes the menu and drops the text view; otherwise the
            // picture chooser is started instead.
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

    private void AddSticker() {
        // Every action other than the sticker button calls this, which resets the
        // consecutive-sticker count.
        sticker = 0;
    }

    public void dobottomclick(String type) {
        // Whatever panel or dialog is open is closed before the new action runs, and the
        // background panel is hidden as well.
        hideDialog();
        hidebgview();
        isEdited = true;
        // Actions are matched on localized resource strings rather than ids, so every caller has
        // to pass the text exactly as getString returns it.
        if (type.equals(getString(R.string.bottom_1temple))) {
            AddSticker();
            if (uriList == null || uriList.size() == 0) {
                // The no-picture toast and its custom view are built once and reused on later
                // taps.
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
            if (BaseApplication.isinquare() && isonepic) {
                changeonepicborder();
                // The bar receives bordertype wrapped to 0..3, so a bordertype of 5 shows as 1.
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
            // Background is refused for a single picture at scale position 0; the early return
            // skips onBackgroundClick.
            if (isonepic && scalepos == 0) {
                Toast.makeText(this, R.string.unusebc, Toast.LENGTH_SHORT).show();
                return;
            }
            onBackgroundClick();
        } else if (type.equals(getString(R.string.bottom_5sticker))) {
            ListHotStickerActivity.isFromWhichActivty = 2;
            showlistmenu(R.string.bottom_5sticker, false);

            sticker++;
            // sticker is reset to 0 by every other bottom action, so only a second sticker tap in
            // a row, with no other action between, rebuilds the sticker bottom view.
            if (sticker > 1 && isCanclick()) { //二次添加的初始化
                createStickerBottomView();
            }
            addStickerLayout();
        } else if (type.equals(getString(R.string.bottom_8filter))) {
            AddSticker();
            allFlag = true;
            hidebgview();
            if (isonepic) {
                addadjustFilterView();
            } else {
                showlistmenu(R.string.bottom_8filter, false);
                onClickAllFliter();
            }
        } else if (type.equals(getString(R.string.bottom_6font))) {
            AddSticker();
            collageOperationView.setstickerfortext();
            clickWatermark();
        } else if (type.equals(getString(R.string.bottom_7clip))) {
            AddSticker();
            if (isCanclick()) {
                // Both overlays start fully transparent and are made visible first, so they fade
                // in over 300 ms.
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
            // isShowShadow is toggled separately, while the bottom bar icon always follows the
            // view's own shadow state.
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
            // Adding is refused once the list holds diynum - 1 images (with diynum 10, at 9
            // images). A null list still opens the picker.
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
            // A null isMore takes the else branch; only a non-null value other than "Yes" swaps
            // ll_bottom_three for scalebottom_bl.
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
            // Cropping is only offered when isPSImage is set; a failure inside croppic is logged
            // and the screen stays as it is.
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
            // mirror and flip only record the toggle; the boolean passed on tells
            // selectstickerchange which axis changed.
            mirror = !mirror;
            selectstickerchange(true);
        } else if (type.equals(getString(R.string.singlebar_2flip))) {
            flip = !flip;
            selectstickerchange(false);
        } else if (type.equals(getString(R.string.singlebar_5rotate))) {
        }
    }

    private void showframercolor() {
        // Acts as a toggle: a second call hides the colour list and restores the top bar.
        if (framercolorrl.getVisibility() == View.VISIBLE) {
            framercolorrl.setVisibility(View.GONE);
            zhanwei1.setVisibility(View.GONE);
            square_top_bar.setVisibility(View.VISIBLE);
        } else {
            // The adapter and layout manager are created on first show only; later calls just
            // change visibility.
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

    private void openadd() {
        // The cached bitmap must exist and not be recycled before the brush sticker screen opens.
        // It is held in a static field, so it outlives this activity instance.
        cropbitmap = BitmapIoCache.getBitmapFromRGB("onpic_cacheone");
        if (cropbitmap != null && !cropbitmap.isRecycled()) {
            startActivityForResult(new Intent(this, WonderStickerActivity.class),
                    WonderStickerActivity.BrushStickekr);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.errortoast),
                    Toast.LENGTH_SHORT).show();
        }
    }

    int bordertype = 0;
    private FilterBarView filterView;

    private AdjustFilterLayout adjustFilterLayout;

    /**
     * Dispatches on the text of the first TextView child, so that text must equal one of the
     * bottom_ or singlebar_ strings in the current locale. The clicked view must be a ViewGroup.
     * Nothing happens while canclick is false.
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
        hideAllBar();
        if (adjustBarView == null) {
            adjustBarView = new AdjustBarView(this);
            adjustBarView.setAdjustBarProgressListener(new AdjustBarView.AdjustBarInProgressListener() {
                @Override
                public void onOutProgressChanged(int progress) {
                    // Outer and inner progress both set padding to progress x 0.5 (40 gives 20).
                    // They differ only in switching collage padding off or on first.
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
                    // Progress 100 gives a round of 0.5.
                    collageOperationView.setLayoutRound(progress / 200.0f);
                }
            });
            // Inverse of the listener mapping, done only when the bar is first built: padding 10
            // becomes progress 20, and round 0.25 becomes progress 50.
            adjustBarView.setSeekBarInProgress((int) (collageOperationView.getPaddingLayout() / 0.5f));
            adjustBarView.setSeekRoundBarProgress((int) (collageOperationView.getLayoutRound() * 200.0f));
        }
        adjustBarView.setVisibility(View.VISIBLE);
        // adjustBarView is kept between calls, so it must have left secondaryMenu before this
        // point; Android throws IllegalStateException when adding a child that still has a parent.
        secondaryMenu.addView(adjustBarView);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Requests a collection and finalization each time the activity comes back to the
        // foreground.
        System.gc();
        System.runFinalization();
    }

    private InstaTextView instaTextView;
    private boolean allFlag;

    // Hides the background panel if it is showing and restores the top bar.
    private void hidebgview() {
        // Runs only while the background panel is not GONE. The animated hide needs
        // collageBackgroundBar to exist, but the top bar is restored either way.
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

    private View square_top_bar;

    private CollageBackgroundBar collageBackgroundBar;


}
