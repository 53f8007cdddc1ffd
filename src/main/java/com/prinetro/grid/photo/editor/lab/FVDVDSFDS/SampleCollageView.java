/*
 * Square collage preview with a background image and a content container, both centered and sized
 * to seven eighths of the screen width. Children added through addView go into the container, and
 * any finished touch is reported as a click to the stored listener.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;
import com.prinetro.grid.photo.editor.lab.R;

public class SampleCollageView extends RelativeLayout {
    private RelativeLayout conteneur;
    private ImageView bgImage;
    private OnClickListener listener;

    public SampleCollageView(Context context) {
        super(context);
        iniView();
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // Kept for dispatchTouchEvent instead of being passed to super, so View's own click
        // handling never sees it.
        this.listener = listener;
    }

    private void iniView(){
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.collage_view_sample_item, this, true);


        bgImage = (ImageView) findViewById(R.id.bg_image);

        conteneur = (RelativeLayout) findViewById(R.id.conteneur);

        // Screen width minus one eighth, with integer division: a 1080 px screen gives 1080 - 135
        // = 945.
        int r = (ScreenInfoUtil.screenWidth(getContext())-ScreenInfoUtil.screenWidth(getContext())/8);
        RelativeLayout.LayoutParams layoutParamsbg=new RelativeLayout.LayoutParams(r, r);
        layoutParamsbg.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
        bgImage.setLayoutParams(layoutParamsbg);

        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(r, r);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
        conteneur.setLayoutParams(layoutParams);


    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event is consumed and none reaches the children. Each ACTION_UP calls the listener
        // with a null view, so the listener must not use its argument.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (listener != null) {
                listener.onClick(null);
            }
        }
        return true;
    }

    @Override
    public void addView(View child) {
        // Only this one-argument overload is redirected to the container; if the container was not
        // found, the child is silently dropped.
        if(conteneur!=null) {
            conteneur.addView(child);
        }
    }

    public void setBgBitmap(Bitmap bitmap){
        bgImage.setImageBitmap(bitmap);
    }

    @Override
    public void removeAllViews() {
        if(conteneur!=null){
            conteneur.removeAllViews();
        }
    }
}
