/*
 * Lets the user preview GPU filters on the editor's picture and hand the chosen one back. onCreate
 * reads the shared source, shows it and wires the filter bar. Each choice from the bar is either
 * the source itself or a filtered copy made asynchronously from the source. setResultBitmap swaps
 * what is shown and frees the copy it replaces, so at most one filtered copy is held at a time.
 * resultBitmap is the state shared by the bar callback, the OK button and onDestroy, which
 * recycles any filtered copy still held.
 */
package com.prinetro.grid.photo.editor.lab.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.FilterBarView;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.GPUFilter;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.GPUFilterType;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.listener.OnPostFilteredListener;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.resource.GPUFilterRes;
import com.prinetro.grid.photo.editor.lab.storage.io.BitmapIoCache;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;

/**
 * Filters one picture, CallageImageDrawActivity.cropbitmap (a diy sticker or the single picture),
 * with a filter picked from the filter bar. OK stores the shown picture in BitmapIoCache under
 * CallageImageDrawActivity.cachename and returns RESULT_OK (request 113); cancel only finishes.
 * The source bitmap belongs to the editor and is never recycled here.
 */
public class SingleFilterActivity extends TemplateCallageFragmentActivityUtils {

    private Bitmap srcBitmap;
    private Bitmap resultBitmap;
    private ImageView imageView;
    private FilterBarView filterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before setContentView, so an early finish leaves every view field null, and
        // onDestroy guards for that.
        srcBitmap = CallageImageDrawActivity.cropbitmap;
        if (srcBitmap == null || srcBitmap.isRecycled()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_single_filter);
        // Starting from the source means OK without picking a filter stores the picture unchanged.
        resultBitmap = srcBitmap;
        imageView = (ImageView) findViewById(R.id.singlefilter_image);
        imageView.setImageBitmap(resultBitmap);

        filterView = new FilterBarView(this, srcBitmap);
        ((FrameLayout) findViewById(R.id.singlefilter_bar)).addView(filterView);
        filterView.setmListener(new FilterBarView.OnFilterBarViewListener() {
            @Override
            public void onFilterBarDisappear() {
            }

            @Override
            public void resourceFilterChanged(WBRes res, String resFilePath, int count, int position) {
                if (res == null) {
                    return;
                }
                // Assumes every resource the bar reports is a GPUFilterRes; any other type would
                // throw here.
                GPUFilterType type = ((GPUFilterRes) res).getFilterType();
                // "None" shows the picture as it came, without a trip through the renderer.
                if (type == GPUFilterType.NOFILTER) {
                    // Passing the source makes setResultBitmap recycle the filtered copy shown
                    // before, since that copy is neither the source nor the new bitmap.
                    setResultBitmap(srcBitmap);
                    return;
                }
                showProcessDialog();
                // The filter always runs on srcBitmap, never on the current result, so choices do
                // not stack: picking A then B shows B applied to the original, not to A's output.
                GPUFilter.asyncFilterForType(getApplicationContext(), srcBitmap, type,
                        new OnPostFilteredListener() {
                            @Override
                            public void postFiltered(Bitmap bitmap) {
                                // Dismissed first so the spinner closes even when no bitmap comes
                                // back.
                                dismissProcessDialog();
                                // A null result, or one that arrives while the screen is closing,
                                // is not shown, and the previous picture stays.
                                if (isFinishing() || bitmap == null) {
                                    return;
                                }
                                setResultBitmap(bitmap);
                            }
                        });
            }
        });

        findViewById(R.id.singlefilter_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.singlefilter_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores whatever is shown at this moment, either the source or the last filtered
                // copy.
                BitmapIoCache.putRGB(CallageImageDrawActivity.cachename, resultBitmap);
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
    }

    /** Shows bitmap and drops the previous filtered picture (never the editor's source). */
    private void setResultBitmap(Bitmap bitmap) {
        Bitmap old = resultBitmap;
        resultBitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        // The check old != bitmap keeps the picture just shown alive when the same one is set
        // again, and old != srcBitmap keeps the editor's source.
        if (old != null && old != srcBitmap && old != bitmap && !old.isRecycled()) {
            old.recycle();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (filterView != null) {
            filterView.dispose();
            filterView = null;
        }
        if (imageView != null) {
            // Cleared before the recycle below so the view is not left holding a recycled bitmap.
            imageView.setImageBitmap(null);
        }
        // Only a filtered copy is recycled; the source stays with the editor and is just
        // dereferenced.
        if (resultBitmap != null && resultBitmap != srcBitmap && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }
        resultBitmap = null;
        srcBitmap = null;
    }
}
