/*
 * Connects a CollageStickerView to its tab strip, sticker pager and cancel layout by id, and sends
 * clicks on the store control to goToStore. All lookups happen once, in the constructor. unbind
 * clears the fields and the listener, and may be called only once.
 */
package com.prinetro.grid.photo.editor.lab.stickers;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinetro.grid.photo.editor.lab.R;
import com.google.android.material.tabs.TabLayout;

public class CollageStickerView_ViewBinding implements Unbinder {
  private CollageStickerView target;

  private View storeView;

  /**
   * The view is passed as both target and source, so the lookups search the view's own children.
   */
  public CollageStickerView_ViewBinding(CollageStickerView target) {
    this(target, target);
  }

  public CollageStickerView_ViewBinding(final CollageStickerView target, View source) {
    this.target = target;

    target.stickerGroup = Utils.findRequiredViewAsType(source, R.id.stickerGroup, "field 'stickerGroup'", TabLayout.class);
    target.stickerIcon = Utils.findRequiredViewAsType(source, R.id.stickerIcon, "field 'stickerIcon'", ViewPager.class);
    target.rl_cancle = Utils.findRequiredViewAsType(source, R.id.rl_cancle, "field 'rl_cancle'", RelativeLayout.class);
    View view;
    // The store view is only wired to a listener. storeView keeps a reference to it so unbind can
    // detach that listener.
    view = Utils.findRequiredView(source, R.id.stickerStore, "method 'goToStore'");
    storeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToStore();
      }
    });
  }

  @Override
  public void unbind() {
    CollageStickerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stickerGroup = null;
    target.stickerIcon = null;
    target.rl_cancle = null;

    storeView.setOnClickListener(null);
    storeView = null;
  }
}
