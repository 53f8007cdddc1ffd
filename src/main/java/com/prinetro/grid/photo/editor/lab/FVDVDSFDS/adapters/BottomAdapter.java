/*
 * Supplies the items of the editor's bottom menu, each an icon loaded by Glide at a fixed square
 * size plus a label. One adapter serves two menus: when isnomodle is true it reads imgsdiy and
 * namesdiy, otherwise imgs and names, and getItemCount follows the same choice. A tap stores the
 * position in posstion, tells recyInterface and rebinds every item, so the tapped item is drawn
 * black with a replacement icon while the others are drawn faded. Setters for the shadow, full,
 * border and background states each refresh the items they affect.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinetro.grid.photo.editor.lab.background.newbgview.RecyInterface;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.base_libs.Utils.UtilsShared;

public class BottomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int[] imgs;
    private int[] names;
    private Context mContext;
    /**
     * Picks which pair of arrays drives the menu. It is fixed at construction, while setdata can
     * swap the arrays themselves.
     */
    private boolean isnomodle;//判断是不是一级菜单
    /**
     * Icon edge in pixels, read from R.dimen.size24 and passed to Glide as both width and height.
     */
    int size = 0;
    private int[] imgsdiy;
    private int[] namesdiy;
    private RecyInterface recyInterface;
    /**
     * Icon shown in place of the last item while shadowselect is true and imgs has exactly 12
     * entries.
     */
    private int shadowsrc;//最后一个图
    private boolean shadowselect = false;
    private int fullsrc;//第一个图片，选中之后修改显示的图标
    private boolean isfull = false;
    private boolean unclickbg = false;//不可点击？

    /**
     * The selected position. -1 means no item is selected, so every item is drawn unselected.
     */
    private int posstion = -1;

    /**
     * Selected-state icons for the normal menu when isMore is not "No", indexed by position.
     */
    private int[] namesImageB = {R.drawable.img_template_bai, R.drawable.img_adjust_bai, R.drawable.btn_scale_bai,
            R.drawable.collage_img_background_bai,
            R.drawable.collage_img_filter_bai, R.drawable.collage_img_sticker_bai, R.drawable.collage_img_font_bai};

    /**
     * Selected-state icons used when isMore is "No" and isFrame is not "Yes".
     */
    private int[] ImageDan = {R.drawable.btn_scale_bai,
            R.drawable.collage_img_background_bai,
            R.drawable.collage_img_filter_bai, R.drawable.collage_img_sticker_bai, R.drawable.collage_img_background_bai, R.drawable.collage_img_font_bai};

    /**
     * Selected-state icons used when isMore is "No" and isFrame is "Yes".
     */
    private int[] ImageFrame = {R.drawable.image_frame_bai, R.drawable.collage_img_background_bai,
            R.drawable.collage_img_filter_bai, R.drawable.collage_img_sticker_bai, R.drawable.collage_img_background_bai, R.drawable.collage_img_font_bai};

    /**
     * Selected-state icons for the one picture menu. They are indexed by position and used only
     * below this array's length.
     */
    private int[] ImageZY = {R.drawable.collage_img_add_bai, R.drawable.btn_scale_bai, R.drawable.img_adjust_bai,
            R.drawable.collage_img_background_bai,
            R.drawable.collage_img_sticker_bai, R.drawable.collage_img_font_bai};

    private String isMore, isFrame;

    public BottomAdapter(Context context, int[] imgs, int[] name, int shadow, int[] imgsdiy, int[] namesdiy, boolean isnomodle, String isMore, String isFrame) {
        this.imgs = imgs;
        this.names = name;
        this.mContext = context;
        this.shadowsrc = shadow;
        this.imgsdiy = imgsdiy;
        this.namesdiy = namesdiy;
        this.isnomodle = isnomodle;
        this.isMore = isMore;
        this.isFrame = isFrame;
        size = (int) context.getResources().getDimension(R.dimen.size24);
    }

    /**
     * Replaces the arrays, reloads the icon size, then rebinds every item. posstion and the other
     * flags are kept, so a stored selection now points at the same position in the new arrays.
     */
    public void setdata(int[] imgs, int[] name, int shadow, int[] imgsdiy, int[] namesdiy) {
        this.imgs = imgs;
        this.names = name;
        this.shadowsrc = shadow;
        this.imgsdiy = imgsdiy;
        this.namesdiy = namesdiy;
        size = (int) mContext.getResources().getDimension(R.dimen.size24);
        notifyDataSetChanged();
    }

    public void setFullsrc(int fullsrc) {
        this.fullsrc = fullsrc;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.collage_bottom_newitem, null);
        Holder holder = new Holder(v);
        return holder;
    }

    /**
     * Border icons picked by bordertype, which must stay between 0 and 3 whenever the border item
     * is drawn in the in-square case.
     */
    private int[] insquare = {R.drawable.img_yangshi,
            R.drawable.img_yangshi01, R.drawable.img_yangshi02, R.drawable.img_yangshi03};
    private int bordertype = 0;

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        final Holder holder = (Holder) viewHolder;
        if (isnomodle) {


            // The border entry's icon follows the current border style only when
            // BaseApplication.isinquare() is true. Otherwise item 0 shows fullsrc while isfull is
            // set, and every other item shows its icon from imgsdiy.
            if (namesdiy[position] == R.string.bottom_2border && BaseApplication.isinquare()) {
                Glide.with(mContext).load(insquare[bordertype]).override(size, size).into(holder.imageView);
            } else {
                if (position == 0 && isfull) {
                    Glide.with(mContext).load(fullsrc).override(size, size).into(holder.imageView);
                } else
                    Glide.with(mContext).load(imgsdiy[position]).override(size, size).into(holder.imageView);
            }
            holder.textView.setText(namesdiy[position]);
            //背景替换，不可点：变灰
            if (namesdiy[position] == R.string.bottom_4background && unclickbg) {
                holder.imageView.setAlpha(0.2f);
            } else {
                holder.imageView.setAlpha(1.0f);
            }

            // The load below targets the same ImageView as the load above. Glide replaces the
            // earlier request, so the selected item ends up showing the ImageZY icon. The one
            // picture menu is longer than ImageZY; past its end the item keeps its normal icon.
            if (posstion == position) {
                holder.textView.setTextColor(Color.parseColor("#000000"));


                if (position < ImageZY.length) {
                    Glide.with(mContext).load(ImageZY[position]).override(size, size).into(holder.imageView);
                }
            } else {
                holder.textView.setTextColor(Color.parseColor("#70000000"));
            }
            if (recyInterface != null) {
                // The listener is attached only when recyInterface was set before this bind. It
                // sets posstion before calling recyInterface, so the callback already sees the new
                // selection.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        posstion = position;
                        recyInterface.onItemClick(holder.itemView, position);
                        // Tapping the brush entry also clears the ISSHOWDIY preference.
                        if (namesdiy[position] == R.string.bottom_9brush) {
                            UtilsShared.setBoolean(BaseApplication.context, UtilsShared.SettingField.ISSHOWDIY, false);
                            notifyDataSetChanged();
                        }
                        notifyDataSetChanged();
                    }
                });
            }

            if (!UtilsShared.getBoolean(BaseApplication.context, UtilsShared.SettingField.ISSHOWDIY, true)) {
                holder.redimg.setVisibility(View.INVISIBLE);
            } else {
                if (namesdiy[position] == R.string.bottom_9brush)
                    holder.redimg.setVisibility(View.INVISIBLE);
                else {
                    holder.redimg.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            // Shadow case: the last of exactly 12 items, with shadowselect on, shows shadowsrc
            // with white text. The same test guards the unselected branch below so this icon is
            // not overwritten.
            if (position == imgs.length - 1 && shadowselect && imgs.length == 12) {
                Glide.with(mContext).load(shadowsrc).override(size, size).into(holder.imageView);
                holder.textView.setTextColor(0xffffffff);
            } else {
                Glide.with(mContext).load(imgs[position]).override(size, size).into(holder.imageView);
                holder.textView.setTextColor(0xff808080);
            }

            if (posstion == position) {
                holder.textView.setTextColor(Color.parseColor("#000000"));

                // isMore must be non-null here, since equals is called on it. Example: with isMore
                // "No", isFrame "Yes" and item 0 selected, the item loads ImageFrame[0].
                if (isMore.equals("No")) {

                    if (isFrame != null && isFrame.equals("Yes")) {
                        Glide.with(mContext).load(ImageFrame[position]).override(size, size).into(holder.imageView);
                    } else {
                        // Exceptions from this load are caught and printed, so the item keeps its
                        // earlier icon. This includes a position past ImageDan's six entries.
                        try {
                            Glide.with(mContext).load(ImageDan[position]).override(size, size).into(holder.imageView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                } else {
                    Glide.with(mContext).load(namesImageB[position]).override(size, size).into(holder.imageView);
                }

            } else if (!(position == imgs.length - 1 && shadowselect && imgs.length == 12)) {
                holder.textView.setTextColor(Color.parseColor("#70000000"));

                Glide.with(mContext).load(imgs[position]).override(size, size).into(holder.imageView);
            }
            holder.textView.setText(names[position]);
            if (recyInterface != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        posstion = position;
                        recyInterface.onItemClick(holder.itemView, position);
                        if (names[position] == R.string.bottom_9brush) {
                            UtilsShared.setBoolean(BaseApplication.context, UtilsShared.SettingField.ISSHOWDIY, false);
                            notifyDataSetChanged();
                        }
                        notifyDataSetChanged();
                    }
                });
            }
            if (!UtilsShared.getBoolean(BaseApplication.context, UtilsShared.SettingField.ISSHOWDIY, true)) {
                holder.redimg.setVisibility(View.INVISIBLE);
            } else {
                if (names[position] == R.string.bottom_9brush)
                    holder.redimg.setVisibility(View.INVISIBLE);
                else
                    holder.redimg.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setRecyInterface(RecyInterface recyInterface) {
        this.recyInterface = recyInterface;
    }

    /**
     * Rebinds every item because the shadow icon and the text color depend on this flag.
     */
    public void setShadowselect(boolean shadowselect) {
        this.shadowselect = shadowselect;
        notifyDataSetChanged();
    }

    public boolean isShadowselect() {
        return shadowselect;
    }

    /**
     * Skips the refresh when the flag is unchanged. Otherwise only item 0 is rebound, as it is the
     * only item whose icon depends on isfull.
     */
    public void setisfull(boolean isfull) {
        if (this.isfull == isfull) {
            return;
        }
        this.isfull = isfull;
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        // Returns the length of imgsdiy or imgs, matching the arrays onBindViewHolder reads; the
        // matching name array must be at least as long.
        if (isnomodle)
            return imgsdiy.length;
        else
            return imgs.length;
    }

    /**
     * Holds the icon, label and red marker views of one item. When created, it sets the label font
     * and, on API 21 and later, the ripple background.
     */
    class Holder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textView;
        private ImageView redimg;

        public Holder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.bottomimg);
            textView = (TextView) itemView.findViewById(R.id.bottomtv);
            redimg = (ImageView) itemView.findViewById(R.id.showRed);
            textView.setTypeface(BaseApplication.TextFont);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    itemView.setBackgroundResource(R.drawable.ripple_bg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Once set, unclickbg stays true. Item 3 is rebound because the background entry is expected
     * at that position.
     */
    public void unclickbg() {
        if (!unclickbg) {
            unclickbg = true;
        }
        notifyItemChanged(3);
    }

    /**
     * Stores the style used to index insquare and rebinds item 2, where the border entry is
     * expected.
     */
    public void setBordertype(int bordertype) {
        this.bordertype = bordertype;
        notifyItemChanged(2);
    }
}
