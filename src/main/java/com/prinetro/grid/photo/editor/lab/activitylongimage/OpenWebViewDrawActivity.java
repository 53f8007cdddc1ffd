package com.prinetro.grid.photo.editor.lab.activitylongimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activitylongimage.base.BaseActivity;
import com.prinetro.grid.photo.editor.lab.storage.swap.SwapBitmap;

/**
 * Web long screenshot, step 2 (started by WebViewLongPicActivity with "openUrl", the address as
 * typed): loads the page in a WebView. Once it has loaded, Capture draws the whole page (not only
 * the part on screen) into one bitmap, hands it over in SwapBitmap.bitmapin and opens
 * WebDrawEditActivity, which previews, crops, shares and saves it.
 */
public class OpenWebViewDrawActivity extends BaseActivity {
    private WebView web_view;
    private TextView tv_capture;
    private TextView tv_web_state;
    private String openUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before the first WebView is made: without it draw() paints only the part of
        // the page that is on screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebView.enableSlowWholeDocumentDraw();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_web_view_draw);
        initData();
        initView();
    }

    @Override
    protected void initData() {
        openUrl = toWebUrl(getIntent().getStringExtra("openUrl"));
    }

    @Override
    protected void initView() {
        web_view = (WebView) findViewById(R.id.web_view);
        tv_capture = (TextView) findViewById(R.id.tv_capture);
        tv_web_state = (TextView) findViewById(R.id.tv_web_state);
        findViewById(R.id.rl_close).setOnClickListener(this);
        tv_capture.setOnClickListener(this);

        if (openUrl == null) {
            Toast.makeText(this, getString(R.string.poster_web_nourl), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        WebSettings settings = web_view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open here, not in a browser, so the page followed is the one captured.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                tv_capture.setEnabled(false);
                tv_web_state.setText(getString(R.string.poster_web_loading));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                tv_capture.setEnabled(true);
                tv_web_state.setText(TextUtils.isEmpty(view.getTitle()) ? url : view.getTitle());
            }
        });
        web_view.loadUrl(openUrl);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_close:
                finish();
                break;
            case R.id.tv_capture:
                Bitmap bitmap = captureWebView(web_view);
                if (bitmap == null) {
                    Toast.makeText(this, getString(R.string.poster_web_capture_failed), Toast.LENGTH_SHORT).show();
                    break;
                }
                SwapBitmap.bitmapin = bitmap;
                startActivity(new Intent(OpenWebViewDrawActivity.this, WebDrawEditActivity.class));
                break;
        }
    }

    /**
     * The typed text as an address the WebView can load: trimmed, "http://" put in front when it
     * names no scheme ("www.example.com"); null when nothing was typed.
     */
    static String toWebUrl(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        String url = text.trim();
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        return url;
    }

    /**
     * Draws the whole page, as wide as the WebView and as high as its content (at least the view's
     * height), on white. A page too long for memory is cut at a quarter of the heap.
     */
    private Bitmap captureWebView(WebView webView) {
        int width = webView.getWidth();
        int height = (int) (webView.getContentHeight() * webView.getScale() + 0.5f);
        if (height < webView.getHeight()) {
            height = webView.getHeight();
        }
        if (width <= 0 || height <= 0) {
            return null;
        }
        long maxPixels = Runtime.getRuntime().maxMemory() / 4 / 4;
        if ((long) width * height > maxPixels) {
            height = (int) (maxPixels / width);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        webView.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        if (web_view != null) {
            web_view.stopLoading();
            web_view.destroy();
        }
        super.onDestroy();
    }
}
