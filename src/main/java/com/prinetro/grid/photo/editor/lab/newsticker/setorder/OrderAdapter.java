/*
 * RecyclerView adapter that shows one Bean_order per row, with its banner, three thumbnails and a
 * sort handle image loaded through Glide. Row sizes are read from dimension resources once, on the
 * first bind, and reused afterwards. destory asks every bean to clear its cached banner and
 * belongs after the list is no longer shown.
 */
package com.prinetro.grid.photo.editor.lab.newsticker.setorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinetro.grid.photo.editor.lab.R;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    /**
     * Must be non-null, since getItemCount reads its size directly.
     */
    private List<Bean_order> list;

    public OrderAdapter(Context context, List<Bean_order> list) {
        this.context = context;
        this.list = list;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {


        return new Holder(LayoutInflater.from(context).inflate(R.layout.collage_item_neworder,viewGroup,false));
    }
    /**
     * -1 marks the sizes as not yet read; the first bind replaces all three.
     */
    int width=-1;
    int height=-1;
    int imgssize=-1;
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Holder holder1=(Holder) holder;
        if (width==-1){
            width=  (int)context.getResources().getDimension(R.dimen.size110);
            height=  (int)context.getResources().getDimension(R.dimen.size57);
            imgssize= (int) context.getResources().getDimension(R.dimen.size40);
        }
        // The handle drawable is resized to the width by height read above; dontAnimate skips
        // Glide's fade on rebinds.
        Glide.with(context).load(R.drawable.sort).dontAnimate().override(width,height).into(holder1.menu);

        // Decodes the banner on the first bind of this bean and reuses the cached bitmap after
        // that.
        holder1.banner.setImageBitmap(list.get(position).getBannerbit(context));

        // Positions 0 to 2; a bean without thumbnails returns null, which clears the view.
        holder1.img1.setImageBitmap(list.get(position).getBitmap(0));
        holder1.img2.setImageBitmap(list.get(position).getBitmap(1));
        holder1.img3.setImageBitmap(list.get(position).getBitmap(2));

    }

    public void destory(){

        // Null or empty lists are skipped.
        if (list!=null&&list.size()>0){
            for (Bean_order b:list) {
                b.clear();
            }
        }
    }

    @Override public int getItemCount() {
        return list.size();
    }
    /**
     * Looks up the five image views once per inflated row so binds reuse them.
     */
    class Holder extends RecyclerView.ViewHolder{
        ImageView banner;
        ImageView img1;
        ImageView img2;
        ImageView img3;
        ImageView menu;
        public Holder(View itemView) {
            super(itemView);
            banner=(ImageView) itemView.findViewById(R.id.banner);
            img1=(ImageView) itemView.findViewById(R.id.img1);
            img2=(ImageView) itemView.findViewById(R.id.img2);
            img3=(ImageView) itemView.findViewById(R.id.img3);
            menu=(ImageView) itemView.findViewById(R.id.menu);

        }
    }
}
