/*
 * Shows one list cell per entry in the typeface list taken from InstaTextView and lets the user
 * apply a typeface to the attached TextFixedView. Position 0 is drawn as sample text in its own
 * typeface. Other positions show a preview image loaded from assets through the FontManager
 * resource at the same index, plus a download overlay while that list slot is null. A tap applies
 * the typeface and its index to the field's TextDrawer, then moves the selection marker, which is
 * mirrored into the static selectnum. Call setEditText before any click, because every click path
 * dereferences editText.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;
import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.DownloadListener;
import com.prinetro.grid.photo.editor.lab.downloads.GoogleDownloadServer.ResourceDownloader;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.resource.manager.FontManager;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview.AppNames;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview.InstaTextView;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.newsticker.util.ClickStyle;

import java.util.List;

public class FontAdapter extends BaseAdapter {

	private Context mContext;
	private TextFixedView editText;
	/**
	 * Null entries mean the font is not available yet; getCount still counts them, so they get
	 * cells with a download overlay.
	 */
	private List<Typeface> tfList;
	/**
	 * Chosen once in the constructor, and indexed by the same positions as tfList, so its
	 * resources must line up with the list order.
	 */
	private final FontManager fManager;
	private String appName;
	/**
	 * Set on download failure so a later onDownloaded callback does nothing; each new download tap
	 * resets it to false.
	 */
	private boolean clickClose = false;
	/**
	 * Position that shows the done marker; starting at 0 marks the first cell before any tap.
	 */
	private int selectionItem = 0;
	/**
	 * Static copy of the last selection, shared by every adapter instance and written after each
	 * setSelection.
	 */
	public static  int selectnum = 0;
	public FontAdapter(Context context) {
		this.mContext = context;
		tfList = InstaTextView.getTfList();
		appName = AppNames.getAppName(context.getPackageName());
		// Exact string match on the resolved app name picks the FontManager variant.
		if (appName.equals("Collage Maker")) {
			fManager = new FontManager("collage");
		} else {
			fManager = new FontManager();
		}

	}

	public int getCount() {
		return tfList.size();
	}

	/**
	 * Returns the position itself, not the typeface; callers must index tfList themselves.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ImageView fontImage;
		TextView fontText;
		final FrameLayout downFontView;
		final FrameLayout imageDone ;
		RelativeLayout relative;
		// Inflates without a parent and caches the child views in a Holder tag, so recycled cells
		// skip the findViewById lookups.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = (RelativeLayout) inflater.inflate(R.layout.collage_text_font_view,null);
			fontImage = (ImageView)convertView.findViewById(R.id.font_name1);
			relative = (RelativeLayout)convertView.findViewById(R.id.relative_img);
			downFontView = convertView.findViewById(R.id.down_font);
			fontText = (TextView)convertView.findViewById(R.id.font_name2);
			imageDone = convertView.findViewById(R.id.done);
			Holder holder = new Holder();
			holder.fontImage = fontImage;
			holder.downFont = downFontView;
			holder.fontNameText = fontText;
			holder.imageDone = imageDone;
			holder.relativeImage = relative;
			convertView.setTag(holder);
		} else {
			Holder holder = (Holder)convertView.getTag();
			fontImage = holder.fontImage;
			fontText = holder.fontNameText;
			downFontView = holder.downFont;
			imageDone = holder.imageDone;
			relative = holder.relativeImage;
		}
		ClickStyle.setClickSpring(relative,mContext);
		// The first cell has no asset preview or download, so only the text view is shown, tagged
		// with its position for BtnFontClickListener.
		if (position == 0) {
			fontImage.setVisibility(View.GONE);
			downFontView.setVisibility(View.GONE);
			fontText.setVisibility(View.VISIBLE);
			fontText.setText("XDRCTFVGH");
			fontText.setTypeface(tfList.get(position));
			fontText.setOnClickListener(new BtnFontClickListener());
			fontText.setTag(position);
		} else {
			if (tfList.size() > position) {
				fontImage.setVisibility(View.VISIBLE);
				fontText.setVisibility(View.GONE);
				// The asset file name comes from the FontManager resource at this position.
				Bitmap bit = ImageUtils.getImageFromAssetsFile(mContext.getResources(),fManager.getRes(position).getFontImageName());
				fontImage.setImageBitmap(bit);
				// Hidden here and decided again after the branch from selectionItem.
				imageDone.setVisibility(View.GONE);
				if (tfList.get(position) == null) {
					downFontView.setVisibility(View.VISIBLE);
					// Both views carry the position, because BtnFontClickListener reads it back as
					// an Integer tag.
					fontImage.setTag(position);
					relative.setTag(position);
				} else {
					downFontView.setVisibility(View.GONE);
					fontImage.setTag(position);
					relative.setTag(position);
				}
				imageDone.setTag(position);
				// Final copies let the download callback, which runs later, reach these overlay
				// and marker views.
				final FrameLayout dn = downFontView;
				final FrameLayout db = imageDone;
				downFontView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// With both connection flags false no download starts and only the network
						// toast is shown.
						if (!ResourceDownloader.connGoogle && !ResourceDownloader.connQiniuyun) {
							ResourceDownloader.toFabric();
							Toast.makeText(mContext,mContext.getText(R.string.check_net),Toast.LENGTH_SHORT).show();
						} else {
							clickClose = false;
							ResourceDownloader.init(mContext).onDwonload(new DownloadListener() {
								public void onDownloadProgress(int total, int downloaded) {
								}
								public void onDownloaded() {
									// The font is applied only if the slot at this position is no
									// longer null, read from InstaTextView's list at callback
									// time.
									if (!clickClose) {
										dn.setVisibility(View.GONE);
										if (InstaTextView.getTfList().get(position) != null) {
											editText.setTextTypeface(InstaTextView.getTfList().get(position));
											editText.getTextDrawer().setTypefaceIndex(position);
											setSelection(position);
											// setSelection has just set selectionItem to position,
											// so this branch shows the marker.
											if (selectionItem == position) {
												db.setVisibility(View.VISIBLE);
											} else {
												db.setVisibility(View.GONE);
											}
										}
									}
								}
								public void onDownloadFailure() {
									clickClose = true;
								}

								public void onDownloadError() {
									Toast.makeText(mContext,mContext.getText(R.string.check_net),Toast.LENGTH_SHORT).show();
								}
							}).startDownloadFonts(fManager.getRes(position).getFontFileName(),
											fManager.getRes(position).getOnlinePath(),
											tfList, position);
						}
					}
				});
				relative.setOnClickListener(new BtnFontClickListener());
			}
		}
		// Only the selected cell shows the marker; after setSelection(3), cell 3 is visible and
		// every other bound cell hides it.
		if (selectionItem == position) {
			imageDone.setVisibility(View.VISIBLE);
		} else {
			imageDone.setVisibility(View.GONE);
		}
		return convertView;
	}
	/**
	 * notifyDataSetChanged rebinds the visible cells so the marker moves to the new item.
	 */
	public void setSelection(int item) {
		selectionItem  = item;
		notifyDataSetChanged();
		selectnum = selectionItem ;
	}
	private class BtnFontClickListener implements View.OnClickListener {
		public void onClick(View v) {
			// The tag must be the Integer position stored in getView; it indexes InstaTextView's
			// list and becomes the drawer's typeface index.
			int tag = (Integer) (v.getTag());
			editText.setTextTypeface(InstaTextView.getTfList().get(tag));
			editText.getTextDrawer().setTypefaceIndex(tag);
			setSelection(tag);
		}
	}

	public void setEditText(TextFixedView editText) {
		this.editText = editText;
	}

	private static class Holder {
		public  ImageView fontImage;
		public  TextView fontNameText;
		public  FrameLayout downFont;
		public  FrameLayout imageDone;
		public  RelativeLayout relativeImage;
	}
}
