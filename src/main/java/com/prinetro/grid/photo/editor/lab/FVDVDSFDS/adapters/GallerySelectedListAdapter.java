/*
 * Shows a horizontal strip of the chosen image URIs as thumbnails, each with a delete button. The
 * URI list is the caller's own list reference, so the caller edits it and then calls addData or
 * removeData to report the change. Taps on delete are forwarded as an item click with the bound
 * position. Every created holder is kept in holders so dispose can recycle all their image views.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;
import com.prinetro.grid.photo.editor.lab.storage.sysutillib.ScreenInfoUtil;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils.IconBitmapPool;
import com.prinetro.grid.photo.editor.lab.storage.view.image.IgnoreRecycleImageView;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.activity.OnSelectInterfaceDelete;
import com.prinetro.grid.photo.editor.lab.activity.WonderSysConfigUtils;

import java.util.ArrayList;
import java.util.List;

public class GallerySelectedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context mContext;

	private IconBitmapPool iconBitmapPool;

	/**
	 * Grows by one for each view holder created and is never cleared here. dispose walks this
	 * list.
	 */
	private List<SelectedListHolder> holders;
	private AdapterView.OnItemClickListener itemClickListener;
	private List<Uri> uris;
	private OnSelectInterfaceDelete onSelectDelete;

	public GallerySelectedListAdapter(Context context, List<Uri> uriList) {
		mContext = context;
		iconBitmapPool = IconBitmapPool.getSingleton();
		holders = new ArrayList<SelectedListHolder>();
		uris = uriList;
	}

	/**
	 * Thumbnail edge in pixels, computed once from 65dp and then reused. It sizes both the item
	 * frame and the image decode.
	 */
	int size = -1;
	@NonNull
	@Override
	public SelectedListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = layoutInflater.inflate(
				R.layout.collagegallery_selectednew_item, null);
		convertView.setLayoutParams(new RecyclerView.LayoutParams(-2, -1));
		// On small screens the item width is fixed at 70dp, the frame at 65dp square and the icon
		// at 55dp square. Otherwise the layout's own sizes apply.
		if (WonderSysConfigUtils.isMinScreen())
		{
			View view2 = convertView.findViewById(R.id.root_layout);
			view2.setLayoutParams(new ViewGroup.LayoutParams(ScreenInfoUtil.dip2px(mContext, 70.0f), -1));
			view2.setMinimumWidth(ScreenInfoUtil.dip2px(mContext, 70.0f));
			if (size==-1)
			size=ScreenInfoUtil.dip2px(mContext, 65.0f);
			int dip2px=ScreenInfoUtil.dip2px(mContext, 55.0f);
			View findViewById = convertView.findViewById(R.id.bg_item_layout);
			FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(size, size);
			frameLayoutParams.gravity = 21;
			findViewById.setLayoutParams(frameLayoutParams);
			View findViewById2 = convertView.findViewById(R.id.bg_icon_image);
			FrameLayout.LayoutParams frameLayoutParams2 = (FrameLayout.LayoutParams) findViewById2.getLayoutParams();
			frameLayoutParams2.width = dip2px;
			frameLayoutParams2.height = dip2px;
			findViewById2.setLayoutParams(frameLayoutParams2);
		}
		SelectedListHolder selectedListHolder = new SelectedListHolder(convertView);
		holders.add(selectedListHolder);
		return selectedListHolder;
	}

	public void setOnSelectDelete(OnSelectInterfaceDelete onSelectInterfaceDelete) {
		this.onSelectDelete = onSelectInterfaceDelete;
	}


	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

		SelectedListHolder h = (SelectedListHolder) holder;

		if (uris.get(position) != null) {
			h.delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// Disabled straight after the first tap so repeated taps don't report the same
					// deletion twice. Nothing in this adapter turns the button back on.
					h.delete.setClickable(false);
					if (null != itemClickListener ) {
						// The position is the one captured at bind time, so it is only valid as
						// long as items are rebound after removals.
						itemClickListener.onItemClick(null, null, position, 0);
					}

				}
			});
			if (size==-1)
			size=ScreenInfoUtil.dip2px(mContext, 65.0f);
			// Loads the image scaled to size x size pixels instead of the full image size.
			Glide.with(mContext).load(uris.get(position)).override(size, size).into(h.icon);

        }
	}

	@Override
	public int getItemCount() {
		return uris.size();
	}

	public void setItemClickListener(
			AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void dispose() {
		for (SelectedListHolder gridHolder : holders) {
			ImageUtils.RecycleImageView(gridHolder.icon);
			ImageUtils.RecycleImageView(gridHolder.delete);
		}
	}

	/**
	 * Notifies one insertion only. The caller must already have added the URI at pos in the shared
	 * list.
	 */
	public void addData(int pos) {

		notifyItemRangeInserted(pos, 1);
	}

	public void removeData(int pos) {

		// Uses the current list size as the change count. This rebinds every item from pos onward,
		// so their delete buttons capture the shifted positions. Example: removing pos 1 from four
		// URIs, leaving three, rebinds from 1 with a count of 3.
		int size = uris.size();
		notifyItemRemoved(pos);
		notifyItemRangeChanged(pos, size);
	}

	public void onViewRecycled(@NonNull SelectedListHolder holder) {
	}

	public class SelectedListHolder extends RecyclerView.ViewHolder {
		private IgnoreRecycleImageView icon;
		private ImageView delete;
		public SelectedListHolder(@NonNull View itemView)
		{
			super(itemView);

			icon = itemView
					.findViewById(R.id.bg_icon_image);

			delete = itemView
					.findViewById(R.id.item_delete);


		}
	}

	public void onClickQuick() {

	}
}
