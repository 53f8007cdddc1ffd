/*
 * Hosts a four-page home screen and launches the app's image tools from it. onCreate restores the
 * camera output URI, initData builds the four page fragments, the adapter and a locale-based
 * banner, and initView binds the bottom tabs and tool buttons and then attaches the adapter to the
 * pager. Each tool button first passes a permission check, then opens the Matisse picker or the
 * camera under its own request code. onActivityResult uses that code to choose which editor
 * activity receives the selected images. The tab bar look is written from two places, tab clicks
 * and page changes, and both use the same four icon and color combinations.
 */
package com.prinetro.grid.photo.editor.lab.activitylongimage;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activity.CallageImageDrawActivity;
import com.prinetro.grid.photo.editor.lab.activity.CallageSelectImageActivity;
import com.prinetro.grid.photo.editor.lab.activitylongimage.base.BaseActivity;
import com.prinetro.grid.photo.editor.lab.storage.swap.SwapBitmap;
import com.prinetro.grid.photo.editor.lab.activitylongimage.fragment.HomeFragment;
import com.prinetro.grid.photo.editor.lab.activitylongimage.fragment.HomeMainFragment;
import com.prinetro.grid.photo.editor.lab.activitylongimage.fragment.MineFragment;
import com.prinetro.grid.photo.editor.lab.activitylongimage.fragment.ShopPosterFragment;
import com.prinetro.grid.photo.editor.lab.activitylongimage.view.NoScrollViewPager;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.engine.impl.PicassoEngine;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnClickListener so that onClick handles every tab and tool button registered in
 * initView.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Pager whose swiping can be turned off through setNoScroll; initView passes false, so swiping
     * stays on.
     */
    private NoScrollViewPager view_pager;
    /**
     * Backs HomePageAdapter: page index 0 to 3 maps straight onto this list's order, and the tab
     * handlers in onClick and onPageSelected assume that order.
     */
    private ArrayList<Fragment> fragmentList;
    private HomePageAdapter homePageAdapter;
    /**
     * Bottom tab icons: iv_home1 is page 0, iv_homect page 1, iv_home2 page 2 and iv_home3 page 3,
     * as onClick pairs them with setCurrentItem.
     */
    private ImageView iv_home1;
    private ImageView iv_home2;
    private ImageView iv_home3;
    private ImageView iv_homect;
    /**
     * Tab labels for pages 0 to 3 in order. The selected one gets opaque black (#000000) and the
     * others #70000000, which is black at alpha 0x70 = 112 of 255, about 44% opacity.
     */
    private TextView tv_text_home1;
    private TextView tv_text_home2;
    private TextView tv_text_home3;
    private TextView tv_text_home4;
    /**
     * Request codes that link each picker or camera launch to its branch in onActivityResult, so
     * every value must stay distinct: 17 goes to EditImageActivity, 18 to PosterLongPicActivity,
     * 19 to HengDrawImageActivity, 20 to SpellLinesEditActivity, 21 to the camera branch and 32 to
     * PosterDraw1Activity.
     */
    private int REQUEST_CODE_CHOOSE = 17;
    private int REQUEST_CODE_CHOOSE_Poster = 18;
    private int REQUEST_CODE_CHOOSE_HengTu = 19;
    private int REQUEST_CODE_CHOOSE_TanCi = 20;
    private int REQUEST_CODE_CHOOSE_PAIZHAO = 21;
    private int REQUEST_CODE_CHOOSE_Poster_SHOP = 32;
    /**
     * Last Matisse result. Each result replaces it rather than appending to it.
     */
    private List<String> mCurrentSelectedPath = new ArrayList<>();
    private List<String> mCurrentSelectedPathPoster = new ArrayList<>();
    /**
     * Both lists are cleared before they are refilled, so each extra carries only the current
     * selection.
     */
    private ArrayList<String> listImage = new ArrayList<>();
    private ArrayList<String> listImagePoster = new ArrayList<>();
    /**
     * Static list shared with other screens; addimg clears it and leaves only the latest camera
     * URI in it.
     */
    public static ArrayList<Uri> uriList = new ArrayList<>();
    /**
     * Where the camera app writes its photo. It is set in openCamera, saved in onSaveInstanceState
     * and restored in onCreate, so the camera branch of onActivityResult still has it if the
     * system recreates this activity while the camera is in front.
     */
    private Uri tempUri, mCameraUri;
    /**
     * Absolute path of the file behind mCameraUri, set only on the pre-Android-10 path; the
     * MediaStore path leaves it untouched.
     */
    private String mCameraImagePath;
    private int positionType=0;
    /**
     * API 29 is Android 10. It picks the MediaStore-insert path in openCamera instead of a file in
     * the app's external files directory.
     */
    private boolean isAndroidQ = Build.VERSION.SDK_INT >= 29;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A null saved value restores as null, the same as a fresh start.
            mCameraUri = savedInstanceState.getParcelable("camera_uri");
        }
        // setContentView must come before initData, because initData already looks up the banner
        // view with findViewById.
        setContentView(R.layout.activity_main);
        // initData must run before initView: it creates homePageAdapter, which initView hands to
        // the pager; in the other order setAdapter would receive null.
        initData();
        initView();
    }

    @Override
    protected void initData() {
        // Asks for storage access at launch. The returned boolean is not used here, because each
        // tool button checks again before it acts.
        requestPermission();
        // Fragment order fixes the page index: home main 0, home 1, shop poster 2, mine 3.
        fragmentList = new ArrayList<>();
        fragmentList.add(new HomeMainFragment());
        fragmentList.add(new HomeFragment());
        fragmentList.add(new ShopPosterFragment());
        fragmentList.add(new MineFragment());
        // The adapter reads fragmentList through the outer instance, so the list has to be filled
        // before the pager asks for pages.
        homePageAdapter = new HomePageAdapter(getSupportFragmentManager());

        // Only the language part of the locale is compared, so en-US and en-GB both get
        // main_topbanner, and every other language gets main_top_bgimage.
        String language = getResources().getConfiguration().locale.getLanguage();
        ImageView iv_image_banner = findViewById(R.id.iv_image_banner);
        if (language != null && language.equals("en")) {
            iv_image_banner.setImageResource(R.drawable.main_topbanner);
        } else {
            iv_image_banner.setImageResource(R.drawable.main_top_bgimage);
        }

    }

    @Override
    protected void initView() {
        view_pager = (NoScrollViewPager) findViewById(R.id.view_pager);
        iv_home1 = findViewById(R.id.iv_home1);
        iv_home2 = findViewById(R.id.iv_home2);
        iv_home3 = findViewById(R.id.iv_home3);
        iv_homect = findViewById(R.id.iv_homect);
        tv_text_home1 = findViewById(R.id.tv_text_home1);
        tv_text_home2 = findViewById(R.id.tv_text_home2);
        tv_text_home3 = findViewById(R.id.tv_text_home3);
        tv_text_home4 = findViewById(R.id.tv_text_home4);
        // Every view registered here is routed to onClick; an id missing from this list never
        // reaches the switch there.
        findViewById(R.id.rl_pinchangtu).setOnClickListener(this);
        findViewById(R.id.rl_haibaopin).setOnClickListener(this);
        findViewById(R.id.rl_webview).setOnClickListener(this);
        findViewById(R.id.rl_pingheng).setOnClickListener(this);
        findViewById(R.id.rl_pintaic).setOnClickListener(this);
        findViewById(R.id.rl_gifzhizuo).setOnClickListener(this);
        findViewById(R.id.rl_xiangji).setOnClickListener(this);
        findViewById(R.id.ll_home1).setOnClickListener(this);
        findViewById(R.id.ll_homect).setOnClickListener(this);
        findViewById(R.id.ll_home2).setOnClickListener(this);
        findViewById(R.id.ll_home3).setOnClickListener(this);

        view_pager.setAdapter(homePageAdapter);
        // The page listener is not attached yet, so onPageSelected does not run for this call; the
        // starting tab look has to come from the layout itself.
        view_pager.setCurrentItem(0);
        // With swiping on, pages also change by gesture, and the listener below keeps the tab bar
        // in step with them.
        view_pager.setNoScroll(false);

        // Runs on every page change, whether the user swipes or setCurrentItem is called, and
        // restyles the tab bar to match the new page.
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each case writes all four icons and all four colors, so no highlight from the
                // previous page is left behind. The same combinations appear again in onClick and
                // have to be changed together.
                switch (position) {
                    case 0:
                        iv_home1.setImageResource(R.drawable.home_bt1_mainy);
                        iv_homect.setImageResource(R.drawable.home_cth);
                        iv_home2.setImageResource(R.drawable.home_bt2_huise);
                        iv_home3.setImageResource(R.drawable.home_bt3_mine);
                        tv_text_home1.setTextColor(Color.parseColor("#000000"));
                        tv_text_home2.setTextColor(Color.parseColor("#70000000"));
                        tv_text_home3.setTextColor(Color.parseColor("#70000000"));
                        tv_text_home4.setTextColor(Color.parseColor("#70000000"));
                        break;
                    case 1:
                        iv_home1.setImageResource(R.drawable.home_bt1_homeh);
                        iv_homect.setImageResource(R.drawable.home_ctyans);
                        iv_home2.setImageResource(R.drawable.home_bt2_huise);
                        iv_home3.setImageResource(R.drawable.home_bt3_mine);
                        tv_text_home1.setTextColor(Color.parseColor("#70000000"));
                        tv_text_home2.setTextColor(Color.parseColor("#000000"));
                        tv_text_home3.setTextColor(Color.parseColor("#70000000"));
                        tv_text_home4.setTextColor(Color.parseColor("#70000000"));
                        break;
                    case 2:
                        iv_home1.setImageResource(R.drawable.home_bt1_homeh);
                        iv_homect.setImageResource(R.drawable.home_cth);
                        iv_home2.setImageResource(R.drawable.home_bt2_yanse);
                        iv_home3.setImageResource(R.drawable.home_bt3_mine);
                        tv_text_home1.setTextColor(Color.parseColor("#70000000"));
                        tv_text_home2.setTextColor(Color.parseColor("#70000000"));
                        tv_text_home3.setTextColor(Color.parseColor("#000000"));
                        tv_text_home4.setTextColor(Color.parseColor("#70000000"));
                        break;
                    case 3:
                        iv_home1.setImageResource(R.drawable.home_bt1_homeh);
                        iv_homect.setImageResource(R.drawable.home_cth);
                        iv_home2.setImageResource(R.drawable.home_bt2_huise);
                        iv_home3.setImageResource(R.drawable.home_bt3_mineyans);
                        tv_text_home1.setTextColor(Color.parseColor("#70000000"));
                        tv_text_home2.setTextColor(Color.parseColor("#70000000"));
                        tv_text_home3.setTextColor(Color.parseColor("#70000000"));
                        tv_text_home4.setTextColor(Color.parseColor("#000000"));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Builds an output URI for the photo and launches the camera app with it. If no camera
     * activity resolves, or no URI can be made, nothing is launched and the user gets no feedback.
     */
    private void openCamera() {
        // 创建拍照跳转
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断是否有相机
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // From Android 10 an empty MediaStore row is inserted and the camera fills it. Older
            // versions create a file and expose it as a URI.
            if (isAndroidQ) {
                // 适配android 10
                mCameraUri = createImageUri();
            } else {
                // Cleared first so that a failed file creation never reuses the URI from an
                // earlier capture.
                mCameraUri = null;
                try {
                    File photoFile = createImageFile();
                    if (photoFile != null) {
                        mCameraImagePath = photoFile.getAbsolutePath();
                        if (Build.VERSION.SDK_INT >= 24) {
                            mCameraUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
                        } else {
                            mCameraUri = Uri.fromFile(photoFile);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    mCameraUri = null;
                }
            }
            // A null URI means no place to write the photo, so the camera is not started.
            if (mCameraUri != null) {
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
                // The write grant lets the camera app write into the content URI owned by this
                // app.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(takePictureIntent, REQUEST_CODE_CHOOSE_PAIZHAO);
            }
        }
    }

    /**
     * Inserts an empty image row and returns its content URI, which can be null if the insert
     * fails. The external collection is used when shared storage is mounted, the internal one
     * otherwise.
     */
    private Uri createImageUri() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            return getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
    }

    private File createImageFile() throws IOException {
        // The name follows the yyyyMMdd_HHmmss pattern in the device's default locale and has no
        // extension.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        // 创建一个文件夹
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // mkdir creates only the last directory level.
        if (!storageDir.exists()) {
            storageDir.mkdir();
        }
        File tempFile = new File(storageDir, timeStamp);
        // Returns null when the storage that holds the file is not mounted. openCamera then keeps
        // mCameraUri null and does not launch the camera.
        if (!Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(tempFile))) {
            return null;
        }
        return tempFile;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tab clicks switch the page and restyle the bar directly. When the page actually
            // changes, onPageSelected then writes the same state again.
            case R.id.ll_home1:
                view_pager.setCurrentItem(0);
                iv_home1.setImageResource(R.drawable.home_bt1_mainy);
                iv_homect.setImageResource(R.drawable.home_cth);
                iv_home2.setImageResource(R.drawable.home_bt2_huise);
                iv_home3.setImageResource(R.drawable.home_bt3_mine);
                tv_text_home1.setTextColor(Color.parseColor("#000000"));
                tv_text_home2.setTextColor(Color.parseColor("#70000000"));
                tv_text_home3.setTextColor(Color.parseColor("#70000000"));
                tv_text_home4.setTextColor(Color.parseColor("#70000000"));
                break;
            case R.id.ll_homect:
                view_pager.setCurrentItem(1);
                iv_home1.setImageResource(R.drawable.home_bt1_homeh);
                iv_homect.setImageResource(R.drawable.home_ctyans);
                iv_home2.setImageResource(R.drawable.home_bt2_huise);
                iv_home3.setImageResource(R.drawable.home_bt3_mine);
                tv_text_home1.setTextColor(Color.parseColor("#70000000"));
                tv_text_home2.setTextColor(Color.parseColor("#000000"));
                tv_text_home3.setTextColor(Color.parseColor("#70000000"));
                tv_text_home4.setTextColor(Color.parseColor("#70000000"));
                break;
            case R.id.ll_home2:
                view_pager.setCurrentItem(2);
                iv_home1.setImageResource(R.drawable.home_bt1_homeh);
                iv_homect.setImageResource(R.drawable.home_cth);
                iv_home2.setImageResource(R.drawable.home_bt2_yanse);
                iv_home3.setImageResource(R.drawable.home_bt3_mine);
                tv_text_home1.setTextColor(Color.parseColor("#70000000"));
                tv_text_home2.setTextColor(Color.parseColor("#70000000"));
                tv_text_home3.setTextColor(Color.parseColor("#000000"));
                tv_text_home4.setTextColor(Color.parseColor("#70000000"));
                break;
            case R.id.ll_home3:
                view_pager.setCurrentItem(3);
                iv_home1.setImageResource(R.drawable.home_bt1_homeh);
                iv_homect.setImageResource(R.drawable.home_cth);
                iv_home2.setImageResource(R.drawable.home_bt2_huise);
                iv_home3.setImageResource(R.drawable.home_bt3_mineyans);
                tv_text_home1.setTextColor(Color.parseColor("#70000000"));
                tv_text_home2.setTextColor(Color.parseColor("#70000000"));
                tv_text_home3.setTextColor(Color.parseColor("#70000000"));
                tv_text_home4.setTextColor(Color.parseColor("#000000"));
                break;
            // Picker tools open only if storage permission is already granted. On a first tap the
            // system dialog shows instead, and the user has to tap again after granting.
            case R.id.rl_pinchangtu:
                if (requestPermission()) {
                    // Up to 9 images with numbered selection order. The paths come back under
                    // REQUEST_CODE_CHOOSE (17) and are sent to EditImageActivity. This is the one
                    // picker that loads thumbnails with Picasso; the others use Glide.
                    Matisse.from(MainActivity.this)
                            .choose(MimeType.ofImage())
                            .theme(R.style.Matisse_Dracula)
                            .countable(true)
                            .maxSelectable(9)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new PicassoEngine())
                            .forResult(REQUEST_CODE_CHOOSE);
                }
                break;
            case R.id.rl_pingheng:
                if (requestPermission()) {
                    // Same picker settings as above, but the result under code 19 goes to
                    // HengDrawImageActivity.
                    Matisse.from(MainActivity.this)
                            .choose(MimeType.ofImage())
                            .countable(true)
                            .theme(R.style.Matisse_Dracula)
                            .maxSelectable(9)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new GlideEngine())
                            .forResult(REQUEST_CODE_CHOOSE_HengTu);
                }
                break;
            case R.id.rl_webview:
                // Opens without a permission check.
                startActivity(new Intent(this, WebViewLongPicActivity.class));
                break;
            case R.id.rl_pintaic:
                if (requestPermission()) {
                    // Result under code 20 goes to SpellLinesEditActivity.
                    Matisse.from(MainActivity.this)
                            .choose(MimeType.ofImage())
                            .countable(true)
                            .theme(R.style.Matisse_Dracula)
                            .maxSelectable(9)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new GlideEngine())
                            .forResult(REQUEST_CODE_CHOOSE_TanCi);
                }
                break;
            case R.id.rl_haibaopin:
                if (requestPermission()) {
                    // At most 8 images and no preview. The result under code 18 goes to
                    // PosterLongPicActivity under the extra key imagePosterUri.
                    Matisse.from(MainActivity.this)
                            .choose(MimeType.ofImage())
                            .countable(true)
                            .theme(R.style.Matisse_Dracula)
                            .maxSelectable(8)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                            .thumbnailScale(0.85f)
                            .imageEngine(new GlideEngine())
                            .showPreview(false)
                            .forResult(REQUEST_CODE_CHOOSE_Poster);
                }
                break;
            case R.id.rl_gifzhizuo:
                if (requestPermission()) {
                    // The GIF maker opens only once storage permission is granted.
                    startActivity(new Intent(this, VideoToGifZZMakeActivity.class));

                }
                break;
            case R.id.rl_xiangji:
                // Only the camera permission is checked here; storage is not checked on this path.
                if (requestPermission(Manifest.permission.CAMERA)) {
                    openCamera();
                }
                break;
        }
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it starts the
     * system request with code 10 and returns false at once, because the answer arrives later in
     * onRequestPermissionsResult.
     */
    public boolean requestPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            }
        }
        return false;
    }

    /**
     * Grant check reads CAMERA. When that is not granted, it requests the permission passed in
     * under code 10 and returns false, so the caller acts only on a later tap.
     */
    public boolean requestPermission(String permission) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, 10);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, 10);
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 10 is shared by the storage and the camera requests. Denying storage, or
        // an empty grantResults from a cancelled dialog, closes this activity unless it was the camera.
        if (requestCode == 10) {
            // Example: when the camera is denied, permissions[0] is CAMERA, so the second clause
            // is false and the activity stays. When storage is denied, both clauses are true and
            // finish runs.
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    && (permissions.length == 0 || !Manifest.permission.CAMERA.equals(permissions[0]))) {
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so the camera output location survives recreation and onCreate can restore it.
        outState.putParcelable("camera_uri", mCameraUri);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Hands one captured photo to the collage editor. Both static URI lists are reduced to this
     * URI, and its string form goes in the uris extra with image_Number 1 and isCamera "Yes". The
     * launch runs on a new thread, so it may happen after addimg has returned.
     */
    private void addimg(Uri uri) {
        uriList.clear();
        uriList.add(uri);
        try {
            // Mirrors the same single URI into the collage selector's shared list, so code reading
            // either static list sees only this capture.
            CallageSelectImageActivity.uriList.clear();
            CallageSelectImageActivity.uriList.add(uri);

            final ArrayList<String> arrayList = new ArrayList<String>();
            // uriList holds exactly one URI at this point, so the resulting string list has one
            // entry.
            Iterator<Uri> it = uriList.iterator();
            while (it.hasNext()) {
                arrayList.add(it.next().toString());
            }
            final ArrayList<String> finalStringList = arrayList;
            new Thread(new Runnable() {
                public void run() {
                    Intent imgdraw = new Intent(MainActivity.this, CallageImageDrawActivity.class);
                    imgdraw.putExtra("isMore", "No");
                    imgdraw.putExtra("isFrame", "No");
                    imgdraw.putExtra("isCamera", "Yes");
                    imgdraw.putStringArrayListExtra("uris", finalStringList);
                    // Count of URIs sent; on this path it is always 1.
                    imgdraw.putExtra("image_Number", finalStringList.size());
                    imgdraw.putExtra(BaseApplication.isdiy, false);
                    startActivity(imgdraw);
                }
            }).start();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image was written to mCameraUri, which was passed as EXTRA_OUTPUT before launch, so
        // it is not read from data. That URI goes on to the collage editor.
        if (requestCode == REQUEST_CODE_CHOOSE_PAIZHAO && resultCode == RESULT_OK) {
            listImage.clear();
            Uri uri = mCameraUri;
            Log.e("====path==", "==" + uri + "===456==");
            addimg(uri);
        }else  if (requestCode == REQUEST_CODE_CHOOSE_TanCi && resultCode == RESULT_OK) {
            // Matisse.obtainPathResult returns file paths, which are what travel under the
            // ImageUris key.
            mCurrentSelectedPath = Matisse.obtainPathResult(data);
            listImage.clear();
            // Copied into listImage because putStringArrayListExtra needs an ArrayList, while
            // obtainPathResult is typed as a List.
            for (String TcImageUri : mCurrentSelectedPath) {
                listImage.add(TcImageUri);
            }
            // An empty selection launches nothing.
            if (listImage != null && listImage.size() > 0) {
                startActivity(new Intent(MainActivity.this, SpellLinesEditActivity.class).putStringArrayListExtra("ImageUris", listImage));
            }

        } else if (requestCode == REQUEST_CODE_CHOOSE_HengTu && resultCode == RESULT_OK) {
            // Same copy-and-launch steps as the branch above; only the target activity,
            // HengDrawImageActivity, differs.
            mCurrentSelectedPath = Matisse.obtainPathResult(data);
            listImage.clear();
            for (String TcImageUri : mCurrentSelectedPath) {
                listImage.add(TcImageUri);
            }
            if (listImage != null && listImage.size() > 0) {
                startActivity(new Intent(MainActivity.this, HengDrawImageActivity.class).putStringArrayListExtra("ImageUris", listImage));
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            //图片选择成功返回data
            mCurrentSelectedPath = Matisse.obtainPathResult(data);
            Log.d("===路径===", mCurrentSelectedPath.size() + "==mSelected: ");
            StringBuffer sb = new StringBuffer();
            // Cleared so that paths from an earlier pick never reach EditImageActivity.
            listImage.clear();
            for (String TcImageUri : mCurrentSelectedPath) {
                listImage.add(TcImageUri);
            }
            if (listImage != null && listImage.size() > 0) {
                startActivity(new Intent(MainActivity.this, EditImageActivity.class).putStringArrayListExtra("ImageUris",
                        listImage));
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE_Poster && resultCode == RESULT_OK) {
            // Poster results use their own lists, so they never overwrite listImage.
            mCurrentSelectedPathPoster = Matisse.obtainPathResult(data);
            Log.d("===路径===", mCurrentSelectedPathPoster.size() + "==size==");
            listImagePoster.clear();
            for (String TcImageUri : mCurrentSelectedPathPoster) {
                listImagePoster.add(TcImageUri);
            }
            if (listImagePoster != null && listImagePoster.size() > 0) {
                startActivity(new Intent(MainActivity.this, PosterLongPicActivity.class).putStringArrayListExtra("imagePosterUri", listImagePoster));
            }
        } else if (requestCode == REQUEST_CODE_CHOOSE_Poster_SHOP && resultCode == RESULT_OK) {
            // Same as the poster branch, with a different target that also receives a position.
            mCurrentSelectedPathPoster = Matisse.obtainPathResult(data);
            Log.d("===路径===", mCurrentSelectedPathPoster.size() + "==size==");
            listImagePoster.clear();
            for (String TcImageUri : mCurrentSelectedPathPoster) {
                listImagePoster.add(TcImageUri);
            }
            if (listImagePoster != null && listImagePoster.size() > 0) {
                // position is read from the static SwapBitmap.positionType when the result
                // arrives, so whatever value it holds at that moment is forwarded.
                startActivity(new Intent(MainActivity.this, PosterDraw1Activity.class).
                        putExtra("position", SwapBitmap.positionType).
                        putStringArrayListExtra("imagePosterUri", listImagePoster));
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the launcher home screen instead of finishing, so this activity stays in its
        // task and is resumed later.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            return true;
        }
        // Only Back is consumed here. Other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Inner class so it can read fragmentList. getItem hands out the pre-built instances, and
     * FragmentPagerAdapter calls it only for a position that has no fragment yet.
     */
    class HomePageAdapter extends FragmentPagerAdapter {
        public HomePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getCount is the list size, 4, so position stays within 0 to 3.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
