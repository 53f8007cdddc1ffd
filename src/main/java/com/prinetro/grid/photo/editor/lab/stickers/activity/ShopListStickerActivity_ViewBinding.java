/*
 * Attaches a ShopListStickerActivity to its window. It finds the sticker list, progress bar,
 * auto-playing top banner and page indicator by id, and stores them in the activity's fields.
 * Clicks on the back and share controls go to backBtnClick and shareBtnClick. The constructor must
 * run after the layout is set. unbind must be called only once, and it releases the fields and
 * listeners.
 */
package com.prinetro.grid.photo.editor.lab.stickers.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinetro.grid.photo.editor.lab.widget.PageIndicator;
import com.prinetro.grid.photo.editor.lab.R;
import com.leochuan.AutoPlayRecyclerView;

public class ShopListStickerActivity_ViewBinding implements Unbinder {
  private ShopListStickerActivity target;

  private View backView;

  private View shareView;

  public ShopListStickerActivity_ViewBinding(ShopListStickerActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content layout
    // can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  public ShopListStickerActivity_ViewBinding(final ShopListStickerActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressbar'", ProgressBar.class);
    target.stickr_topbanner = Utils.findRequiredViewAsType(source, R.id.stickr_topbanner, "field 'stickr_topbanner'", AutoPlayRecyclerView.class);
    target.stickr_indicator = Utils.findRequiredViewAsType(source, R.id.stickr_indicator, "field 'stickr_indicator'", PageIndicator.class);
    // The back and share views are kept in their own fields only so unbind can remove their
    // listeners.
    view = Utils.findRequiredView(source, R.id.rl_back, "method 'backBtnClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'shareBtnClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareBtnClick();
      }
    });
  }

  @Override
  public void unbind() {
    ShopListStickerActivity target = this.target;
    // Clearing target first makes any later unbind call fail at the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.progressbar = null;
    target.stickr_topbanner = null;
    target.stickr_indicator = null;

    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
