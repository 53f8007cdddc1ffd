package com.prinetro.grid.photo.editor.lab.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.ResourceDownloader;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.edit.TextFixedView;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview.EditColorView;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview.InstaTextView;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview.SettingView;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils.AnimUtil;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.AdjustFilterLayout;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.BottomBarViewNew;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters.FramerColoraAdapter;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters.IconListAdapter;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg.BgImageRes;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.frame.FrameManager;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.frame.FrameViewNew;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.frame.FramerAdapter;
import com.prinetro.grid.photo.editor.lab.background.newbgview.RecyInterface;
import com.prinetro.grid.photo.editor.lab.widget.scale.ScaleEditAdapter;
import com.prinetro.grid.photo.editor.lab.widget.scale.ScaleLayout;
import com.prinetro.grid.photo.editor.lab.widget.scale.ScaleRes;
import com.prinetro.grid.photo.editor.lab.colorpicker.ColorPickerPopup;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.crop.CropListener;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.base_libs.Utils.UtilsShared;
import com.prinetro.grid.photo.editor.lab.newsticker.activity.ToloadUtilsActivity;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.CollageCheck;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.CollageConfig;
import com.prinetro.grid.photo.editor.lab.view.CollageOperationView;
import com.prinetro.grid.photo.editor.lab.view.DiySticker;
import com.prinetro.grid.photo.editor.lab.view.EditTextStickerInterface;
import com.socks.library.KLog;
import java.util.ArrayList;

