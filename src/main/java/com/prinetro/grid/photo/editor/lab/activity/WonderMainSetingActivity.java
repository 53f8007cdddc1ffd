/*
 * Shows a settings screen: a vertical list of feedback, share, privacy-policy and version entries,
 * with a native ad placed in a scroll container. onCreate wires the back button, then builds the
 * list and finds the ad container in initRec, and only then requests an ad, because the load
 * callback writes into that container. A loaded ad goes through showNativeAd into
 * initNativeAdView. The activity keeps at most one ad at a time, destroying the old one when a new
 * one arrives and again in onDestroy. Both the on-screen back button and the hardware back key
 * close the activity through starthomepage.
 */
package com.prinetro.grid.photo.editor.lab.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Browser;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.packages.AppPackages;
import com.prinetro.grid.photo.editor.lab.storage.share.ShareUtil;
import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;
import com.prinetro.grid.photo.editor.lab.listeners.ItemClickListener;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.QualityLayout;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters.SettingAdapter;
import com.prinetro.grid.photo.editor.lab.GREFERE.SettingBean;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.VideoOperator;
import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.MediaView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;

import java.util.ArrayList;
import java.util.List;

public class WonderMainSetingActivity extends TemplateCallageFragmentActivityUtils {
	public static String policy_uri = "https://privacy.example/policy";
	private static EditText editText;
	View contentView;
	int HasConnect = -111;
	private String directory;

	Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collage_setting);
		initButton();
		initRec();
		WonderSysConfigUtils.isMinScreen();

		// Must stay after initRec, since showNativeAd uses scroll_view_ad, which initRec assigns.
		loadAd("YOUR_NATIVE_AD_UNIT_ID");
    }

	private NativeAd globalNativeAd;
	private int layoutId;

	/**
	 * 加载原生广告
	 */
	private void loadAd(final String adUnitId) {

		// Read later by showNativeAd when it inflates the ad view, so it must be set before the
		// request is sent.
		layoutId = R.layout.native_small_template;

		// 创建原生广告构造器
		NativeAdLoader.Builder builder = new NativeAdLoader.Builder(this, adUnitId);
		// 注册原生广告加载监听器
		builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
			@Override
			public void onNativeAdLoaded(NativeAd nativeAd) {
				// The view is filled first and the dislike listener is attached after, so a
				// dislike only logs and leaves the shown ad in place.
				showNativeAd(nativeAd);
				nativeAd.setDislikeAdListener(new DislikeAdListener() {
					@Override
					public void onAdDisliked() {
						Log.e("=====AD===", "onAdDisliked==");
					}
				});
			}
		})
				//注册广告加载失败监听器
				.setAdListener(new AdListener() {
					@Override
					public void onAdFailed(int i) {
						// Failures are only logged: the scroll container keeps whatever it held
						// before, which is nothing if no ad has loaded yet.
						Log.e("=====AD===", "onAdFailed==" + i);
					}
				});

		//编辑原生广告配置项(如：广告标识位置等)
		NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
				.setChoicesPosition(2).build();

		//注册原生广告配置项到广告构造器
		NativeAdLoader nativeAdLoader = builder.setNativeAdOptions(adConfiguration).build();

		// 发送广告请求
		nativeAdLoader.loadAd(new AdParam.Builder().build());
	}

	/**
	 * 显示原生广告
	 */
	private void showNativeAd(NativeAd nativeAd) {
		// Each new load replaces the held ad. The previous one is destroyed first so that only the
		// most recent NativeAd stays alive.
		if (globalNativeAd != null) {
			// 销毁广告
			globalNativeAd.destroy();
		}
		globalNativeAd = nativeAd;

		// Inflated with a null parent because the view is attached by hand to scroll_view_ad
		// below.
		NativeView nativeView = (NativeView) this.getLayoutInflater().inflate(layoutId, null);

		//初始化布局样式
		initNativeAdView(globalNativeAd, nativeView);

		// A ScrollView accepts only one direct child, so the old ad view is removed before the new
		// one is added. Without this, a second load would throw when adding.
		scroll_view_ad.removeAllViews();
		scroll_view_ad.addView(nativeView);
	}

	/**
	 * 初始化原生广告布局样式
	 */
	private void initNativeAdView(NativeAd nativeAd, NativeView nativeView) {
		// 注册广告标题视图
		nativeView.setTitleView(nativeView.findViewById(R.id.ad_title));
		// 注册广告媒体视图
		nativeView.setMediaView((MediaView) nativeView.findViewById(R.id.ad_media));
		// 注册广告信息视图
		nativeView.setAdSourceView(nativeView.findViewById(R.id.ad_source));
		// 注册广告招呼视图
		nativeView.setCallToActionView(nativeView.findViewById(R.id.ad_call_to_action));

		//展示广告标题
		((TextView) nativeView.getTitleView()).setText(nativeAd.getTitle());
		//展示广告媒体信息
		nativeView.getMediaView().setMediaContent(nativeAd.getMediaContent());

		//如果广告信息非空，则进行展示。特别地，在信息流原生广告场景下广告信息可能为空
		if (null != nativeAd.getAdSource()) {
			((TextView) nativeView.getAdSourceView()).setText(nativeAd.getAdSource());
		}
		// INVISIBLE rather than GONE keeps the source view's space in the template, so the layout
		// does not shift when an ad has no source text.
		nativeView.getAdSourceView().setVisibility(null != nativeAd.getAdSource() ? View.VISIBLE : View.INVISIBLE);

		//如果广告招呼实体非空，则进行展示。特别地，在信息流原生广告场景下广告招呼可能为空
		if (null != nativeAd.getCallToAction()) {
			((Button) nativeView.getCallToActionView()).setText(nativeAd.getCallToAction());
		}
		// Same rule as the source view: the button keeps its space even when the ad carries no
		// call-to-action text.
		nativeView.getCallToActionView().setVisibility(null != nativeAd.getCallToAction() ? View.VISIBLE : View.INVISIBLE);

		// 获取广告视频操作实体对象
		VideoOperator videoOperator = nativeAd.getVideoOperator();
		// The lifecycle listener is attached only to ads that carry video. Image-only ads get no
		// video callbacks.
		if (videoOperator.hasVideo()) {
			// 添加广告视频生命周期监听器
			videoOperator.setVideoLifecycleListener(videoLifecycleListener);
		}
		// 将已就绪的原生广告对象注册到NativeView中
		nativeView.setNativeAd(nativeAd);
	}

	/**
	 * 广告视频生命周期监听器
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
	 * Each message it handles schedules another one 100 ms later with what increased by one. Once
	 * a first message is posted, it keeps posting itself until the queue is cleared.
	 */
	private Handler mhanler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int num = msg.what + 1;
			mhanler.sendEmptyMessageDelayed(num, 100L);
		}
	};

	private ScrollView scroll_view_ad;

	private void initRec() {
		scroll_view_ad = (ScrollView) findViewById(R.id.scroll_view_ad);

		RecyclerView rec = (RecyclerView) findViewById(R.id.setting_rcy);
		String appName = AppPackages.getAppName(getPackageName());
		// The path is the external storage root plus "/" and the app name looked up for this
		// package. For example, with root /storage/emulated/0 and name Grid, the result is
		// /storage/emulated/0/Grid.
		directory = Environment.getExternalStorageDirectory().getPath() + "/" + appName;

		SettingAdapter adapter = new SettingAdapter(this, initData());
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		rec.setLayoutManager(layoutManager);
		rec.setItemAnimator(new DefaultItemAnimator());
		rec.setAdapter(adapter);
		adapter.SetOnClikListener(new ItemClickListener() {

			@Override
			public void OnItemClik(View view, int pos) {
				// pos is the value SettingAdapter hands to OnItemClik. Values 1, 2 and 3 open
				// email feedback, app sharing and the privacy page; any other value does nothing.
				switch (pos) {
					case 1: {
						ShareUtil.composeEmail(WonderMainSetingActivity.this, new String[]{"feedback@mail.example"},
								     getResources().getString(R.string.app_name) + "  feedback", "open with", null);
					}
						break;

					case 2: {// share with friend
						ShareUtil.shareApp(WonderMainSetingActivity.this, "Share With");
					}
						break;
					case 3: {
						Uri uri = Uri.parse(policy_uri);
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						// Passing the package as the application id lets a browser reuse one tab
						// for repeated opens from this app instead of opening a new one each time.
						it.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());

						try {
							startActivity(it);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(WonderMainSetingActivity.this, "please install any browser !", Toast.LENGTH_SHORT).show();
						}
					}
						break;
					default:
						break;
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every onStart, so the custom font and title are applied again each time the
		// screen becomes visible.
		TextView title = (TextView) findViewById(R.id.title_setting);
		title.setTypeface(BaseApplication.TextFont);
		title.setText(R.string.settingtext);
	}

	private List<SettingBean> initData() {

		List<SettingBean> datas = new ArrayList<SettingBean>();

		// Entries appear in insertion order. The first number is each bean's id, which runs 1, 2,
		// 3 and then 7 for the version row, the only row created with true.
		datas.add(new SettingBean(1, R.string.settingfeebback, R.drawable.collage_img_setting_facebook, false));

		datas.add(new SettingBean(2, R.string.rate_share_right, R.drawable.collage_img_setting_share, false));

		datas.add(new SettingBean(3, R.string.settingprivatep, R.drawable.collage_img_setting_priva, false));

		datas.add(new SettingBean(7, R.string.settingversion, R.drawable.collage_img_setting_version, true));

		return datas;
	}

	private void initButton() {

		findViewById(R.id.setting_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				starthomepage();
			}
		});

	}

	/**
	 * Fixes txt_layout at 270 by 380 dp, converted to pixels for the current density. This cast
	 * assumes that view's parent is a FrameLayout.
	 */
	private void fitSmallScreen() {
		View desRoot = findViewById(R.id.txt_layout);
		int w = ScreenInfoUtil.dip2px(this, 270);
		int h = ScreenInfoUtil.dip2px(this, 380);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) desRoot.getLayoutParams();
		params.width = w;
		params.height = h;
		desRoot.setLayoutParams(params);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The ad is destroyed before super.onDestroy, and the field is cleared so the destroyed
		// instance is not referenced again.
		if (globalNativeAd != null) {
			globalNativeAd.destroy();
			globalNativeAd = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back closes the activity through the same path as the on-screen back button. It
				// returns false, so the key is not reported as consumed; all other keys go to the
				// default handling.
				starthomepage();
				return false;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}

	private void starthomepage() {
		finish();
	}

	private QualityLayout qualityLayout;

}
