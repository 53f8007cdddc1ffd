/*
 * Shows a horizontal picker of mirror templates. init inflates the layout, creates a default
 * MirrorTemplate3dManager and copies its entries into a WBScrollBarArrayAdapter, and setManager
 * swaps the source and rebuilds that adapter. A tap records the position, highlights it and passes
 * the entry's icon bitmap to the template listener.
 */
package com.prinetro.grid.photo.editor.lab.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.storage.resource.widget.WBScrollBarArrayAdapter;
import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;
import com.prinetro.grid.photo.editor.lab.storage.ui.HorizontalListView;
import com.prinetro.grid.photo.editor.lab.R;

public class MirrorTemplate3dBarView extends FrameLayout implements AdapterView.OnItemClickListener{
    /**
     * mListener is called without a null check, so it must be set before the user can tap an
     * entry. The listener fires only when the entry's icon bitmap is loaded and not recycled, but
     * the highlight moves in every case.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectPos=position;
        // The cast requires every entry the manager returns to be a WBImageRes.
        WBImageRes res=(WBImageRes)mManager.getRes(position);
        currentSelectPos=position;
        if(res!=null){
            if(res.getIconBitmap()!=null && !res.getIconBitmap().isRecycled()){
                mListener.TemplateChanged(res.getIconBitmap(),res);
            }
        }
        scrollBarAdapter.setSelectPosition(position);
    }
    /**
     * Like setSelectItem, this only moves the highlight. selectPos and the listener are left
     * untouched, so getSelectPos still reports the last tapped position.
     */
    public void setSelectPos(int pos)
    {
        if(scrollBarAdapter!=null)
        {
            scrollBarAdapter.setSelectPosition(pos);
        }
    }
    public int  getSelectPos(){
        return selectPos;
    }

    public interface OnTemplateChangedListener{
        void TemplateChanged(Bitmap bitmap,WBRes res);
    }
    public OnTemplateChangedListener mListener;
    String TAG="CollageTemplate3dBarView";
    View vTemplate,bg_function_area;
    View layout_mask;
    View layout_pager;
    MirrorTemplate3dManager mManager;
    private HorizontalListView horizontalListView1;
    private WBScrollBarArrayAdapter scrollBarAdapter;
    private int currentSelectPos = -1;
    private OnClickLayoutMask onMask;
    private int selectPos=0;

    public MirrorTemplate3dBarView(Context context) {
        super(context);
        init(context);
    }

    public MirrorTemplate3dBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    private void init(Context context)
    {
        // inflate layout
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_jinc_template, this, true);
        mManager=new MirrorTemplate3dManager(context);
        horizontalListView1= (HorizontalListView) findViewById(R.id.horizontalListView22);
        setBgAdapter();
        layout_pager=findViewById(R.id.layout_pager);
        ScreenInfoUtil.screenHeightDp(getContext());
    }

    public void setManager(MirrorTemplate3dManager manager){
        this.mManager=manager;
        setBgAdapter();
    }
    /**
     * Copies the manager's entries into an array at the moment it runs. If the manager rebuilds
     * its list later, the bar keeps showing the old entries until this runs again, for example
     * through setManager.
     */
    private void setBgAdapter(){
        int iCount=mManager.getCount();
        WBRes resArray[]=new WBRes[iCount];
        for(int i=0;i<iCount;i++){
            resArray[i]=mManager.getRes(i);
        }
        scrollBarAdapter=new WBScrollBarArrayAdapter(getContext(),resArray);
        scrollBarAdapter.setViewWidthDp(80);
        scrollBarAdapter.setImageBorderViewLayout(80,60,60);
        scrollBarAdapter.setBottomSelState(true);

        horizontalListView1.setAdapter(scrollBarAdapter);
        horizontalListView1.setOnItemClickListener(this);
    }
    private  void clickMask(){
        if(onMask!=null)
            onMask.onClickLayoutMask();
    }

    public OnClickLayoutMask getOnMask() {
        return onMask;
    }

    public void setOnMask(OnClickLayoutMask onMask) {
        this.onMask = onMask;
    }
    /**
     * Releases the adapter's resources only; the manager's entries are not disposed here.
     */
    public void dispose()
    {
        if(scrollBarAdapter!=null)
        {
            scrollBarAdapter.dispose();
        }
    }

    public void setSelectItem(int whichOne) {

        if (scrollBarAdapter != null) {
            scrollBarAdapter.setSelectPosition(whichOne);
        }
    }
}
