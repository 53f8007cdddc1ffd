/*
 * Compound view that inflates a layout holding a RecyclerView and fills it as a horizontal strip
 * with a FramerAdapter for one list type. Only the three-argument constructor builds the list. The
 * remaining methods pass a listener to the adapter, rebind all rows, or release the adapter, the
 * RecyclerView and the context.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.frame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.brush.RecItemDecoration;

public class FramerRec extends RelativeLayout {

    private FramerAdapter adapter;
    private RecyclerView myrec;
    private int type;
    private Context context;

    /**
     * context and type are assigned before init, which passes both to the adapter.
     */
    public FramerRec(Context context, int selectpos,int type) {
        super(context);
        this.context=context;
        this.type=type;
        init(selectpos);
    }

    /**
     * The XML constructors skip init, so adapter and myrec stay null and setClickpos and
     * updateFrame do nothing.
     */
    public FramerRec(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    public FramerRec(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(int selectpos){
        LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.collage_view_filter_lvjin, this, true);

        myrec=(RecyclerView)findViewById(R.id.recycler_view);

        adapter=new FramerAdapter(context,selectpos,type);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so items scroll sideways.
        myrec.setLayoutManager(new LinearLayoutManager(this.getContext(),0,false));
        RecItemDecoration decoration = new RecItemDecoration();
        myrec.setAdapter(adapter);
        myrec.addItemDecoration(decoration);
    }

    public void setClickpos(FramerAdapter.OnClickpos clickpos) {
        if(adapter!=null)
        adapter.setClickpos(clickpos);
    }

    public void updateFrame(){
        if(adapter!=null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Detaches the adapter, clears its listener and context, and nulls the fields; afterwards both
     * adapter and myrec are null.
     */
    public void dispose(){
        myrec.setAdapter(null);
        myrec=null;
        context=null;
        if(adapter!=null){
            adapter.setClickpos(null);
            adapter.mContext=null;
        }
        adapter=null;
    }

    public void update() {
        // Rebinds every row, which re-runs the selection highlight and lock checks.
        adapter.notifyDataSetChanged();

    }

    public void hidelock() {
        // A full rebind re-runs the lock decision, so items whose purchase or ad state has changed
        // lose their lock badge.
        adapter.notifyDataSetChanged();
    }
}
