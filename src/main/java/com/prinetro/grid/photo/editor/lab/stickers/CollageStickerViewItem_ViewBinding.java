/*
 * Connects a CollageStickerViewItem to the child views of its layout. It finds the list, banner
 * root, banner image, name label and download control by id, stores them in the item's fields, and
 * sends clicks on the banner root to downloadClick and clicks on the download control to download.
 * unbind clears each of these fields and detaches both listeners.
 */
package com.prinetro.grid.photo.editor.lab.stickers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinetro.grid.photo.editor.lab.R;

public class CollageStickerViewItem_ViewBinding implements Unbinder {
  private CollageStickerViewItem target;

  private View bannerRootView;

  private View downloadView;

  /**
   * The item itself is the root that gets searched, so it must already hold its inflated children.
   */
  public CollageStickerViewItem_ViewBinding(CollageStickerViewItem target) {
    this(target, target);
  }

  public CollageStickerViewItem_ViewBinding(final CollageStickerViewItem target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    View view;
    // The banner root goes into the item's field and into bannerRootView, so unbind can still
    // detach its listener after the item's field is cleared.
    view = Utils.findRequiredView(source, R.id.banner_root, "field 'banner_root' and method 'downloadClick'");
    target.banner_root = view;
    bannerRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.downloadClick();
      }
    });
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.download, "method 'download'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.download();
      }
    });
  }

  @Override
  public void unbind() {
    CollageStickerViewItem target = this.target;
    // A second unbind call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.banner_root = null;
    target.banner = null;
    target.name = null;

    bannerRootView.setOnClickListener(null);
    bannerRootView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
  }
}
