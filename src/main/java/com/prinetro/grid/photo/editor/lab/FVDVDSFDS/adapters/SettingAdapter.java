/*
 * Binds the settings screen rows from a list of SettingBean, each row showing an icon, a label and
 * either a version text or a forward arrow. The fifth row gets a two-line label with the save path
 * under its title. The row with id 7 shows the app version and ignores taps. Taps on other rows
 * are reported to the ItemClickListener with the bean's id, so the id constants here name the
 * values the listener can receive.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.listeners.ItemClickListener;
import com.prinetro.grid.photo.editor.lab.GREFERE.SettingBean;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;

import java.util.List;

public class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row ids as returned by SettingBean.getId; VERSION_ID matches the literal 7 that the bind
     * code checks.
     */
    public static final int SIZE_ID = 1;
    public static final int RATE_ID = 2;
    public static final int FEEDBACK_ID = 3;
    public static final int INSTAGRAM_ID = 4;
    public static final int FACEBOOK_ID = 5;
    public static final int RESTPRE_ID = 6;
    public static final int VERSION_ID = 7;
    public static final int LANGUAGE_ID = 8;
    public static final int SAVE_PATH_ID = 9;
    private Activity activity = null;
    private Context context = null;
    private List<SettingBean> items;
    public ItemClickListener item;

    /**
     * instance is cast to both Context and Activity, so it must be an Activity or the constructor
     * throws ClassCastException.
     */
    public SettingAdapter(Object instance, List<SettingBean> items) {
        context = (Context) instance;
        activity = (Activity) instance;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.collage_item_newsetting, parent, false);
        return new SettingHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SettingBean settingBean = this.items.get(position);
        // the save path item shows its title and the current path on two lines
        if (position == 4) {
            SpannableString first = new SpannableString(context.getResources().getString(R.string.settingsavepath));
            // Sizes are in dp because the span's second argument is true: 16 for the title and 10
            // for the path.
            first.setSpan(new android.text.style.AbsoluteSizeSpan(16, true), 0, first.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString secound = new SpannableString(settingBean.getShowText());
            secound.setSpan(new android.text.style.AbsoluteSizeSpan(10, true), 0, secound.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The path is also tinted grey so it reads as secondary text.
            secound.setSpan(new ForegroundColorSpan(Color.parseColor("#959595")), 0, secound.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(first);
            builder.append("\n");
            builder.append(secound);
            ((SettingHolder) holder).tvName.setText(builder);
        } else {
            ((SettingHolder) holder).tvName.setText(settingBean.getItemName());
        }
        ((SettingHolder) holder).tvName.setTypeface(BaseApplication.TextFont);
        ((SettingHolder) holder).ivIcon.setImageResource(settingBean.getImageResource());
        // A bean with status set shows the version text instead of the arrow, and the save path
        // row never shows the arrow.
        if (settingBean.isStatus()) {
            ((SettingHolder) holder).version.setVisibility(View.VISIBLE);
            ((SettingHolder) holder).ivGo.setVisibility(View.GONE);
        } else {
            ((SettingHolder) holder).version.setVisibility(View.GONE);
            if (position == 4)
                ((SettingHolder) holder).ivGo.setVisibility(View.GONE);
            else
                ((SettingHolder) holder).ivGo.setVisibility(View.VISIBLE);
        }
        // Only the version row gets its text, filled from BaseApplication.versionname.
        if (settingBean.getId() == 7) {
            ((SettingHolder) holder).version.setText("V " + BaseApplication.versionname);
        }
        ((SettingHolder) holder).llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the version row are ignored; any other tap needs SetOnClikListener to
                // have been called first, since item is used here without a null check.
                if (settingBean.getId() != 7) {
                    item.OnItemClik(v, settingBean.getId());
                }
            }
        });

    }

    public void SetOnClikListener(ItemClickListener item) {
        this.item = item;
    }

    /**
     * Item ids are the positions, so they change if rows are reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class SettingHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvName;
        private TextView version;
        private LinearLayout llItem;
        private ImageView ivGo;

        public SettingHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            ivGo = (ImageView) itemView.findViewById(R.id.iv_go);
            version = (TextView) itemView.findViewById(R.id.tv_version);
        }
    }
}
