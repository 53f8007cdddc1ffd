/*
 * Builds a collage editing surface by inflating a layout and coordinating its children: a
 * background image view, a CollageView grid of photo cells, a shadow view, a mask and a sticker
 * canvas. Photos arrive as a Uri list and are decoded one at a time by chained BitmapCropTask
 * callbacks. Each decoded photo goes either into a grid cell or onto the canvas as a DiySticker
 * placed at preset points, and every decoded bitmap is recorded in the shared bitmaps list of
 * Bitwithuri entries. The background bitmap is kept in bgBitmap so that getResultBitmap can
 * composite background, shadow, scaled grid and sticker layer into one output image. The view also
 * receives sticker callbacks to track the selected sticker and reports deletions, swaps and edits
 * to a ClickDiyEditor, and setPuzzle must run before setImages because setImages walks the
 * puzzle's layouts.
 */
package com.prinetro.grid.photo.editor.lab.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;
import com.prinetro.grid.photo.editor.lab.storage.recycle.BitmapCropCallback;
import com.prinetro.grid.photo.editor.lab.storage.recycle.BitmapCropUtil;
import com.prinetro.grid.photo.editor.lab.storage.recycle.BitmapCropTask;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text.sticker.core.SmallTextSticker;
import com.prinetro.grid.photo.editor.lab.storage.io.BitmapIoCache;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBColorRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils.CollagePoint;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.ImageSticker;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters.FramerColoraAdapter;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg.BgImageRes;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg.ColorBgImageManager;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg.RsWBBitmapRes;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg.RsWBBlurRes;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.frame.Frambean;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.frame.FrameManager;
import com.prinetro.grid.photo.editor.lab.background.newbgview.BgImageManagernew;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activity.WonderSysConfigUtils;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.base_libs.DATA.CollageData;
import com.prinetro.grid.photo.editor.lab.base_libs.Utils.UtilsShared;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.CollageConfig;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.CollageView;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.ImageExtras;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.PuzzleExtras;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.SelectedLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.Bitwithuri;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.ImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.SpecialShapePathImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.create.LayoutPuzzle;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.cpu.normal.FastBlurFilter;
import com.prinetro.grid.photo.editor.lab.stickers.core.Sticker;
import com.prinetro.grid.photo.editor.lab.stickers.core.StickerRenderable;
import com.prinetro.grid.photo.editor.lab.stickers.util.ImageTransformPanel;
import com.prinetro.grid.photo.editor.lab.stickers.util.MoveStickerStateCallback;
import com.prinetro.grid.photo.editor.lab.stickers.util.StickerCopyCallBack;
import com.prinetro.grid.photo.editor.lab.stickers.view.MyStickerCanvasView;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * A FrameLayout that also registers itself as the sticker canvas's callback in iniView, so sticker
 * taps, deletions and copies come back through the overridden methods at the end of this class.
 */
public class CollageOperationView  extends FrameLayout implements MoveStickerStateCallback,StickerCopyCallBack {
	/**
	 * Static multiplier folded into every diy sticker's scale in adddiysticker; being static, it
	 * is shared by all instances of this view.
	 */
	public static float changesize = 1.0f;
	String ass="file:///android_asset/";
	
	/** 模板 */
	private LayoutPuzzle puzzle;
	
	
	/**
	 * Frame descriptors taken from FrameManager and handed to the sticker canvas; set to null
	 * whenever setbiankuang runs and left null when the frame is removed.
	 */
	private ArrayList<Frambean> Framlist;

	/** 背景 */
	private Bitmap bgBitmap;

	/**
	 * 背景图片
	 */
	private BgImageRes bgImageRes;
	/**
	 * 当前背景资源
	 */
	private BgImageRes curBgImageRes;

	public CollageView getCollageView() {
		return collageView;
	}

	/** 选中图片布局 */
	private CollageView collageView;

	/** 背景布局 */
	private Drawborderimg bgImageView;
	
	/** 选中出画框 */
	private RelativeLayout selectLayoutCan;
	
	/** 图片信息 */
	private ArrayList<Uri> uriList;
	/**
	 * In one-picture mode, the last blurred background, kept so that ChangeBlurBackground can show
	 * it again without decoding.
	 */
	private Bitmap blurbitmap;
	
	/** 拼图信息 */
	private PuzzleExtras puzzleExtras;
	
	ImageView img_bg_filter;
	
	/**
	 * The cast in getdiyImages, recursionLayoutImage and setImages requires this view's drawable
	 * to be an AnimationDrawable.
	 */
	private ImageView loadImg;
	private LinearLayout loadImg_ll;
	private CollageLoadingListener collageLoadingListener;
	private CollageImageLoadingListener collageImageLoadingListener;
	/**
	 * Set in onSizeChanged from the screen height minus reserved space; maxWidth is set only on
	 * the first size change and is read by changeScale11.
	 */
	private int maxHeight;
	private int maxWidth;
	private ShadowBackgroundView shadowView;
	private MaskView maskView;
	private WBRes mBackGroundRes;
	
	private ImageTransformPanel panel;
	/**
	 * isNumber and largernum remember the options of the last addSticker call so that copySticker
	 * can repeat them.
	 */
	boolean isNumber;
	Random random=new Random();
	int largernum;
	private int bgcolor;

	public boolean isScale45(){
		return true;
	}
	
	/**
	 * The field is stored before applying because setBackground(WBRes) ignores any resource while
	 * mBackGroundRes is null.
	 */
	public void setBackGroundRes(WBRes res) {
		this.mBackGroundRes = res;
		setBackground(mBackGroundRes);
	 }
	
	public WBRes getBackGroundRes() {
		return mBackGroundRes;
	}
	
	/**
	 * startLoading fires when a grid load or a diy load at order 0 begins; endLoading fires when
	 * the last photo of that load has been handled.
	 */
	public interface CollageLoadingListener {
		void startLoading();
		void endLoading();
	}
	
	/**
	 * Returns the live list, not a copy; it stays null until setImages or setdiyimgs first creates
	 * it.
	 */
	public ArrayList<Bitwithuri> getBitmaps() {
		return bitmaps;
	}

	private ArrayList<Bitwithuri> bitmaps;
	