// Activity that manages the collage editor screen: colour picking, background blur adjustment,
// frame and scale panels, and the text sticker entry.
public class CallageImageDrawActivity extends TemplateCallageFragmentActivityUtils implements CropListener,
        FragmentManager.OnBackStackChangedListener, IconListAdapter.OnSelectPosition, RecyInterface,
        EditTextStickerInterface, View.OnClickListener {

    private boolean isShowAd;

    private IconListAdapter iconListAdapter;

    private BottomBarViewNew bottomBarView;
    private AdjustFilterLayout adjustFilterLayout;

    private RelativeLayout bottomparent;

    private RelativeLayout secondaryMenu;
    private RelativeLayout frameparent;
    FrameViewNew framerlayout;
    FramerAdapter.OnClickpos onClickpos;
    FrameManager frameManager;
    private FramerColoraAdapter coloradapter;
    private InstaTextView instaTextView;
    private FrameLayout rootLayout;
    BgImageRes oldbgres;

    private CollageOperationView collageOperationView;
    /**
     * Initial seek position for the blur panel; through the 7 + progress/4 mapping it means blur
     * level 10.
     */
    private int bgprogress = 13;

    ColorPickerPopup colorPickerPopup;
    private boolean choose = false;
    private int choosecolortype_bg = 0;//点了背景选择
    private int choosecolortype_fr = 1;//点了相框选择
    private boolean frameFlag = false;
    /**
     * Request code used when starting ToloadUtilsActivity for a frame pack.
     */
    private int framerad = 333;
    private boolean isdiy = false;
    private boolean isonepic = false;
    ScaleLayout scaleLayout;
    private RelativeLayout scalemenu;
    int scalepos = 0;
    private float oldCollagew;
    private float oldCollageh;
    private int templateNumber;
    private ArrayList<Uri> uriList;
    private int MaxShowHeight = 0;
    private int MaxShowWidth = 0;
    /**
     * colortype is choosecolortype_bg (0) for the background or choosecolortype_fr (1) for the
     * frame outline.
     */
    private void showchoosecolorpop(final int colortype) {
        if (colortype == choosecolortype_bg) {
            // The background picker is seeded with the current background colour, and only when
            // that colour is non-zero.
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
                        if(colortype != choosecolortype_bg&&coloradapter!=null){
                            coloradapter.reset();
                        }
                    }
                });
            }
        }else if(colortype==choosecolortype_fr){
            // Seeded from the outline colour of the first diy sticker, so at least one diy sticker
            // must exist and it must be a DiySticker; otherwise get(0) or the cast throws.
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
                // Closing a frame picker resets the colour list selection; the background picker
                // leaves it unchanged.
                if(choosecolortype_bg != colortype&&coloradapter!=null){
                    coloradapter.reset();
                }
            }

            @Override
            public void onColorPicked(int color) {
                // Background picks set the background colour and mark choose; any other type
                // recolours the frame.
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
   private void addbgAdjustLayout() {
        if (adjustFilterLayout == null) {
            adjustFilterLayout = new AdjustFilterLayout(this,bgprogress);
            adjustFilterLayout.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int)getResources().getDimension(R.dimen.size50));
            lparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomparent.addView(adjustFilterLayout,lparams);
            // The panel is added invisible and shown 10 ms later, once it has been laid out and
            // getHeight() is non-zero; the animation then slides it up from its own height to 0 in
            // 300 ms.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustFilterLayout.setVisibility(View.VISIBLE);
                    TranslateAnimation trans=new TranslateAnimation(0,0, adjustFilterLayout.getHeight(),0);
                    trans.setDuration(300);
                    adjustFilterLayout.startAnimation(trans);

                }
            }, 10);

        // Listeners are attached only when the panel is created, inside this null check; a panel
        // already on screen keeps its first listeners.
        adjustFilterLayout.setOnProgressChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the raw position is stored here; the blur is redrawn once, when the thumb
                // is released.
                bgprogress=progress;
                KLog.e("bg - onProgressChanged "+bgprogress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress=seekBar.getProgress();
                // Raw seek progress is mapped to a blur level as 7 + progress/4 with integer
                // division, so 0 gives 7, 13 gives 10 and 40 gives 17.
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
                    // Removal waits 400 ms so the hide animation can run first; nulling the field
                    // lets the next call build a fresh panel.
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

    public void clickWatermark() {
        if (isCanclick()){
            new Handler().post(new Runnable() {

                @Override
                public void run() {

                    // Static labels and size are assigned before the InstaTextView is constructed,
                    // so the new view and its panels read the current strings.
                    SettingView.text_text_shadow = getString(R.string.text_text_shadow);
                    SettingView.text_Alignment = getString(R.string.text_Alignment);
                    EditColorView.text_text_color = getString(R.string.text_text_color);
                    EditColorView.text_backround_color = getString(R.string.text_backround_color);
                    // Text size is 20 scaled by BaseApplication.dpsize.
                    TextFixedView.dpsize = BaseApplication.dpsize * 20.0F;
                    TextFixedView.copy = getString(R.string.text_copy);
                    instaTextView = new InstaTextView(getApplicationContext());
                    instaTextView.setFinishEditTextCall(new InstaTextView.FinishEditTextCall() {
                        @Override
                        public void findshEditing() {
                            // Removing the editor and nulling the field lets the next call create
                            // a fresh one; diy editing mode is turned off on the surface.
                            if (isCanclick())
                            {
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
                    // The sticker surface is hidden while the text editor is on screen.
                    collageOperationView.getSurfaceView().setVisibility(View.INVISIBLE);

                }
            });
        }
    }

    private void addFramerLayout() {
        if (framerlayout == null) {
            // Bars are hidden only when the frame panel is first built.
            hideAllBar();
            framerlayout = new FrameViewNew(getApplicationContext());
            framerlayout.setClickPos(collageOperationView.biankuangpos);
        }
        // The listener is created once and reused; each call attaches it to the panel again.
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
                    // Downloading frame resources needs one of the two download servers to be
                    // reachable; otherwise only a toast is shown.
                    if (!ResourceDownloader.connGoogle && !ResourceDownloader.connQiniuyun) {
                        Toast.makeText(getApplicationContext(), R.string.check_net,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Kept so the result for request code framerad can be matched to this frame
                    // pack.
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
                    // frameFlag is true only when the pack is ad-locked and the ad-removal
                    // purchase has not been recorded.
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
        // Adding a view that still has a parent throws IllegalStateException; the view is then
        // removed from frameparent and added again.
        try {
            frameparent.addView(framerlayout);
        } catch (Exception e) {
            e.printStackTrace();
            frameparent.removeView(framerlayout);
            frameparent.addView(framerlayout);
        }
    }
    ScaleEditAdapter.OnItemClickListener scalelistener;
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
                        // Sizes before and after changesize() are both captured so the diy
                        // stickers can be rescaled from the old display size to the new one.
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
                        int oldpos=scalepos;
                        scalepos = pos;
                        float w0=CollageConfig.MaxShowWidth;
                        float h0=CollageConfig.MaxShowHeight;
                        changesize(scaledata.getW(), scaledata.getH());
                        // Leaving scale 0 re-applies the background: blur at the current
                        // bgprogress when no background was chosen or the chosen one is "bg_blur",
                        // otherwise the saved resource. The bitmap read before that switch goes to
                        // the first diy sticker, and the old size is taken from oldCollagew and
                        // oldCollageh instead of the config.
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
                        // Called whenever the selection moves onto or off scale 0.
                        if(scalepos==0||oldpos==0){
                            bottomBarView.setbgunclick();
                        }
                        float w1=CollageConfig.MaxShowWidth;
                        float h1=CollageConfig.MaxShowHeight;
                        collageOperationView.changesize();
                        collageOperationView.resetdiysticker(w0,h0,w1,h1);
                    }else{
                        // Returning false tells the adapter the tap was not applied; this happens
                        // for the scale already selected and for a refused one.
                        if(pos==scalepos)
                            return false;
                        // Scale 3, logged as 4:3, is refused with a toast when CollageCheck.isBan
                        // reports it for this photo count and the 1-based template number.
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
                            // After the size changes, the template selection is restored in the
                            // icon list before the puzzle and frames are rebuilt for the new size.
                            iniPuzzle();
                            collageOperationView.resetframer();
                        }
                    }
                    return true;
                }
                // Only logs the tapped ratio; indexes 0 to 4 map to 1:1, 4:5, 3:4, 4:3 and 2:3.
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

        if(scaleLayout==null){
            // Built once with the scale index and mode current at that moment; later calls only
            // show it again.
            scaleLayout = new ScaleLayout(getApplicationContext(),scalepos,isonepic);
            scaleLayout.setClick(scalelistener);
        }
        scaleLayout.setVisibility(View.VISIBLE);
        // addView throws if the view already has a parent, so it is added only when detached; diy
        // and single-photo modes use the scale menu, template mode the secondary menu.
        if(scaleLayout.getParent()!=null){
        } else {

            if(isdiy||isonepic){
                scalemenu.addView(scaleLayout);
            }else {
                secondaryMenu.addView(scaleLayout);
            }
        }
    }
}
