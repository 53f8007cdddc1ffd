package com.prinetro.grid.photo.editor.lab.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.prinetro.grid.photo.editor.lab.crop.CropHolder;
import com.prinetro.grid.photo.editor.lab.storage.recycle.BitmapCropCallback;
import com.prinetro.grid.photo.editor.lab.storage.recycle.AsyncBitmapCropper;
import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.ResourceDownloader;
import com.prinetro.grid.photo.editor.lab.storage.io.BitmapIoCache;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils.AnimUtil;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.BottomBarViewNew;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.SinglePicBarView_Diy;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters.IconListAdapter;
import com.prinetro.grid.photo.editor.lab.background.newbgview.RecyInterface;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.crop.CropListener;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.base_libs.Bean_Myadjust;
import com.prinetro.grid.photo.editor.lab.brush.RecItemDecoration;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.CollageConfig;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.CollageView;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.ImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.create.LayoutFactory;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.create.LayoutPuzzle;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.create.SampleLayoutBuilder;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.GPUFilterType;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.StickerRes;
import com.prinetro.grid.photo.editor.lab.newsticker.util.StickerHistory;
import com.prinetro.grid.photo.editor.lab.newsticker.util.StickerSwap;
import com.prinetro.grid.photo.editor.lab.resource.LayoutPuzzleManage;
import com.prinetro.grid.photo.editor.lab.resource.PuzzleRes;
import com.prinetro.grid.photo.editor.lab.stickers.CollageStickerView;
import com.prinetro.grid.photo.editor.lab.view.AdjustFilterView.AdjustFilterView;
import com.prinetro.grid.photo.editor.lab.view.AdjustFilterView.ProcessDialog;
import com.prinetro.grid.photo.editor.lab.view.CollageOperationView;
import com.prinetro.grid.photo.editor.lab.view.DiySticker;
import com.prinetro.grid.photo.editor.lab.view.EditTextStickerInterface;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片编辑页面 括背景框等
 */
