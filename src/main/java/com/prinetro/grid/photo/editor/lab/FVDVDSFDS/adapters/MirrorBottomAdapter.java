/*
 * Lists bottom toolbar entries as icon-and-label cells, where imgs holds drawable resource ids
 * loaded through Glide and names holds string resource ids at the same positions. A RecyInterface
 * receives each tap with its position. Tapping the entry labelled bottom_9brush also clears the
 * ISSHOWDIY preference and rebinds the whole list.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinetro.grid.photo.editor.lab.background.newbgview.RecyInterface;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.base_libs.Utils.UtilsShared;

public class MirrorBottomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * imgs and names must be the same length, because getItemCount uses imgs while binding indexes
     * names at the same position.
     */
    private int[] imgs;
    private int[] names;

    /**
     * Only imgs and names are kept; the other arguments are not used here.
     */
    public void setdata(int[] imgs, int[] names, int index, int[] flagegifid, int[] flagegifposition) {
        this.imgs = imgs;
        this.names = names;
        notifyDataSetChanged();
    }

    /**
     * index and huaban are accepted but not stored.
     */
    public MirrorBottomAdapter(Context context, int[] resimg, int[] names, int index, boolean huaban) {
        this.mContext = context;

        this.imgs = resimg;
        this.names = names;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.collage_bottom_newitem, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Holder myviewholder = (Holder) holder;
        // Boxing the id makes Glide treat it as a resource id.
        Glide.with(mContext).load(Integer.valueOf(imgs[position])).into(myviewholder.imageView);
        myviewholder.textView.setTextColor(0xFF808080);
        myviewholder.textView.setText(names[position]);
        // The listener is only attached if recyInterface is set when the cell binds, so it should
        // be set before the list is shown.
        if (recyInterface != null) {
            myviewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    recyInterface.onItemClick(myviewholder.itemView, position);
                    // names holds resource ids, so the entry is matched by comparing ids, not
                    // text.
                    if (names[position] == R.string.bottom_9brush) {
                        UtilsShared.setBoolean(BaseApplication.context, UtilsShared.SettingField.ISSHOWDIY, false);
                        notifyDataSetChanged();
                    }
                }
            });
        }
        // The ISSHOWDIY preference reads as true when it has never been set.
        if (!UtilsShared.getBoolean(BaseApplication.context, UtilsShared.SettingField.ISSHOWDIY, true)) {
            myviewholder.redimg.setVisibility(View.INVISIBLE);
        } else if (names[position] == R.string.bottom_9brush) {
            myviewholder.redimg.setVisibility(View.INVISIBLE);
        } else {
            myviewholder.redimg.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return imgs.length;
    }


    class Holder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView textView;
        private ImageView redimg;

        public Holder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.bottomimg);
            textView = (TextView) itemView.findViewById(R.id.bottomtv);
            redimg = (ImageView) itemView.findViewById(R.id.showRed);
            textView.setTypeface(BaseApplication.TextFont);
            // The ripple drawable is only set on API 21 and above; if loading it fails, the error
            // is logged and the cell keeps its default background.
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    itemView.setBackgroundResource(R.drawable.ripple_bg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    private RecyInterface recyInterface;

    public void setRecyInterface(RecyInterface recyInterface) {
        this.recyInterface = recyInterface;
    }
}
