/*
 * Binds and unbinds four child views of a MirrorOperationView in the ButterKnife style. The
 * constructor looks up each view by ID in the source view and assigns it to the matching field of
 * the target. unbind clears those fields.
 */
package com.prinetro.grid.photo.editor.lab.mirror;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.mirror.view.MirrorView;
import com.prinetro.grid.photo.editor.lab.view.Drawborderimg;
import com.prinetro.grid.photo.editor.lab.view.MyStickerCanvasView_Framer;

public class MirrorOperationView_ViewBinding implements Unbinder {
  private MirrorOperationView target;

  @UiThread
  public MirrorOperationView_ViewBinding(MirrorOperationView target) {
    // The one-argument form searches the target itself for the views.
    this(target, target);
  }

  @UiThread
  public MirrorOperationView_ViewBinding(MirrorOperationView target, View source) {
    this.target = target;

    // Each lookup throws if the ID is absent or the view has another type, so the layout must
    // contain all four views.
    target.mirror_view = Utils.findRequiredViewAsType(source, R.id.mirror_view, "field 'mirror_view'", MirrorView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", MyStickerCanvasView_Framer.class);
    target.bgImageView = Utils.findRequiredViewAsType(source, R.id.bg_image, "field 'bgImageView'", Drawborderimg.class);
    target.img_bg_filter = Utils.findRequiredViewAsType(source, R.id.img_bg_filter, "field 'img_bg_filter'", ImageView.class);
  }

  @Override
  public void unbind() {
    MirrorOperationView target = this.target;
    // The first unbind nulls target, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mirror_view = null;
    target.surfaceView = null;
    target.bgImageView = null;
    target.img_bg_filter = null;
  }
}
