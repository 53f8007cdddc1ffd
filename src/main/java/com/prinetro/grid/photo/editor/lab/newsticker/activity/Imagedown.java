/*
 * Shows a full-screen promotional screen: it hides the system bars, then points four images at the
 * same store listing through OtherApp.openInMarket and lets the close image finish the activity.
 * setClickStyle gives press feedback by dimming a view while it is touched.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.prinetro.grid.photo.editor.lab.storage.otherapp.OtherApp;
import com.prinetro.grid.photo.editor.lab.R;

public class Imagedown extends Activity {

	private ImageView topimg, bigimg, rateimg, installimg, playimg, closeimg;
	private String type = null;

	/**
	 * On API 12 to 18 hides the navigation and status bars. From 19 it adds IMMERSIVE_STICKY, so
	 * bars revealed by a swipe hide again by themselves. Below 12 nothing changes.
	 */
	protected void hideBottomUIMenu() {
		// This snippet hides the system bars.
		// 隐藏状态栏
		if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
			// lower api
			View v = this.getWindow().getDecorView();
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		} else if (Build.VERSION.SDK_INT >= 19) {
			// for new api versions.
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
					| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideBottomUIMenu();
		// The window fullscreen flag is set before setContentView and applies as well as the
		// system UI flags.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.collage_picdownload_ds);
		init();
	}

	private void init() {
		topimg = (ImageView) findViewById(R.id.topimg);
		bigimg = (ImageView) findViewById(R.id.bigimg);
		rateimg = (ImageView) findViewById(R.id.reteimg);
		installimg = (ImageView) findViewById(R.id.installimg);
		playimg = (ImageView) findViewById(R.id.playimg);
		closeimg = (ImageView) findViewById(R.id.closeimg);
		topimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				OtherApp.openInMarket(Imagedown.this, "image.download.repost.imagedownloaderforinstagram");
			}
		});
		closeimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				finish();
			}
		});
		bigimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				OtherApp.openInMarket(Imagedown.this, "image.download.repost.imagedownloaderforinstagram");
			}
		});
		rateimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				OtherApp.openInMarket(Imagedown.this, "image.download.repost.imagedownloaderforinstagram");
			}
		});
		installimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
					OtherApp.openInMarket(Imagedown.this,
							"image.download.repost.imagedownloaderforinstagram");
			}
		});
		// Press feedback is added to four of the views.
		setClickStyle(topimg);
		setClickStyle(closeimg);
		setClickStyle(rateimg);
		setClickStyle(installimg);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Dims the view to 60% alpha on press and restores it on release or cancel, so a drag that is
	 * cancelled does not leave it dim. It returns false so the touch is not consumed and click
	 * listeners still fire. A null view is ignored.
	 */
	public static void setClickStyle(final View view) {
		if (view != null) {
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						v.setAlpha(0.6f);
						break;
					}
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL: {
						v.setAlpha(1f);
						break;
					}
					default:
						break;
					}
					return false;
				}
			});
		}
	}
}
