/*
 * Builds a colour chooser popup in code each time show is called. A hue/saturation wheel and a
 * 0–100 brightness slider both edit one shared three-float HSV array, and a single Runnable turns
 * that array into currentColor, refreshes the swatch and hex text, and reports the colour through
 * ColorPickerObserver.onColor. The Builder only fixes options, and show needs an Activity context
 * because it anchors the popup on the activity's decor view. OK reports currentColor with
 * onColorPicked and then dismisses, and the popup's dismiss listener is the one place that calls
 * the observer's close.
 */
package com.prinetro.grid.photo.editor.lab.colorpicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Colour chooser shown as a popup over the screen: a hue/saturation wheel and a brightness
 * slider, an optional swatch of the current colour (showIndicator) and its hex value
 * (showValue). Every change goes to ColorPickerObserver.onColor; OK hands the colour to
 * onColorPicked. Whichever way the popup goes away (OK, Cancel, outside tap, dismiss()),
 * close() is called once.
 */
public class ColorPickerPopup {
    private Context context;
    private int initialColor;
    private boolean enableAlpha;
    private boolean showIndicator;
    private boolean showValue;
    private PopupWindow popupWindow;
    private int currentColor;

    /**
     * Copies the options once, so changing the Builder after build has no effect on this popup.
     */
    private ColorPickerPopup(Builder builder) {
        this.context = builder.context;
        this.initialColor = builder.initialColor;
        this.enableAlpha = builder.enableAlpha;
        this.showIndicator = builder.showIndicator;
        this.showValue = builder.showValue;
    }

    public static class Builder {
        private Context context;
        private int initialColor = Color.RED;
        private boolean enableAlpha = false;
        private boolean showIndicator = true;
        private boolean showValue = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder initialColor(int color) {
            initialColor = color;
            return this;
        }

        /**
         * false: picked colours are opaque. true: they keep the alpha of the initial colour.
         */
        public Builder enableAlpha(boolean enable) {
            enableAlpha = enable;
            return this;
        }

        public Builder showIndicator(boolean show) {
            showIndicator = show;
            return this;
        }

        public Builder showValue(boolean show) {
            showValue = show;
            return this;
        }

        public ColorPickerPopup build() {
            return new ColorPickerPopup(this);
        }
    }

    public abstract static class ColorPickerObserver {
        public abstract void onColorPicked(int color);

        /**
         * Default no-op; in this class every call passes true for both flags.
         */
        public void onColor(int color, boolean fromUser, boolean shouldPropagate) {
        }

        public void close() {
        }
    }

    /**
     * Each call builds new views and a new PopupWindow and replaces the stored one, so dismiss and
     * ishsow only reach the most recent popup.
     */
    public void show(final ColorPickerObserver observer) {
        float density = context.getResources().getDisplayMetrics().density;
        final float[] hsv = new float[3];
        Color.colorToHSV(initialColor, hsv);
        // Without enableAlpha every colour is forced opaque (0xFF), whatever the alpha of the
        // initial colour.
        final int alpha = enableAlpha ? Color.alpha(initialColor) : 0xFF;
        currentColor = Color.HSVToColor(alpha, hsv);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * density);
        root.setPadding(pad, pad, pad, pad);

        final View indicator = new View(context);
        final TextView value = new TextView(context);
        final HueSatWheel wheel = new HueSatWheel(context, hsv);
        final SeekBar brightness = new SeekBar(context);
        brightness.setMax(100);
        // Maps brightness 0..1 onto the slider: a value of 0.5 sets progress 50.
        brightness.setProgress(Math.round(hsv[2] * 100));

