/*
 * Turns the opening seconds of a picked video into a looping GIF. The picker result goes to
 * showVideo, which keeps the Uri and length only when both the length and a first frame can be
 * read. makeGif copies those values into locals, runs writeGif on a new thread, and then posts
 * back to the main looper. There it clears isMaking, closes the progress dialog, and either shows
 * a toast or opens the share screen. While isMaking is set, further Make taps are ignored, so only
 * one encoding runs at a time.
 */
package com.prinetro.grid.photo.editor.lab.activitylongimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activitylongimage.base.BaseActivity;
import com.prinetro.grid.photo.editor.lab.activitylongimage.util.SaveImageEnum;
import com.squareup.gifencoder.DisposalMethod;
import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Video to GIF: the user picks a video (system picker, "video/*"), sees its first frame and
 * makes a GIF of its first seconds (5 frames a second, at most 320 px on the long side), saved
 * in the app folder; the result opens in ShareGifEndActivity with "gifPath".
 */
public class VideoToGifZZMakeActivity extends BaseActivity implements View.OnClickListener {
    public static final int REQUEST_CODE_CHOOSE_VIDEO = 40;
    /** Time between two frames of the GIF, in ms (5 frames a second). */
    public static final int FRAME_STEP_MS = 200;
    /** Longest part of a video that is turned into a GIF, in ms. */
    public static final int MAX_GIF_MS = 5000;
    /**
     * Cap on the longer side used both when frames are taken and when the GIF size is set. Because
     * the scale is min(1, ...), smaller videos are never enlarged.
     */
    public static final int MAX_GIF_SIDE = 320;

