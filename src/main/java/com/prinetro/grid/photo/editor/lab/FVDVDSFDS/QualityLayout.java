/*
 * Export-quality picker that inflates a radio group with large, middle and auto options plus their
 * text labels, and restores the saved choice from shared settings. Whenever the checked option
 * changes, it writes both a string key and an integer size back. Construction also sets the static
 * WonderSysConfigUtils.EXPORT_SIZE from the stored string, so that global reflects the choice
 * stored when the layout was built. Callers can route clicks from every option and label through
 * setOnClickListener, alongside the radio group's own change handling.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prinetro.grid.photo.editor.lab.storage.sysutillib.PreferencesUtil;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activity.WonderSysConfigUtils;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.base_libs.Utils.UtilsShared;

public class QualityLayout extends FrameLayout {
    private RadioButton large,middle,auto, autotv,hightv,regulartv;
    private Context mContext;
    /**
     * Only this constructor records mContext, and it does so after the chained constructors have
     * already built the layout.
     */
    public QualityLayout(Context context) {
        this(context, null);
        mContext=context;
    }

    public QualityLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QualityLayout(Context context, AttributeSet attrs, int p) {
        super(context, attrs, p);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.collage_layout_cdsality, this, true);
        RadioGroup radioGroup =findViewById(R.id.group);
        middle= findViewById(R.id.radio_middle);
        large= findViewById(R.id.radio_large);
        auto= findViewById(R.id.radio_auto);
        hightv= findViewById(R.id.hightv);
        regulartv= findViewById(R.id.regulartv);
        autotv= findViewById(R.id.autotv);
        // Each button gets its own selector drawable, because one drawable instance holds one
        // state and could not show buttons checked differently. Bounds are set explicitly because
        // setCompoundDrawables draws with the bounds as given rather than intrinsic ones.
        Drawable defaultDrawable = getResources().getDrawable(R.drawable.selector_radio);
       defaultDrawable.setBounds(0,0,(int)getResources().getDimension(R.dimen.size18),(int)getResources().getDimension(R.dimen.size18));
        Drawable defaultDrawable2 = getResources().getDrawable(R.drawable.selector_radio);
        defaultDrawable2.setBounds(0,0,(int)getResources().getDimension(R.dimen.size18),(int)getResources().getDimension(R.dimen.size18));
        large.setCompoundDrawables(defaultDrawable,null,null,null);
        middle.setCompoundDrawables(defaultDrawable2,null,null,null);
        Drawable defaultDrawable3 = getResources().getDrawable(R.drawable.selector_radio);
        defaultDrawable3.setBounds(0,0,(int)getResources().getDimension(R.dimen.size18),(int)getResources().getDimension(R.dimen.size18));
        auto.setCompoundDrawables(defaultDrawable3,null,null,null);
        // A stored MIX checks the middle button and sets EXPORT_SIZE to MINI, and MAX checks large
        // and sets LARGE. Any other stored value, or none, checks auto and sets MIDDLE.
        if (UtilsShared.getString(getContext(), UtilsShared.SettingField.OUTSIZE,"").equals(WonderSysConfigUtils.MIX)) {
            middle.setChecked(true);
            WonderSysConfigUtils.EXPORT_SIZE = WonderSysConfigUtils.MINI;
        } else if (UtilsShared.getString(getContext(), UtilsShared.SettingField.OUTSIZE,"").equals(WonderSysConfigUtils.MAX))  {
            large.setChecked(true);
            WonderSysConfigUtils.EXPORT_SIZE = WonderSysConfigUtils.LARGE;
        } else{
            auto.setChecked(true);
            WonderSysConfigUtils.EXPORT_SIZE = WonderSysConfigUtils.MIDDLE;
        }

        // The title uses the app font with synthetic bold.
        TextView textView =findViewById(R.id.title);
        textView.setTypeface(BaseApplication.TextFont);
        textView.getPaint().setFakeBoldText(true);
        middle.setTypeface(BaseApplication.TextFont);
        large.setTypeface(BaseApplication.TextFont);
        hightv.setTypeface(BaseApplication.TextFont);
        regulartv.setTypeface(BaseApplication.TextFont);
        auto.setTypeface(BaseApplication.TextFont);
        autotv.setTypeface(BaseApplication.TextFont);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged( RadioGroup group, int checkedId) {
                // Label ids are matched alongside their radio ids, and the matching radio button
                // is checked explicitly so the group shows that option. Each branch saves the
                // option name under OUTSIZE and its integer size under OUTSIZE_INT.
                if (checkedId == large.getId() || checkedId == hightv.getId() ) {
                    large.setChecked(true);
                    UtilsShared.setString(getContext(), UtilsShared.SettingField.OUTSIZE, WonderSysConfigUtils.MAX);
                    UtilsShared.setInt(getContext(), UtilsShared.SettingField.OUTSIZE_INT, WonderSysConfigUtils.MAX_SIZE);
                } else if (checkedId == middle.getId() || checkedId == regulartv.getId()) {
                    middle.setChecked(true);
                    UtilsShared.setString(getContext(), UtilsShared.SettingField.OUTSIZE, WonderSysConfigUtils.MIX);
                    UtilsShared.setInt(getContext(), UtilsShared.SettingField.OUTSIZE_INT, WonderSysConfigUtils.MIX_SIZE);
                } else if (checkedId == auto.getId() || checkedId == autotv.getId()) {
                    auto.setChecked(true);
                    UtilsShared.setString(getContext(), UtilsShared.SettingField.OUTSIZE, WonderSysConfigUtils.AUTO);
                    UtilsShared.setInt(getContext(), UtilsShared.SettingField.OUTSIZE_INT, WonderSysConfigUtils.AUTO_SIZE);
                }
            }
        });
        LinearLayout linearLayout=findViewById(R.id.content);
        LayoutParams layoutParams = (LayoutParams)linearLayout.getLayoutParams();
    }



    /**
     * Overridden so that one listener receives clicks on the layout itself and on each option and
     * label view.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        findViewById(R.id.radio_middle).setOnClickListener(l);
        findViewById(R.id.radio_large).setOnClickListener(l);
        findViewById(R.id.hightv).setOnClickListener(l);
        findViewById(R.id.regulartv).setOnClickListener(l);
        findViewById(R.id.radio_auto).setOnClickListener(l);
        findViewById(R.id.autotv).setOnClickListener(l);
    }

    /**
     * Writes under a separate "photo_size" preference group, distinct from the OUTSIZE setting
     * that the radio handler uses.
     */
    private void saveSize(String size) {
        PreferencesUtil.save(getContext(),"photo_size","size",size);
    }

    private int getSize(){
        return 0;
    }
}
