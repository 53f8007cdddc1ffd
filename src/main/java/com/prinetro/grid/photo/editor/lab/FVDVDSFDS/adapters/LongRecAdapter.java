/*
 * Shows the images picked for a long picture as a row of thumbnails with delete buttons, followed
 * by one extra add cell after the last image. Taps go to a LongPicinterface: the add cell calls
 * add, and each delete button calls delete with its Bitwithuri. The list is held by reference, so
 * changes the owner makes show up after the matching notify call.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.storage.view.image.IgnoreRecycleImageView;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.Bitwithuri;

import java.util.ArrayList;

public class LongRecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private ArrayList<Bitwithuri> list;
    private LongPicinterface longPicinterface;
    private Context mContext;
    private int size;

    public LongRecAdapter(ArrayList<Bitwithuri> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params are set explicitly to wrap content.
        View iteview=((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.collagegallery_selectednew_item,null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iteview.setLayoutParams(lp);
        Holder holder = new Holder(iteview);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final Holder myviewholder = (Holder) holder;
        // the last item is the "add" button
        if(position == list.size()){
            // The add cell hides the delete button and shows the add drawable in the center view,
            // and it clears any thumbnail left over from a recycled holder.
            myviewholder.delete.setVisibility(View.GONE);
            myviewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(longPicinterface != null){
                        longPicinterface.add();
                    }
                }
            });
            myviewholder.centeriv.setImageResource(R.drawable.collage_addlongpic);
            myviewholder.icon.setImageBitmap(null);
            return;
        }
        // Restores what the add-cell branch hid or set, since holders are reused between both
        // kinds of cell.
        myviewholder.delete.setVisibility(View.VISIBLE);
        final Bitwithuri bitwithuri = list.get(position);
        myviewholder.centeriv.setImageBitmap(null);
        myviewholder.icon.setImageBitmap(bitwithuri.getBitmap());
        myviewholder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(longPicinterface != null){
                    longPicinterface.delete(bitwithuri);
                }
            }
        });
        // Removes a click listener left over from an add cell, so tapping an image does nothing.
        myviewholder.itemView.setOnClickListener(null);
    }

    @Override
    public int getItemCount() {
        // One more than the list size to make room for the trailing add cell; an empty list still
        // shows the add cell.
        return list.size() +1;
    }

    public void setLongPicinterface(LongPicinterface longPicinterface) {
        this.longPicinterface = longPicinterface;
    }

    class Holder extends RecyclerView.ViewHolder{

        private IgnoreRecycleImageView icon;
        private ImageView delete;
        private ImageView centeriv;


        public Holder(View itemView) {
            super(itemView);
            icon = (IgnoreRecycleImageView)itemView.findViewById(R.id.bg_icon_image);
            delete = (ImageView)itemView.findViewById(R.id.item_delete);
            centeriv = (ImageView)itemView.findViewById(R.id.centeriv);
        }
    }

    public interface LongPicinterface {
        void add();
        void delete(Bitwithuri bitwithuri);
    }

    /**
     * Only sends notifications: the item must already be gone from the shared list, and the range
     * change from po makes later cells rebind with their new positions.
     */
    public void removeData(int po){
        int size = list.size();
        notifyItemRemoved(po);
        notifyItemRangeChanged(po,size);
    }
}
