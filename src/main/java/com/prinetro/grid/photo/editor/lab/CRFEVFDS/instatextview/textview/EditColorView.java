/*
 * Edits the text and background fill of a TextFixedView: color galleries pick from SysColors,
 * texture galleries pick bitmap textures, two seek bars set alpha, and a button turns the
 * background on or off. Callers pass the target view to setColorListener and then call iniData,
 * which reads the drawer's saved indices and alphas to place the gallery pointers and seek bars,
 * and only then attaches the listeners. Both text and background use one index space: values below
 * SysColors.length are palette colors, higher values are texture indices offset by
 * SysColors.length, and a background index of -1 means no background. The listeners share
 * backgroundAlpha, textAlpha, bgColorPoint and colorSwitchFlag, so the toggle button reapplies
 * whatever the galleries and slider last set.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.edit.TextFixedView;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.resource.TextureRes;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.resource.manager.BgTextureManager;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text.Imager;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text.TextDrawer;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.sysbackground.color.SysColors;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.sysbackground.widget.colorgallery.ColorGalleryView;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.sysbackground.widget.listener.OnColorChangedListener;
import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.view.SeekBarView;

public class EditColorView extends FrameLayout {
    private ColorGalleryView textColor;
    private ColorGalleryView bgColor;
    private TextureGalleryView textTexture;
    private TextureGalleryView bgTexture;

    private SeekBarView textSeekBar;
    private SeekBar bgSeekBar;

    private ImageView bgButton;
    private TextFixedView textFixedView;

    /**
     * Background alpha in 0..255; the seek bar shows its inverse (progress = 255 - alpha), so this
     * default of 128 puts the bar at 127.
     */
    private int backgroundAlpha = 128;
    /**
     * True when the restored background was a palette color; while true, the background texture
     * listener ignores its first two callbacks.
     */
    private boolean bgChangeColor = true;
    /**
     * Last chosen background in the shared index space; the toggle button rebuilds the background
     * from it when switched on.
     */
    private int bgColorPoint = 33;
    /**
     * Whether a background is currently applied; the background alpha slider pushes changes to the
     * view only while this is true.
     */
    private boolean colorSwitchFlag = false;
    private boolean isCreated = false;
    /**
     * Both labels are read once in iniView, so they must be assigned before the view is
     * constructed for their text to show.
     */
    public static String text_backround_color;
    public static String text_text_color;
    private int textAlpha = 255;

    /**
     * Plays the same role as bgChangeColor for the text texture listener.
     */
    private boolean textChangeColor = true;



    public EditColorView(Context context) {
        super(context);
        iniView();

    }

    public EditColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        iniView();

    }

    /**
     * Inflates the layout into this frame and caches the child views; the texture galleries get
     * adapters here, but no listeners are attached until iniData.
     */
    private void iniView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.collage_edit_newcolor_view, this, true);

        textColor = (ColorGalleryView) findViewById(R.id.text_color_gallery);
        bgColor = (ColorGalleryView) findViewById(R.id.bg_color_gallery);
        textColor.setFocusable(true);
        textColor.setPointerColor(getResources().getColor(R.color.black));
        bgColor.setFocusable(true);
        bgColor.setPointerColor(getResources().getColor(R.color.black));
        textSeekBar = findViewById(R.id.text_alpha);
        bgSeekBar = findViewById(R.id.bg_alpha);
        bgButton = (ImageView) findViewById(R.id.btn_bg_color);
        textTexture = (TextureGalleryView) findViewById(R.id.text_texture_gallery);
        textTexture.setAdapter(new TxtTextureAdapter(getContext()));
        textTexture.setPointerColor(getResources().getColor(R.color.black));
        bgTexture = (TextureGalleryView) findViewById(R.id.bg_texture_gallery);
        bgTexture.setAdapter(new BgTextureAdapter(getContext()));
        bgTexture.setPointerColor(getResources().getColor(R.color.black));

        ((TextView) findViewById(R.id.testcolor)).setText(text_text_color);
        ((TextView) findViewById(R.id.backtext)).setText(text_backround_color);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        if (isCreated) {
            isCreated = true;
            return;
        }
        // The dimension is converted to dp and back to px for the layout height; the item height
        // is four fifths of the dp value with integer division, e.g. 47 dp gives 47/5 = 9, times 4
        // = 36.
        int galleryH = ScreenInfoUtil.px2dip(getContext(), getResources().getDimension(R.dimen.basic_color_gallery_h));
        // The third argument is the LinearLayout weight; one params object is shared by both color
        // galleries.
        LinearLayout.LayoutParams galleryLp = new LinearLayout.LayoutParams(
                width, ScreenInfoUtil.dip2px(getContext(), galleryH), 48);
        textColor.setLayoutParams(galleryLp);
        bgColor.setLayoutParams(galleryLp);
        int item_gh = (galleryH / 5) * 4;
        textColor.setGalleryItemSize(20, item_gh, 0, true);
        bgColor.setGalleryItemSize(20, item_gh, 0, true);
        // Texture galleries use a fixed 40 dp height with 30 by 30 items.
        galleryLp = new LinearLayout.LayoutParams(
                width, ScreenInfoUtil.dip2px(getContext(), 40), 48);
        textTexture.setLayoutParams(galleryLp);
        textTexture.setGalleryItemSize(30, 30, 0, true);
        bgTexture.setLayoutParams(galleryLp);
        bgTexture.setGalleryItemSize(30, 30, 0, true);
    }

    /**
     * Must be called before iniData; with no target set, iniData returns without attaching any
     * listener.
     */
    public void setColorListener(TextFixedView textFixedView) {
        this.textFixedView = textFixedView;
    }

    /**
     * Calling this again attaches fresh listener instances, which also resets their callback-skip
     * counters.
     */
    public void iniData() {
        if (textFixedView == null || textFixedView.getTextDrawer() == null) {
            return;
        }
        // Index below SysColors.length selects a palette color; a higher one selects texture
        // (index - SysColors.length), e.g. SysColors.length + 2 selects texture 2; a negative
        // index matches neither branch and leaves the text controls as they are.
        int tempIndex = textFixedView.getTextDrawer().getPaintColorIndex();
        if (tempIndex >= 0 && tempIndex < SysColors.length) {
            textChangeColor = true;
            // The unused texture gallery is parked on a fixed slot and its pointer hidden, so only
            // the color pointer marks the choice.
            textTexture.setPointTo(6);
            textColor.setPointTo(tempIndex);
            textColor.setPointerVisibility(View.VISIBLE);
            textTexture.setPointerVisibility(View.INVISIBLE);
            textColor.invalidate();
            textAlpha = textFixedView.getTextDrawer().getTextAlpha();
            // Inverted so full opacity (255) shows as progress 0; onProgress below reverses the
            // mapping.
            textSeekBar.setProgress(255 - textAlpha);
            textTexture.invalidate();

        } else if (tempIndex >= SysColors.length) {
            textChangeColor = false;
            textColor.setPointTo(33);
            // The color gallery is parked on a fixed slot with its pointer hidden while the
            // texture pointer marks the choice.
            textTexture.setPointTo(tempIndex - SysColors.length);
            textAlpha = textFixedView.getTextDrawer().getTextAlpha();
            textSeekBar.setProgress(255 - textAlpha);
            textTexture.setPointerVisibility(View.VISIBLE);
            textColor.setPointerVisibility(View.INVISIBLE);
            textTexture.invalidate();
            textColor.invalidate();
        }

        // Same decoding for the background, but here a negative index (no background) hides both
        // pointers.
        tempIndex = textFixedView.getTextDrawer().getBgColorIndex();
        if (tempIndex >= 0 && tempIndex < SysColors.length) {
            bgChangeColor = true;
            bgColorPoint = tempIndex;
            bgTexture.setPointTo(5);
            bgColor.setPointTo(bgColorPoint);
            backgroundAlpha = textFixedView.getTextDrawer().getBgAlpha();
            bgSeekBar.setProgress(255 - backgroundAlpha);
            bgColor.setPointerVisibility(View.VISIBLE);
            bgTexture.setPointerVisibility(View.INVISIBLE);
        } else if (tempIndex >= SysColors.length) {
            bgChangeColor = false;
            bgColorPoint = tempIndex;
            bgColor.setPointTo(33);
            bgTexture.setPointTo(bgColorPoint - SysColors.length);
            backgroundAlpha = textFixedView.getTextDrawer().getBgAlpha();
            bgSeekBar.setProgress(255 - backgroundAlpha);
            bgColor.setPointerVisibility(View.INVISIBLE);
            bgTexture.setPointerVisibility(View.VISIBLE);
        } else {
            bgColor.setPointTo(33);
            bgTexture.setPointTo(5);
            bgColor.setPointerVisibility(View.INVISIBLE);
            bgTexture.setPointerVisibility(View.INVISIBLE);
        }
        // Any non-negative background index counts as a background being on, so the toggle button
        // starts selected.
        colorSwitchFlag = tempIndex >= 0;
        bgButton.setSelected(colorSwitchFlag);

        // Listeners are attached only after the restored state is placed in the controls.
        iniListener();
    }

    private void iniListener() {
        // Looks the picked color up in SysColors by linear scan; a color not in the palette is
        // ignored and nothing is applied.
        textColor.setListener(new OnColorChangedListener() {
            private boolean iniFlag = true;

            @Override
            public void onColorChanged(int color) {
                for (int i = 0; iniFlag && i < SysColors.length; ++i) {
                    if (color != SysColors.getColor(i)) {
                        continue;
                    }
                    textColor.setPointerVisibility(View.VISIBLE);
                    textTexture.setPointerVisibility(View.INVISIBLE);
                    textFixedView.setTextColor(color);
                    // Reapplies the current slider alpha along with the new color, and the
                    // matching palette position is stored in the drawer for the next iniData.
                    textFixedView.setTextAlpha(textAlpha);
                    TextDrawer textDrawer = textFixedView.getTextDrawer();
                    if (textDrawer != null) {
                        textDrawer.setPaintColorIndex(i);
                    }
                    break;
                }
                if (!iniFlag) {
                    iniFlag = true;
                }
            }
        });

        // The counter drops the first callback and iniFlag starts false, so the second callback
        // skips the loop and only sets the flag: calls 1 and 2 are ignored and the third is the
        // first applied.
        bgColor.setListener(new OnColorChangedListener() {
            private boolean iniFlag = false;
            private int index = 0;

            @Override
            public void onColorChanged(int color) {
                if (++index < 2) {
                    return;
                }
                for (int i = 0; iniFlag && i < SysColors.length; ++i) {
                    if (color != SysColors.getColor(i)) {
                        continue;
                    }
                    bgColor.setPointerVisibility(View.VISIBLE);
                    bgTexture.setPointerVisibility(View.INVISIBLE);
                    // Clears the old background before setting a stretched solid color, using the
                    // same bounds rect as the texture paths below.
                    textFixedView.cleanBgImage();
                    textFixedView.setBgImage(new Imager.StretchDrawable(textFixedView.getTextDrawer(),
                            new ColorDrawable(color), new Rect(-15, -10, 15, 10)), null, null, null, null);
                    textFixedView.setBgAlpha(backgroundAlpha);
                    TextDrawer textDrawer = textFixedView.getTextDrawer();
                    if (textDrawer != null) {
                        textDrawer.setBgColorIndex(i);
                    }
                    textFixedView.invalidate();
                    // Picking a color also switches the background on and records the index for
                    // the toggle button.
                    colorSwitchFlag = true;
                    if (!bgButton.isSelected()) {
                        bgButton.setSelected(true);
                    }
                    bgColorPoint = i;
                    break;
                }
                if (!iniFlag) {
                    iniFlag = true;
                }
            }
        });

        textSeekBar.setOnSeekBarChangeListener(new SeekBarView.OnSeekBarChangeListener() {
            @Override
            public void onProgress(int progress) {
                // Converts the inverted bar position back to alpha, e.g. progress 55 gives alpha
                // 200.
                progress = 255 - progress;
                textFixedView.setTextAlpha(progress);
                textAlpha = progress;
                textFixedView.invalidate();
            }

            @Override
            public void onFinished(int progress) {

            }

        });

        bgSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // The alpha is stored even while the background is off, so switching it on later
                // uses the latest slider value.
                backgroundAlpha = 255 - progress;
                if (!colorSwitchFlag) {
                    return;
                }
                textFixedView.setBgAlpha(backgroundAlpha);
                textFixedView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        bgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching off clears the image and stores -1 so a later iniData restores the off
                // state.
                if (colorSwitchFlag) {
                    bgButton.setSelected(false);
                    textFixedView.cleanBgImage();
                    textFixedView.invalidate();
                    colorSwitchFlag = false;
                    textFixedView.getTextDrawer().setBgColorIndex(-1);
                    return;
                }
                textFixedView.cleanBgImage();
                // bgColorPoint decides between a palette color and a texture fetched from
                // BgTextureManager at the offset index, tiled in both directions.
                if (bgColorPoint < SysColors.length) {
                    textFixedView.setBgImage(new Imager.StretchDrawable(textFixedView.getTextDrawer(),
                            new ColorDrawable(SysColors.getColor(bgColorPoint)),
                            new Rect(-15, -10, 15, 10)), null, null, null, null);
                } else {
                    TextureRes res = (TextureRes) BgTextureManager.getInstance(getContext()).getRes(bgColorPoint - SysColors.length);
                    textFixedView.getTextDrawer().setBgColorIndex(bgColorPoint);
                    BitmapDrawable bd = new BitmapDrawable(getResources(), res.getLocalImageBitmap());
                    bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    textFixedView.setBgImage(new Imager.StretchDrawable(textFixedView.getTextDrawer(),
                            bd, new Rect(-15, -10, 15, 10)), null, null, null, null);
                }
                textFixedView.setBgAlpha(backgroundAlpha);
                textFixedView.invalidate();
                bgButton.setSelected(true);
                colorSwitchFlag = true;
                // In the color branch the drawer index can still be -1 from a previous switch-off,
                // and then the color pointer is shown again.
                if (textFixedView.getTextDrawer().getBgColorIndex() == -1) {
                    bgColor.setPointerVisibility(View.VISIBLE);
                }
                // Written after the check above so that check sees the index from before this
                // click.
                textFixedView.getTextDrawer().setBgColorIndex(bgColorPoint);
            }
        });

        // If the restored text fill was a color, the first two callbacks are skipped; if it was a
        // texture, every callback is applied.
        textTexture.setOnChangedListener(new TextureGalleryView.OnChangedListener() {
            int index = 0;

            @Override
            public void onChanged(TextureRes resDrawable, int resIndex) {
                if (textChangeColor && index < 2) {
                    ++index;
                    return;
                }
                textTexture.setPointerVisibility(View.VISIBLE);
                textColor.setPointerVisibility(View.INVISIBLE);
                textFixedView.setShaderBitmap(resDrawable.getLocalImageBitmap());
                TextDrawer textDrawer = textFixedView.getTextDrawer();
                if (textDrawer != null) {
                    // Stored with the SysColors.length offset so iniData decodes it as a texture.
                    textDrawer.setPaintColorIndex(resIndex + SysColors.length);
                }
            }

        });

        // Skips its first two callbacks when the restored background was a color, like the text
        // texture listener.
        bgTexture.setOnChangedListener(new TextureGalleryView.OnChangedListener() {
            int index = 0;

            @Override
            public void onChanged(TextureRes resDrawable, int resIndex) {
                if (bgChangeColor && index < 2) {
                    ++index;
                    return;
                }
                // Converted to the shared index space so the toggle button later rebuilds this
                // texture.
                bgColorPoint = resIndex + SysColors.length;
                bgTexture.setPointerVisibility(View.VISIBLE);
                bgColor.setPointerVisibility(View.INVISIBLE);
                textFixedView.cleanBgImage();
                BitmapDrawable bd = new BitmapDrawable(getResources(), resDrawable.getLocalImageBitmap());
                bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                textFixedView.setBgImage(new Imager.StretchDrawable(textFixedView.getTextDrawer(),
                        bd, new Rect(-15, -10, 15, 10)), null, null, null, null);
                textFixedView.setBgAlpha(backgroundAlpha);
                textFixedView.invalidate();
                textFixedView.getTextDrawer().setBgColorIndex(bgColorPoint);
                colorSwitchFlag = true;
                if (!bgButton.isSelected()) {
                    bgButton.setSelected(true);
                }
            }
        });
    }
}
