/*
 * Adapts a list of adjustment beans to rows showing an icon and a name, hiding the last three
 * entries of the list from the row count. Each bind picks the icon drawable from the bean's change
 * flag. If a listener is registered, it also reports taps with the row's current adapter position
 * and the bean.
 */
package com.prinetro.grid.photo.editor.lab.GBFREHJKJRE.adjust;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.GBFREHJKJRE.AdjustUtil;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.base_libs.Bean_Myadjust;

import java.util.List;

public class MyadjustAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    public MyadjustAdapter(Context context) {
        this.context = context;
    }

    public void setOnClickListener(MyOnClickListener listener) {
        this.onClickListener = listener;
    }

    private Context context;
    private MyOnClickListener onClickListener;

    private String getString(int res) {
        return context.getResources().getString(res);
    }


    public interface MyOnClickListener {
        void onClick(int i, Bean_Myadjust item);
    }

    /**
     * Replaced wholesale by setList; getList hands back this same list, including the three
     * entries that are not shown.
     */
    private List<Bean_Myadjust> list ;

    public void setList(List<Bean_Myadjust> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int vitype) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.collage_item_newadjust, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        final Holder holder = (Holder) h;
        final Bean_Myadjust item = list.get(position);
        // A changed item shows getSrc and an unchanged one shows getChangesrc; the text color is
        // the same either way.
        if (item.isHaschange()) {
            holder.adjustsrc.setBackgroundResource(item.getSrc());
            holder.adjusttv.setTextColor(Color.parseColor("#7F7D7D"));
        } else {
            holder.adjustsrc.setBackgroundResource(item.getChangesrc());
            holder.adjusttv.setTextColor(Color.parseColor("#7F7D7D"));
        }
        holder.adjusttv.setText((item.getName()));
        // Rows bound before a listener is set get no click handler until they are bound again.
        if (onClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it reflects moves made after this row
                    // was bound.
                    onClickListener.onClick(holder.getAdapterPosition(), item);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Example: an eleven-entry list yields eight rows, positions 0 to 7.
        if(list==null){
            return  0;
        }else {
            return list.size()-3;
        }
    }


    class Holder extends RecyclerView.ViewHolder {
        ImageView adjustsrc,haschange;
        TextView adjusttv;

        public Holder(View itemView) {
            super(itemView);
            adjustsrc = (ImageView) itemView.findViewById(R.id.adjustsrc);
            adjusttv = (TextView) itemView.findViewById(R.id.adjusttv);
            adjusttv.setTypeface(AdjustUtil.typeface);
        }
    }
    public List<Bean_Myadjust> getList(){
        return list;
    }
}
