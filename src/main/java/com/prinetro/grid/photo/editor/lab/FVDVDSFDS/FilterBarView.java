/*
 * Shows a horizontal list of GPU filters taken from the FilterArtManager singleton. When the view
 * is built, every filter resource gets the same small, center-cropped copy of the source bitmap as
 * its preview source. A tap on an item looks the resource up again by position and reports it
 * through OnFilterBarViewListener. selectFilter highlights an item by filter type, and dispose
 * recycles the preview bitmap.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters.FilterListAdapter;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.brush.RecItemDecoration;
import com.prinetro.grid.photo.editor.lab.gpufilters.manager.FilterArtManager;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.gpu.GPUFilterType;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.resource.GPUFilterRes;

public class FilterBarView extends FrameLayout {
	private LinearLayoutManager layoutManager;
	private FilterListAdapter adapter;
	private OnFilterBarViewListener mListener;
	private RecyclerView recyclerView;
	private Bitmap srcBitmap;

	/**
	 * Without a bitmap, srcBitmap stays null and each resource is given a null source.
	 */
	public FilterBarView(Context context) {
		super(context);
		iniView();
	}
	public FilterBarView(Context context, Bitmap bitmap) {
		super(context);
		this.srcBitmap=bitmap;
		iniView();
	}
	
	public FilterBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		iniView();
	}


	public void iniView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.collage_view_filter_lvjin, this, true);
		
		FilterArtManager singletManager = FilterArtManager.getSingletManager(getContext());
		// Called on the shared singleton before every resource gets its new preview source.
		singletManager.dispose();//回收
		// A mutable copy is cropped instead of the caller's bitmap, so dispose recycles only this
		// view's own bitmap; if cropping fails, srcBitmap becomes null.
		this.srcBitmap=srcBitmap == null ? null : centerSquareScaleBitmap (srcBitmap.copy (srcBitmap.getConfig (),true),150);
		//原图的预览被裁
		for(int i=0;i<singletManager.getCount();i++){
			GPUFilterRes res=(GPUFilterRes) singletManager.getRes(i);
			res.setSRC (srcBitmap);
		}
		
		adapter=new FilterListAdapter(getContext());

		// The position is looked up in the manager at click time, so adapter positions must match
		// manager indexes; resFilePath is always passed as null from here.
		adapter.setItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListener!=null) {

					FilterArtManager singletManager = FilterArtManager.getSingletManager(getContext());
					mListener.resourceFilterChanged(singletManager.getRes(position),null, singletManager.getCount(), position);

				}
			}
		});
	
		recyclerView=(RecyclerView) findViewById(R.id.recycler_view);
		layoutManager=new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration (new RecItemDecoration ());
		
	}
	
	/**
	 * Scales the shorter side down to edgeLength, keeping the aspect ratio, then crops a centered
	 * square. Example: 600x400 with 150 gives longerEdge 150*600/400 = 225, a 225x150 scaled
	 * image, x offset (225-150)/2 = 37, y offset 0, and a 150x150 result. If either side is at
	 * most edgeLength, the input comes back unscaled and not square.
	 */
	private Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength)
	{
		if (null == bitmap || edgeLength <= 0)
		{
			return null;
		}
		
		Bitmap result = bitmap;
		int widthOrg = bitmap.getWidth();
		int heightOrg = bitmap.getHeight();
		
		if (widthOrg > edgeLength && heightOrg > edgeLength)
		{
			int longerEdge = (int) (edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg));
			int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
			int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
			Bitmap scaledBitmap;
			
			try{
				scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
			}
			catch(Exception e){
				return null;
			}
			
			int xTopLeft = (scaledWidth - edgeLength) / 2;
			int yTopLeft = (scaledHeight - edgeLength) / 2;
			
			try{
				result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
			}
			catch(Exception e){
				return null;
			}
		}
		
		return result;
	}
	
	/**
	 * Turns the type into a list position through the manager's getIndexOf.
	 */
	public void selectFilter(GPUFilterType type){
		
		FilterArtManager singletManager = FilterArtManager.getSingletManager(getContext());
		if (adapter != null) {

			adapter.selectFilter(singletManager.getIndexOf(type));
		}
	}
	
	/**
	 * srcBitmap is used without a null check, so call this only when a bitmap was given and
	 * cropping succeeded.
	 */
	public void dispose(){
		srcBitmap.recycle();
		srcBitmap = null;
		
		if (adapter != null) {
			
			adapter.dispose();
		}
	}
	
	public FilterListAdapter getAdapter(){
		return adapter;
	}

	public OnFilterBarViewListener getmListener() {
		return mListener;
	}

	public void setmListener(OnFilterBarViewListener mListener) {
		this.mListener = mListener;
	}

	public interface OnFilterBarViewListener{
		public void onFilterBarDisappear();

		public void resourceFilterChanged(WBRes resource, String resFilePath,int count,int position);
	}
}