        // The wheel and the slider share this one path: both change hsv in place, and this
        // recomputes the colour from it.
        final Runnable changed = new Runnable() {
            @Override
            public void run() {
                currentColor = Color.HSVToColor(alpha, hsv);
                indicator.setBackgroundColor(currentColor);
                // Eight hex digits include alpha, so opaque pure red shows as #FFFF0000.
                value.setText(String.format("#%08X", currentColor));
                observer.onColor(currentColor, true, true);
            }
        };
        wheel.setOnChange(changed);
        brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user write to hsv. The initial setProgress call runs before
                // this listener is attached.
                if (fromUser) {
                    hsv[2] = progress / 100f;
                    // The wheel's dark overlay depends on hsv[2], so it must be redrawn when the
                    // brightness changes.
                    wheel.invalidate();
                    changed.run();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        indicator.setBackgroundColor(currentColor);
        value.setText(String.format("#%08X", currentColor));
        value.setGravity(Gravity.CENTER);

        // Every row uses the wheel's 240dp width, so all rows line up in one column.
        int wheelSize = (int) (240 * density);
        root.addView(wheel, new LinearLayout.LayoutParams(wheelSize, wheelSize));
        root.addView(brightness, new LinearLayout.LayoutParams(wheelSize, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (showIndicator) {
            root.addView(indicator, new LinearLayout.LayoutParams(wheelSize, (int) (24 * density)));
        }
        if (showValue) {
            root.addView(value, new LinearLayout.LayoutParams(wheelSize, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(wheelSize, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The popup is focusable, and together with the background drawable and
        // setOutsideTouchable a tap outside it dismisses it.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                observer.close();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onColorPicked runs before dismiss, so the observer gets the colour before close.
                observer.onColorPicked(currentColor);
                dismiss();
            }
        });
        // A context that is not an Activity makes this cast throw ClassCastException.
        View parent = ((Activity) context).getWindow().getDecorView();
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public boolean ishsow() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Does nothing when no popup was shown or it is already gone, so repeated calls cannot trigger
     * a second close.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Hue around the circle, saturation from the centre (white) to the rim; the brightness is the
     * third value of the shared hsv array. Touching it sets hue and saturation.
     */
    private static class HueSatWheel extends View {
        /**
         * The same array as in show; writes here are read by the changed Runnable.
         */
        private float[] hsv;
        private Runnable onChange;
        private Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Paint darkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        HueSatWheel(Context context, float[] hsv) {
            super(context);
            this.hsv = hsv;
            markPaint.setStyle(Paint.Style.STROKE);
            markPaint.setStrokeWidth(3);
            markPaint.setColor(Color.BLACK);
        }

        void setOnChange(Runnable onChange) {
            this.onChange = onChange;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            float cx = w / 2f, cy = h / 2f, r = Math.min(cx, cy);
            // Stops run from hue 0 through 300, 240, 180, 120 and 60 back to 0; the seventh stop
            // closes the circle. The hue falls in the sweep's clockwise direction, so on screen it
            // rises counter-clockwise, as onTouchEvent measures it.
            int[] hues = new int[7];
            for (int i = 0; i < 7; i++) {
                hues[i] = Color.HSVToColor(new float[]{(360 - i * 60) % 360, 1, 1});
            }
            Shader sweep = new SweepGradient(cx, cy, hues, null);
            // White at the centre fading to transparent at the rim gives saturation 0 in the
            // middle. Math.max keeps the radius positive when the view has no size.
            Shader radial = new RadialGradient(cx, cy, Math.max(1, r), Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
            wheelPaint.setShader(new ComposeShader(sweep, radial, PorterDuff.Mode.SRC_OVER));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
            canvas.drawCircle(cx, cy, r, wheelPaint);
            // Darkens by one minus the brightness: at brightness 1 the overlay alpha is 0, and at
            // 0.5 it is 128.
            darkPaint.setColor(Color.argb(Math.round((1 - hsv[2]) * 255), 0, 0, 0));
            canvas.drawCircle(cx, cy, r, darkPaint);
            // The angle is negated because screen y points down. With hue 90 and saturation 1, cos
            // is 0 and sin is -1, so the mark is at the top of the rim.
            double a = Math.toRadians(-hsv[0]);
            float mx = (float) (cx + Math.cos(a) * hsv[1] * r);
            float my = (float) (cy + Math.sin(a) * hsv[1] * r);
            canvas.drawCircle(mx, my, 8, markPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
            float dx = event.getX() - cx, dy = event.getY() - cy;
            // Negating dy gives a counter-clockwise angle: a touch straight above the centre
            // yields 90, and one straight below yields -90, stored as 270.
            float hue = (float) Math.toDegrees(Math.atan2(-dy, dx));
            hsv[0] = hue < 0 ? hue + 360 : hue;
            // Saturation is the distance from the centre over the radius, capped at 1, so touches
            // outside the circle pick a rim colour. For example, r = 120 and a distance of 60 give
            // 0.5.
            hsv[1] = Math.min(1f, (float) Math.sqrt(dx * dx + dy * dy) / Math.max(1, r));
            invalidate();
            if (onChange != null) {
                onChange.run();
            }
            // Returning true claims the gesture, so move events keep updating the colour while the
            // user drags.
            return true;
        }
    }
}
