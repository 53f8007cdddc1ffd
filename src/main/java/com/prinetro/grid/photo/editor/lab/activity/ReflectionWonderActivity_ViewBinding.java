/*
 * Binds the views of a mirror-editing activity's layout to that activity's fields and routes
 * clicks on four buttons to its handler methods. The one-argument constructor searches the
 * activity's window decor view, so the activity's content view must already be set when binding
 * runs. Click views are kept in fields only so that unbind can detach their listeners. unbind
 * reverses both steps and may be called once; a second call throws.
 */
package com.prinetro.grid.photo.editor.lab.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.mirror.MirrorBottomBar;
import com.prinetro.grid.photo.editor.lab.mirror.view.MirrorView;

public class ReflectionWonderActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null here is the signal that the bindings were
     * already cleared.
     */
    private ReflectionWonderActivity target;
    /**
     * Kept only so unbind can remove the click listener from this view.
     */
    private View backButton;
    private View shareButton;
    private View sureButton;
    private View cancelButton;


    public ReflectionWonderActivity_ViewBinding(ReflectionWonderActivity target) {
        // The decor view is the lookup root, so every required id must be in the window's current
        // layout or the lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    public ReflectionWonderActivity_ViewBinding(ReflectionWonderActivity target, View source) {
        this.target = target;

        // Each required lookup fails with an exception if the id is missing or the view is not of
        // the given class; the quoted text names the field in that error.
        target.bottom_bar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottom_bar'", MirrorBottomBar.class);
        target.mMirrorOperationView = Utils.findRequiredViewAsType(source, R.id.mirror_operation, "field 'mMirrorOperationView'", MirrorView.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", FrameLayout.class);
        target.square_top_bar = Utils.findRequiredViewAsType(source, R.id.square_top_bar, "field 'square_top_bar'", FrameLayout.class);
        target.bottom_parent = Utils.findRequiredViewAsType(source, R.id.bottom_parent, "field 'bottom_parent'", FrameLayout.class);
        target.bottom_menu = Utils.findRequiredViewAsType(source, R.id.bottom_menu, "field 'bottom_menu'", LinearLayout.class);
        target.menu_parent = Utils.findRequiredViewAsType(source, R.id.menu_parent, "field 'menu_parent'", FrameLayout.class);
        target.bottom_title = Utils.findRequiredViewAsType(source, R.id.bottom_title, "field 'bottom_title'", TextView.class);
        target.mirror_ll = Utils.findRequiredViewAsType(source, R.id.mirror_ll, "field 'mirror_ll'", FrameLayout.class);
        View view;
        // Same required lookup for click targets; the quoted text names the handler method in the
        // error message.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'backBtnClick'");
        backButton = view;
        // ButterKnife's debouncing listener drops a click that follows another too quickly, so a
        // double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.backBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_share, "method 'shareBtnClick'");
        shareButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.shareBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.bottom_sure, "method 'BtnSure'");
        sureButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.BtnSure();
            }
        });
        view = Utils.findRequiredView(source, R.id.bottom_cancel, "method 'BtnCancel'");
        cancelButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.BtnCancel();
            }
        });
    }

    @Override
    public void unbind() {
        ReflectionWonderActivity target = this.target;
        // Guards against a second unbind, which would otherwise dereference the nulled button
        // fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so even if a later step fails, a repeat call still reports
        // the cleared state.
        this.target = null;

        target.bottom_bar = null;
        target.mMirrorOperationView = null;
        target.rootLayout = null;
        target.square_top_bar = null;
        target.bottom_parent = null;
        target.bottom_menu = null;
        target.menu_parent = null;
        target.bottom_title = null;
        target.mirror_ll = null;

        // Detaching each listener drops the anonymous listener's reference to the activity, so the
        // views no longer reach it after unbind.
        backButton.setOnClickListener(null);
        backButton = null;
        shareButton.setOnClickListener(null);
        shareButton = null;
        sureButton.setOnClickListener(null);
        sureButton = null;
        cancelButton.setOnClickListener(null);
        cancelButton = null;
    }
}
