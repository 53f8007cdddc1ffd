/*
 * Runs a photo picker screen: a ViewPager of WonderGalleryFragment pages, one per image folder
 * plus an "all" page, above a horizontal strip of picked photos and an OK button. Picks arrive
 * through onHasSelected, the camera or the system picker (via onActivityResult and addimg). All of
 * them land in the static uriList, which the strip's adapter, urinum and the next screen read.
 * onCreate reads the start type and cap from the launching Intent before iniActivity builds the
 * views, and these decide the path. Single-choice modes return or open one picture at once, while
 * collage modes collect up to selectSum Uris and hand them on through clickOkListener.
 */
package com.prinetro.grid.photo.editor.lab.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.prinetro.grid.photo.editor.lab.crop.util.Utils;
import com.prinetro.grid.photo.editor.lab.crop.CropHolder;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils.IconBitmapPool;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.PagerSlidingTabStrip;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters.GallerySelectedListAdapter;
import com.prinetro.grid.photo.editor.lab.background.newbgview.WrapContentLinearLayoutManager;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.crop.CropListener;
import com.prinetro.grid.photo.editor.lab.media.MediaItem;
import com.prinetro.grid.photo.editor.lab.media.MediaOptions;
import com.prinetro.grid.photo.editor.lab.media.MediaSelectedListener;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.newsticker.util.ClickStyle;
import com.prinetro.grid.photo.editor.lab.resource.LayoutPuzzleManage;
import com.socks.library.KLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements MediaSelectedListener and OnSelectInterfaceDelete, so whatever holds this activity as
 * that listener calls onHasSelected, onHasNoSelected and onSelectDeletePos here.
 */
