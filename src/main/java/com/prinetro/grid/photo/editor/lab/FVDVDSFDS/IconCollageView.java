/*
 * An item view for a collage layout list, with a background image, a shadow preview drawn from a
 * LayoutPuzzle, a title and selection marks. The one-argument addView and removeAllViews are
 * redirected to the inner container conteneur, so children added by callers go there instead of
 * into this RelativeLayout. setSelected handles normal items and freeset handles the free-form
 * area.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.application.BaseApplication;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.create.LayoutPuzzle;
import com.prinetro.grid.photo.editor.lab.view.ShadowBackgroundView;

public class IconCollageView extends RelativeLayout {

	private RelativeLayout conteneur;
	private ShadowBackgroundView icon_shadow_view;
	private ImageView bgImage;
	private TextView title;
	private OnClickListener listener;
	private View selectMask;
	private View view_line;
	private ImageView freesel;
	private ImageView iv_xuanzhong;


	public IconCollageView(Context context) {
		super(context);
		iniView();
	}

	private void iniView() {

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.collage_icon_itemview, this, true);
		bgImage = (ImageView) findViewById(R.id.bg_image);
		conteneur = (RelativeLayout) findViewById(R.id.conteneur);
		selectMask = findViewById(R.id.selected_mask);
		view_line  = findViewById(R.id.view_line);
		freesel = (ImageView) findViewById(R.id.freesel);
		iv_xuanzhong = (ImageView) findViewById(R.id.iv_xuanzhong);
		icon_shadow_view = (ShadowBackgroundView) findViewById(R.id.icon_shadow_view);
		title = (TextView) findViewById(R.id.icon_title);
		title.setTypeface(BaseApplication.TextFont);

		// The title starts hidden, and setTitle changes only the text, not the visibility.
		title.setVisibility(View.GONE);
		// White background until setBgBitmap is called.
		bgImage.setImageResource(R.color.white);
	}

	/**
	 * Only this one-argument overload is redirected; addView calls that pass layout params still
	 * add to this view itself.
	 */
	@Override
	public void addView(View v) {
		if (conteneur != null) {
			conteneur.addView(v);
		}
	}

	public void setPuzzle(LayoutPuzzle puzzle) {
		icon_shadow_view.setPuzzle(puzzle);
	}

	public void setShadowVisibility(int visibility) {
		icon_shadow_view.disableHardwareRendering(icon_shadow_view);
		icon_shadow_view.setVisibility(visibility);
	}

	public void setBgBitmap(Bitmap bitmap) {
		bgImage.setImageBitmap(bitmap);
	}

	public void setBgBitmap(int resId) {
		Glide.with(getContext()).load(resId).into(bgImage);
	}

	/**
	 * Does not call super, so the view's own selected state is left unchanged; only the mask, the
	 * check icon and the title color show the selection.
	 */
	@Override
	public void setSelected(boolean isSelected) {
		if (isSelected) {
			selectMask.setVisibility(View.VISIBLE);
			iv_xuanzhong.setVisibility(View.VISIBLE);
			setTitleColor(Color.WHITE);
		} else {
			setTitleColor(Color.parseColor("#4dffffff"));
			selectMask.setVisibility(View.INVISIBLE);
			iv_xuanzhong.setVisibility(View.GONE);
		}
		// freesel is hidden in both cases.
		freesel.setVisibility(View.GONE);
	}

	/**
	 * 自由拼接区域
	 * @param isSelected
     */
	public void freeset(boolean isSelected){

		// Unlike setSelected, both branches hide selectMask, so only the check icon and the title
		// color show the selection.
		if (isSelected) {
			freesel.setVisibility(View.GONE);
			iv_xuanzhong.setVisibility(View.VISIBLE);
			setTitleColor(Color.WHITE);
		} else {
			freesel.setVisibility(View.GONE);
			iv_xuanzhong.setVisibility(View.GONE);
			setTitleColor(Color.parseColor("#4dffffff"));
		}
		selectMask.setVisibility(View.GONE);
	}

	public void setTitleColor(int color){
		title.setTextColor(color);
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	@Override
	public void removeAllViews() {
		if (conteneur != null) {
			conteneur.removeAllViews();
		}
	}

	/**
	 * bgImage is null afterwards, so setBgBitmap and setSelected-style calls on it must not
	 * follow.
	 */
	public void recycle() {
		ImageUtils.RecycleImageView(bgImage);
		bgImage = null;
	}
}