    private ImageView iv_video_frame;
    private TextView tv_video_info;
    private Uri videoUri;
    private long videoDuration;
    private boolean isMaking = false;
    /**
     * Bound to the main looper so that the worker thread's result touches views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_to_gif_zz_make);
        initData();
        initView();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        iv_video_frame = findViewById(R.id.iv_video_frame);
        tv_video_info = findViewById(R.id.tv_video_info);
        findViewById(R.id.rl_close).setOnClickListener(this);
        findViewById(R.id.tv_choose_video).setOnClickListener(this);
        findViewById(R.id.tv_make_gif).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_close:
                finish();
                break;
            case R.id.tv_choose_video:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("video/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_VIDEO);
                break;
            case R.id.tv_make_gif:
                // Make without a readable video only shows a hint.
                if (videoUri == null) {
                    Toast.makeText(this, R.string.lb_gif_no_video, Toast.LENGTH_SHORT).show();
                } else if (!isMaking) {
                    makeGif();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the previous video in place.
        if (requestCode == REQUEST_CODE_CHOOSE_VIDEO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            showVideo(data.getData());
        }
    }

    /**
     * Reads the video's length and first frame; a video that cannot be read is not kept.
     */
    private void showVideo(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(this, uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            Bitmap frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST);
            // A missing length or first frame is treated as an unreadable video and goes to the
            // catch block. That block clears videoUri, so Make then refuses; a length that fails
            // parseLong goes the same way.
            if (duration == null || frame == null) {
                throw new IllegalArgumentException("no video: " + uri);
            }
            videoUri = uri;
            videoDuration = Long.parseLong(duration);
            iv_video_frame.setImageBitmap(frame);
            tv_video_info.setText(String.format("%.1f s", videoDuration / 1000f));
        } catch (Exception e) {
            e.printStackTrace();
            videoUri = null;
            Toast.makeText(this, R.string.lb_gif_failed, Toast.LENGTH_SHORT).show();
        } finally {
            try {
                // The retriever is released whether reading worked or not.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void makeGif() {
        isMaking = true;
        ShowDialogProcess();
        // The values are copied so that a new pick made during encoding cannot change what the
        // worker thread reads.
        final Uri uri = videoUri;
        final long duration = videoDuration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = null;
                try {
                    path = writeGif(uri, duration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String gifPath = path;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        isMaking = false;
                        dismissProcessDialog();
                        // isMaking and the dialog are cleared first, so a screen that is closing
                        // only skips the toast or navigation.
                        if (isFinishing()) {
                            return;
                        }
                        if (gifPath == null) {
                            Toast.makeText(VideoToGifZZMakeActivity.this, R.string.lb_gif_failed, Toast.LENGTH_SHORT).show();
                        } else {
                            Log.e("===gifPath==", gifPath);
                            startActivity(new Intent(VideoToGifZZMakeActivity.this, ShareGifEndActivity.class).putExtra("gifPath", gifPath));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Takes a frame every FRAME_STEP_MS from the start (up to MAX_GIF_MS), scales them to the
     * size of the first one and writes them as a looping GIF; returns its path.
     */
    private String writeGif(Uri uri, long duration) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        List<Bitmap> frames = new ArrayList<>();
        try {
            retriever.setDataSource(this, uri);
            long end = Math.min(duration, MAX_GIF_MS);
            // Example: a 12 s video gives end = 5000, so frames are taken at 0, 200, ... 4800 ms,
            // which is 25 frames. The ms == 0 test still tries one frame when the length reads as
            // 0.
            for (long ms = 0; ms < end || ms == 0; ms += FRAME_STEP_MS) {
                // getFrameAtTime takes microseconds, hence the factor of 1000.
                Bitmap frame = retriever.getFrameAtTime(ms * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
                if (frame != null) {
                    // Example: a 1920x1080 frame gives s = 320/1920, which scales it to 320x180.
                    float s = Math.min(1f, (float) MAX_GIF_SIDE / Math.max(frame.getWidth(), frame.getHeight()));
                    Bitmap small = Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * s)), Math.max(1, Math.round(frame.getHeight() * s)), true);
                    // createScaledBitmap can return the source itself when the size does not
                    // change, and recycling it then would destroy the kept frame.
                    if (small != frame) {
                        frame.recycle();
                    }
                    frames.add(small);
                }
            }
        } finally {
            retriever.release();
        }
        if (frames.isEmpty()) {
            return null;
        }
        Bitmap first = frames.get(0);
        // The first frame is already at most 320 px on its long side, so this scale is 1 and the
        // GIF takes the first frame's size; later frames of another size are stretched to it.
        float scale = Math.min(1f, (float) MAX_GIF_SIDE / Math.max(first.getWidth(), first.getHeight()));
        int width = Math.max(1, Math.round(first.getWidth() * scale));
        int height = Math.max(1, Math.round(first.getHeight() * scale));

        File dir = new File(SaveImageEnum.APPDIR.getDir());
        // The folder is created when it is missing, and the save fails with an IOException if it
        // cannot be made.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new java.io.IOException("cannot create " + dir);
        }
        File file = new File(dir, "gif_" + System.currentTimeMillis() + ".gif");
        OutputStream out = new FileOutputStream(file);
        try {
            // The last argument is the loop count; in GIF, 0 means repeat forever.
            GifEncoder encoder = new GifEncoder(out, width, height, 0);
            ImageOptions options = new ImageOptions()
                    .setDelay(FRAME_STEP_MS, TimeUnit.MILLISECONDS)
                    .setDisposalMethod(DisposalMethod.DO_NOT_DISPOSE);
            // One buffer is reused for every frame, since all of them are packed at width by
            // height.
            int[] pixels = new int[width * height];
            for (Bitmap frame : frames) {
                Bitmap scaled = Bitmap.createScaledBitmap(frame, width, height, true);
                scaled.getPixels(pixels, 0, width, 0, 0, width, height);
                encoder.addImage(pixels, width, options);
                if (scaled != frame) {
                    scaled.recycle();
                }
                // Each frame is freed right after it is encoded, so only one full-size scaled copy
                // exists at a time.
                frame.recycle();
            }
            encoder.finishEncoding();
        } finally {
            // The stream is closed even when encoding throws; the exception then reaches makeGif's
            // catch and ends in the failure toast.
            out.close();
        }
        return file.getAbsolutePath();
    }
}
