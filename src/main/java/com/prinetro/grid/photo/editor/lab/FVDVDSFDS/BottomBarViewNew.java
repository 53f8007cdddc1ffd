/*
 * Builds a horizontal RecyclerView toolbar whose icon and label arrays depend on the constructor
 * flags. initinfo fills only the arrays for the chosen mode, and iniView passes them to a
 * BottomAdapter together with mode flags. Later calls swap data or change state on that same
 * adapter, and distorey drops the references.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters.BottomAdapter;
import com.prinetro.grid.photo.editor.lab.background.newbgview.RecyInterface;
import com.prinetro.grid.photo.editor.lab.R;

public class BottomBarViewNew extends FrameLayout {

	/**
	 * The arrays come in pairs of drawables and strings, and item i of each pair describes one
	 * button; the pairs built here hold 5 (imgs), 6 (diy), 8 (onepic) and 7 (short) items.
	 */
	private int[] imgs;
	private int[] names;
	private int[] imgsdiy;
	private int[] namesdiy;
	private int[] imgsonepic;
	private int[] namesonepic;
	private int[] imgsshort;
	private int[] namesshort;

	private boolean isdiy, isonepic;
	private String isMore,isFrame;
	private RecyInterface recyInterface;
	private RecyclerView myrec;
	private BottomAdapter adapter;

	/**
	 * isdiy wins over isonepic, and both win over the isMore and isFrame strings; those strings
	 * count only when they equal "Yes" exactly, and null counts as no.
	 */
	public BottomBarViewNew(Context context, RecyInterface recyInterface, boolean isdiy,
			boolean isonepic,String isMore, String isFrame) {
		super(context);
		this.recyInterface = recyInterface;
		this.isdiy = isdiy;
		this.isonepic = isonepic;
		this.isMore = isMore;
		this.isFrame = isFrame;
		iniView();
	}

	private void iniView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.collage_bottom_bannerview, this, true);
		// Must run before the adapter is built, because the arrays are passed into its
		// constructor.
		initinfo();
		myrec = (RecyclerView) findViewById(R.id.myrec);
		// In diy and one-picture modes only that mode's arrays are filled, so imgs and names are
		// passed as null.
		if(isdiy) {
			adapter = new BottomAdapter(getContext(), imgs, names,
					R.drawable.collage_frame, imgsdiy, namesdiy, true,"Yes","No");
		}else if(isonepic) {
			adapter = new BottomAdapter(getContext(), imgs, names,
					R.drawable.collage_frame, imgsonepic, namesonepic, true,"Yes","No");
		}else {
			// isMore is checked first, so if both strings are "Yes" the adapter gets "Yes","No";
			// isFrame alone gives "No","Yes".
			if(isMore!=null && isMore.equals("Yes")) {
				adapter = new BottomAdapter(getContext(), imgs, names,
						R.drawable.collage_frame, imgsdiy, namesdiy, false,"Yes","No");
			}else if(isFrame!=null && isFrame.equals("Yes")) {
				adapter = new BottomAdapter(getContext(), imgs, names,
						R.drawable.collage_frame, imgsdiy, namesdiy, false,"No","Yes");
			}else {
				adapter = new BottomAdapter(getContext(), imgs, names,
						R.drawable.collage_frame, imgsdiy, namesdiy, false,"No","No");
			}
		}
		adapter.setRecyInterface(recyInterface);
		adapter.setFullsrc(R.drawable.collage_pic_img_add);
		myrec.setLayoutManager(new LinearLayoutManager(getContext(),
				LinearLayoutManager.HORIZONTAL, false));
		myrec.setAdapter(adapter);

	}

	/**
	 * Example: isdiy false, isonepic false, isFrame "Yes" gives a five-item imgs that starts with
	 * the frame icon instead of the scale icon, and also fills the seven-item short list.
	 */
	private void initinfo() {
		if(isdiy){
			//diy模板
			imgsdiy = new int[]{R.drawable.collage_pic_img_add,R.drawable.btn_scale,R.drawable.img_adjust,R.drawable.collage_pic_img_bg,R.drawable.collage_pictz_sticker,R.drawable.collage_picfont};
			namesdiy = new int[]{R.string.bottom_11addimg,R.string.bottom_12scale,R.string.bottom_2border,R.string.bottom_4background,R.string.bottom_5sticker,R.string.bottom_6font};
		}else if(isonepic){
			imgsonepic = new int[]{R.drawable.img_template,R.drawable.img_adjust,R.drawable.btn_scale,R.drawable.img_shadow,R.drawable.collage_pic_img_bg,R.drawable.collage_picfilter,R.drawable.collage_pictz_sticker,R.drawable.collage_picfont};
			namesonepic = new int[]{R.string.bottom_1temple,R.string.bottom_2border,R.string.bottom_12scale,R.string.bottom_10shadow,R.string.bottom_4background,R.string.bottom_8filter,R.string.bottom_5sticker,R.string.bottom_6font};
		}else {
			if(isFrame!=null && isFrame.equals("Yes")){
				imgs = new int[]{R.drawable.pcp_btn_frame,R.drawable.collage_pic_img_bg,R.drawable.collage_picfilter,R.drawable.collage_pictz_sticker,R.drawable.collage_picfont};
				names = new int[]{R.string.bottom_3frame,R.string.bottom_4background,R.string.bottom_8filter,R.string.bottom_5sticker,R.string.bottom_6font};
			}else {
				imgs = new int[]{R.drawable.btn_scale,R.drawable.collage_pic_img_bg,R.drawable.collage_picfilter,R.drawable.collage_pictz_sticker,R.drawable.collage_picfont};
				names = new int[]{R.string.bottom_12scale,R.string.bottom_4background,R.string.bottom_8filter,R.string.bottom_5sticker,R.string.bottom_6font};
			}

			imgsshort = new int[]{R.drawable.img_template,R.drawable.img_adjust,R.drawable.btn_scale,R.drawable.collage_pic_img_bg,R.drawable.collage_picfilter,R.drawable.collage_pictz_sticker,R.drawable.collage_picfont};
			namesshort = new int[]{R.string.bottom_1temple,R.string.bottom_2border,R.string.bottom_12scale,R.string.bottom_4background,R.string.bottom_8filter,R.string.bottom_5sticker,R.string.bottom_6font};

		}
	}

	/**
	 * 设置未选中背景
	 */
	public void setbgunclick(){
		adapter.unclickbg ();
	}

	/**
	 * 设置阴影显示状态
	 * @param is
	 */
	public void setShadowShow(boolean is){
		// true loads the five-item imgs list with the selected shadow icon, false the seven-item
		// short list; both lists are built only when neither isdiy nor isonepic is set.
		if(is) {
			adapter.setdata (imgs,names, R.drawable.img_shadow_selected,imgsdiy,namesdiy);
		}else {
			adapter.setdata (imgsshort,namesshort, R.drawable.img_shadow,imgsdiy,namesdiy);
		}
		// The adapter's arrays were swapped, so the RecyclerView has to rebind every item.
		adapter.notifyDataSetChanged ();
		invalidate();
	}

	public void setShadowImage(boolean is){
		if(adapter!=null){
			adapter.setShadowselect(is);
		}
	}

	/**
	 * Returns false once the adapter is gone, for example after distorey.
	 */
	public Boolean getShadowImage(){
		if(adapter!=null){
			return adapter.isShadowselect();
		}else {
			return false;
		}
	}

	public void setisfull(boolean is){
		if(adapter!=null){
			adapter.setisfull(is);
		}
	}

	/**
	 * Of the adapter methods, only setShadowImage, getShadowImage and setisfull check for null, so
	 * the other adapter methods must not be called after this.
	 */
	public void distorey(){
		imgs = null;
		 names = null;
		  recyInterface = null;
		 adapter = null;
		 myrec = null;
	}

	public void setBordertype(int bordertype) {
		adapter.setBordertype(bordertype);
	}
}