	public CollageOperationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		iniView();
	}
	public CollageOperationView(Context context) {
		super(context);
		iniView();
	}

	/**
	 * Child lookups must follow the inflate; the sticker canvas is started, made visible and wired
	 * to this view before its transform panel is switched to picture mode.
	 */
	private void iniView() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.collage_viewhx_operation, this, true);
		collageView = (CollageView) findViewById(R.id.collage_view);
		loadImg_ll = (LinearLayout) findViewById(R.id.loadImg_ll);
		loadImg = (ImageView) findViewById(R.id.loadImg);
		maskView = (MaskView) findViewById(R.id.maskview);
		bgImageView = (Drawborderimg) findViewById(R.id.bg_image);
		img_bg_filter = (ImageView) findViewById(R.id.img_bg_filter);
		shadowView=(ShadowBackgroundView)findViewById(R.id.shadow_view);
		selectLayoutCan = (RelativeLayout) findViewById(R.id.select_layout_can);
		surfaceView=(MyStickerCanvasView_Framer) findViewById(R.id.surface_view);
		surfaceView.startRender();
		surfaceView.setVisibility(View.VISIBLE);
		surfaceView.setStickerCallBack(this);
		panel=	surfaceView.getImageTransformPanel();
		panel.setPicture(true);
		surfaceView.setdrawframer();
		// The mask is shown for one second; if it is already visible nothing new is scheduled, so
		// repeated calls within that second do not extend it.
		surfaceView.setShowMask(new MyStickerCanvasView.ShowMask() {
			
			@Override
			public void showmask() {
				if(maskView==null)return;
				if(maskView.getVisibility()!=View.VISIBLE){
				maskView.setVisibility(View.VISIBLE);
				postDelayed(new Runnable() {
					@Override
					public void run() {
						if(maskView!=null){
							maskView.setVisibility(View.GONE);
						}
					}
				}, 1000);
				}
				
			}
		});

		// The default background resource is entry 0 of BgImageManagernew, later read back by
		// getBackgroundRes.
		bgImageRes = (BgImageRes) BgImageManagernew.getInstance(getContext()).getRes(
				0);

		// 拼图移动时刷新阴影
		collageView.setOnMoveListener(new CollageView.OnMoveListener() {

			@Override
			public void onMove() {
				// Redrawing the shadow on every move keeps it under the cells while they are
				// dragged.
				shadowView.invalidate();

			}

			@Override
			public Bitmap onswap(int b) {
				KLog.e(b);
				for (Bitwithuri x : bitmaps) {
					if (x.getOrder() == b) {
						return x.getBitmap();
					}
				}
				return null;
			}

			@Override
			public void moveuri(Uri a, Uri b) {
				int indexa = uriList.indexOf(a);
				int indexb = uriList.indexOf(b);
				if (indexa != indexb && indexa >= 0 && indexb >= 0) {
					Collections.swap(uriList, indexa, indexb);
				}
				clickDiyEditor.swapcollage(uriList);
			}
		});
		// Long edge used when decoding diy photos in getdiyImages; setIsonpic later raises it to
		// 1500 or 2000.
		if (!BaseApplication.islargeMemoryDevice) {
			size=1200;
		}else{
			size=1500;
		}
		// A dark opaque placeholder stays until a background is applied.
		bgImageView.setBackgroundColor(Color.parseColor("#ff1d1d1d"));
	}
	public int getSize() {
		return size;
	}
	public Drawborderimg getBgImageView() {
		return bgImageView;
	}
	/**
	 * Gives the layouts sequential orders 0..n-1, then applies any swap recorded in
	 * CollageData.orderTem, resizes, and hands the puzzle to the shadow view.
	 */
	public void setPuzzle(LayoutPuzzle puzzle) {
		collageView.setVisibility(View.VISIBLE);
		this.puzzle = puzzle;
		collageView.setLayoutPuzzle(puzzle);
		puzzleExtras = puzzle.getPuzzleExtras();
		int sort=0;
		for(ImageLayout image:puzzle.getImageLayouts()){
			image.setOrder(sort);
			sort++;
		}
		// When orderTem is non-empty its first two entries name two layout indexes whose orders
		// are exchanged, so it needs at least two entries; e.g. [1,3] with four layouts gives
		// orders 0,3,2,1.
		if(CollageData.orderTem.size()!=0){
			for(int i=0;i<puzzle.getImageLayouts().size();i++){
				if(i==CollageData.orderTem.get(0)){
					puzzle.getImageLayouts().get(i).setOrder(CollageData.orderTem.get(1));
				}if(i==CollageData.orderTem.get(1)){
					puzzle.getImageLayouts().get(i).setOrder(CollageData.orderTem.get(0));
				}
			}
		}
		changesize();
		shadowView.disableHardwareRendering(shadowView);
		shadowView.setPuzzle(puzzle);
		if (collageView.getLayoutRoundScale() != 0) {
			setLayoutRound(collageView.getLayoutRoundScale());
		}

	}
	/**
	 * Sizes this view, the background and the sticker canvas to the CollageConfig screen size, and
	 * sizes the grid the same way only outside diy and one-picture mode, where photos live in the
	 * grid.
	 */
	public void changesize() {
		CollageConfig config = CollageConfig.getSingleton();
			// The cast requires this view's parent to supply FrameLayout.LayoutParams, and the
			// background and canvas to sit in a RelativeLayout.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
			params.width = (int) config.getScreenWidth();
			params.height = (int) config.getScreenHeight();
			setLayoutParams(params);
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) bgImageView.getLayoutParams();
		params1.width = (int) config.getScreenWidth();
		params1.height = (int) config.getScreenHeight();
		bgImageView.setLayoutParams(params1);
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
		params2.width = (int) config.getScreenWidth();
		params2.height = (int) config.getScreenHeight();
		surfaceView.setLayoutParams(params2);
		
		if(!isdiyeditor&&!isonpic)
		{
			RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) collageView.getLayoutParams();
			layoutParams.width=(int) config.getScreenWidth();
			layoutParams.height=(int) config.getScreenHeight();
			collageView.setLayoutParams(layoutParams);
		}
		requestLayout();
		// Re-running setAllpadding with the current padding rescales the grid to the new size
		// minus that margin.
		if(!isdiyeditor&&!isonpic)
		setAllpadding(relativelyPadding);
	}

	/**
	 * Each scale factor is the target size over the grid's current size plus padding on both
	 * sides; e.g. target 1080 over a 1000 grid with padding 20 gives 1080/1040, about 1.038.
	 */
	public void changeScale45() {
			CollageConfig config = CollageConfig.getSingleton();
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bgImageView.getLayoutParams();
			params.width = (int) config.getScreenWidth();
			params.height = (int) config.getScreenHeight();
			// The background and root params are edited in place; the requestLayout at the end is
			// what makes the new sizes take effect.
			collageView.scalingToY(params.height / (collageView.getHeight() + collageView.getPaddingLayout() * 2f));
			collageView.scalingToX(params.width / (collageView.getWidth() + collageView.getPaddingLayout() * 2f));
	
			FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) getLayoutParams();
			params2.width = (int) config.getScreenWidth();
			params2.height = (int) config.getScreenHeight();
	
			requestLayout();
	}

	
	/**
	 * Same scaling as changeScale45 but to a square of maxWidth, which is 0 until the first
	 * onSizeChanged has run.
	 */
	public void changeScale11() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bgImageView.getLayoutParams();
		params.height = params.width = maxWidth;
		collageView.scalingToY(params.height / (collageView.getHeight() + collageView.getPaddingLayout() * 2f));
		collageView.scalingToX(params.width / (collageView.getWidth() + collageView.getPaddingLayout() * 2f));

		FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) getLayoutParams();
		params2.height = params2.width = maxWidth;

		requestLayout();
	}

	/**
	 * Forwards the old and new canvas sizes so the sticker canvas can rescale the diy stickers to
	 * the new area.
	 */
	public void resetdiysticker(float oldw, float oldh, float neww, float newh) {
		surfaceView.setscalechange(oldw, oldh, neww, newh);
	}

	/**
	 * Reloads the frame list on the canvas only while a frame is active.
	 */
	public void resetframer() {
		if (isframer) {
			surfaceView.resetlist();
		}
	}

	/**
	 * 旋转选中拼图
	 */
	public void rotationSelectLayout() {
		collageView.rotationLayout();
	}

	/**
	 * 切换选中拼图形状
	 */
	public void changeShapeSelectLayout() {
		collageView.changeShapeLayout();
	}

	/**
	 * 水平反转
	 */
	public void flipHorizontal() {
		collageView.flipHorizontal();
	}

	/**
	 * 垂直反转
	 */
	public void flipVertical() {
		collageView.flipVertical();
	}

	/**
	 * 图片缩小
	 */
	public void imageZoomOut() {
		collageView.imageZoomOut();
	}

	/**
	 * 图片放大
	 */
	public void imageZoomIn() {
		collageView.imageZoomIn();
	}
	/**
	 * Index of the chosen frame entry; -1 before any choice and 0 after the frame is removed.
	 */
	public int biankuangpos = -1;
	/**
	 * Index 0 removes the frame; otherwise flags 0 reads the entry from getlistlogo and any other
	 * value from getlistGala, and each entry is cast to FrameManager.
	 */
	public void setbiankuang(int intext,int flags){
		Framlist=null;
		if(intext==0){
			surfaceView.setList(null);
			biankuangpos=intext;
			isframer=false;
			return;
		}else{
			isframer=true;
		}
		if(flags==0){
			Framlist=((FrameManager) FrameManager.getManager().getlistlogo().get(intext)).getStringinfo();
		}else{
			Framlist=((FrameManager) FrameManager.getManager().getlistGala().get(intext)).getStringinfo();
		}
		surfaceView.setList(Framlist);
		biankuangpos=intext;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int advmobHeight = (int) getResources().getDimension(R.dimen.ad_height);
		if (WonderSysConfigUtils.isMinScreen())
			 maxHeight = ScreenInfoUtil.screenHeight(getContext()) - ScreenInfoUtil.dip2px(getContext(), 153) - advmobHeight;
		else
			maxHeight = ScreenInfoUtil.screenHeight(getContext()) - ScreenInfoUtil.dip2px(getContext(), 190) - advmobHeight;
		// isCreate limits the maxWidth and layout-param setup to the first size change, so later
		// resizes keep the sizes set by changesize.
		if (isCreate) {
			CollageConfig config = CollageConfig.getSingleton();
			maxWidth = (int) config.getScreenWidth();
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
			
			
			
				params.width = (int) config.getScreenWidth();
				params.height = (int) config.getScreenHeight();
				
			
			setLayoutParams(params);
			isCreate = false;
		}
	}

	/**
	 * Renders the final collage at the given width, with the height derived from the background
	 * view's aspect; the background view must already be laid out with a non-zero width.
	 */
	public Bitmap getResultBitmap(int size) {
		int width = size;
		// e.g. size 1024 with a 1080x1350 background view gives height (1350*1024)/1080 = 1280.
		int height = (int) ((float) (bgImageView.getHeight() * width) / bgImageView.getWidth());
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			// On OutOfMemoryError it retries at half width and then at quarter width in ARGB_4444,
			// and returns null if all three allocations fail.
			try {
				width = size / 2;
				height = (int) ((float) (bgImageView.getHeight() * width) / bgImageView.getWidth());
				bitmap = Bitmap.createBitmap(size / 2, height, Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError e1) {
				try {
					width = size / 4;
					height = (int) ((float) (bgImageView.getHeight() * width) / bgImageView.getWidth());
					bitmap = Bitmap.createBitmap(size / 4, height, Bitmap.Config.ARGB_4444);
				} catch (OutOfMemoryError err) {
					err.printStackTrace();
					return null;
				}
			}
		}

		if (bitmap == null) {
			return null;
		}

		Canvas canvas = new Canvas(bitmap);
		// The draw filter turns on anti-aliasing and bitmap filtering for every draw onto this
		// output canvas.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		if (bgBitmap != null && !bgBitmap.isRecycled()) {
			Rect rect2 = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			canvas.drawBitmap(this.bgBitmap, null, rect2, null);
		}
		// Shrink factors that leave the padding as a margin on each side; e.g. width 1080 with
		// padding 5 gives (1080-10)/1080, about 0.991.
		float sx = (bgImageView.getWidth() - relativelyPadding * 2f) / bgImageView.getWidth();
		float sy = (bgImageView.getHeight() - relativelyPadding * 2f) / bgImageView.getHeight();
		// The shadow is drawn before the grid so it ends up beneath the cells.
		if (shadowView.getVisibility() == VISIBLE) {
			int shadowOffset = (int) ((float) (bgImageView.getHeight() * width) / bgImageView.getWidth());
			shadowView.drawInBitmap(canvas, sx, sy, relativelyPadding, width, shadowOffset, collageView.getWidth(), collageView.getHeight());
		}
		// Scaling about the centre keeps the shrunk grid centred; restoring before the sticker
		// layer keeps stickers and frame at full size.
		canvas.save();
		canvas.scale(sx, sy, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);

		if (collageView != null && collageView.getVisibility() == View.VISIBLE) {
			int collageViewHeight = (int) ((float) (bgImageView.getHeight() * width) / bgImageView.getWidth());
			collageView.getResultBitmap(canvas, width, collageViewHeight);
		}
		canvas.restore();

		// The sticker canvas result is drawn stretched over the full output whenever stickers
		// exist, diy mode is on, or a frame is active.
		if (getStickerCount() != 0 || isdiyeditor || isframer) {
			Bitmap resultBitmap = surfaceView.getResultBitmap();
			canvas.drawBitmap(resultBitmap,
					new Rect(0, 0, resultBitmap.getWidth(), resultBitmap.getHeight()),
					new Rect(0, 0, width, (int) ((float) (bgImageView.getHeight() * width) / bgImageView.getWidth())), null);
		}
		return bitmap;
	}

	/**
	 * The output width comes from the OUTSIZE_INT preference, 1024 when it is unset.
	 */
	public Bitmap getResultBitmap() {
		int size = Integer.valueOf(UtilsShared.getInt(getContext(), UtilsShared.SettingField.OUTSIZE_INT, 1024));
		return getResultBitmap(size);
	}

	
	/**
	 * Stores the padding, gives the grid double padding when collage padding is enabled, and
	 * rescales the grid to the screen size minus the padding.
	 */
	public void setAllpadding(float padding) {
		this.relativelyPadding = padding;
		CollageConfig sContext = CollageConfig.getSingleton();
		if(isUseCollagePadding){
			collageView.setAllpadding(padding*2f);
		}
		
		
			// e.g. a 1080x1080 screen with padding 5 targets 1075x1075, so a 1080 grid is scaled
			// by 1075/1080.
			float width = sContext.getScreenWidth() - padding * 1;
			float height = sContext.getScreenHeight() - padding * 1;
			float widthScale = 0f, heightScale;
			// The layout-param size is preferred when positive, because the measured size can lag
			// behind a pending requestLayout.
			float viewWidth = collageView.getLayoutParams().width > 0 ? collageView.getLayoutParams().width : collageView	.getWidth();
			float viewHeight = (collageView.getLayoutParams().height > 0 ? collageView.getLayoutParams().height : collageView.getHeight());

			widthScale = width / viewWidth;
			heightScale = height / viewHeight;
			collageView.scalingToX(widthScale);
			collageView.scalingToY(heightScale);
			collageView.getLayoutParams().width = (int) width;
			collageView.getLayoutParams().height = (int) height;
			// Shadow padding is converted from layout units to screen pixels by
			// CollageConfig.layout2screen.
			int shadowSize = (int) sContext.layout2screen(padding);
			shadowView.disableHardwareRendering(shadowView);
			shadowView.setPadding(shadowSize,shadowSize,shadowSize,shadowSize);
			// The stroke width is set only once a puzzle exists, so padding applied before
			// setPuzzle does not reach the shadow path.
			if (puzzle != null) {
				shadowView.setPathStrokeWidth(padding);
			}
			requestLayout();
	}

	/**
	 * The same rounding goes to the shadow and the grid so their corners match; the value is kept
	 * for getLayoutRound.
	 */
	public void setLayoutRound(float round) {

			shadowView.disableHardwareRendering(shadowView);
		
		shadowView.setLayoutRound(round);
		collageView.setLayoutRound(round);
		this.relativelyRound = round;
		
	}

	public float getLayoutRound() {
		return relativelyRound;
	}

	public float getPaddingLayout() {
		return relativelyPadding;
	}

	/**
	 * relativelyPadding starts at 5 and is reused by changesize, getResultBitmap and the first
	 * completed grid load.
	 */
	private float relativelyRound = 0f;
	private float relativelyPadding = 5;

	/**
	 * isCreate guards the one-time setup in onSizeChanged; isCreatePadding makes the first
	 * completed grid load apply padding once.
	 */
	private boolean isCreate = true;

	private boolean isCreatePadding = true;

	private boolean isShadow = false;
	public boolean isUseCollagePadding=true;
	
	/**
	 * Index of the photo behind the blurred background, or -1 when any other background is in use;
	 * it also tells setBlurBackground(int) that bgBitmap already holds that blur.
	 */
	private int bgPostion = -1;

	public int getBgPostion() {
		return bgPostion;
	}

	/**
	 * Uri of the photo used for the blurred background; ChangeBlurBackground decodes it again to
	 * apply a new radius.
	 */
	private Uri bguri;

	public Uri getBguri() {
		return bguri;
	}

	
	/**
	 * One-picture mode, where the single photo is a sticker and the grid is neither resized nor
	 * shadowed.
	 */
	private boolean isonpic;
	
	int size;
	/**
	 * 设置背景为模糊
	 * 
	 * @param postion
	 *            使用第几张图片模糊
	 */
	public void setBlurBackground(final int postion) {
		
		if (uriList != null && uriList.size() > 0) {

			// bgPostion is set only in the callback, so a second call before the decode finishes
			// starts another decode.
			if (bgPostion == -1) {
				BitmapCropTask bitmapCropTask = new BitmapCropTask();
				bitmapCropTask.setData(getContext(), uriList.get(postion), blursize);
				bitmapCropTask.setOnBitmapCropListener(new BitmapCropCallback() {

					@Override
					public void onBitmapCropFinish(Bitmap bitmap) {
						if (bitmap != null && !bitmap.isRecycled()) {
							bgBitmap = null;
							blurbitmap=null;
							try {
								
								bgBitmap = BitmapCropUtil.cropCenterScaleBitmap(bitmap, blursize, blursize);
								bgBitmap = FastBlurFilter.blur(bgBitmap, 13, true);
								if(isonpic){
									blurbitmap=bgBitmap;
								}

							} catch (OutOfMemoryError e) {
								e.printStackTrace();
								bgBitmap = null;
								System.runFinalization();
							}
							
							// If cropping or blurring ran out of memory the background falls back
							// to opaque white, since -1 is 0xFFFFFFFF.
							if (bgBitmap != null && !bgBitmap.isRecycled())
								bgImageView.setImageBitmap(bgBitmap);
							else
								bgImageView.setBackgroundColor(-1);

							bgPostion = postion;
						}
					}
				});
				bitmapCropTask.execute();
			} else {
				bgImageView.setImageBitmap(bgBitmap);
			}
			
			// bguri keeps the first photo chosen; later calls with another position leave it
			// unchanged.
			if (bguri == null)
				bguri = uriList.get(postion);
		}
	}

	/**
	 * Edge length used to decode and centre-crop images for blurred backgrounds.
	 */
	int blursize = 200;
	/**
	 * 根据bitmap路径来设置模糊
	 * @param uri
	 * @param blurnum
	 */
	public void setBlurBackground(Uri uri,final int blurnum) {

		bgPostion  =  -1;
		bgImageRes = null;
		if(uri!=null ){

			BitmapCropTask bitmapCropTask = new BitmapCropTask();
			bitmapCropTask.setData(getContext(), uri, blursize);
			bitmapCropTask.setOnBitmapCropListener(new BitmapCropCallback() {
				@Override
				public void onBitmapCropFinish(Bitmap bitmap) {
					if (bitmap != null && !bitmap.isRecycled()) {
						bgBitmap=null;
						try {
							bgBitmap = BitmapCropUtil.cropCenterScaleBitmap(bitmap, blursize, blursize);
							bgBitmap = FastBlurFilter.blur(bgBitmap, blurnum, true);
						} catch (Exception e) {
							e.printStackTrace();
							bgBitmap=null;
						}
						bgImageView.setImageBitmap(bgBitmap);
					}
				}
			});
			bitmapCropTask.execute();
			bguri = uri;
		}
	}
	
	/**
	 * 根据模糊值来设置
	 * @param blurnumhx
	 * @param isshow
	 */
	public void ChangeBlurBackground(final int blurnumhx,boolean isshow){
		bgPostion  =  -1;
		if(blurbitmap!=null&&isshow){
			bgImageView.setImageBitmap(blurbitmap);
			
			return;
		}
		BitmapCropTask bitmapCropTask = new BitmapCropTask();
		bitmapCropTask.setData(getContext(), bguri, blursize);
		bitmapCropTask.setOnBitmapCropListener(new BitmapCropCallback() {

			@Override
			public void onBitmapCropFinish(Bitmap bitmap) {
				if (bitmap != null && !bitmap.isRecycled()) {
					bgBitmap = null;
					blurbitmap=null;
					try {
						bgBitmap = BitmapCropUtil.cropCenterScaleBitmap(bitmap, blursize, blursize);
						bgBitmap = FastBlurFilter.blur(bgBitmap, blurnumhx, true);
						if(isonpic){
							blurbitmap=bgBitmap;
						}

					} catch (Exception e) {
						e.printStackTrace();
						bgBitmap=null;
					}
					
					bgImageView.setImageBitmap(bgBitmap);
				}
			}
		});
		bitmapCropTask.execute();
	}

	/**
	 * Blurs synchronously with radius 13 on the calling thread and makes the result the export
	 * background.
	 */
	public void setBlurBackground(Bitmap bitmap) {
		Bitmap bitmap2 = FastBlurFilter.blur(bitmap, 13, true);
		bgBitmap = null;
		bgBitmap = bitmap2;
		if(isonpic){
			blurbitmap=null;
			blurbitmap=bitmap2;
		}
		bgImageView.setImageBitmap(bitmap2);
	}

	/**
	 * Resets the view to grey; bgBitmap is dropped only when it is not a photo blur, so
	 * setBlurBackground(int) can reuse it.
	 */
	private void recycleBackground() {
		ImageUtils.RecycleImageView(bgImageView);
		bgImageView.setImageBitmap(null);
		bgImageView.setImageResource(0);
		bgImageView.setBackgroundColor(getContext().getResources().getColor(R.color.grey));
		if (bgPostion == -1) {
			bgBitmap = null;
		}
	}

	/**
	 * Besides painting the view, fills a 200x200 bitmap with the color so the export has a
	 * background, and clears bguri so no photo is tied to the background.
	 */
	public void setbgcolor(int bgcolor){
		this.bgcolor=bgcolor;
		bgImageView.setImageBitmap(null);
		bgImageView.setImageResource(0);
		bgImageView.setBackgroundColor(bgcolor);
		try {
			// If ARGB_8888 allocation fails, RGB_565 halves the memory; the color's alpha is lost
			// in that format.
			bgBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			bgBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.RGB_565);
		}
		bgBitmap.eraseColor(this.bgcolor);
		
		bguri=null;
	}
	
	public int getBgcolor() {
		return bgcolor;
	}

	/**
	 * 初始化背景
	 */
	public void initBackground(BgImageRes bgImageRes) {
		recycleBackground();

		if (bgImageRes == null) {

			try {
				setBlurBackground(0);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
				System.runFinalization();
				bgImageView.setBackgroundColor(-1);
			}

		} else {
			if (bgImageRes.getName() != null && "bg_blur".equals(bgImageRes.getName())) {
				setBlurBackground(0);
			} else {
				bgPostion = -1;
				bgImageView.setBackgroundColor(getResources().getColor(R.color.bottom_item_bg));
			}
		}
	}

	/**
	 * Hides the tint overlay, then applies the resource by type; every branch requires
	 * mBackGroundRes to be set.
	 */
	public void setBackground(WBRes res) {
		if(img_bg_filter!=null){
			img_bg_filter.setVisibility(View.GONE);
		}
		
		if (mBackGroundRes!=null&&res instanceof WBColorRes) {
			setBackgroundColor((WBColorRes) res);
		}else if (mBackGroundRes!=null&&res instanceof WBImageRes) {
			setBackground((WBImageRes) res,true);
		
		}else if (mBackGroundRes!=null&&res instanceof RsWBBlurRes){
			try {
				RsWBBlurRes blurRes = (RsWBBlurRes) res;
				bgBitmap=blurRes.getBlurBitmap();
				if (bgBitmap != null && !bgBitmap.isRecycled()){
					bgImageView.setBackgroundColor(Color.TRANSPARENT);
					bgImageView.setImageBitmap(bgBitmap);
				}
				if(blurRes.getFilterColorRes() != null  ){
					int	c = blurRes.getFilterColorRes().getColorValue();
					// Masking the alpha with 0x55 makes the tint translucent; e.g. 0xFF336699
					// becomes 0x55336699.
					c = c&0x55ffffff;
					img_bg_filter.setBackgroundColor(c);
					img_bg_filter.setVisibility(View.VISIBLE);
				}	
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}else if(mBackGroundRes!=null&&res instanceof RsWBBitmapRes){
			bgBitmap=((RsWBBitmapRes)res).getImageBitmap();
			if (bgBitmap != null && !bgBitmap.isRecycled()){
				bgImageView.setBackgroundColor(Color.TRANSPARENT);
				bgImageView.setImageBitmap(bgBitmap);
			}
		}

	}

	/**
	 * Fills a 200x200 bitmap with the resource color and installs it.
	 */
	public void setBackgroundColor(WBColorRes res) {
		try {
			bgBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			bgBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.RGB_565);
		}
		if (bgBitmap != null) {
			bgcolor = res.getColorValue();
		}
		// bgBitmap already points to the new bitmap, so setBackground(bgBitmap,true) sees no
		// change and skips recycleBackground.
		bgBitmap.eraseColor(bgcolor);
		setBackground(bgBitmap,true);
	}
	
	/**
	 * Repeats the tile across a bitmap the size of this view, so the view must be laid out with
	 * non-zero size and the tile must have positive sides.
	 */
	private Bitmap createTileFgImage(Bitmap bmo) {
		int w = bmo.getWidth();
		int h = bmo.getHeight();

		int title_width;
		// Ceiling division counts the tiles; e.g. width 1080 with a 256-pixel tile gives
		// (1080+255)/256 = 5 columns.
		title_width = (getWidth() + w - 1) / w;
		int title_height;
		title_height = (getHeight() + h - 1) / h;
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (int i = 0; i < title_width; i++) {
			float left = i * w;
			canvas.drawBitmap(bmo, left, 0, null);
			// Row 0 is drawn by the outer loop, so the inner loop starts at the second row.
			for (int j = 1; j < title_height; j++) {
				canvas.drawBitmap(bmo, left, j * h, null);
			}
		}
		return bitmap;
	}

	public void setBackground(WBImageRes res,boolean b) {

		Bitmap bmo = res.getLocalImageBitmap();
		// Every fit type except TITLE uses the bitmap as given; TITLE builds a tiled copy sized to
		// this view.
		if ( res.getFitType() != WBImageRes.FitType.TITLE) {
			bgBitmap = bmo;
			if (bgBitmap != null && !bgBitmap.isRecycled()) {
				bgImageView.setBackgroundColor(Color.TRANSPARENT);
				bgImageView.setImageBitmap(bgBitmap);
			}
		} else {
			if (bmo != null && !bmo.isRecycled()) {
					bgBitmap = createTileFgImage(bmo);
				bgImageView.setImageBitmap(bgBitmap);
			}
		}
	}

	public void setBackground(Bitmap bm) {
		setBackground(bm, true);
	}

	/**
	 * Clears the blur index, recycles the old view content only when the bitmap actually changes,
	 * and removes the view's background drawable so it cannot show around the image.
	 */
	public void setBackground(Bitmap bmo, boolean recycle) {
		bgPostion = -1;
		if (bgBitmap != bmo) {
			if (recycle) {
				recycleBackground();
			}
			bgBitmap = bmo;
		}
		bgImageView.setBackground(null);
		bgImageView.setImageResource(0);
		bgImageView.setImageBitmap(bgBitmap);
	}
	public void setBackground(int postion) {
		setBackground(postion, true);
	}
	/**
	 * 设置颜色
	 */
	public void setBackground(int postion,boolean recycle) {
		bgPostion = -1;
		if (recycle) {
			recycleBackground();
		}
		 
		bgImageRes = (BgImageRes) ColorBgImageManager.getInstance(getContext()).getRes(	postion);
		bgBitmap = bgImageRes.getLocalImageBitmap();
		curBgImageRes = bgImageRes;
		bgImageView.setImageBitmap(bgBitmap);
		
		
	}
	
	public BgImageRes getBackgroundRes() {
		return bgImageRes;
	}

	public BgImageRes getcurBackgroundRes() {
		return curBgImageRes;
	}

	public Bitmap getBackgroundBitmap() {
		return bgBitmap;
	}

	/**
	 * Created during construction, so posted tasks run on that thread's looper.
	 */
	private Handler handler = new Handler();

	/**
	 * Copies the Uri list, starts an optional blurred background, maps photos to cells and sets
	 * decode sizes, then loads fresh bitmaps or reuses the ones already decoded.
	 */
	public void setImages(ArrayList<Uri> uriList) {
		this.uriList = (ArrayList<Uri>) uriList.clone();

		if (collageImageLoadingListener != null) {
			collageImageLoadingListener.startCollageImageLoad();
		}
		if (puzzleExtras != null && puzzleExtras.isBlurBackground()) {
			// The puzzle's blur image number is 1-based; an out-of-range value skips the blurred
			// background.
			int blurBackground = puzzleExtras.getBlurImageNumber() - 1;
			if (blurBackground >= 0 && blurBackground < uriList.size()) {
				BitmapCropTask bitmapCropTask = new BitmapCropTask();
				bitmapCropTask.setData(getContext(), uriList.get(blurBackground), 300);
				bitmapCropTask.setOnBitmapCropListener(new BitmapCropCallback() {

					@Override
					public void onBitmapCropFinish(Bitmap bitmap) {
						if (bitmap != null && !bitmap.isRecycled()) {
							bgBitmap=null;
							bgBitmap = BitmapCropUtil.cropCenterScaleBitmap(bitmap, 300, 300);
							bgBitmap = FastBlurFilter.blur(bgBitmap, 16, true);
							if(isonpic){
								blurbitmap=bgBitmap;
							}
							bgImageView.setImageBitmap(bgBitmap);
						}
					}
				});
				bitmapCropTask.execute();
				
			}
		}
		
		RectF dislpayRectF = new RectF();
		for (ImageLayout imageLayout : puzzle.getImageLayouts()) {
			imageLayout.getLocationRect(dislpayRectF);
			Math.max(dislpayRectF.width(), dislpayRectF.height());
		}
		if (ishighLayoutSize) {
			if (puzzle.getImageLayouts().size() <= 3) {
				Math.round(WonderSysConfigUtils.getImageQuality() * 0.70f);
			} else if (puzzle.getImageLayouts().size() == 4) {
				Math.round(WonderSysConfigUtils.getImageQuality() * 0.85f);
			} else {
				WonderSysConfigUtils.getImageQuality();
			}
		} else {
			if (puzzle.getImageLayouts().size() <= 3) {
				Math.round(WonderSysConfigUtils.getImageQuality() * 0.45f);
			} else if (puzzle.getImageLayouts().size() == 4) {
				Math.round(WonderSysConfigUtils.getImageQuality() * 0.55f);
			} else {
				Math.round(WonderSysConfigUtils.getImageQuality() * 0.65f);
			}
		}
		if (BaseApplication.isLowMemoryDevice||BaseApplication.islargeMemoryDevice) {
		}

		// Cells with a 1-based image order use that photo, others take the next unused sequential
		// index; e.g. orders 2,unset,unset with three photos pick indexes 1,0,1.
		int index = 0;
		ArrayList<Uri> uriListF = new ArrayList<Uri>();
		for (ImageLayout imageLayout : puzzle.getImageLayouts()) {
			ImageExtras imageExtras = imageLayout.getImageExtras();
			int order = imageExtras.getImageOrder() - 1;
			// 如果order < 0，则使用顺序索引
			int useIndex;
			if (order >= 0) {
				useIndex = order;
			} else {
				useIndex = index;
				index++;
			}
			// Indexes past the end are skipped, so uriListF can hold fewer Uris than there are
			// cells.
			if (useIndex <  uriList.size()) {
				uriListF.add(uriList.get(useIndex));
			}
			imageLayout.getLocationRect(dislpayRectF);
			// Decode size grows with the cell's long side; e.g. a 300-pixel cell gives
			// 300*300*4/1024*1.2 = 421, raised to MINIMGSIZE when smaller.
			int size=(int) (Math.max(dislpayRectF.width(), dislpayRectF.height()) * Math.max(dislpayRectF.width(), dislpayRectF.height()) * 4f / 1024f * 1.2f);
			imageLayout.setImageSize(size);
			if(size<WonderSysConfigUtils.MINIMGSIZE){
				imageLayout.setImageSize(WonderSysConfigUtils.MINIMGSIZE);
			}
			
		}

		
		collageView.setVisibility(View.VISIBLE);
		// A null list means nothing has been decoded yet, so loading starts with the spinner;
		// otherwise the existing bitmaps are reassigned without decoding.
		if (bitmaps==null) {
			bitmaps = new ArrayList<>();
			if (collageLoadingListener != null) {
				collageLoadingListener.startLoading();
			}
			loadImg_ll.setVisibility(View.VISIBLE);
			AnimationDrawable animationDrawable = (AnimationDrawable) loadImg.getDrawable();
			animationDrawable.start();
			animationDrawable.setOneShot(false);
			// 每个image layout递归获取图片
			recursionLayoutImage(0, 0, puzzle.getImageLayouts(), uriListF);
		}else{
			setbitmaps(puzzle.getImageLayouts(), uriListF);
			if (collageImageLoadingListener != null) {
				collageImageLoadingListener.stopCollageImageLoad();
			}
			}
		}
	
	/**
	 * Makes the selection frame container visible before handing it to the grid.
	 */
	public void useSelectLayoutCan(){

		if(selectLayoutCan.getVisibility() != View.VISIBLE  ){
			selectLayoutCan.setVisibility(View.VISIBLE);
		}
		collageView.setSelectedLayoutCan(selectLayoutCan);
	}
	
	/**
	 * Replaces the stored bitmap of each Bitwithuri whose Uri is the same instance as the selected
	 * diy sticker's, after destroying the old one.
	 */
	public void changediybitmaps() {
		if(selectdiysticker!=null){
			Uri uri=selectdiysticker.getUri();
			for(Bitwithuri x:bitmaps){
				if(x.getUri()==uri){
					x.distorybitmap();
					x.setBitmap(selectdiysticker.getBitmap());
				}
			}
		}
	}
	/**
	 * 设置图片
	 */
	private void setbitmaps(List<ImageLayout> imageLayouts, ArrayList<Uri> uriList) {
		for (int i = 0; i < imageLayouts.size(); i++) {
			final ImageLayout imageLayout = imageLayouts.get(i);

			if(imageLayout.getOriImageUri() == null){
				// A cell without a Uri takes one by index, wrapping modulo the list size; e.g.
				// five cells and three Uris give cells 3 and 4 Uris 0 and 1, and an empty list
				// would divide by zero.
				if(i<uriList.size())
					imageLayout.setOriImageUri(uriList.get(i));
				else
					imageLayout.setOriImageUri(uriList.get(i%uriList.size()));
				imageLayout.setOrder(i);
				// Uris are matched by reference, so a Bitwithuri binds only when it holds the very
				// Uri instance stored in the cell.
				for (Bitwithuri u : bitmaps) {
					if (u.getUri() == imageLayout.getOriImageUri()) {
						imageLayout.setBitwithuri(u);
						imageLayout.setImageBitmap(u.getBitmap());
						break;
					}
				}
			}
			for (Bitwithuri u : bitmaps) {
				if (u.getUri() == imageLayout.getOriImageUri()) {
					imageLayout.setImageBitmap(u.getBitmap());
					imageLayout.setBitwithuri(u);
					break;
				}
			}

			final ImageExtras imageExtras = imageLayout.getImageExtras();
			// Posting runs the flips after the current pass; the horizontal flip recentres before
			// flipping, the vertical one flips and then recentres.
			handler.post(new Runnable() {

				@Override
				public void run() {
					// 是否水平反转
					if (imageExtras.isFlipHorizontal() && imageLayout != null) {
						
						imageLayout.centerDisplay(false);
						imageLayout.flipHorizontal2();
					}

					// 是否垂直反转
					if (imageExtras.isFlipVertical() && imageLayout != null) {
						
						imageLayout.flipVertical2();
						imageLayout.centerDisplay(true);
					}

					invalidate();
				}
			});

			imageLayout.setVisibility(View.VISIBLE);
			imageLayout.clearAnimation();
					// Mirror flags stored on the Bitwithuri are applied 10 ms later, after the
					// posted flips above.
					postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(imageLayout.getBitwithuri()!=null&&imageLayout.getBitwithuri().isIsmirror_w()){
						KLog.e();
						imageLayout.flipHorizontal2();
					}
					if(imageLayout.getBitwithuri()!=null&&imageLayout.getBitwithuri().isIsmirror_h()){
						KLog.e();
						imageLayout.flipVertical2();
					}
				}
			},10);

			
		
		}		
		}
	/**
	 * A new list of the same size as the current one only reshows the diy layer, since contents
	 * are not compared; any other size clears the diy stickers and decodes all photos from index
	 * 0.
	 */
	public void setdiyimgs(ArrayList<Uri> uriList) {
		if (uriList == null || uriList.size() == 0 ) {
			return;
		}
		if (this.uriList != null && this.uriList.size() != 0 && this.uriList.size() == uriList.size()) {
			showdiy(true);
		} else {
			cleardiyview();
			this.uriList = (ArrayList<Uri>) uriList.clone();
			if (bitmaps == null) {
				bitmaps = new ArrayList<Bitwithuri>();
			} else {
				bitmaps.clear();
			}
			getdiyImages(0);
		}
	}
	
	/**
	 * In diy mode, picks a layout for the new photo count and decodes only the last Uri, which
	 * suits a single appended photo.
	 */
	public void setUriList(ArrayList<Uri> uriList) {
		if (uriList == null || uriList.size() == 0) {
			return;
		}
		this.uriList = (ArrayList<Uri>) uriList.clone();
		if (isdiyeditor) {
			setUsepoint();
			getdiyImages(uriList.size() - 1);
		}

	}

	private void showdiy(boolean isshow) {
		surfaceView.setIsdiy(isshow);
		surfaceView.invalidate();
	}

	/**
	 * Matching stickers are collected first and removed afterwards, so removal does not happen
	 * inside the loop over getDiyStickers.
	 */
	private void cleardiyview() {
		LinkedList<StickerRenderable> diyStickers = new LinkedList<StickerRenderable>();
		for (StickerRenderable stickerRenderable : surfaceView.getDiyStickers()) {
			Sticker sticker = stickerRenderable.getSticker();
			if (sticker instanceof DiySticker) {
				((DiySticker) sticker).getBitmap();
				diyStickers.add(stickerRenderable);
			}
		}
		if (diyStickers.size() > 0) {
			for (StickerRenderable stickerRenderable : diyStickers) {
				surfaceView.getStickersRenderer().removeSpritediy(stickerRenderable);

			}
		}
	}

	/**
	 * Outline choice for diy stickers: 0 hides the outline, n > 0 uses FramerColor[n-1]; the
	 * default is 1.
	 */
	private int framercolorpos=1;

	/**
	 * Preset positions, rotations and sizes for the current photo count, chosen by setUsepoint.
	 */
	CollagePoint[] usepoint;
	/**
	 * Places a decoded photo at preset point order, mapping the 360-unit layout square onto the
	 * shorter screen side and centring it along the longer one.
	 */
	public void setdiypos(Bitmap bit, Uri uri, int order,Bitwithuri bitwithuri) {
		if( bit==null||bit.isRecycled()){
			return;
		}
		
		if (uriList == null || uriList.size() <= 0)
			return;
		CollageConfig config = CollageConfig.getSingleton();
		float size = Math.min(config.getScreenWidth(), config.getScreenHeight());
		float scalediy=1f;
		// Stickers shrink on screens whose shorter side is under 360 dp; e.g. a density of 3 and a
		// 900-pixel side give 900/1080, about 0.83.
		if(size<BaseApplication.dpsize*360){
			 scalediy=size/(BaseApplication.dpsize*360);
		}
		float h = config.getScreenHeight();
		float w = config.getScreenWidth();
		float hc=config.getScreenHeight();
		float widthOffset = 0;
		float heightOffset = 0;
		// Only the longer dimension gets an offset, which centres the square layout area.
		if (w > hc) {
			widthOffset = (w - h) / 2f;
		} else {
			heightOffset = (h - w) / 2f;
		}
		
		float point_x, point_y, rotate, size_bitmap;
		// Order 0 always picks a new random layout; later orders pick one only when none exists,
		// and order must be within the chosen array.
		if (order == 0) {
			setUsepoint();
		} else {
			if (usepoint != null) {
				if (usepoint.length <= 0) {
					setUsepoint();
				}
			} else {
				setUsepoint();
			}
		}
		point_x = usepoint[order].getPoint().x;
		point_y = usepoint[order].getPoint().y;
		// e.g. a 1080x1440 screen gives size 1080 and heightOffset 180, so point (180,90) lands at
		// (540,450).
		point_x=point_x*(size/360f);
		point_y=point_y*(size/360f);
		point_x+=widthOffset;
		point_y+=heightOffset;
		rotate = usepoint[order].getRotate();
		size_bitmap = usepoint[order].getSize();
		adddiysticker(bit, point_x, point_y, rotate, uri, size_bitmap*scalediy,bitwithuri);
	}

	public void setUsepoint() {
		// The layout set is indexed by photo count minus one, so uriList must not be empty.
		int num=random.nextInt(CollagePoint.getsize(uriList.size()-1));
		usepoint=CollagePoint.getCollagePoint(uriList.size()-1,num);
	}
	
	/**
	 * 添加diy贴纸
	 * 
	 * @param bit
	 */
	public void adddiysticker(Bitmap bit, float widoffset, float heioffset, float rotation, Uri uri,float change_size,Bitwithuri bitwithuri) {
		try {
			noselectsticker();
			DiySticker diySticker = new DiySticker(getWidth());
			diySticker.setIsonepic(isonpic);
			diySticker.setOutlinewidth(1.5f*BaseApplication.borderwidth);
			if(framercolorpos==0){
				diySticker.setIsshowframer(false);
				diySticker.setIscolorful(false);
			}else{
				diySticker.setIsshowframer(true);
				diySticker.setIscolorful(false);
			}
			// Outline color follows framercolorpos: entry n-1 of FramerColor for n > 0, opaque
			// white otherwise.
			diySticker.setOutlinecolor(framercolorpos > 0 ? FramerColoraAdapter.FramerColor[framercolorpos - 1] : 0xffffffff);
			
			diySticker.setUri(uri);
			diySticker.setBitwithuri(bitwithuri);
			diySticker.setNumber(false);
			// Shadow is on outside one-picture mode, and in one-picture mode only while the shadow
			// option is set.
			diySticker.setIsshadow(!isonpic || isShadow, 0xff0000ff);
			int plage = Math.max(bit.getHeight(), bit.getWidth());
			Matrix matrixRo = new Matrix();
			Matrix matrixTranslate = new Matrix();
			Matrix matrixScale = new Matrix();
			
			if (isonpic) {
				float sizeplage = Math.max(bit.getHeight(), bit.getWidth());
				// In one-picture mode the photo's long side is scaled to
				// CollageConfig.MaxShowWidth.
				sizeplage = CollageConfig.MaxShowWidth / sizeplage;
				matrixScale.postScale(sizeplage, sizeplage);
			} else {
				// The scale reduces to changesize*change_size/sqrt(width*height), so the sticker's
				// area equals change_size squared; e.g. 800x200 with 300 gives 0.75, or 600x150.
				float sap = change_size / plage;
				float sapreal = (float) Math.sqrt((change_size * change_size) / (bit.getHeight() * sap * bit.getWidth() * sap));
				sapreal = sap * changesize * sapreal;
				matrixScale.postScale(sapreal, sapreal);

			}
			diySticker.setBitmap(bit);
			diySticker.name = "fordiy";

			// Translating by half the bitmap size, with integer division, centres the sticker on
			// the offset point.
			matrixTranslate.postTranslate(widoffset - bit.getWidth() / 2, heioffset - bit.getHeight() / 2);
			selectdiysticker = diySticker;
			matrixRo.postRotate(rotation);
			surfaceView.addSticker(diySticker, matrixRo, matrixTranslate, matrixScale);
			if (surfaceView.getVisibility() != View.VISIBLE)
				surfaceView.setVisibility(View.VISIBLE);
			surfaceView.onShow();
			handler.post(new Runnable() {

				@Override
				public void run() {

					surfaceView.invalidate();
				}
			});
			// In one-picture mode the sticker's bitmap is also written to BitmapIoCache under two
			// keys.
			if (isonpic) {
				
				BitmapIoCache.putRGB("onpic_cacheone", diySticker.getBitmap());
				BitmapIoCache.putRGB("onpic_cacheone2", diySticker.getBitmap());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 0无框
	 * 
	 * @param sel
	 */
	public void changframercolor(int sel) {

		
		if (framercolorpos != sel) {
			framercolorpos = sel;
			LinkedList<StickerRenderable> diyStickers = surfaceView.getDiyStickers();
			for (StickerRenderable stickerRenderable : diyStickers) {
				DiySticker diySticker = (DiySticker) stickerRenderable.getSticker();
				if(framercolorpos==0){
					diySticker.setIsshowframer(false);
					diySticker.setIscolorful(false);
				}else{
					diySticker.setIsshowframer(true);
					diySticker.setIscolorful(false);
				}
				if(framercolorpos>0){
					diySticker.setOutlinecolor(FramerColoraAdapter.FramerColor[framercolorpos-1]);
				}else{
					diySticker.setOutlinecolor(0xffffffff);
				}
			}
			surfaceView.invalidate();
		}
	}
	/**
	 * Forces an outline of an arbitrary color on every diy sticker without updating
	 * framercolorpos, so a later changframercolor with the old position is ignored.
	 */
	public void changframercolor_choose(int color) {
		LinkedList<StickerRenderable> diyStickers = surfaceView.getDiyStickers();
		for (StickerRenderable stickerRenderable : diyStickers) {
			DiySticker diySticker = (DiySticker) stickerRenderable.getSticker();
			diySticker.setIsshowframer(true);
			diySticker.setIscolorful(false);
			diySticker.setOutlinecolor(color);
		}
		surfaceView.invalidate();
	}
	/**
	 * isdiyeditor starts true; together with isframer it makes getResultBitmap always include the
	 * sticker layer.
	 */
	private boolean isdiyeditor=true;
	private boolean isframer = false;

	/**
	 * 添加diy贴纸
	 * 
	 * @param bit
	 */
	public void adddiysticker(Uri uri, Bitmap bit, Matrix matrixRoMatrix, Matrix matrixTranslate, Matrix matrixScale) {
		try {
			noselectsticker();
			DiySticker diySticker = new DiySticker(getWidth());
			diySticker.setOutlinewidth(1.5f*BaseApplication.borderwidth);
			diySticker.setOutlinecolor(0xFFFFFFFF);
			diySticker.setUri(uri);
			diySticker.setNumber(false);
			diySticker.setIsshadow(true, 0xff0000ff);
			diySticker.setBitmap(bit);
			diySticker.name = "fordiy";
			selectdiysticker=diySticker;
			surfaceView.addSticker(diySticker, matrixRoMatrix, matrixTranslate, matrixScale);
			if (surfaceView.getVisibility() != View.VISIBLE)
				surfaceView.setVisibility(View.VISIBLE);
			surfaceView.onShow();
			handler.post(new Runnable() {
				@Override
				public void run() {
					surfaceView.invalidate();

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 放大图片
	 */
	public Bitmap getsizebitmap(Bitmap bit, float changsize) {
		Bitmap pic = Bitmap.createBitmap((int) (bit.getWidth() * changsize), (int) (bit.getHeight() * changsize), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(pic);

		Rect rect = new Rect(0, 0, pic.getWidth(), pic.getHeight());
		canvas.drawBitmap(bit, null, rect, null);
		return pic;
	}
	/**
	 * 缩放图片
	 * @param bit
	 * @param direction
	 * @param changsize
	 * @return
	 */
	public Bitmap getoutdoorbit(Bitmap bit, int direction, float changsize) {
		
		Matrix mMatrix = new Matrix();
		mMatrix.postScale(changsize, changsize);
		Bitmap	pic = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), mMatrix, true);
		return pic;
	}

	/**
	 * The delete control follows isedit; the diy editor flag follows it only in diy mode.
	 */
	private void ischoosemodel(boolean isedit) {
		// 编辑状态
		ImageTransformPanel transformPanel=surfaceView.getImageTransformPanel();
		transformPanel.setIsdelete(isedit);
		if(isdiyeditor){
			transformPanel.setDiy_editor(isedit);
		}else{
			transformPanel.setDiy_editor(false);
		}
		surfaceView.invalidate();

	}

	/**
	 * Decodes photo order and places it as a diy sticker; the crop callback calls this method with
	 * order+1, so photos load one after another until order reaches the list size.
	 */
	public void getdiyImages(final int order) {

		requestLayout();

		// At the end, the panel leaves picture and diy modes, the listener is told loading ended
		// and the spinner stops; clickDiyEditor must be set.
		if (order >= uriList.size()) {
			ImageTransformPanel	 transformPanel=surfaceView.getImageTransformPanel();
			transformPanel.setPicture(false);
			transformPanel.setDiy_editor(false);
			surfaceView.invalidate();
			clickDiyEditor.endloaddiy();
			
			if (collageLoadingListener != null) {
				collageLoadingListener.endLoading();
			}
			loadImg_ll.setVisibility(View.GONE);
			AnimationDrawable animationDrawable = (AnimationDrawable) loadImg.getDrawable();
			animationDrawable.stop();
			return;
		}
		// Loading UI starts only for order 0, so appending a single photo via setUriList shows no
		// spinner.
		if(order==0){
			if (collageLoadingListener != null) {
				collageLoadingListener.startLoading();
			}
			loadImg_ll.setVisibility(View.VISIBLE);
			AnimationDrawable animationDrawable = (AnimationDrawable) loadImg.getDrawable();
			animationDrawable.start();
			animationDrawable.setOneShot(false);
		}

		BitmapCropTask bitmapCropTask = new BitmapCropTask();
		// Decode size drops by 60 for each photo beyond six; e.g. size 1500 with nine photos gives
		// 1320.
		bitmapCropTask.setData(getContext(), uriList.get(order), size-Math.max(uriList.size()-6, 0)*60);
		bitmapCropTask.setOnBitmapCropListener(new BitmapCropCallback() {

			@Override
			public void onBitmapCropFinish(Bitmap bitmap) {
				
							// A failed decode still appends an entry with a null bitmap; setdiypos
							// then places nothing and loading moves on.
							Bitwithuri u = new Bitwithuri(uriList.get(order), bitmap,order);
							
							bitmaps.add(u);
							setdiypos(bitmap, uriList.get(order),order,u);
						if (bitmaps == null) {
							bitmaps = new ArrayList<Bitwithuri>();
						}
						getdiyImages(order + 1);
			}
		});
		bitmapCropTask.execute();


	}
	
	

	/**
	 * 设置图片<br>
	 * 递归下一个imageview
	 * 
	 * @param imageLayoutIndex
	 *            imagelayout的索引
	 * @param imageUriIndex
	 *            图片索引
	 * @param imageLayouts
	 * @param uriList
	 */
	public void recursionLayoutImage(final int imageLayoutIndex, final int imageUriIndex, final List<ImageLayout> imageLayouts, final ArrayList<Uri> uriList) {
		// Decodes the photo for one cell and, from the crop callback, moves to the next cell, so
		// cells load in order; past the last cell it finishes loading.
		if (imageLayoutIndex < imageLayouts.size()) {

			BitmapCropTask bitmapCropTask = new BitmapCropTask();
			final ImageLayout imageLayout = imageLayouts.get(imageLayoutIndex);
			// The cell stays hidden until its bitmap is set; a failed decode leaves it hidden
			// while loading continues.
			imageLayout.setVisibility(View.INVISIBLE);
			int size=imageLayout.getImageSize(); 
			bitmapCropTask.setData(getContext(), uriList.get(imageUriIndex), size);
			bitmapCropTask.setOnBitmapCropListener(new BitmapCropCallback() {

				@Override
				public void onBitmapCropFinish(Bitmap bitmap) {

					final ImageExtras imageExtras = imageLayout.getImageExtras();
					if (bitmap != null && imageExtras != null &&  !bitmap.isRecycled()) {
						imageLayout.setOriImageUri(uriList.get(imageUriIndex));
						imageLayout.setImageBitmap(bitmap);
						
						Bitwithuri u = new Bitwithuri(uriList.get(imageUriIndex), bitmap,imageUriIndex);
						u.setBitsize(imageLayout.getImageSize());
						imageLayout.setBitwithuri(u);
						bitmaps.add(u);
						
						handler.post(new Runnable() {
							@Override
							public void run() {
								// 是否水平反转
								if (imageExtras.isFlipHorizontal() && imageLayout != null) {
									
									imageLayout.centerDisplay(false);
									imageLayout.flipHorizontal();
								}

								// 是否垂直反转
								if (imageExtras.isFlipVertical() && imageLayout != null) {
								
									
									imageLayout.flipVertical();
									imageLayout.centerDisplay(true);
				
								}
							}
						});
						// Special-shape cells become visible 100 ms later, others on the next
						// pass.
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								imageLayout.setVisibility(View.VISIBLE);
								imageLayout.clearAnimation();
							}
						}, imageLayout instanceof SpecialShapePathImageLayout ? 100 : 0);
					}

					// The photo index wraps to 0 after the last Uri; e.g. three Uris over five
					// cells give 0,1,2,0,1.
					int index = imageUriIndex < uriList.size() - 1 ? imageUriIndex + 1 : 0;
					// 递归下一个imageview
					recursionLayoutImage(imageLayoutIndex + 1, index, imageLayouts, uriList);
				}
			});
			bitmapCropTask.execute();
		} else {
			if (collageLoadingListener != null) {
				collageLoadingListener.endLoading();
			}
			loadImg_ll.setVisibility(View.GONE);
			AnimationDrawable animationDrawable = (AnimationDrawable) loadImg
					.getDrawable();
			animationDrawable.stop();
			// Hardware rendering on the shadow view is switched off again only when the shadow is
			// on.
			if (isShadow ) {
				shadowView.disableHardwareRendering(shadowView);
			}
			if (collageImageLoadingListener != null) {
				collageImageLoadingListener.stopCollageImageLoad();
			}
			// Padding is applied once after the first full load, and only when there is more than
			// one photo.
			if (isCreatePadding) {
				if (uriList.size() > 1) {
					setAllpadding(relativelyPadding);
				}
				isCreatePadding = false;
			}
		}

	}
	
	/**
	 * Puts the transform panel into text mode: neither picture nor diy editing.
	 */
	public void setstickerfortext(){
		panel=	surfaceView.getImageTransformPanel();
		panel.setPicture(false);
		panel.setDiy_editor(false);
	}
	
	/**
	 * Shows or hides the diy layer and clears every selection.
	 */
	public void setIsdiyeditor(boolean isdiyeditor){
		this.isdiyeditor=isdiyeditor;
		showdiy(isdiyeditor);
		noStickerSelected();
	}
	/**
	 * One-picture mode decodes at a larger size: 2000 on large-memory devices, 1500 otherwise.
	 */
	public void setIsonpic(boolean isonpic){
		this.isonpic=isonpic;
		if(BaseApplication.islargeMemoryDevice){
			size=2000;
		}else{
			size=1500;
		}
		surfaceView.setIsonepic(isonpic);
	}
	public void resetwhshow() {
		LinkedList<StickerRenderable> stickers = surfaceView.getDiyStickers();
		for (StickerRenderable stickerRenderable : stickers) {
			// Matches the selected diy sticker by identity and resets only the first renderable
			// holding it.
			if (stickerRenderable.getSticker() == selectdiysticker) {

				stickerRenderable.resetwh();
				break;
			}
		}

	}
	
	

	/**
	 * 隐藏拼图
	 */
	public void hidecollage() {
		if (collageView.getVisibility() == View.VISIBLE) {
			hideview(collageView);
		}
		if (shadowView.getVisibility() == View.VISIBLE) {
			hideview(shadowView);
		}

	}
	
	public void  setShadow(boolean isShadow){ 
			// One-picture mode has no puzzle for the shadow view: its photo draws its own shadow.
			if (isonpic && selectdiysticker != null) {
				selectdiysticker.setIsshadow(isShadow, 0xff0000ff);
				surfaceView.invalidate();
			}
			// The shadow view is shown only in grid mode, with hardware rendering disabled before
			// it appears.
			if (isShadow && !isonpic) {
				shadowView.disableHardwareRendering(shadowView);
				shadowView.setVisibility(View.VISIBLE);
			}else{
				shadowView.setVisibility(View.GONE);
			}
			this.isShadow=isShadow;
			this.invalidate();
	}

	/**
	 * 是否有阴影
	 */
	public boolean isShadow() {
		return isShadow;
	}

	public boolean isCreatePadding() {
		return isCreatePadding;
	}

	public void setIsCreatePadding(boolean isCreatePadding) {
		this.isCreatePadding = isCreatePadding;
	}

	/**
	 * 选中image layout设置图片<br>
	 * 并更新对应的uri信息
	 * 
	 * @param bitmap
	 */
	public void setSelectedLayoutImage(Bitmap bitmap, Uri uri) {
		SelectedLayout selectedLayout = collageView.getSelectedLayout();
		if (selectedLayout != null) {

			ImageLayout imageLayout = selectedLayout.getSelectedImageLayout();
			if (imageLayout != null) {
				imageLayout.setImageBitmapfilter(bitmap, null);
				imageLayout.setOriImageUri(uri);
			}
			if(bitmaps!=null&&imageLayout!=null&&imageLayout.getBitwithuri()!=null){
				for(Bitwithuri bit:bitmaps){
					if(bit!=null&&bit.getOrder()==imageLayout.getBitwithuri().getOrder()){
						bit.setUri(uri);
						bit.setRectF(null);
						break;
					}
				}
			}
		}
	}

	/**
	 * 设置选中编辑监听
	 * 
	 * @param selectedEditListener
	 */
	public void setSelectedEditListener(CollageView.SelectedEditListener selectedEditListener) {
		collageView.setSelectedEditListener(selectedEditListener);
	}

	public void onDestroy() {
		if (puzzle != null) {
			// Drops each cell's bitmap reference so the grid no longer draws them.
			for (ImageLayout imageLayout : puzzle.getImageLayouts()) {
				imageLayout.getmBitmap();
				imageLayout.setImageBitmap(null);
			}
		}
		// Diy stickers are removed from the renderer before the background references are cleared.
		cleardiyview();
		bgImageView.setImageBitmap(null);
		bgBitmap = null;
		blurbitmap=null;
		
		bgImageView.destroyDrawingCache();
		surfaceView.destroyDrawingCache();
		curBgImageRes = null;
		destroyDrawingCache();
	}

	/**
	 * Remembers the point plus 8 for copySticker, so each copy is shifted 8 pixels further; e.g.
	 * (100,100), then (108,108), then (116,116).
	 */
	public void addSticker(Bitmap stickerBitmap, float widoffset, float heioffset, boolean isNumber, int largernum) {
		
		tempX = widoffset+8;
		tempY = heioffset+8;
		this.isNumber = isNumber;
		this.largernum = largernum;
		
		try {
			noselectsticker();
			ImageSticker imageSticker = new ImageSticker(getWidth());
			imageSticker.setNumber(isNumber);
			imageSticker.setIsSelect(true);
			double sp_h = 1;
			double sp_w = 1;
			// A side that, with its margins, overflows the screen is scaled to 0.8 and, if still
			// too large, to 0.6.
			if ((stickerBitmap.getWidth() + margin * 2) * sp_w > imageSticker.getScreenWidth()) {
				sp_w = 0.8;
					if ((stickerBitmap.getWidth() + margin * 2) * sp_w > imageSticker.getScreenWidth()) {
						sp_w = 0.6;
				}
			}
			if ((stickerBitmap.getHeight() + margin * 2) * sp_h > imageSticker.getScreenHeight()) {
				sp_h = 0.8;
					if ((stickerBitmap.getHeight() + margin * 2) * sp_h > imageSticker.getScreenHeight()) {
						sp_h = 0.6;
					}
			}
			// The two factors multiply into one uniform scale; e.g. 0.8 and 0.8 give 0.64, applied
			// only when below 1.
			Float SPsize = Float.valueOf("" + (sp_w * sp_h));
			if (SPsize < 1) {
				stickerBitmap = ImageUtils.scaleBitmap(stickerBitmap, SPsize);
			}

			// The bitmap is copied into a larger transparent bitmap with a margin pixels border on
			// every side.
			Bitmap bitmap = Bitmap.createBitmap(stickerBitmap.getWidth() + margin * 2, stickerBitmap.getHeight() + margin * 2, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			canvas.drawBitmap(stickerBitmap, margin, margin, null);
			imageSticker.setBitmap(bitmap);

			float scale = 1f;
			// When largernum is not 1, the scale makes the long side half the screen; a padded
			// width under 300 overrides this with a fixed 1.4.
			if (largernum != 1) {
				if (stickerBitmap.getWidth() > stickerBitmap.getHeight()) {
					scale = imageSticker.getScreenWidth() / 2f / stickerBitmap.getWidth();
				} else {
					scale = imageSticker.getScreenHeight() / 2f / stickerBitmap.getHeight();
				}
			}
			if(bitmap.getWidth()<300){
				scale=1.4f;
			}
			Matrix matrixRo = new Matrix();
			Matrix matrixTranslate = new Matrix();
			Matrix matrixScale = new Matrix();
			matrixScale.postScale(scale, scale);
			// Centres the unpadded bitmap on the given point.
			matrixTranslate.postTranslate(widoffset - stickerBitmap.getWidth() / 2, heioffset - stickerBitmap.getHeight() / 2);
			seletedSticker = imageSticker;
			surfaceView.addSticker(imageSticker, matrixRo, matrixTranslate, matrixScale);
			if (surfaceView.getVisibility() != View.VISIBLE)
				surfaceView.setVisibility(View.VISIBLE);
			surfaceView.onShow();
			handler.post(new Runnable() {

				@Override
				public void run() {

					surfaceView.invalidate();
					surfaceView.findFocus();
					surfaceView.setSelected(true);
					surfaceView.setTouchResult(true);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable e) {
			// 其他错误不向外抛出，下面仍然重置面板
		}
		 // Reached even after a caught exception or Throwable, so the panel always returns to
		 // picture mode with diy editing off.
		 panel=	surfaceView.getImageTransformPanel();
		 panel.setPicture(true);
		 panel.setDiy_editor(false);
		 
		

	}
	float tempX;
	float tempY;
	private int margin = 5;
	
	
	
	private ImageSticker seletedSticker;
	private SmallTextSticker seltextsticker;
	private DiySticker selectdiysticker;
	private	MyStickerCanvasView_Framer surfaceView;
	private boolean ishighLayoutSize=true;
	private SmallTextSticker textSticker;
	
	/**
	 * Re-renders the current text sticker's bitmap and updates the canvas's current sticker to its
	 * new size; exceptions are printed and dropped.
	 */
	public void updateWatermarkSticker() {
		try {
			if (textSticker != null) {
				textSticker.updateBitmap();
				surfaceView.replaceCurrentStickerSize(textSticker.getWidth(), textSticker.getHeight());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setCollageLoadingListener(CollageLoadingListener collageLoadingListener) {
		this.collageLoadingListener = collageLoadingListener;
	}
	
	public void setCollageImageLoadingListener(CollageImageLoadingListener collageImageLoadingListener) {
		this.collageImageLoadingListener = collageImageLoadingListener;
	}

	public void setSeletLayoutColor(int color) {
		collageView.setSeletLayoutColor(color);
	}

	/**
	 * 取消选中拼图
	 */
	public void cancelSelectLayout() {
		collageView.cancelSelectLayout();
	}

	/**
	 * 返回选中布局
	 * 
	 * @return
	 */
	public SelectedLayout getSelectedLayout() {
		return collageView.getSelectedLayout();
	}

	public int getStickerCount() {
		if (surfaceView != null) {
			return surfaceView.getStickersCount();
		}
		return 0;
	}

	


	private EditTextStickerInterface textStickerInterface;
	private ClickDiyEditor clickDiyEditor;

	public void setTextStickerInterface(EditTextStickerInterface textStickerInterface) {
		this.textStickerInterface = textStickerInterface;
	}
	
	private String CLICK_OPTIONS = "Click Options";
	/**
	 * Handles the delete control; with a null sticker it takes the canvas's pending sticker to
	 * remove.
	 */
	@Override
	public void editButtonClicked(Sticker sticker) {
		if(sticker==null){
			sticker=surfaceView.getCurRemoveSticker();
		}
		if (sticker instanceof DiySticker) {
			selectdiysticker = (DiySticker) sticker;
			selectdiysticker.getBitmap();
			selectdiysticker = null;
			surfaceView.removeCurSelectedSticker();
			// When no diy stickers remain, the listener gets null and the bitmap list is emptied,
			// and the method returns early.
			if(surfaceView.getDiyStickers()==null||surfaceView.getDiyStickers().size()==0){
				clickDiyEditor.delimg(null);
				bitmaps.clear();
				return;
			}
			// a collects the Uris still on the canvas; c ends holding the Uris no sticker uses any
			// more.
			ArrayList<Uri> a = new ArrayList<Uri>();
			ArrayList<Uri> c=(ArrayList<Uri>) uriList.clone();
			for (StickerRenderable x : surfaceView.getDiyStickers()) {

				Sticker stickera = x.getSticker();
				DiySticker diysticker = (DiySticker) stickera;
				a.add(diysticker.getUri());
				if(c.contains(diysticker.getUri())){
					c.remove(diysticker.getUri());
				}
			}
			// The loop walks the original list while removing from the clone, since removing from
			// a list during its own for-each would throw ConcurrentModificationException.
			ArrayList<Bitwithuri> abit = (ArrayList<Bitwithuri>) bitmaps.clone();
			for (Bitwithuri x : bitmaps) {
				if(c.contains(x.getUri())){
					x.distorybitmap();
					abit.remove(x);
				}
			}
			bitmaps.clear();
			bitmaps=abit;
			clickDiyEditor.delimg(a);
		}else{
		if (sticker instanceof ImageSticker) {
			seletedSticker = (ImageSticker) sticker;
			seletedSticker.getBitmap();
			seletedSticker = null;
		} else if (sticker instanceof SmallTextSticker) {
			SmallTextSticker textSticker2 = (SmallTextSticker) sticker;
			textSticker2.releaseImage();
			textSticker = null;
		}
		surfaceView.removeCurSelectedSticker();
	}
	
		// Reached after ordinary deletions and after a diy deletion that leaves stickers; the
		// early return for an emptied diy layer skips it.
		surfaceView.setTouchResult(false);
		noselectsticker();
		
	}

	@Override
	public void bringToFront(StickerRenderable stickerRenderable) {
		if (stickerRenderable != null) {
			// The removal method is chosen by sticker type before the renderable is added back to
			// the renderer.
			if (stickerRenderable.getSticker() instanceof DiySticker) {
				surfaceView.getStickersRenderer().removeSpritediy(stickerRenderable);
			} else {
				surfaceView.getStickersRenderer().removeSprite(stickerRenderable);
			}
			surfaceView.getStickersRenderer().addSticker(stickerRenderable);
		}
	}

	@Override
	public void copySticker() {
		// Copies only image stickers, reusing the options and offset point saved by the last
		// addSticker.
		if (seletedSticker != null) {
			addSticker(seletedSticker.getBitmap(), tempX, tempY, isNumber, largernum);
		}

	}

	@Override
	public void mirror(Sticker sticker) {
		
	}

	@Override
	public void stickerSelected(Sticker sticker) {
		if (sticker instanceof ImageSticker) {
			seletedSticker = (ImageSticker) sticker;
			// Tapping an already selected image sticker deselects it: every flag is cleared,
			// selection is cancelled and touch handling is released on the next pass.
			boolean result = seletedSticker.isSelect();
			for (StickerRenderable stickerRenderable : surfaceView.getStickers()) {
				Sticker sticker2 = stickerRenderable.getSticker();
				if (sticker2 instanceof ImageSticker) {
					((ImageSticker) sticker2).setIsSelect(false);
				}
			}
			if (result) {
				surfaceView.cancelSelected();
				handler.post(new Runnable() {
					@Override
					public void run() {
						surfaceView.setTouchResult(false);
					}
				});
				return;
			} else {
				seletedSticker.setIsSelect(true);
				handler.post(new Runnable() {
					@Override
					public void run() {
						surfaceView.setTouchResult(true);
					}
				});
			}
		}
		else if(sticker instanceof SmallTextSticker){
				textSticker=	(SmallTextSticker) sticker;
				handler.post(new Runnable() {
					@Override
					public void run() {
						surfaceView.setTouchResult(true);
					}
				});
			
		}
		else if(sticker instanceof DiySticker){
			handler.post(new Runnable() {
				@Override
				public void run() {
					surfaceView.setTouchResult(true);
				}
			});
			selectdiysticker=(DiySticker) sticker;
			
		}
		
		
	}

	@Override
	public void noStickerSelected() {
		surfaceView.cancelSelected();
		// Touch handling is released 200 ms later; in one-picture mode the diy selection is kept
		// so shadow and edit actions still reach the photo.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				surfaceView.setTouchResult(false);
			}
		},200);
		seletedSticker = null;
		seltextsticker=null;
		if(!isonpic){
			selectdiysticker=null;
		}
		if(clickDiyEditor!=null){
			clickDiyEditor.hidesingle();
		}
		noselectsticker();
	}


	@Override
	public void onStickerUpTouch(Sticker sticker) {
	}

	@Override
	public void onDoubleClicked(Sticker sticker) {
		if (sticker instanceof SmallTextSticker&&textStickerInterface!=null) {
			
			textSticker=(SmallTextSticker) sticker;
			textStickerInterface.editTextSticker(((SmallTextSticker) sticker).getTextDrawer());

		}
		
		
	}

	@Override
	public void onlongtouch(Sticker sticker) {
	}
	
	@Override
	public void onImageDown(Sticker sticker) {
		panel=	surfaceView.getImageTransformPanel();
		
		// Sets the panel mode by sticker type and remembers the sticker in the matching selection
		// field.
		if(sticker instanceof DiySticker){
			panel.setPicture(false);
			panel.setDiy_editor(true);
			selectdiysticker = (DiySticker) sticker;
		}else {
			panel.setDiy_editor(false);
			if (sticker instanceof ImageSticker) {
			panel.setPicture(true);
			seletedSticker = (ImageSticker) sticker;
		
			}else
			{
				if(sticker instanceof SmallTextSticker)
				 {
					panel.setPicture(false);
					 seltextsticker=(SmallTextSticker)sticker;
				}}
		}
		if(clickDiyEditor!=null){
			clickDiyEditor.hidesingle();
		}
		
	}

	public DiySticker getSelectdiysticker() {
		return selectdiysticker;
	}

	public void setdiysticker() {
		try {
			// Selects the first diy sticker; an empty list raises an exception, which is printed,
			// and the previous selection is kept.
			selectdiysticker = (DiySticker) surfaceView.getDiyStickers().get(0).getSticker();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public LayoutPuzzle getPuzzle() {
		return puzzle;
	}

	public MyStickerCanvasView getSurfaceView() {
		return surfaceView;
	}

	public SmallTextSticker getselectsticker() {
		return seltextsticker;
	}

	@Override
	public void onMoveSticker() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				surfaceView.setTouchResult(true);
			}
		});
	}
	
	private void noselectsticker() {

		// Clears the select flag on every image sticker and every diy sticker.
		for (StickerRenderable stickerRenderable : surfaceView.getStickers()) {
			Sticker sticker2 = stickerRenderable.getSticker();
			if (sticker2 instanceof ImageSticker) {
				((ImageSticker) sticker2).setIsSelect(false);
			}
			
		}
		for (StickerRenderable stickerRenderable : surfaceView.getDiyStickers()) {
			if(stickerRenderable.getSticker() instanceof DiySticker){
				((DiySticker) stickerRenderable.getSticker()).setIsSelect(false);
			}
		}
	}
	/**
	 * Adds a brush bitmap as an image sticker; when ingwith is not -1, a fit factor from this
	 * view's size is applied to it.
	 */
	public void addbrushsticker(Bitmap stickerBitmap, float widoffset, float heioffset,float ingwith,float inghigh) {

		tempX = widoffset + 8;
		tempY = heioffset +8;
		try {
			noselectsticker();
			ImageSticker imageSticker = new ImageSticker(getWidth());
			imageSticker.setNumber(false);
			imageSticker.setIsSelect(true);
			float zoomint=1;
			// zoomint is the smaller ratio of view size to the given size; e.g. a 1080x1080 view
			// with 540x720 gives min(2, 1.5) = 1.5.
			if(ingwith!=-1){
				float sx = getWidth()/ ingwith;
				float sy = getHeight() / inghigh;
				zoomint=Math.min(sx, sy);
			}
			float scaleValues=zoomint;
			// Bitmaps over 1,000,000 pixels, or with both sides over 240 dp, are stored at half
			// the fit factor to save memory.
			if(stickerBitmap.getWidth()*stickerBitmap.getHeight()>1000000||(stickerBitmap.getWidth()>240*BaseApplication.dpsize&&stickerBitmap.getHeight()>240*BaseApplication.dpsize)){
				scaleValues/=2;
			}
			// When not halved, a mutable copy at the original size is used.
			if (scaleValues == zoomint){
				stickerBitmap=stickerBitmap.copy(stickerBitmap.getConfig(), true);
			}else{
				Bitmap bitmap=Bitmap.createBitmap((int)(stickerBitmap.getWidth() * scaleValues),(int) (stickerBitmap.getHeight() * scaleValues),Bitmap.Config.ARGB_8888);
				Canvas canvas=new Canvas(bitmap);
				canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				Matrix matrix=new Matrix();
				matrix.postScale(scaleValues, scaleValues);
				canvas.drawBitmap(stickerBitmap, matrix, null);
				stickerBitmap=bitmap;
			}
			if (stickerBitmap != null) {
				imageSticker.setBitmap(stickerBitmap);
			} else {
				return;
			}
			imageSticker.name = "brush";
			Matrix matrixRo = new Matrix();
			Matrix matrixTranslate = new Matrix();
			Matrix matrixScale = new Matrix();
			// Halved bitmaps get a scale of twice the fit factor; e.g. with zoomint 1, 2000x1000
			// is stored as 1000x500 and shown at 2000x1000.
			if(scaleValues==zoomint/2.0f){
				matrixScale.postScale(zoomint*2f, zoomint*2f);
				matrixTranslate.postTranslate(widoffset+stickerBitmap.getWidth()/2, heioffset+stickerBitmap.getHeight()/2);
			}else{
				matrixTranslate.postTranslate(widoffset*zoomint, heioffset*zoomint);
			}
			
			seletedSticker = imageSticker;
			surfaceView.addSticker(imageSticker, matrixRo, matrixTranslate, matrixScale);
			if (surfaceView.getVisibility() != View.VISIBLE)
				surfaceView.setVisibility(View.VISIBLE);
			surfaceView.onShow();
			handler.post(new Runnable() {

				@Override
				public void run() {
					surfaceView.invalidate();
					surfaceView.findFocus();
					surfaceView.setSelected(true);
					surfaceView.setTouchResult(true);
				}
			});
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void setIsHighLayoutSize(boolean isHighLayout) {
		
		ishighLayoutSize=isHighLayout;
	}
	
	public void hideStickerView() {
		if(getStickerCount()>0){
			hideview(surfaceView);
		}
	}
	
	public void showStickerView() {
		if(surfaceView!=null&&surfaceView.getVisibility()!= View.VISIBLE){
			showview(surfaceView);
		}
		
	}
	/**
	 * Starts the hide animation and sets INVISIBLE, so the view keeps its layout space.
	 */
	public void hideview(View show){
		if(show!=null){
			Animation lAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.hide_bar_anim);
			show.clearAnimation();
			show.setAnimation(lAnimation);
			show.setVisibility(View.INVISIBLE);
		}
	}
	public void showview(View show){
		if(show!=null){
			Animation lAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.grgr_frefre);
			show.clearAnimation();
			show.setAnimation(lAnimation);
			show.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only setAllpadding reads this flag, when it decides whether to pass doubled padding to the
	 * grid.
	 */
	public void nonuseCollagePadding(){
		isUseCollagePadding=false;
	}
	public void useCollagePadding(){
		isUseCollagePadding=true;
	}
	public boolean isUseCollagePadding() {
		return isUseCollagePadding;
	}
	public void setImageMove(CollageView.ImageMoveGravity gravity) {
		collageView.imageScrollBy(gravity);
		
	}
	@Override
	public void onChoosesel(Sticker sticker) {
		if(clickDiyEditor!=null){
			if(sticker==null){
			clickDiyEditor.ClickEditor(null);
			}else
			if(sticker instanceof DiySticker){
				clickDiyEditor.ClickEditor((DiySticker) sticker);
			}	
		}
		
	}
	
	/**
	 * Callbacks from this view: ClickEditor on diy selection, endloaddiy after the last diy photo,
	 * delimg after a diy deletion with the remaining Uris or null, swapcollage after a grid swap,
	 * and hidesingle on deselection or sticker press.
	 */
	public interface ClickDiyEditor{
		public void ClickEditor(DiySticker diySticker);
		public void endloaddiy();
		public void delimg(ArrayList<Uri> uriList);
		public void swapcollage(ArrayList<Uri> uriList);
		public void onlogtouch();
		public void hidesingle();
	}
	/**
	 * The panel's edit mode is set to the inverse of isedit.
	 */
	public void unclick(boolean isedit) {
		ischoosemodel(!isedit);

	}
	public void setClickDiyEditor(ClickDiyEditor clickDiyEditor) {
		this.clickDiyEditor=clickDiyEditor;
		
	}
	public void sethidesingle(CollageView.Hidesingmenu hidesing) {
		collageView.setHidesingmenu(hidesing);
	}
}
