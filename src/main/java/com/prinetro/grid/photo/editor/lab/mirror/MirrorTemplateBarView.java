/*
 * A scrolling bar of mirror template thumbnails that inflates its own layout, fills an adapter
 * from a MirrorTemplateManager, and reports taps to its listeners. Both constructors run init,
 * which inflates the layout, makes the bar smaller on short screens, creates a default manager and
 * builds the adapter. setManager swaps in another manager and builds the adapter again. A tap
 * looks up the resource at that position, stores the position in selectPos, passes the icon bitmap
 * and resource to mListener when the bitmap exists and is not recycled, and then highlights that
 * cell. mListener must be set before the first tap.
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

public class MirrorTemplateBarView extends FrameLayout implements
		AdapterView.OnItemClickListener {
	String TAG = "CollageTemplateBarView";
	private HorizontalListView horizontalListView1;
	private WBScrollBarArrayAdapter scrollBarAdapter;
	MirrorTemplateManager mManager;
	View layout_pager,layout_mask,bg_function_area,vTemplate;
	public OnTemplateChangedListener mListener;
	private OnTemplateBarViewEventListener onEventListener;
	private int selectPos = 0;
	private OnClickLayoutMask onMask;

	public interface OnTemplateChangedListener {
		public void TemplateChanged(Bitmap maskBmp, WBRes oldTemplateRes);
	}
		public interface OnTemplateBarViewEventListener {

		public void onCancel();

		public void onOk();


	}

	private void init(Context paramContext) {
		((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.view_jinx_template, this, true);
		layout_pager = findViewById(R.id.layout_pager);
		// On screens shorter than 640dp, the container is set to 110dp high and the function
		// area's bottom margin is set to 0.
		if (ScreenInfoUtil.screenHeightDp(getContext()) < 640) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this
					.findViewById(R.id.container).getLayoutParams();
			lp.height = ScreenInfoUtil.dip2px(getContext(), 110);
			lp = (FrameLayout.LayoutParams) this.findViewById(
					R.id.bg_function_area).getLayoutParams();
			lp.bottomMargin = ScreenInfoUtil.dip2px(getContext(), 0);

		}
		// The new manager fills its list in its constructor, so the bar has items as soon as it is
		// built.
		mManager = new MirrorTemplateManager(paramContext);
		this.horizontalListView1 = ((HorizontalListView) this
				.findViewById(R.id.horizontalListView22));
		this.setBgAdapter();
	}

	public MirrorTemplateBarView(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		init(paramContext);
	}

	public MirrorTemplateBarView(Context paramContext) {
		super(paramContext);
		init(paramContext);
	}

	public void setOnTemplateBarViewEventListener(
            OnTemplateBarViewEventListener onEventListener) {
		this.onEventListener = onEventListener;
	}

	public void setManager(MirrorTemplateManager paramMaskManager)
	{
		this.mManager = paramMaskManager;
		this.setBgAdapter();
	}

	/**
	 * Copies each manager resource into the array at the same index, so adapter positions match
	 * the indexes onItemClick passes back to mManager.getRes. A manager with no items gives an
	 * empty array and an empty bar.
	 */
	private void setBgAdapter() {
		int i = mManager.getCount();
		WBRes[] arrayOfWBRes = new WBRes[i];
		// The loop only leaves through the return, once j reaches the item count.
		for (int j = 0;; j++) {
			if (j >= i) {
				this.scrollBarAdapter = new WBScrollBarArrayAdapter(getContext(),
						arrayOfWBRes);
				ScreenInfoUtil.screenHeightDp(getContext());
				// Cell sizes are in dp: cells 80 wide, image border layout (80, 65, 65), and a 65
				// by 20 caption.
				this.scrollBarAdapter.setViewWidthDp(80);
				this.scrollBarAdapter.setImageBorderViewLayout(80, 65, 65);
				this.scrollBarAdapter.setBottomSelState(true);
				this.scrollBarAdapter.setTextViewWidthDp(65);
				this.scrollBarAdapter.setTextViewHeightDp(20);
				this.scrollBarAdapter.setTextViewColor(-1);
				this.scrollBarAdapter.setTextViewBackColor(-12303292);
				this.scrollBarAdapter.setFilletState(true);
				this.horizontalListView1.setAdapter(this.scrollBarAdapter);
				this.horizontalListView1.setOnItemClickListener(this);
				return;
			}
			arrayOfWBRes[j] = mManager.getRes(j);
		}

		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {

		WBImageRes resOk = mManager.getRes(position);
		// selectPos is updated even when the bitmap check below fails and no listener is called.
		selectPos = position;
		if (resOk != null && resOk.getIconBitmap() != null
				&& !resOk.getIconBitmap().isRecycled()) {
			mListener.TemplateChanged(resOk.getIconBitmap(), resOk);
		}
		// Highlights the tapped cell whether or not the listener was called.
		scrollBarAdapter.setSelectPosition(selectPos);

	}
	/**
	 * Changes only the adapter highlight, not selectPos, so getSelectPos keeps returning the last
	 * tapped position.
	 */
	public void setSelectPos(int position)
	{
		
		if(scrollBarAdapter!=null)
		{
			scrollBarAdapter.setSelectPosition(position);
		}
		
	}
	
	public int getSelectPos()
	{
		return selectPos;
			
	}
	/**
	 * Calls the mask callback only when one has been set with setOnMask.
	 */
	private void clickMask(){
		if(null != onMask){
			onMask.onClickLayoutMask();
		}
	}

	public OnClickLayoutMask getOnMask() {
		return onMask;
	}

	public void setOnMask(OnClickLayoutMask onMask) {
		this.onMask = onMask;
	}

	/**
	 * Lets the adapter release what it holds, and does nothing if no adapter exists.
	 */
	public void dispose(){
		if(scrollBarAdapter != null)
			scrollBarAdapter.dispose();
	}
}
