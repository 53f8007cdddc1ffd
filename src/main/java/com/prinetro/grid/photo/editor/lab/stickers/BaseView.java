/*
 * Base frame layout whose every constructor funnels into the three-argument one, which calls
 * initView and then initData. These hooks run inside the superclass constructor, before any
 * subclass field initializers or the rest of the subclass constructor.
 */
package com.prinetro.grid.photo.editor.lab.stickers;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BaseView extends FrameLayout {

    public BaseView(Context context) {
        this(context,null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initData();
    }

    protected void initView(){

    }


    protected void initData(){

    }

    public void loadData(){

    }

}
