/*
 * Ends the editing flow on the saved picture. initData reads the path before initView uses it;
 * with no path the preview and the text stay empty, but the buttons still work. Home starts the
 * package's launch intent with CLEAR_TOP and finishes this screen. Share checks that the file
 * still exists, wraps it in a content Uri from the FileProvider whose authority is the package
 * name plus ".fileprovider", and lets the receiving app read it.
 */
package com.prinetro.grid.photo.editor.lab.activitylongimage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activitylongimage.base.BaseActivity;

import java.io.File;

/**
 * Result screen of the long-image, poster and web-capture editors. Shows the picture saved at the
 * "sharePath" extra and where it is; Share sends it (image/*, through the app's FileProvider),
 * Home goes back to the launcher screen, Back closes.
 */
public class ShareEndActivity extends BaseActivity {

    private String sharePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_end);
        // The order matters: initView reads the sharePath that initData sets.
        initData();
        initView();
    }

    @Override
    protected void initData() {
        sharePath = getIntent().getStringExtra("sharePath");
        Log.e("===sharePath==", sharePath + "==");
    }

    @Override
    protected void initView() {
        ImageView iv_image_yl = findViewById(R.id.iv_image_yl);
        TextView tv_sharepath = findViewById(R.id.tv_sharepath);
        if (sharePath != null) {
            Glide.with(this).load(new File(sharePath)).into(iv_image_yl);
            tv_sharepath.setText(getString(R.string.longedit_saved_to) + sharePath);
        }
        findViewById(R.id.rl_close).setOnClickListener(this);
        findViewById(R.id.rl_home_sha).setOnClickListener(this);
        findViewById(R.id.tv_fengxiang).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_close) {
            finish();
        } else if (id == R.id.rl_home_sha) {
            // the launcher screen (MainActivity), brought to the front over the editors
            Intent home = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (home != null) {
                // CLEAR_TOP closes any activities above the launch screen when it is already in
                // the task, so the editors are not left stacked above it.
                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(home);
            }
            finish();
        } else if (id == R.id.tv_fengxiang) {
            File file = sharePath == null ? null : new File(sharePath);
            // Checked at tap time, because the file may have been removed since it was saved.
            if (file == null || !file.exists()) {
                Toast.makeText(this, R.string.imgnotexist, Toast.LENGTH_SHORT).show();
                return;
            }
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // The read grant lets the chosen app open the content Uri even though the file sits in
            // this app's storage.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.longedit_share)));
        }
    }
}