public class SingleWonderImageActivity extends TemplateCallageFragmentActivityUtils implements
        MediaSelectedListener, CropListener, OnSelectInterfaceDelete, FragmentManager.OnBackStackChangedListener {


    /**
     * Extra key under which a single chosen Uri travels as a string, both in the result Intent and
     * to ReflectionWonderActivity.
     */
    public static final String SELECT_SINGLE_RESULT_URI_KEY = "select_single_result_key";

    /**
     * Extra key for the start type read in onCreate; when it is absent the type is
     * COLLAGE_ACTIVITY.
     */
    public static final String START_ACTIVITY_KEY = "start_activity_key";

    /**
     * Extra key for the selection cap; when it is absent the cap is MAX_IMAGE_SUM (20).
     */
    public static final String MAX_SELECT_PIC_KEY = "max_select_pic_key";

    /**
     * Start type for coming back to an existing selection; onResume re-arms OK for it and
     * clickOkListener treats it like COLLAGE_ACTIVITY.
     */
    public static final int restart = 102;

    /**
     * When set, the cap becomes BaseApplication.longpicnum and OK opens
     * WonderMoreCallageDrawActivity.
     */
    private boolean islongpic;


    /**
     * Copy of the isOnepic extra, exposed through isOnePic(); several methods reread the extra
     * from the Intent instead of using this field.
     */
    private boolean isOnePic;
    /**
     * Static, so it keeps its value across instances. It is set in onCreate, true only for
     * one-picture screens, and false when resuming in restart mode.
     */
    private static boolean isSingle;


    /**
     * Start type that hands one Uri back with setResult; it also skips the cap check on the camera
     * and picker buttons.
     */
    public static final int SELECT_SINGLE = 3;


    /**
     * MAGZINE_ACTIVITY start type; only for it does onCreate read SELECT_ID_KEY into magzineID.
     */
    public final int MAGZINE_ACTIVITY = 2;


    /**
     * Current cap on picked images, as fixed in onCreate.
     */
    public int getSelectSum() {
        return this.selectSum;
    }

    public boolean isOnePic() {
        return this.isOnePic;
    }

    public static boolean getIsSingle() {
        return isSingle;
    }

    /**
     * Default cap; showselectmore picks its toast by comparing selectSum with this same number.
     */
    public static final int MAX_IMAGE_SUM = 20;

    /**
     * Start type whose chosen picture opens ReflectionWonderActivity.
     */
    public static final int MIRROR_ACTIVITY = 11;


    /**
     * Start type whose chosen picture replaces the list and opens CallageImageDrawActivity with
     * backType set to this value.
     */
    public static final int EDIT_ACTIVITY = 12;
    public static final int COLLAGE_ACTIVITY = 1;

    /**
     * Set from the isdiy extra in iniActivity; it changes the label text and the over-limit toast.
     */
    private boolean isDiy = false;

    /**
     * Fragments indexed by pager position. getCount pads this list with nulls so getItem can set
     * entries by index, and onDestroy releases every non-null entry.
     */
    private ArrayList<WonderGalleryFragment> galleryFragmentSet = new ArrayList<>();
    /**
     * Used for deferred posts (the over-limit message, rebuilding after a permission grant);
     * onDestroy cancels its posts and nulls it.
     */
    private Handler handler = new Handler();

    private PagerSlidingTabStrip tab;
    private ViewPager pager;


    /**
     * Folder paths from findFolder with "all" inserted at index 0; the pager has one page per
     * entry.
     */
    private ArrayList<String> folderList;


    private TextView selectImageNum;
    /**
     * Kept so onSelectDeletePos can reach the page currently shown.
     */
    TabPageIndicatorAdapter pagerAdapter;

    private RecyclerView recyclerView;

    /**
     * Picked Uris in pick order. Because it is static, it is shared by every instance and outlives
     * this one. The strip adapter wraps this same list, and urinum counts in it.
     */
    public static ArrayList<Uri> uriList = new ArrayList<>();


    private View okButtn;
    private TextView selectedText;

    private GallerySelectedListAdapter selectedListAdapter;
    private LinearLayoutManager layoutManager;

    private View bottomBar;
    private ImageView cover_img;
    private LinearLayout cover_ll;
    private View photobt;

    private boolean canclick = true;


    /**
     * Which flow started this screen; it decides the branch taken in onHasSelected and
     * clickOkListener.
     */
    private int startActivtyType = COLLAGE_ACTIVITY;

    private int magzineID = 0;


    /**
     * Set once a next screen has been launched; clickOkListener checks it so a later delayed run
     * does nothing.
     */
    private boolean isopen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // tempUri is restored so that a camera result arriving after the activity was recreated
        // can still find the MediaStore row made for it.
        if (savedInstanceState != null) {
            tempUri = savedInstanceState.getParcelable("tempUri");
        }
        setContentView(R.layout.activity_singleimage_collage);
        Intent intent = getIntent();
        if (intent != null) {
            // Reads the start type and the cap. SELECT_SINGLE, MIRROR_ACTIVITY and EDIT_ACTIVITY
            // force the cap to 1 whatever was passed; MAGZINE_ACTIVITY also takes its id.
            startActivtyType = intent.getIntExtra(START_ACTIVITY_KEY, COLLAGE_ACTIVITY);
            selectSum = intent.getIntExtra(MAX_SELECT_PIC_KEY, MAX_IMAGE_SUM);
            if (startActivtyType == MAGZINE_ACTIVITY) {
                magzineID = intent.getIntExtra(SELECT_ID_KEY, 0);
            } else if (startActivtyType == SELECT_SINGLE || startActivtyType == MIRROR_ACTIVITY || startActivtyType == EDIT_ACTIVITY) {

                selectSum = 1;
            }

        }
        isOnePic = intent.getBooleanExtra(BaseApplication.isOnepic, false);

        // The islongpic flag overrides any cap set above, including the forced 1.
        islongpic = intent.getBooleanExtra(BaseApplication.isLongpic, false);
        if (islongpic) {
            selectSum = BaseApplication.longpicnum;
        }
        // Has to run after the cap is fixed, because the label text and each page's fragment read
        // selectSum.
        iniActivity();


        // With a cap of 1 or in one-picture mode there is no strip or OK button: the bottom bar is
        // hidden and the pager's bottom margin is zeroed so the pager fills the space. The cast
        // requires the pager's parent to be a RelativeLayout.
        isSingle = false;
        if (selectSum == 1 || intent.getBooleanExtra(BaseApplication.isOnepic, false)) {
            bottomBar.setVisibility(View.GONE);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) pager.getLayoutParams();
            param.bottomMargin = 0;
            pager.setLayoutParams(param);
            isSingle = true;
        }

        // Creates or fetches the LayoutPuzzleManage singleton on a worker thread, which keeps that
        // work off the main thread while the gallery loads.
        Thread thread = new Thread() {
            @Override
            public void run() {
                LayoutPuzzleManage.getSingletManager(getApplication());
            }


        };
        thread.start();

        // Clears a static flag on WonderMoreCallageDrawActivity; this screen's own islongpic field
        // is separate and unaffected.
        WonderMoreCallageDrawActivity.islongpic = false;
    }

    /**
     * Looks up and wires every view and builds the pager. After a storage permission grant, it is
     * run again through the handler.
     */
    private void iniActivity() {
        isDiy = getIntent().getBooleanExtra(BaseApplication.isdiy, false);
        View btnBack = findViewById(R.id.gallery_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                starthomepage();
            }
        });

        ClickStyle.setClickStyle(btnBack, findViewById(R.id.btn_collage_back));

        okButtn = findViewById(R.id.gallery_next);
        ClickStyle.setClickSpring(okButtn, this);
        bottomBar = findViewById(R.id.gallery_bottom_bar);
        cover_ll = (LinearLayout) findViewById(R.id.cover_ll);
        cover_img = (ImageView) findViewById(R.id.cover_img);
        // Lifting a finger on the full-screen preview closes it; returning true consumes every
        // touch, so nothing beneath the preview reacts.
        cover_img.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    cover_ll.setVisibility(View.GONE);
                }
                return true;
            }
        });

        ((ImageView) findViewById(R.id.iv_next)).setImageResource(R.drawable.gallery_next);

        findViewById(R.id.btn_gallery_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the cap, except in SELECT_SINGLE mode, the over-limit message is shown
                // instead; for example, a cap of 9 with 9 Uris picked blocks the camera. Otherwise
                // the camera opens only if its permission is already granted. If it is not,
                // requestPermission asks for it, and onRequestPermissionsResult takes the picture
                // on a grant.
                if (uriList.size() >= selectSum && startActivtyType != SELECT_SINGLE) {

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showselectmore();
                        }
                    });
                } else {
                    if (requestPermission(Manifest.permission.CAMERA)) {
                        takePicture();
                    }
                }
            }
        });

        photobt = findViewById(R.id.btn_gallery);
        ClickStyle.setClickStyle(photobt, findViewById(R.id.btn_gallery_native));
        photobt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (uriList.size() >= selectSum && startActivtyType != SELECT_SINGLE) {

                    showselectmore();
                    return;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_PICK);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        selectImageNum = findViewById(R.id.gallery_num);
        selectedText = findViewById(R.id.tv_selected);
        // For islongpic the label is rebuilt by replacing the text of diynum - 1 with the cap. For
        // example, if diynum - 1 were 9 and selectSum were 6, each "9" in the string would become
        // "6".
        if (isDiy) {
            selectedText.setText(getResources().getText(R.string.gallery_selected2).toString());
        } else if (islongpic) {
            selectedText.setText(getResources().getText(R.string.gallery_selected2).toString().replace(String
                            .valueOf(BaseApplication.diynum - 1),
                    String.valueOf(selectSum)));
        }

        selectImageNum.setTypeface(BaseApplication.TextFont);
        selectedText.setTypeface(BaseApplication.TextFont);


        tab = findViewById(R.id.indicator);

        pager = findViewById(R.id.pager);


        // "all" is inserted first so that page 0 is the all-images page; getPageTitle shows it
        // unchanged because it contains no slash.
        folderList = findFolder();
        folderList.add(0, "all");


        this.pagerAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        tab.setViewPager(pager);


        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });


        // Delete-all empties the shared list, resets the counter, hides OK through onHasNoSelected
        // and refreshes the selection marks on the current page.
        findViewById(R.id.gallery_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (uriList.size() > 0) {
                    uriList.clear();
                    selectImageNum.setText("(0)");
                    selectedListAdapter.notifyDataSetChanged();
                    onHasNoSelected();
                    onSelectDeletePos();
                }

            }
        });

        recyclerView = findViewById(R.id.gallery_recycler_view);
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                int action = e.getAction();
                // A second finger going down is intercepted, so multi-touch gestures never reach
                // the strip's items; single touches pass through.
                switch (action & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        return true;
                    default:
                        break;
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // The adapter is given the static uriList itself. Every change made to the list here must
        // therefore be followed by the matching adapter call: addData, removeData or
        // notifyDataSetChanged.
        selectedListAdapter = new GallerySelectedListAdapter(this, uriList);
        selectedListAdapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Taps are ignored while the strip is scrolling, and a position past the end of
                // the list is skipped. After removing an item, the strip scrolls to position - 1,
                // which is -1 when the first item was removed, and the count is read from the
                // adapter.
                if (recyclerView != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    if (uriList.size() > position) {
                        uriList.remove(position);
                        selectedListAdapter.removeData(position);

                        recyclerView.scrollToPosition(position - 1);
                        selectImageNum.setText("(" + selectedListAdapter.getItemCount() + ")");
                        onSelectDeletePos();
                    }
                }
            }
        });
        recyclerView.setAdapter(selectedListAdapter);
    }


    /**
     * Returns the distinct parent folders of images larger than 100000 bytes. Folders are ordered
     * by their newest image, because the query sorts by date added, newest first. For example,
     * /a/x.jpg, /b/y.jpg and /a/z.jpg give [/a, /b]. A path counts only if it has a slash past
     * index 0. Query errors are caught, keeping whatever was gathered so far.
     */
    private ArrayList<String> findFolder() {
        ArrayList<String> folderList = new ArrayList<>();
        try {
            Cursor imageCursor = getContentResolver()
                    .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media.DATE_ADDED},

                            MediaStore.Images.ImageColumns.SIZE + ">?",
                            new String[]{"100000"},

                            MediaStore.Images.Media.DATE_ADDED + " desc");
            if (imageCursor != null) {
                while (imageCursor.moveToNext()) {
                    String imagePath = imageCursor.getString(1);
                    if (imagePath != null && imagePath.lastIndexOf("/") >= 1) {
                        String folderPath = imagePath.substring(0, imagePath.lastIndexOf("/"));
                        if (!folderList.contains(folderPath)) {
                            folderList.add(folderPath);

                        }
                    }
                }
                imageCursor.close();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        // find the DCIM folder
        for (String str : folderList) {
            if (str.contains("DCIM")) {
                int index = folderList.indexOf(str);
                break;
            }
        }
        return folderList;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // In restart mode a selection already sits in uriList, so OK is armed and shown, the count
        // is refreshed and the static isSingle is cleared.
        if (startActivtyType == restart) {
            okButtn.setOnClickListener(clickOkListener);

            okButtn.setVisibility(View.VISIBLE);
            String s = uriList != null ? String.valueOf(uriList.size()) : "0";

            selectImageNum.setText("(" + s + ")");
            isSingle = false;
        }
        if (uriList != null) {

            if (startActivtyType == restart && !getIntent().getBooleanExtra(BaseApplication.isOnepic, false)) {
                okButtn.setOnClickListener(clickOkListener);

                okButtn.setVisibility(View.VISIBLE);
                String s = uriList != null ? String.valueOf(uriList.size()) : "0";
                selectImageNum.setText("(" + s + ")");
            }
            // In one-picture mode the shared list is emptied on each resume, so no earlier
            // selection is carried in.
            if (getIntent().getBooleanExtra(BaseApplication.isOnepic, false)) {
                uriList.clear();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // uriList is static and may have changed while this screen was stopped, so the strip is
        // redrawn whenever the list holds anything.
        if (uriList.size() > 0) {
            selectedListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This runs on every stop, not only on destroy, so the shared IconBitmapPool is empty
        // whenever this screen is in the background.
        IconBitmapPool.getSingleton().clear();
    }


    @Override
    protected void onDestroy() {
        // Tears down in this order: fragments are released, Glide's memory caches cleared, pending
        // handler posts cancelled, then the strip adapter disposed. uriList is left as it is.
        for (WonderGalleryFragment galleryFragment : galleryFragmentSet) {
            if (galleryFragment != null) {
                galleryFragment.release();
            }
        }
        galleryFragmentSet.clear();

        Glide.get(getApplicationContext()).clearMemory();
        Glide.get(this).clearMemory();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;


        selectedListAdapter.dispose();
        System.gc();
        System.runFinalization();

        super.onDestroy();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

    }

    @Override
    public void onBackStackChanged() {
    }


    /**
     * Supplies one WonderGalleryFragment per folderList entry, each limited to selectSum picks,
     * and tracks the page on screen for onSelectDeletePos.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {
        WonderGalleryFragment fragment;

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is the text after the last slash: "/storage/DCIM/Camera" gives "Camera",
            // and "all" (lastIndexOf is -1, so the substring starts at 0) stays "all".
            String folder = folderList.get(position);
            return folder.substring(folder.lastIndexOf("/") + 1, folder.length());
        }

        @Override
        public int getCount() {
            // Each call appends one null per folder to galleryFragmentSet. The list is thus at
            // least as long as the page count before getItem sets an entry by position.
            for (int i = 0; i < folderList.size(); i++) {
                galleryFragmentSet.add(null);
            }
            return folderList.size();
        }

        @Override
        public Fragment getItem(int arg0) {
            // Each page gets fresh options (multi-photo on, multi-video off, an empty preselected
            // list) plus its folder path and the cap.
            WonderGalleryFragment galleryFragment = WonderGalleryFragment.
                    newInstance(new MediaOptions.Builder().canSelectMultiPhoto(true).canSelectMultiVideo(false)
                                    .canSelectBothPhotoVideo().setMediaListSelected(new ArrayList<MediaItem>()).build(),
                            folderList.get(arg0), selectSum, null
                    );
            galleryFragmentSet.set(arg0, galleryFragment);
            return galleryFragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls this with the page it is showing; getCurrentFragment returns that
            // page and is null until the first call.
            fragment = ((WonderGalleryFragment) object);
            super.setPrimaryItem(container, position, object);
        }

        public WonderGalleryFragment getCurrentFragment() {
            return fragment;
        }
    }

    @Override
    public void onSuccess(MediaItem mediaItem) {
    }


    /**
     * Scratch copy of the latest batch from onHasSelected, cleared before each refill.
     */
    private ArrayList<MediaItem> mediaItemList = new ArrayList<>();

    @Override
    public void onHasSelected(List<MediaItem> itemList) {


        // Modes are checked in this order: one-picture, SELECT_SINGLE, MIRROR_ACTIVITY and
        // EDIT_ACTIVITY each act on the first item and leave the screen. Otherwise the batch is
        // appended if the list is under the cap, or the over-limit message is posted. In
        // one-picture mode, a null first item or Uri leaves the screen open with nothing done.
        boolean isone = getIntent().getBooleanExtra(BaseApplication.isOnepic, false);
        if (isone) {
            MediaItem mediaItem = itemList.get(0);
            if (mediaItem != null && mediaItem.getUriOrigin() != null) {

                Intent intent = new Intent(this, CallageImageDrawActivity.class);
                intent.putExtra(BaseApplication.isOnepic, isone);
                intent.setData(mediaItem.getUriOrigin());

                startActivity(intent);
                finish();
            }
        } else if (startActivtyType == SELECT_SINGLE) {
            // SELECT_SINGLE finishes even without a usable Uri; in that case no result Intent is
            // set.
            MediaItem mediaItem = itemList.get(0);
            if (mediaItem != null && mediaItem.getUriOrigin() != null) {
                Intent intent = new Intent();
                intent.putExtra(SELECT_SINGLE_RESULT_URI_KEY, mediaItem.getUriOrigin().toString());
                setResult(RESULT_OK, intent);
            }
            finish();
        } else if (startActivtyType == MIRROR_ACTIVITY) {
            MediaItem mediaItem = itemList.get(0);
            if (mediaItem != null && mediaItem.getUriOrigin() != null) {
                Intent intent = new Intent(this, ReflectionWonderActivity.class);
                intent.putExtra(SELECT_SINGLE_RESULT_URI_KEY, mediaItem.getUriOrigin().toString());
                startActivity(intent);
            }
            finish();
        } else if (startActivtyType == EDIT_ACTIVITY) {

            // Resets the shared list to just this Uri and passes it on as a one-entry "uris" list.
            // isopen is set so that a pending OK run does nothing.
            uriList.clear();
            MediaItem mediaItem = itemList.get(0);
            uriList.add(mediaItem.getUriOrigin());

            ArrayList<String> uris = new ArrayList<>();

            uris.add(mediaItem.getUriOrigin().toString());
            Intent intent = new Intent(this, CallageImageDrawActivity.class);

            intent.putStringArrayListExtra("uris", uris);
            intent.putExtra("image_Number", uris.size());
            intent.putExtra(BaseApplication.isdiy, false);
            intent.putExtra("backType", EDIT_ACTIVITY);
            startActivity(intent);
            isopen = true;
            finish();

        } else if (uriList.size() < selectSum) {
            // The cap is checked against the size before adding, and the whole batch is then
            // appended. Example: with 2 picked, a cap of 9 and a batch of 1, uriList grows to 3,
            // addData(2) inserts the last row, the strip scrolls to index 2 and the label shows
            // "(3)".
            mediaItemList.clear();
            for (MediaItem item : itemList) {
                mediaItemList.add(item);
            }

            if (mediaItemList.size() > 0) {
                okButtn.setOnClickListener(clickOkListener);

                okButtn.setVisibility(View.VISIBLE);
                if (selectedListAdapter != null) {
                    for (MediaItem item : mediaItemList) {
                        uriList.add(item.getUriOrigin());
                    }
                    selectedListAdapter.addData(uriList.size() - 1);

                    recyclerView.scrollToPosition(uriList.size() - 1);
                    selectImageNum.setText("(" + selectedListAdapter.getItemCount() + ")");
                }
            }
            // Puts the dot on the current page's tab; onHasNoSelected clears it with -1.
            tab.setDotsPosition(pager.getCurrentItem());
            tab.invalidate();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showselectmore();
                }
            });
        }
    }

    @Override
    public void onHasNoSelected() {
        // OK is hidden and its listener removed only when nothing is left, so addimg or
        // onHasSelected must arm it again.
        if (uriList.size() == 0) {
            okButtn.setOnClickListener(null);

            okButtn.setVisibility(View.GONE);
            tab.setDotsPosition(-1);
            tab.invalidate();
        }
    }

    private String getRealPathFromURI(Uri contentUri) {
        // Reads the DATA column of the first row; if there is no cursor, it falls back to the
        // Uri's own path.
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        }
    }


    /**
     * MediaStore row that takePicture makes for the camera to write into. It is kept across
     * recreation through the saved state, and deleteTemp removes it if the shot is cancelled.
     */
    private Uri tempUri;
    /**
     * Request code for permission requests; takePicture also uses the literal 10, so its answers
     * come back to the same case.
     */
    public final int EXTERNAL_STORAGE_REQ_CODE = 10;
    public final int REQUEST_CAMERA = 6;
    public final static int REQUEST_PICK = 9;
    public final String SELECT_ID_KEY = "select_id_key";

    /**
     * Cap on picked Uris; it is 10 until onCreate overwrites it from the Intent.
     */
    private int selectSum = 10;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("tempUri", tempUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                // A successful camera shot adds the row made for it beforehand; if tempUri is
                // null, the picture is not added.
                case REQUEST_CAMERA:


                    if (selectedListAdapter != null) {
                        if (tempUri != null) {
                            addimg(tempUri);
                        }
                    }
                    break;
                case REQUEST_PICK:

                    try {
                        Uri uri = null;
                        // A Uri whose text contains "content" is turned into a file Uri through
                        // Utils.getFileFromUri; any other Uri is used as it is. The result is then
                        // test-opened with Uricanuse, and on failure a toast is shown and nothing
                        // is added. Any exception in this block shows the noimg toast.
                        if (data.getData().toString().contains("content")) {
                            uri = Uri.fromFile(Utils.getFileFromUri(this,
                                    data.getData()));

                        } else {
                            uri = data.getData();
                        }
                        if (!Uricanuse(uri)) {
                            Toast.makeText(this, R.string.picerrortoast, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (uri != null) {
                            addimg(uri);

                        } else {
                            Toast.makeText(BaseApplication.context, R.string.noimg, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.noimg, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        } else if (resultCode == RESULT_CANCELED) {
            KLog.e("RESULT_CANCELED");
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // A cancelled camera shot removes the empty row that takePicture inserted.
                    deleteTemp();
                    break;
            }
        }
    }

    private void addimg(Uri uri1) {
        // With a cap of 1, or in one-picture mode, there is no list to build. In one-picture mode
        // the Uri goes straight to the editor; otherwise it is handed back as this activity's result.
        if (selectSum == 1 || getIntent().getBooleanExtra(BaseApplication.isOnepic, false)) {
            boolean isone = getIntent().getBooleanExtra(BaseApplication.isOnepic, false);
            KLog.e(isone);
            if (isone) {
                Intent intent = new Intent(this, CallageImageDrawActivity.class);
                intent.putExtra(BaseApplication.isOnepic, isone);
                intent.setData(uri1);
                startActivity(intent);
            } else {
                Intent intent = new Intent();
                intent.putExtra(SELECT_SINGLE_RESULT_URI_KEY, uri1.toString());
                setResult(RESULT_OK, intent);
            }
            finish();
            return;
        }
        // OK is armed and shown, the Uri appended, and the strip gets the new last row, scrolls to
        // it and refreshes the count. No cap is checked here; the buttons check it before the
        // camera or picker opens.
        okButtn.setVisibility(View.VISIBLE);
        okButtn.setOnClickListener(clickOkListener);

        uriList.add(uri1);
        selectedListAdapter.addData(uriList.size() - 1);
        recyclerView.scrollToPosition(uriList.size() - 1);
        selectImageNum.setText("(" + selectedListAdapter.getItemCount() + ")");
    }


    /**
     * Returns false only when opening the Uri throws FileNotFoundException; any other throwable is
     * swallowed and leaves the result true. A stream that opens is closed at once.
     */
    public static boolean Uricanuse(Uri uri) {
        InputStream stream;
        boolean canuse = true;
        try {
            stream = BaseApplication.context.getContentResolver().openInputStream(uri);
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        } catch (FileNotFoundException exception) {
            exception.printStackTrace();
            canuse = false;

        } catch (Throwable throwable) {
        }
        return canuse;
    }

    public boolean requestPermission(String permission) {
        // Only when the passed permission is granted does this return true and let the caller
        // act now. Otherwise it is requested and the caller's action is skipped.
        int result = ContextCompat.checkSelfPermission(this,
                permission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Both branches make the same request with EXTERNAL_STORAGE_REQ_CODE, so every answer
        // arrives in onRequestPermissionsResult.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, EXTERNAL_STORAGE_REQ_CODE);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, EXTERNAL_STORAGE_REQ_CODE);
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case EXTERNAL_STORAGE_REQ_CODE: {
                // Only the first requested permission is examined. A camera grant takes the
                // picture, and any other grant posts iniActivity to rebuild the screen. A denial
                // that is not for the camera closes the screen, while a camera denial leaves it
                // open.
                boolean camera = permissions.length > 0 && Manifest.permission.CAMERA.equals(permissions[0]);
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (camera) {
                        takePicture();
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            iniActivity();
                        }
                    });
                } else if (!camera) {
                    finish();
                }
                return;
            }
        }
    }


    /**
     * Shows the full-screen preview, loading the Uri with Glide when one is given, or hides it;
     * the touch listener set in iniActivity also hides it.
     */
    public void cover(Boolean cover, Uri uri) {
        if (cover) {
            cover_ll.setVisibility(View.VISIBLE);
            if (uri != null) {
                Glide.with(getApplicationContext()).load(uri).into(cover_img);
            }
        } else {
            cover_ll.setVisibility(View.GONE);
        }

    }


    @Override
    public void onSelectDeletePos() {
        // Refreshes the selection marks on the page currently shown after the strip changes; the
        // pager must already have set a primary item.
        pagerAdapter.getCurrentFragment().notifyMediaAdapterData();

    }


    /**
     * Counts how many times u appears in uriList by comparing string forms, so the same picture
     * picked twice counts twice. Example: for the list [a, b, a] and u = a the result is 2; a null
     * u gives 0.
     */
    public static int urinum(Uri u) {
        int i = 0;
        if (u != null) {
            if (uriList != null && uriList.size() != 0) {
                for (Uri uri : uriList) {
                    if (uri.toString().equals(u.toString())) {
                        i++;
                    }
                }
            }
        }
        return i;
    }

    private void takePicture() {
        // If the camera permission should be explained, it is asked for again and nothing else
        // happens. Otherwise an empty MediaStore row is inserted with a jpg MIME type and the
        // capture time. Its Uri is passed as EXTRA_OUTPUT with read and write grants, so the
        // camera app writes the shot into that row.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            // This request code is the literal 10, the same value as EXTERNAL_STORAGE_REQ_CODE, so
            // its answer arrives in onRequestPermissionsResult: a grant takes the picture and a
            // denial leaves the screen open.
            ActivityCompat.requestPermissions(SingleWonderImageActivity.this, new String[]{Manifest.permission.CAMERA}, 10);
        } else {
            try {
                ContentValues values = new ContentValues(1);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                tempUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // If the insert returned no Uri, the camera still opens but without EXTRA_OUTPUT,
                // and onActivityResult then has no tempUri to add.
                if (tempUri != null) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                }
                // If no app can handle the camera Intent, the nocamera toast is shown and tempUri
                // is kept; only a failure in the outer block clears tempUri.
                try {
                    startActivityForResult(intent, REQUEST_CAMERA);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(SingleWonderImageActivity.this, R.string.nocamera, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
                tempUri = null;
                Toast.makeText(SingleWonderImageActivity.this, getString(R.string.errortoast), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Opens camera 0, reads its parameters, writes them back and releases it. Returns true once
     * the open succeeds, even if the parameter step fails; an exception from the open gives false.
     */
    public boolean isCameraCanUse() {
        boolean canUse = false;
        try {
            Camera mCamera = Camera.open(0);
            try {
                Camera.Parameters mParameters = mCamera.getParameters();
                mCamera.setParameters(mParameters);
            } catch (Exception e) {
                if (mCamera == null) {
                    return false;
                }
            }
            mCamera.release();
            canUse = true;
        } catch (Exception e) {
        }
        return canUse;
    }

    /**
     * Deletes the row that takePicture inserted, so no empty entry is left in the media store;
     * does nothing if no row was made.
     */
    private void deleteTemp() {
        if (tempUri != null) {
            getContentResolver().delete(tempUri, null, null);
        }
    }

    /**
     * Only the WonderCollage build goes to its home (its action, clearing the task); other builds
     * just close this screen. The stored crop rectangle is reset on every exit through here.
     */
    private void starthomepage() {

        Intent intent = new Intent();
        if (BaseApplication.getIsWhichApp().equals("WonderCollage")) {
            intent.setAction("WonderCollage_index");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        CropHolder.cropRect = null;
        finish();
    }

    /**
     * Back leads to starthomepage. super is not called, so no default key handling runs for any
     * key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            starthomepage();
        }
        return false;
    }

    /**
     * The work is delayed 200 ms on a new Handler, not the field, so onDestroy does not cancel it.
     * isopen is checked when each run starts: two quick taps queue two runs, and the second finds
     * isopen already set. Only islongpic, COLLAGE_ACTIVITY and restart launch anything; other
     * modes leave the screen as it is.
     */
    private View.OnClickListener clickOkListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isopen) {
                        ArrayList<String> uris = new ArrayList<>();
                        for (Uri uri : uriList) {
                            uris.add(uri.toString());
                        }

                        if (islongpic) {
                            // The islongpic path starts WonderMoreCallageDrawActivity with no
                            // extras.
                            startActivity(new Intent(SingleWonderImageActivity.this, WonderMoreCallageDrawActivity.class));
                            isopen = true;
                            finish();
                        } else if (startActivtyType == COLLAGE_ACTIVITY || startActivtyType == restart) {
                            // Passes the Uris as strings with their count, the isdiy flag, and the
                            // sticker group name when the launching Intent carried one.
                            Intent intent = new Intent(SingleWonderImageActivity.this, CallageImageDrawActivity.class);

                            intent.putStringArrayListExtra("uris", uris);
                            intent.putExtra("image_Number", uris.size());
                            boolean isdiy = SingleWonderImageActivity.this.getIntent().getBooleanExtra(BaseApplication.isdiy, false);
                            intent.putExtra(BaseApplication.isdiy, isdiy);

                            String whichGroup = SingleWonderImageActivity.this.getIntent().
                                    getStringExtra("sticker_group_name");
                            if (whichGroup != null) {
                                intent.putExtra("sticker_group_name", whichGroup);
                            }

                            startActivity(intent);
                            isopen = true;
                            finish();
                        }
                    }
                }
            }, 200);


        }
    };

    /**
     * Chooses the over-limit feedback: a cap of 20 shows one toast, otherwise isDiy shows another,
     * otherwise islongpic rewrites the label as in iniActivity; any other case shows nothing.
     */
    public void showselectmore() {
        if (selectSum == 20) {
            Toast.makeText(SingleWonderImageActivity.this, R.string.selectmorethan20, Toast.LENGTH_SHORT).show();
        } else if (isDiy) {
            Toast.makeText(SingleWonderImageActivity.this, R.string.selectmorethan12, Toast.LENGTH_SHORT).show();
        } else if (islongpic) {
            selectedText.setText(getResources().getText(R.string.gallery_selected2).toString().replace(String
                            .valueOf(BaseApplication.diynum - 1),
                    String.valueOf(selectSum)));
        }
    }


}
