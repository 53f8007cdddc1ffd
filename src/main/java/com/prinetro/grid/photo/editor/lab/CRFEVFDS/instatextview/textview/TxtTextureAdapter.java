package com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.resource.TextureRes;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.resource.manager.BgTextureManager;

/**
 * The textures a text can be painted with, for a TextureGalleryView: the
 * BgTextureManager list, in its order (a texture index on a TextDrawer is a position in it).
 */
public class TxtTextureAdapter extends BaseAdapter {

	private Context context;
	private BgTextureManager manager;

	public TxtTextureAdapter(Context context) {
		this.context = context;
		this.manager = BgTextureManager.getInstance(context);
	}

	@Override
	public int getCount() {
		return manager.getCount();
	}

	@Override
	public TextureRes getItem(int position) {
		return manager.getRes(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageBitmap(getItem(position).getIconBitmap());
		return imageView;
	}
}