public class CallageImageDrawActivity extends TemplateCallageFragmentActivityUtils
		implements CropListener, FragmentManager.OnBackStackChangedListener,
		IconListAdapter.OnSelectPosition, RecyInterface, EditTextStickerInterface, View.OnClickListener {


	public static Bitmap brushBitmap;
	public static String cachename = "fotocollagepic_adjust.jpg";
	public static Bitmap cropbitmap;
	private String mExternalStickerGroupName;
	private String isMore ;

	/**
	 * 需要处理的图片集合
	 */
	private ArrayList<Uri> uriList;
	/**
	 * 模板列表
	 */
	private ArrayList<LayoutPuzzle> puzzles;

	private CollageOperationView collageOperationView;

	CollageStickerView collageStickerView;

	private AdjustFilterView adjustFilterView;
	// singleView控制界面
	private SinglePicBarView_Diy singlePicBarView_diy;

	private ProcessDialog processDialog;

	private DiySticker selectdiysticker;

	private View square_top_bar, zhanwei1;

	private RelativeLayout adjustfiltermenu;

	private RelativeLayout bottomparent;
	private LinearLayout singleparent;// 单行菜单
	private BottomBarViewNew bottomBarView;

	private int MaxShowHeight = 0;
	private int MaxShowWidth = 0;

	private Boolean addStascker = false;

	private RecyclerView iconListView;
	private GPUFilterType allSeletType = GPUFilterType.NOFILTER;
	private FrameLayout collage_ad;
	private LinearLayout shadow_lin;
	private int bgad = 222;
	private boolean canClickDiyEditor = true;
	private int framerad = 333;

	private boolean isChangeBlur = false;// 模糊判断
	private boolean isCreate = true;// 功能只能调用一次

	private boolean isdiy = false;
	private boolean isonepic = false; // 图片只有一张的时候加载

	int scalepos = 0;
	private int seladjustnum = 0;

	private View hideBottom, hideTop;
	private int sticker;

	private boolean isShowStar, isDismiss;

	public static int SIZE_PICK_IMAGE = 6;
	public static int SIZE_PICK_fordiy = 7;

	@Override
	public void onResume() {
		super.onResume();
		initGetADNew();
		if (isShowStar) {
			clickShareBtn();
			isShowStar = false;
			isDismiss = false;
		}
		ResourceDownloader.context = this;
		hideBottom.setVisibility(View.GONE);
		hideTop.setVisibility(View.GONE);
		// Runs once per activity. isCreate is cleared only after the listeners are registered, so
		// if uriList is still null this setup is tried again on the next resume.
		if (isCreate) {
			if (uriList == null)
				return;
			iniPuzzle();
			collageOperationView.setClickDiyEditor(new CollageOperationView.ClickDiyEditor() {
				@Override
				public void ClickEditor(DiySticker diysticker) {
					selectdiysticker = diysticker;
					// Debounce: after one editor tap, further taps are ignored for 500 ms, when
					// the posted runnable re-enables them.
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
					// A one-image collage has nothing to swap, so the reordered list is ignored.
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
					// The bar stops being full once the count drops below diynum - 1, the same
					// count at which the SIZE_PICK_fordiy result marks it full.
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
			isCreate = false;

			collageOperationView.sethidesingle(new CollageView.Hidesingmenu() {
				@Override
				public void hidesinglemenu() {
					hideSinglePicBar();
				}
			});
		}
		collage_ad.setVisibility(View.GONE);
		shadow_lin.setVisibility(View.GONE);

		// 延时打开外部指定的贴纸分组
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.e("====tiezhi==", mExternalStickerGroupName + "=====");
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
		// onStart runs before onResume, so on first launch the template list is built here, before
		// iniPuzzle in onResume.
		if (isCreate) {
			if (isdiy || isonepic) {
				CollageConfig.CreateSingleton(getApplicationContext());
			} else {
				// With no images, the picker is opened and the method returns early, so doSticker
				// is skipped on this start.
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

					setimgs(false);
					// Twelve images marks the bottom bar as full.
					if (uriList.size() == 12) {
						bottomBarView.setisfull(true);
					}
				}
			}
		}
		// ----------------------------添加贴图
		doSticker();
		super.onStart();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	/**
	 * 滤镜设置
	 */
	private void addadjustFilterView() {
		// The dialog callback is created once and reused. A new AdjustFilterView is built on every
		// call, and hideadjustfilter removes it again.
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

				@Override
				public void changebit(Bitmap bitmap, GPUFilterType type,
						int adjustnum, ArrayList<Bean_Myadjust> list) {
					// For a single image, the filter type is kept in allSeletType and the bitmap
					// goes on the selected DIY sticker. Otherwise it goes on the selected cell,
					// and only when not in DIY mode.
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
	 * Uses the selected image cell. If no layout is selected, it falls back to the cell at index
	 * seladjustnum, which starts at 0.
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
		iconListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		iconListView.addItemDecoration(new RecItemDecoration());
	}

	/**
	 * Consumes the stickers staged in the static StickerSwap fields once. Both fields are nulled
	 * afterwards, so the same stickers are not added again on a later start.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// The static bitmaps are dropped on every result, whatever the request code.
		brushBitmap = null;
		cropbitmap = null;

		// The unlock results are checked before the null-intent test because they need no extras.
		// Every branch after the null test reads from intent.
		if(resultCode==Activity.RESULT_OK&&requestCode==bgad){
			hidebglock();
		}else if(resultCode==Activity.RESULT_OK&&requestCode == framerad){
			hideframerlock();
		}else if (null == intent) {
			return;
		} else if(requestCode==3){//切换相片
			// Request 3 replaces the photo with the single URI returned under
			// select_single_result_key.
			onHasSelected(Uri.parse(intent.getStringExtra("select_single_result_key")));
		} else if (requestCode == SIZE_PICK_IMAGE && intent != null) {// 点击背景加载背景

			Uri selectUri = intent.getData();
			if (selectUri != null) {
				showProcessDialog();
				// The crop runs asynchronously. The progress dialog shown above is dismissed only
				// in the callback, once the background is set.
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
				// A default of -1 means no position was sent. The brush bitmap is then added as a
				// plain sticker at 100,100 instead of at the returned position.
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
				// The static brush result is cleared after use so it is not added twice.
				WonderBrushTemplateActivity.result = null;
				System.gc();
				System.runFinalization();
			}
		} else if (requestCode == 113
				&& resultCode == Activity.RESULT_OK) {
			changeselbit(false);
		} else if (requestCode == 114
				&& resultCode == Activity.RESULT_OK) {// 图片编辑返回
			// The edited image comes back through the cache file named by cachename, not through
			// the intent.
			Bitmap myintentbitmap = BitmapIoCache.getBitmapFromRGB(cachename);

			if (!isdiy && !isonepic) {
				ImageLayout imageLayout = getselectlayout();
				imageLayout.setImageBitmap(
						myintentbitmap,
						imageLayout.getDisplayMatrix(), 1.0f, 4.0f);
				imageLayout.getBitwithuri().setRectF(
						new Rect(CropHolder.cropRect));
				CropHolder.cropRect = null;
			} else {
				// For a single image at scalepos 0, the edited bitmap becomes the background and
				// the canvas is resized to fit it.
				if (isonepic && scalepos == 0) {
					// The old maximum size must be read before changesize, which updates the
					// CollageConfig sizes. The DIY stickers are rescaled only if the size actually
					// changed.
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

					DiySticker mysticker = collageOperationView
							.getSelectdiysticker();
					if (mysticker == null) {
						Toast.makeText(
								getApplicationContext(),
								getString(R.string.errortoast),
								Toast.LENGTH_SHORT).show();
						return;
					}
					// Half the size difference per side, with integer division. For example, a
					// sticker 201 wide holding a new bitmap 160 wide gives 41 / 2 = 20.
					int bord = (mysticker.getWidth() - myintentbitmap.getWidth()) / 2;
					int bord1 = (mysticker.getHeight() - myintentbitmap
							.getHeight()) / 2;

					mysticker.setBitmap(myintentbitmap);
					// Equal sizes need no offset. Otherwise the offsets are stored and the
					// displayed size is reset.
					if (bord == 0 && bord1 == 0) {

					} else {
						mysticker.setIschangesize(true, bord, bord1);// 便宜信息
						collageOperationView.resetwhshow();
					}
				}

				collageOperationView.getSurfaceView().invalidate();
			}

		} else if (requestCode == SIZE_PICK_fordiy) {
			Uri uri = intent.getData();
			if (uri != null) {
				if(uriList == null){
					uriList = new ArrayList<>();
				}
				uriList.add(uri);
				// The bar is marked full when the count reaches diynum - 1.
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

}
