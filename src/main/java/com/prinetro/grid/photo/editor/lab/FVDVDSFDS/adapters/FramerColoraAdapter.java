/*
 * Shows a selectable row of frame colours: position 0 is a "no colour" image and each later
 * position shows one entry of FramerColor, shifted by addnum. The selected position lives in
 * selpos and is drawn with a side marker. A tap reports the adapter position to the
 * OnFramerColorChange listener, then moves the selection. setSelpos and reset both redraw only the
 * old and new positions.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.brush.MyRoundView;
import com.prinetro.grid.photo.editor.lab.newsticker.view.XCRoundRectImageView;
import com.socks.library.KLog;

public class FramerColoraAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The position of an entry in this table is its list position minus addnum. Index 0 therefore
     * appears at list position 1.
     */
    public static int FramerColor[] = new int[]{-1, -16777216, -138382, -73243, -480611, -2971945, -8278550,
            -8657922, -5058364, -5583224, -2767983, -3460540, -294851, -38749, -6014065, -15782263, -16413760,
            -14644869, -9534933, -9222356
    };

    private Context mContext;
    private OnFramerColorChange colorChange;
    /**
     * Starts at 1, so the first colour entry is selected before any tap.
     */
    private int selpos = 1;
    // Position 0 is the "no color" item, so color positions are shifted by this amount
    public static final int addnum = 1;

    public FramerColoraAdapter(Context context) {
        mContext = context;
    }


    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.collage_itemimage_brushcolor, null);
        return new Holder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {


        // Position 0 selects by showing the chosen state of the round image. Colour items instead
        // show a side marker on the round colour view.
        if (position == 0) {
            ((Holder) holder).myroundimg.setVisibility(View.VISIBLE);
            ((Holder) holder).myroundimg.setImageResource(R.drawable.noframercolor);
            KLog.e(selpos == 0);
            ((Holder) holder).myroundimg.setChoose(selpos == 0);
            ((Holder) holder).view.setVisibility(View.GONE);
            ((Holder) holder).view.setIshasside(position == selpos);
        } else {

            ((Holder) holder).view.setVisibility(View.VISIBLE);
            ((Holder) holder).myroundimg.setVisibility(View.GONE);
            ((Holder) holder).view.setColor(FramerColor[position - addnum]);
            ((Holder) holder).view.setIshasside(position == selpos);

        }

        // The position is read when the click happens, not captured at bind time, so it stays
        // correct after items move.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorChange.change(holder.getAdapterPosition());
                setSelpos(holder.getAdapterPosition());
            }
        });
    }


    public void setColorChange(OnFramerColorChange colorChange) {
        this.colorChange = colorChange;
    }

    @Override
    public int getItemCount() {
        return FramerColor.length + addnum;

    }

    /**
     * Defaults to 0 until setSelpos first changes the selection.
     */
    int oldpos;

    public void setSelpos(int pos) {
        // Selecting the current position again does nothing, so no redraw is triggered.
        if (selpos != pos) {
            oldpos = selpos;
            selpos = pos;
            notifyItemChanged(oldpos);
            notifyItemChanged(selpos);
        }
    }

    public void reset() {
        // Acts only while the first colour is selected. It swaps selpos and oldpos, restoring the
        // earlier choice. Example: after setSelpos(5) then setSelpos(1), oldpos is 5, so reset
        // makes 5 selected again and redraws 1 and 5.
        if (selpos == addnum) {
            int temp = oldpos;
            oldpos = selpos;
            selpos = temp;
            notifyItemChanged(oldpos);
            notifyItemChanged(selpos);
        }
    }

    class Holder extends RecyclerView.ViewHolder {

        private MyRoundView view;
        private XCRoundRectImageView myroundimg;

        public Holder(@NonNull View itemView) {
            super(itemView);
            view = itemView.findViewById(R.id.myroundview);
            myroundimg = itemView.findViewById(R.id.myroundimg);
            myroundimg.setCircle(true);
        }
    }

    public interface OnFramerColorChange {
        public void change(int pos);
    }
}
