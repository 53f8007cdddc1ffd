/*
 * Attaches a ListHotStickerActivity to its window content. It finds the progress bar, banner
 * image, name label, download label and sticker list by id, and stores them in the activity's
 * fields. It wires the download, back and share controls to download, backBtnClick and
 * shareBtnClick. The one-argument constructor must run after the content view is set, because it
 * searches the window's decor view. unbind clears every field and listener and fails if it is
 * called again.
 */
package com.prinetro.grid.photo.editor.lab.stickers.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinetro.grid.photo.editor.lab.R;

public class ListHotStickerActivity_ViewBinding implements Unbinder {
  private ListHotStickerActivity target;

  private View downloadView;

  private View backView;

  private View shareView;

  public ListHotStickerActivity_ViewBinding(ListHotStickerActivity target) {
    // The decor view spans the whole window, including the content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ListHotStickerActivity_ViewBinding(final ListHotStickerActivity target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.material_progress, "field 'progressBar'", ProgressBar.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // The download view is both a field and a click target. It is looked up once without a type
    // for the listener, then cast to TextView for the field. The cast fails, reporting the
    // description text, if the view is another type.
    view = Utils.findRequiredView(source, R.id.download, "field 'download' and method 'download'");
    target.download = Utils.castView(view, R.id.download, "field 'download'", TextView.class);
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.download();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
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
    ListHotStickerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.banner = null;
    target.name = null;
    target.download = null;
    target.recyclerView = null;

    downloadView.setOnClickListener(null);
    downloadView = null;
    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
