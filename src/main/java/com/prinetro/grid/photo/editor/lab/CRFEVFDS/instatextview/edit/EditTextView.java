/*
 * A full-screen text editing overlay. editText(TextDrawer) loads a drawer into the TextFixedView,
 * shows the soft keyboard and syncs the font, color and setting panels to that drawer. Four bottom
 * tabs (keyboard, font, color, setting) act as one exclusive choice: switching calls invalidViews
 * to hide all three panels and the keyboard, then opens one. The panels sit in listLayout, which
 * onSizeChanged sizes to the space the keyboard takes up. Finishing or cancelling passes control
 * back to the InstaTextView given through setInstaTextView, and neither has any effect until that
 * is set.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.text.TextDrawer;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview.EditColorView;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview.InstaTextView;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview.SettingView;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.utils.SelectorImageView;
import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;
import com.prinetro.grid.photo.editor.lab.R;

import java.util.HashMap;
import java.util.Map;

public class EditTextView extends FrameLayout {

    /**
     * The text field being edited. The font adapter, color view and setting view all receive it as
     * their target, so their changes go straight to it.
     */
    private TextFixedView editText;
    private SelectorImageView keyImage, typefaceImage, colorImage, settingImage;
    private View keyButton, typefaceButton, finishButton, colorButton, settingButton;
    View rootLayout;
    private FrameLayout editLayout, listLayout;
    private FontAdapter fontAdapter;
    private RelativeLayout settingLayout;
    private RelativeLayout colorLayout;
    private String shadowname;

    private InstaTextView instaTextView;

    private ListView fontList;
    private EditColorView editColorView;
    private SettingView settingView;
    private Handler handler = new Handler();
    private InputMethodManager imm;
    /**
     * Starts false and is set true by the first deferred size pass that sees the keyboard active.
     * This stops that first pass from taking a zero height as a closed keyboard.
     */
    private boolean onCreateFlag = false;
    /**
     * Tracks whether this class last asked for the keyboard to show. invalidViews clears it, and
     * the key tab and editText set it again. onSizeChanged acts only while it is true.
     */
    private boolean showInputFlag = true;

    public EditTextView(Context context) {
        super(context);

        iniView();
    }

    public EditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        iniView();
    }

    public EditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        iniView();
    }

    /**
     * Always returns true, so every touch on the overlay is consumed and none reaches the views
     * underneath it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        return true;
    }

    private void iniView() {
        // The layout is inflated with no parent and attached at the end of this method with
        // addView at MATCH_PARENT. All findViewById lookups below therefore search this detached
        // tree.
        rootLayout = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.collage_edit_newtext_view, null);

        editLayout = (FrameLayout) rootLayout.findViewById(R.id.edit_layout);
        listLayout = (FrameLayout) rootLayout.findViewById(R.id.list_layout);

        keyButton = rootLayout.findViewById(R.id.bottom_key);
        typefaceButton = rootLayout.findViewById(R.id.bottom_typeface);
        colorButton = rootLayout.findViewById(R.id.bottom_color);
        settingButton = rootLayout.findViewById(R.id.bottom_setting);
        finishButton = rootLayout.findViewById(R.id.bottom_finish);

        fontList = (ListView) rootLayout.findViewById(R.id.font_list_view);
        editText = (TextFixedView) rootLayout.findViewById(R.id.editText1);

        keyImage = (SelectorImageView) rootLayout.findViewById(R.id.image_key);
        keyImage.setImgPath("text/text_ui/img_keyboard_bai.png");
        keyImage.setImgPressedPath("text/text_ui/img_keyboard_bai.png");
        keyImage.loadImage();

        typefaceImage = (SelectorImageView) rootLayout.findViewById(R.id.image_typeface);
        typefaceImage.setImgPath("text/text_ui/img_text.png");
        typefaceImage.setImgPressedPath("text/text_ui/img_text.png");
        typefaceImage.loadImage();

        colorImage = (SelectorImageView) rootLayout.findViewById(R.id.image_color);
        colorImage.setImgPath("text/text_ui/img_text_color.png");
        colorImage.setImgPressedPath("text/text_ui/img_text_color.png");
        colorImage.loadImage();

        settingImage = (SelectorImageView) rootLayout.findViewById(R.id.image_setting);
        settingImage.setImgPath("text/text_ui/img_text_edit.png");
        settingImage.setImgPressedPath("text/text_ui/img_text_edit.png");
        settingImage.loadImage();

        imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            if (editText != null) {
                // Returns true only for an Enter key event, which marks it as handled. IME actions
                // that arrive with a null event return false and take their default path.
                editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        OnClickListener keyListener = new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The block runs only if the tab is not already selected, so a repeated tap does
                // not hide and reshow the keyboard. invalidViews hides the keyboard first, and
                // showSoftInput then brings it back.
                if (!keyButton.isSelected()) {
                    invalidViews();

                    imm.showSoftInput(editText, 0);
                    showInputFlag = true;
                    keyButton.setSelected(true);
                    if (!editText.isShowCaretFlag()) {
                        editText.setShowCaretFlag(true);
                    }
                    editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                        }
                    });
                }

                // The icon paths are reset on every tap, whether or not the tab was already
                // selected. The active tab gets its alternate image and the other three get their
                // normal ones.
                keyImage.setImgPath("text/text_ui/img_keyboard_bai.png");
                keyImage.setImgPressedPath("text/text_ui/img_keyboard_bai.png");
                keyImage.loadImage();

                typefaceImage.setImgPath("text/text_ui/img_text.png");
                typefaceImage.setImgPressedPath("text/text_ui/img_text.png");
                typefaceImage.loadImage();

                colorImage.setImgPath("text/text_ui/img_text_color.png");
                colorImage.setImgPressedPath("text/text_ui/img_text_color.png");
                colorImage.loadImage();

                settingImage.setImgPath("text/text_ui/img_text_edit.png");
                settingImage.setImgPressedPath("text/text_ui/img_text_edit.png");
                settingImage.loadImage();


                // The event is logged only when the static listener on InstaTextView has been set.
                // The map records which tab was pressed.
                if (InstaTextView.flurryAgentListener != null) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("editButton", "key");
                    InstaTextView.flurryAgentListener.logEvent("TextWidget", map);
                }


            }
        };

        OnClickListener typefaceListener = new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!typefaceButton.isSelected()) {
                    invalidViews();

                    // This panel tab hides the keyboard through invalidViews and turns off the
                    // caret, so the font list appears where the keyboard was.
                    if (fontList != null)
                        fontList.setVisibility(VISIBLE);
                    typefaceButton.setSelected(true);
                    if (editText.isShowCaretFlag()) {
                        editText.setShowCaretFlag(false);
                    }
                }

                keyImage.setImgPath("text/text_ui/img_text_keyboard.png");
                keyImage.setImgPressedPath("text/text_ui/img_text_keyboard.png");
                keyImage.loadImage();

                typefaceImage.setImgPath("text/text_ui/img_text_bai.png");
                typefaceImage.setImgPressedPath("text/text_ui/img_text_bai.png");
                typefaceImage.loadImage();

                colorImage.setImgPath("text/text_ui/img_text_color.png");
                colorImage.setImgPressedPath("text/text_ui/img_text_color.png");
                colorImage.loadImage();

                settingImage.setImgPath("text/text_ui/img_text_edit.png");
                settingImage.setImgPressedPath("text/text_ui/img_text_edit.png");
                settingImage.loadImage();

                if (InstaTextView.flurryAgentListener != null) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("editButton", "Font");
                    InstaTextView.flurryAgentListener.logEvent("TextWidget", map);
                }
            }
        };

        OnClickListener finishListener = new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The drawer is read here before finishEditText clears it from editText, because
                // Java evaluates the argument before the call.
                finishEditText(editText.getTextDrawer());
            }
        };

        OnClickListener settingListener = new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!settingButton.isSelected()) {
                    invalidViews();
                    if (settingLayout != null)
                        settingLayout.setVisibility(VISIBLE);
                    settingButton.setSelected(true);
                    if (editText.isShowCaretFlag()) {
                        editText.setShowCaretFlag(false);
                    }
                }

                keyImage.setImgPath("text/text_ui/img_text_keyboard.png");
                keyImage.setImgPressedPath("text/text_ui/img_text_keyboard.png");
                keyImage.loadImage();

                typefaceImage.setImgPath("text/text_ui/img_text.png");
                typefaceImage.setImgPressedPath("text/text_ui/img_text.png");
                typefaceImage.loadImage();

                colorImage.setImgPath("text/text_ui/img_text_color.png");
                colorImage.setImgPressedPath("text/text_ui/img_text_color.png");
                colorImage.loadImage();

                settingImage.setImgPath("text/text_ui/img_edit_bai.png");
                settingImage.setImgPressedPath("text/text_ui/img_edit_bai.png");
                settingImage.loadImage();

                if (InstaTextView.flurryAgentListener != null) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("editButton", "pcp_setting");
                    InstaTextView.flurryAgentListener.logEvent("TextWidget", map);
                }

            }
        };


        OnClickListener colorListener = new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (!colorButton.isSelected()) {
                    invalidViews();
                    // There is no null check here, unlike the other panels. colorLayout is
                    // assigned by iniColor further down this method, and that runs before any
                    // click can reach this listener.
                    colorLayout.setVisibility(VISIBLE);
                    colorButton.setSelected(true);
                    if (editText.isShowCaretFlag()) {
                        editText.setShowCaretFlag(false);
                    }
                }

                keyImage.setImgPath("text/text_ui/img_text_keyboard.png");
                keyImage.setImgPressedPath("text/text_ui/img_text_keyboard.png");
                keyImage.loadImage();

                typefaceImage.setImgPath("text/text_ui/img_text.png");
                typefaceImage.setImgPressedPath("text/text_ui/img_text.png");
                typefaceImage.loadImage();

                colorImage.setImgPath("text/text_ui/img_color_bai.png");
                colorImage.setImgPressedPath("text/text_ui/img_color_bai.png");
                colorImage.loadImage();

                settingImage.setImgPath("text/text_ui/img_text_edit.png");
                settingImage.setImgPressedPath("text/text_ui/img_text_edit.png");
                settingImage.loadImage();

                if (InstaTextView.flurryAgentListener != null) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("editButton", "color");
                    InstaTextView.flurryAgentListener.logEvent("TextWidget", map);
                }

            }
        };

        keyButton.setOnClickListener(keyListener);
        typefaceButton.setOnClickListener(typefaceListener);
        finishButton.setOnClickListener(finishListener);
        colorButton.setOnClickListener(colorListener);
        settingButton.setOnClickListener(settingListener);

        keyImage.setOnClickListener(keyListener);
        typefaceImage.setOnClickListener(typefaceListener);
        colorImage.setOnClickListener(colorListener);
        settingImage.setOnClickListener(settingListener);

        // The edit area starts at the full screen width and height. onSizeChanged later resizes it
        // to the view's real size.
        editLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenInfoUtil.screenWidth(getContext()), ScreenInfoUtil.screenHeight(getContext())));

        // These three calls must come after editText and rootLayout are found, because each one
        // binds a panel to editText or looks up a layout in rootLayout.
        iniColor();
        iniFont();
        iniSetting();

        addView(rootLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.requestLayout();
    }

    /**
     * Posts the visibility change to the handler, so it runs on a later pass of the message loop
     * rather than immediately.
     */
    private void showView(final View view) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                view.setVisibility(VISIBLE);
            }
        });
    }

    private void iniFont() {
        fontAdapter = new FontAdapter(getContext());
        fontAdapter.setEditText(editText);

        fontList.setAdapter(fontAdapter);
    }


    private void iniColor() {
        colorLayout = (RelativeLayout) rootLayout.findViewById(R.id.bg_layout);

        editColorView = (EditColorView) rootLayout.findViewById(R.id.edit_color_view);
        editColorView.setColorListener(editText);
    }

    private void iniSetting() {
        settingLayout = (RelativeLayout) rootLayout.findViewById(R.id.setting_layout);

        settingView = (SettingView) rootLayout.findViewById(R.id.edit_setting_view);
        settingView.setTextFixedView(editText);
    }

    /**
     * Resets the shared tab state. It hides the font list, color layout and setting layout,
     * deselects all four tab buttons and closes the keyboard. Each tab listener calls this before
     * opening its own panel, and finishEditText calls it to close everything.
     */
    private void invalidViews() {
        if (fontList != null) {
            fontList.setVisibility(GONE);
        }
        if (colorLayout != null) {
            colorLayout.setVisibility(GONE);
        }

        if (settingLayout != null) {
            settingLayout.setVisibility(GONE);
        }

        keyButton.setSelected(false);
        typefaceButton.setSelected(false);
        colorButton.setSelected(false);
        settingButton.setSelected(false);

        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        showInputFlag = false;
    }

    /**
     * Must run after editText has a drawer. It moves the font list selection to the drawer's
     * typeface index and lets the color and setting views reload their own state.
     */
    private void iniData() {
        if (fontAdapter != null) {
            fontAdapter.setSelection(editText.getTextDrawer().getTypefaceIndex());
        }

        if (editColorView != null) {
            editColorView.iniData();
        }

        if (settingView != null) {
            settingView.iniData();
        }

    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.e("Test", "onSizeChanged: w:" + w + " h:" + h);

        // Only the first size change is recorded, which is taken as the view's full height. Every
        // later height is compared against this value.
        if (topViewHeight == 0) {
            topViewHeight = h;
        }

        // The check is deferred through the handler, and its conditions are read when it runs. For
        // example, with a full height of 1920 and the keyboard shrinking the view to 1200, height
        // is 720 and listLayout becomes 720 tall. If the view later returns to 1920, height is 0.
        // If onCreateFlag is already set and the view is visible, that is taken as the keyboard
        // closing and the edit is cancelled.
        handler.post(new Runnable() {

            @Override
            public void run() {
                if ((imm != null) && showInputFlag && imm.isActive()) {

                    editLayout.setLayoutParams(new LinearLayout.LayoutParams(w, h));
                    int height = topViewHeight - h;
                    if (onCreateFlag && getVisibility() == VISIBLE && height == 0) {
                        cancelEdit();
                    }

                    if (!onCreateFlag) {
                        onCreateFlag = true;
                    }

                    // listLayout gets the height the keyboard occupied. A height of 0 makes the
                    // panel area empty.
                    listLayout.setLayoutParams(new LinearLayout.LayoutParams(w, height));
                }
            }
        });

    }

    /**
     * Stays 0 until the first onSizeChanged call, and is never updated after that.
     */
    private int topViewHeight = 0;

    /**
     * Does nothing when given null. Otherwise it makes the field focusable, requests focus, opens
     * the keyboard with the key tab selected, and then syncs the panels.
     */
    public void editText(TextDrawer textDrawer) {
        if (textDrawer != null) {
            editText.setTextDrawer(textDrawer);
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            imm.showSoftInput(editText, 0);
            showInputFlag = true;
            keyButton.setSelected(true);

            iniData();
            if (!editText.isShowCaretFlag()) {
                editText.setShowCaretFlag(true);
            }

            // The drawer's shadow setting is copied to the field. The setting view is then moved
            // to the entry matching that setting's name().
            editText.setPaintShadowLayer(textDrawer.getPaintShadowLayer());
            shadowname=textDrawer.getPaintShadowLayer().name();

            if(settingView!=null){
                settingView.setpos(shadowname);
            }

            invalidate();

            // textChanged runs 300 ms after this call, once the drawer, focus and keyboard
            // requests above have been made.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    editText.textChanged();

                }

            }, 300);
        }
    }


    /**
     * Visibility drives image memory. VISIBLE reloads the field, setting view and tab icon images.
     * INVISIBLE disposes of the field's resources and releases the tab icons. GONE does neither of
     * these.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            editText.loadImage();
            loadImage();
            keyImage.loadImage();
            typefaceImage.loadImage();
            colorImage.loadImage();
            settingImage.loadImage();
        } else if (visibility == INVISIBLE) {
            editText.dispose();
            if (settingView != null) {
                settingView.loadImage();
            }

            keyImage.releaseImage();
            typefaceImage.releaseImage();
            colorImage.releaseImage();
            settingImage.releaseImage();
        }
    }

    public void loadImage() {
        if (settingView != null) {
            settingView.loadImage();
        }
    }

    /**
     * Only handles an ImageView whose drawable is a BitmapDrawable, since the cast would fail for
     * any other drawable. It detaches the callback, recycles the bitmap if it is not already
     * recycled, clears the image and then requests garbage collection.
     */
    public void releaseImage(ImageView imageView) {
        if (imageView != null) {
            BitmapDrawable bd = (BitmapDrawable) (imageView.getDrawable());
            if (bd != null) {
                imageView.setBackgroundResource(0);
                bd.setCallback(null);
                Bitmap map = bd.getBitmap();
                if (map != null && !map.isRecycled()) {
                    map.recycle();
                }
                imageView.setImageBitmap(null);
            }
            System.gc();
        }

    }

    /**
     * The field's drawer is cleared first, so the edited drawer now belongs only to the caller's
     * argument. Then the panels and keyboard are closed, and the drawer is handed to InstaTextView
     * along with the finish callback.
     */
    public void finishEditText(TextDrawer textDrawer) {

        editText.setTextDrawer(null);

        invalidViews();

        if (instaTextView != null) {
            instaTextView.finishEditText(textDrawer);
            instaTextView.callFinishEditText();
        }
    }

    public InstaTextView getInstaTextView() {
        return instaTextView;
    }

    public void setInstaTextView(InstaTextView instaTextView) {
        this.instaTextView = instaTextView;
    }


    /**
     * Unlike finishEditText, this leaves editText's drawer and the panel state as they are. It
     * only notifies InstaTextView, first of the finish and then of the cancel.
     */
    public void cancelEdit() {

        if (instaTextView != null) {
            instaTextView.callFinishEditText();
            instaTextView.cancelEdit();
        }
    }


}
