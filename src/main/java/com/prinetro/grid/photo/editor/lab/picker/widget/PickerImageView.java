package com.prinetro.grid.photo.editor.lab.picker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Thumbnail of the photo picker grid: a square picture that, when selected, gets an overlay drawn
 * by drawSelected (a plain tint here; subclasses draw their own mark).
 */
public class PickerImageView extends ImageView {

    public PickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSelected(canvas);
    }

    /**
     * Called after the picture is drawn.
     */
    protected void drawSelected(Canvas canvas) {
        if (isSelected()) {
            canvas.drawColor(Color.parseColor("#66000000"));
        }
    }
}
