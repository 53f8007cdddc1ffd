/*
 * Hosts the brush-sticker picker. It pairs a ViewPager of brush pages with a horizontal tab strip
 * whose entries follow a saved custom order, and keeps the two in step: a swipe moves the strip
 * and a tab tap turns the page. The chosen page sits in a static field, so a recreated screen
 * reopens where the last one stood. ImageStickerUtilis's name list and resource map, plus a lazily
 * built static flag table, form shared state that leaving the screen clears, while confirming
 * first copies the selection into StickerSwap. A gallery pick is handed to
 * ConstructNewSticActivity, and a one-time guide overlay appears shortly after creation.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activity.TemplateCallageFragmentActivityUtils;
import com.prinetro.grid.photo.editor.lab.newsticker.activity.adapter.BrushStickerPagerAdapter;
import com.prinetro.grid.photo.editor.lab.newsticker.activity.adapter.StickerNewAdapter;
import com.prinetro.grid.photo.editor.lab.newsticker.layout.BrushNewFragment;
import com.prinetro.grid.photo.editor.lab.newsticker.resources.res.StickerRes;
import com.prinetro.grid.photo.editor.lab.newsticker.setorder.OrderList;
import com.prinetro.grid.photo.editor.lab.newsticker.setorder.OrderListforbrush;
import com.prinetro.grid.photo.editor.lab.newsticker.type.BrushTypeEnum;
import com.prinetro.grid.photo.editor.lab.newsticker.util.StickerSwap;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StickerImageBrush extends TemplateCallageFragmentActivityUtils implements BrushNewFragment.ClickByAd {
	
	
	 
	public static Context context;
	/**
	 * Middle of the visible tab range, recomputed by myrecscroll before each use.
	 */
	int ItemPosition = 1;
	
	PopupWindow popupWindow;
	
	private BrushStickerPagerAdapter pagerAdapter;
	private RecyclerView myrec;
	/**
	 * Raised by a tab tap just before it turns the page, so the page listener skips its own strip
	 * scroll; myrecscroll lowers it again.
	 */
	private boolean isclick = false;
	/**
	 * Cleared only by resetorder, so the instance it finishes leaves the shared lists and flags
	 * intact for the restarted instance.
	 */
	private boolean shoulddestory = true;

	/**
	 * Builds the table on first use with one 30-slot array per entry of OrderList's list, then
	 * returns that same table until clearlist drops it.
	 */
	public static ArrayList<boolean[]> getClickFlag() {
		if (clickFlag == null) {
			clickFlag = new ArrayList<boolean[]>(
					OrderListforbrush.getReList(context).size());
			for (int i = 0; i < OrderList.getReList(context).size(); i++) {
				boolean[] b = new boolean[30];
				clickFlag.add(b);
			}

		}
		return clickFlag;
	}

	private static ArrayList<boolean[]> clickFlag;

	private List<Integer> imgs,reimgs;
	StickerNewAdapter adapter;
	private static final String TAG = "ImageStickerUtilis";
	private ViewPager mypager;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.collage_activity_stickercd);
		// Sets the static context and marks the downloaded brush packs (once per process).
		StickerRes.setBrush(getApplicationContext());

		mypager = (ViewPager) findViewById(R.id.mypager);
		
		findViewById(R.id.diysicker_topline).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// Leaving by the top bar wipes the shared selection instead of copying it
						// to StickerSwap as openActivity does.
						clearlist();
						finish();
						overridePendingTransition(0, R.anim.hythtr_gbfbgf);

					}
				});

	

		// The page listener set up here calls the strip adapter, which initrec creates, so a page
		// is only selected further down, after both exist.
		initpager();

		initrec();
		init();

		mypager.setCurrentItem(pagerpos);
		// 绘笔下的背景
		if (bcBitmap == null)
			bcBitmap = ImageUtils.getImageFromAssetsFile(getResources(),
					"bg/brushbc2.jpg", 2);
		((ImageView) findViewById(R.id.viewpage_brush))
				.setImageBitmap(bcBitmap);
	}
	
	/**
	 * Empties the name list and resource map shared with ImageStickerUtilis and drops the flag
	 * table so getClickFlag rebuilds it.
	 */
	private void clearlist() {
		ImageStickerUtilis.nameList.clear();
		ImageStickerUtilis.resMap.clear();
		clickFlag = null;
	}

	private void init() {
		// Waits 500 ms before trying the guide; showpop itself decides whether to show it.
		myrec.postDelayed(new Runnable() {

			@Override
			public void run() {

				showpop();
			}
		}, 500);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A missing or empty type extra restarts the screen at its first page; any other value
		// only hides the lock on the page now showing.
		if (TextUtils.isEmpty(intent.getStringExtra("type"))) {
			resetorder();
		} else
			hidelock(intent.getStringExtra("type"));
	}

	private void hidelock(String order) {
		try {
			// Any exception is only logged, leaving the lock in place.
			pagerAdapter.getCurrentFragment().hidelock();

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void resetorder() {
		// Relaunches with the same intent at page 0; clearing shoulddestory first stops this
		// instance's onDestroy from wiping the shared lists.
		pagerpos = 0;
		shoulddestory = false;
		finish();
		overridePendingTransition(0, R.anim.hythtr_gbfbgf);
		startActivity(getIntent());
	}

	private void initpager() {

		pagerAdapter = new BrushStickerPagerAdapter(
				getSupportFragmentManager(), this);

		pagerAdapter
				.setOnItemClickListener(new BrushNewFragment.OnItemClickListener() {

					@Override
					public void OnClick() {
						openActivity();
					}
				});
		pagerAdapter.setClickByAd(new BrushNewFragment.ClickByAd() {

			@Override
			public void ClickByAd(String string,BrushTypeEnum brushtype) {
				payforad(string);
			}
		});

		pagerAdapter.setCloseActivity(new BrushNewFragment.CloseActivity() {

			@Override
			public void CloseActivity() {
				finish();
				overridePendingTransition(0, R.anim.hythtr_gbfbgf);
			}
		});

		pagerAdapter.setOpenPICK(new BrushNewFragment.openPICK() {

			@Override
			public void onClick() {
				openpick();
			}
		});
		mypager.setAdapter(pagerAdapter);
		mypager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Keeps the strip highlight and saved page in step with swipes; after a tab tap
				// isclick is set, so the strip is not scrolled twice.
				adapter.setChoosenum(arg0);
				pagerpos = arg0;
				if (!isclick)
					myrecscroll(-1);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	LinearLayoutManager manager;
	
	private void initrec() {
		myrec = (RecyclerView) findViewById(R.id.myrec);
		
		manager = new LinearLayoutManager(this,
				LinearLayoutManager.HORIZONTAL, false);
		myrec.setLayoutManager(manager);
		setimgs();
		adapter = new StickerNewAdapter(this, reimgs);
		adapter.setOnItemClick(new StickerNewAdapter.OnItemClick() {

			@Override
			public void onClick(int position) {
				// Tapping the already chosen tab does nothing; otherwise isclick is raised before
				// setCurrentItem, so the page listener leaves the scrolling to the call below.
				if (position != adapter.getChoosenum()) {
					isclick = true;
					mypager.setCurrentItem(position);
					myrecscroll(position);
				}
			}
		});

		new LinearSnapHelper().attachToRecyclerView(myrec);

		myrec.setAdapter(adapter);

	}

	private void setimgs() {
		imgs = OrderListforbrush.getImgs(context);
		resetimgs();
	}

	/**
	 * Rebuilds the shown order from the saved comma-separated index string: with imgs [A, B, C]
	 * and order "2,0,1" the strip shows C, A, B. An empty string keeps the default order; a
	 * non-numeric entry throws NumberFormatException and an index past imgs throws
	 * IndexOutOfBoundsException.
	 */
	private void resetimgs() {
		reimgs = null;
		reimgs = new ArrayList<Integer>();
		String s = OrderListforbrush.getOrder(this);
		if (TextUtils.isEmpty(s)) {
			reimgs.addAll(imgs);
			return;
		}

		String[] ss = s.split(",");

		for (String a : ss) {
			reimgs.add(imgs.get(Integer.valueOf(a)));
		}

	}

	/**
	 * pos -1 means the page in pagerpos. Away from the ends it scrolls one tab past the target, on
	 * the side away from the visible middle, so a neighbour shows too: with tabs 2 to 6 visible
	 * the middle is 4, so target 5 scrolls to 6 and target 3 to 2.
	 */
	private void myrecscroll(int pos) {
		int position = pos;
		if (position == -1)
			position = pagerpos;
		if (position == 0 || position == (reimgs.size())) {
			myrec.smoothScrollToPosition(position);
		} else {
			ItemPosition = (manager.findLastVisibleItemPosition() + manager
					.findFirstVisibleItemPosition()) / 2;

			if (position > ItemPosition) {
				myrec.smoothScrollToPosition(position + 1);

			} else
				myrec.smoothScrollToPosition(position - 1);
		}
		isclick = false;
	}

	private void openpick() {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_IMAGE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static int pagerpos;

	public static final int PICK_IMAGE = 9, STICKER_RESULT = 4098;
	private Bitmap bcBitmap;

	/**
	 * Copies the shared name list and resource map into new collections in StickerSwap before
	 * clearlist empties the originals, then closes.
	 */
	public void openActivity() {
		StickerSwap.stringList = new ArrayList<String>(ImageStickerUtilis.nameList);
		StickerSwap.resMap = new HashMap<>(ImageStickerUtilis.resMap);
		clearlist();
		finish();
		overridePendingTransition(0, R.anim.hythtr_gbfbgf);

	}

	private void payforad(String string) {
		KLog.e(string);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful gallery pick is acted on; its content URI goes on as a string extra,
		// and other request codes fall through the switch.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case PICK_IMAGE:
				Uri uri = data.getData();
				if (uri != null) {

					Intent intent = new Intent(StickerImageBrush.this,
							ConstructNewSticActivity.class);
					intent.putExtra("uri", uri.toString());
					startActivityForResult(intent, STICKER_RESULT);
				} else {
					Toast.makeText(getApplicationContext(), R.string.imgnotexist,
							Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skipped after resetorder so the restarted screen keeps the shared selection; otherwise
		// clears it and drops view, bitmap and adapter references.
		if(shoulddestory){
			clearlist();
			pagerAdapter.clear();
			adapter=null;
			pagerAdapter=null;
			bcBitmap=null;
			myrec=null;
			if(popupWindow!=null){
				if(contentView2!=null)
					contentView2.destroyDrawingCache();
				contentView2=null;
				popupWindow=null;
			}
		}
	}
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		Log.e(TAG, "StickerForbrush========finalize: ");
	}
	View contentView2;
	public void showpop() {

		// Shown only while the firstinstsicker preference is still true; the popup is built once
		// and reused on later calls.
		if (isfirstin()) {

			if (popupWindow == null) {

				contentView2 = LayoutInflater.from(this)
						.inflate(R.layout.collage_picnewguide, null);

				popupWindow = new PopupWindow(contentView2);

				popupWindow.setWidth(LayoutParams.MATCH_PARENT);
				popupWindow.setHeight(LayoutParams.MATCH_PARENT);
				popupWindow.setBackgroundDrawable(new ColorDrawable(
						Color.TRANSPARENT));
				popupWindow.setOutsideTouchable(true);
				popupWindow.setTouchable(true);

				final ImageView imageView = (ImageView) contentView2.findViewById(R.id.popimg);
				Glide.with(this).load(R.drawable.collage_pic_guidesticker).into(imageView);
				
				contentView2
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// Only a tap on the guide marks it seen and recycles its image;
								// closing it with back leaves the flag set, so it shows again next
								// visit.
								popupWindow.dismiss();
								setfirstinfalse();
								 ImageUtils.RecycleImageView((imageView));
							}
						});

			}
			
			popupWindow.showAtLocation(contentView2, Gravity.CENTER, 0, 0);

		}
	}

	private boolean isfirstin() {

		return getSharedPreferences(OrderList.ListOrder, Context.MODE_PRIVATE)
				.getBoolean("firstinstsicker", true);
	}

	private void setfirstinfalse() {
		SharedPreferences sp = getSharedPreferences(OrderList.ListOrder,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("firstinstsicker", false);
		editor.commit();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode!=KeyEvent.KEYCODE_BACK){
			return super.onKeyDown(keyCode, event);
		}
		
		// Back first closes an open guide; only with no guide showing does it leave, without
		// copying the selection to StickerSwap.
		if (popupWindow != null
				&& popupWindow.isShowing()) {

			popupWindow.dismiss();
		} else {
			finish();
			overridePendingTransition(0, R.anim.hythtr_gbfbgf);
		}
		return false;

	}

	@Override
	public void ClickByAd(String string, BrushTypeEnum brushType) {
		payforad(string);
	}

}
