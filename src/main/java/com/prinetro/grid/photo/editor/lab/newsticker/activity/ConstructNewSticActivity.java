package com.prinetro.grid.photo.editor.lab.newsticker.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;
import com.prinetro.grid.photo.editor.lab.storage.recycle.BitmapCropCallback;
import com.prinetro.grid.photo.editor.lab.storage.recycle.AsyncBitmapCropper;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.packages.AppPackages;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.storage.sysutillib.PreferencesUtil;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activity.TemplateCallageFragmentActivityUtils;
import com.prinetro.grid.photo.editor.lab.stickers.diy_sticker.view.CutoutView;
import com.prinetro.grid.photo.editor.lab.newsticker.cutout.widget.CutoutLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.cutout.widget.CutoutShapeLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.cutout.widget.adapter.CutoutShapeAdapter;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.StickerRes;
import com.prinetro.grid.photo.editor.lab.newsticker.util.StickerSwap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConstructNewSticActivity extends TemplateCallageFragmentActivityUtils {
	public final static int REQUESETIMG = 0x2;

	private FrameLayout btnDraw, btnSahpe;
	private CutoutLayout cutoutLayout;
	private FrameLayout cutoutContent;
	/**
	 * The shape panel is created lazily by clickCutoutShape. It is removed and set back to null by
	 * the draw and cutout buttons, so the next shape click rebuilds it.
	 */
	private CutoutShapeLayout shapeLayout;
	private Uri imageUri;
	private boolean imageLoaded;
	/**
	 * The worker thread replaces this bitmap and onDestroy recycles it, both while holding the
	 * activity's monitor.
	 */
	private Bitmap resultBitmap;

	private String directory;
	private List<String> list = new ArrayList<>();
	private static final int ERROR = 0;
	private static final int COMPLETE = 1;

	/**
	 * Created during construction on the UI thread, so messages from the worker are handled there,
	 * where the dialog can be dismissed and the activity finished. ERROR only closes the dialog,
	 * and no sticker is returned.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case ERROR:
					dismissProcessDialog();
					break;
				case COMPLETE:
					dismissProcessDialog();
					openActivity(list, resMap);
					break;
			}
		}
	};
	/**
	 * Sticker resources keyed by the generated file name, which is the same string that is
	 * appended to `list`.
	 */
	private Map<String, StickerRes> resMap = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity__image_cutout);
		Intent intent = this.getIntent();
		String action = intent.getAction();
		String type = intent.getType();

		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if (type.startsWith("image/")) {
				imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
				if (imageUri == null) {
					Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
					finish();
				}
			}
		} else {
			if (intent != null) {
				String uriStr = intent.getStringExtra("uri");
				if (uriStr != null) {
					imageUri = Uri.parse(uriStr);
				}
			}
		}
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();

		hideSystemUI();
		// The image is cropped and loaded into the cutout layout only on the first resume, so
		// coming back to the activity keeps the work in progress. 800 is the size limit passed
		// to the cropper.
		if (imageUri != null && !imageLoaded) {
			imageLoaded = true;
			showProcessDialog();
			AsyncBitmapCropper.asyncBitmapCrop(this, imageUri, 800, new BitmapCropCallback() {
				@Override
				public void onBitmapCropFinish(Bitmap resultBitmap) {
					dismissProcessDialog();
					if (cutoutLayout != null) {
						cutoutLayout.setEditBitmap(resultBitmap);
					}
				}
			});
		}
	}

	private void initView() {
		cutoutContent = (FrameLayout) findViewById(R.id.cutout_content);
		// isFrist also writes the "seen" flag, so the dimmed guide overlay appears only until that
		// preference is stored.
		if (isFrist()) {
			setGuideLayout();
		}

		cutoutLayout = (CutoutLayout) findViewById(R.id.layout_cutout);
		final FrameLayout btnCutoutBack = (FrameLayout) findViewById(R.id.btn_cutoutback);
		final FrameLayout btnCutout = (FrameLayout) findViewById(R.id.btn_cutout);
		btnDraw = (FrameLayout) findViewById(R.id.btn_draw);
		btnSahpe = (FrameLayout) findViewById(R.id.btn_shape);

		if (Build.VERSION.SDK_INT >= 21) {
			btnCutoutBack.setBackgroundResource(R.drawable.ripple_bg);
			btnCutout.setBackgroundResource(R.drawable.ripple_bg);
			btnDraw.setBackgroundResource(R.drawable.ripple_bg);
			btnSahpe.setBackgroundResource(R.drawable.ripple_bg);
		}

		// Draw mode starts selected. The two buttons swap the blue highlight so that only one of
		// them shows it at a time.
		btnDraw.setBackgroundColor(Color.parseColor("#4285f4"));

		btnDraw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnDraw.setBackgroundColor(Color.parseColor("#4285f4"));
				btnSahpe.setBackgroundColor(Color.parseColor("#00000000"));
				cutoutLayout.setDraw(true);
				if (shapeLayout != null) {
					// The panel slides down by its own height over 200 ms and is detached at once.
					// Nulling it forces clickCutoutShape to recreate it and reset the mask.
					Animation hiddenAmin = new TranslateAnimation(0, 0, 0, shapeLayout.getHeight());
					hiddenAmin.setDuration(200);
					shapeLayout.startAnimation(hiddenAmin);
					cutoutLayout.removeView(shapeLayout);
					shapeLayout = null;
				}
			}
		});

		btnSahpe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnDraw.setBackgroundColor(Color.parseColor("#00000000"));
				btnSahpe.setBackgroundColor(Color.parseColor("#4285f4"));
				clickCutoutShape();
			}
		});

		btnCutoutBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnCutout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shapeLayout != null) {
					Animation hiddenAmin = new TranslateAnimation(0, 0, 0, shapeLayout.getHeight());
					hiddenAmin.setDuration(200);
					shapeLayout.startAnimation(hiddenAmin);
					cutoutLayout.removeView(shapeLayout);
					shapeLayout = null;
				}

				// Saving only happens when the layout reports a cutout. Otherwise the click merely
				// closes the shape panel.
				if (cutoutLayout.isCutout()) {
					showProcessDialog();
					new Thread(new Runnable() {
						@Override
						public void run() {
							final String fileName;
							// Holding the lock keeps onDestroy's recycle from interleaving with
							// the replace-and-compress steps on the same bitmap.
							synchronized (ConstructNewSticActivity.this) {
								if (resultBitmap != null && !resultBitmap.isRecycled()) {
									resultBitmap.recycle();
									resultBitmap = null;
								}
								resultBitmap = cutoutLayout.getResultBitmap();
								String appName = AppPackages.getAppName(getApplicationContext().getPackageName());
								// The file path is built as external storage root, then app name,
								// then "/diy/diy_<currentTimeMillis>.png". If the same millisecond
								// were reused, the later save would overwrite the earlier file.
								final String path = Environment.getExternalStorageDirectory().getPath() + "/" + appName + "/diy";
								File file = new File(path);
								if (!file.exists()) {
									file.mkdirs();
								}
								fileName = "diy_" + System.currentTimeMillis() + ".png";
								directory = path + "/" + fileName;
								// The cut-out is written where the sticker entry points.
								FileOutputStream out = null;
								try {
									out = new FileOutputStream(directory);
									resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
									out.close();
								} catch (Exception e) {
									e.printStackTrace();
									if (out != null) {
										try {
											out.close();
										} catch (Exception ignored) {
										}
									}
									mHandler.sendEmptyMessage(ERROR);
									return;
								}
							}

							// Both the icon and the image point at the one saved file and are
							// marked as CACHE locations.
							StickerRes stickerRes = new StickerRes();
							stickerRes.setName(fileName);
							stickerRes.setImageType(WBRes.LocationType.CACHE);
							stickerRes.setIconType(WBRes.LocationType.CACHE);
							stickerRes.setIconFileName(directory);
							stickerRes.setImageFileName(directory);

							// Both collections are filled on the worker thread and read on the UI
							// thread only after COMPLETE is handled, so the message gives the
							// ordering.
							list.add(stickerRes.getName());
							resMap.put(stickerRes.getName(), stickerRes);
							mHandler.sendEmptyMessage(COMPLETE);
						}
					}).start();
				}
			}
		});

		cutoutLayout.setOnPointerMoveListener(new CutoutView.OnPointerMoveListener() {
			@Override
			public void pointerMove() {
				// A pointer move only hides the panel with INVISIBLE and keeps it attached, so the
				// next shape click reuses it without resetting the mask.
				if (shapeLayout != null && shapeLayout.getVisibility() == View.VISIBLE) {
					Animation hiddenAmin = new TranslateAnimation(0, 0, 0, shapeLayout.getHeight());
					hiddenAmin.setDuration(200);
					shapeLayout.startAnimation(hiddenAmin);
					shapeLayout.setVisibility(View.INVISIBLE);
				}
			}
		});

		// setLocationParam runs on the UI thread 350 ms after initView, not synchronously inside
		// onCreate.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				cutoutLayout.setLocationParam(ConstructNewSticActivity.this);
			}
		}, 350);
	}

	public void openActivity(List<String> list, Map<String, StickerRes> map) {
		Intent intent = new Intent();
		// The results travel through static fields on StickerSwap, not in the intent, which is
		// sent back empty under result code 4098.
		StickerSwap.stringList = new ArrayList<>(list);
		StickerSwap.resMap = new HashMap<>(map);
		setResult(4098, intent);
		finish();
	}

	private void clickCutoutShape() {
		// On first creation the panel is bottom-aligned over the cutout layout, the mask defaults
		// to assets "shape/icon/01.png" with index 1, and drawing is turned off.
		if (shapeLayout == null) {
			shapeLayout = new CutoutShapeLayout(this);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.BOTTOM;
			cutoutLayout.addView(shapeLayout, params);
			cutoutLayout.setMaskBitmap(ImageUtils.getImageFromAssetsFile(getResources(), "shape/icon/01.png", 1), 1);
			cutoutLayout.setDraw(false);
		}

		shapeLayout.setVisibility(View.INVISIBLE);

		// Every call restarts from INVISIBLE and then, after 100 ms, slides the panel up from its
		// full height to its resting place over 200 ms.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				TranslateAnimation showAmin = new TranslateAnimation(0, 0, shapeLayout.getHeight(), 0);
				showAmin.setDuration(200);
				shapeLayout.startAnimation(showAmin);
				shapeLayout.setVisibility(View.VISIBLE);
			}
		}, 100);

		shapeLayout.OnItemClickListner(new CutoutShapeAdapter.OnItemClickListener() {
			@Override
			public void itemClick(View item, int position) {
				// The mask index is the adapter position plus one, so the first item (position 0)
				// gets index 1, which is the same index as the default mask.
				cutoutLayout.setMaskBitmap(((WBImageRes) item.getTag()).getLocalImageBitmap(),position+1);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This takes the same lock as the save worker, so a running save finishes its compress
		// before the bitmap is recycled here.
		synchronized (this) {
			if (resultBitmap != null && !resultBitmap.isRecycled()) {
				resultBitmap.recycle();
				resultBitmap = null;
			}
		}
	}

	private void setGuideLayout(){
		// The guide is a 0x99-alpha black layer with an empty centred ImageView. Any tap on it
		// hides it with GONE.
		cutoutContent.setVisibility(View.VISIBLE);
		ImageView imageView = new ImageView(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		cutoutContent.addView(imageView, params);
		cutoutContent.setBackgroundColor(Color.parseColor("#99000000"));

		cutoutContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cutoutContent.setVisibility(View.GONE);

			}
		});
	}

	private boolean isFrist(){
		// Any stored value other than "1", including no value, counts as the first visit. In that
		// case "1" is saved, so later calls return false.
		String str = PreferencesUtil.get(getApplicationContext(),"diy", "first");
		if ("1".equals(str)){
			return false;
		}else{
			first();
			return true;
		}
	}

	private void first(){
		PreferencesUtil.save(getApplicationContext(), "diy", "first", "1");
	}
}
