/*
 * Feeds a list of collage template thumbnails. Each LayoutPuzzle is turned once into an
 * IconCollageView holding its ImageLayouts, and those prebuilt views are moved into fresh
 * FrameLayout cells on bind. setImages fills every template with the chosen bitmaps, giving each
 * template either a shared blurred background or a named image background. lastSelected decides
 * which cell is drawn as selected. collageViews and puzzles are kept index-aligned, so one
 * position means the same template in both lists, and onDestroy releases the views and the
 * layouts' bitmaps and leaves the adapter empty.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prinetro.grid.photo.editor.lab.storage.recycle.ImageUtils;
import com.prinetro.grid.photo.editor.lab.storage.recycle.BitmapCropUtil;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.IconCollageView;
import com.prinetro.grid.photo.editor.lab.FVDVDSFDS.bg.BgImageRes;
import com.prinetro.grid.photo.editor.lab.background.newbgview.BgImageManagernew;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.CollageConfig;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.ImageExtras;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.PuzzleExtras;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.core.ImageLayout;
import com.prinetro.grid.photo.editor.lab.newsticker.collagelib.create.LayoutPuzzle;
import com.prinetro.grid.photo.editor.lab.newsticker.instafilter.lib.filter.cpu.normal.FastBlurFilter;

import java.util.ArrayList;
import java.util.List;

public class IconListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Position of the highlighted template; it starts at the first cell and changes only through
     * setSelected.
     */
    private int lastSelected=0;

    public void removeindex(int i) {
    }
    public static class CollageHolder extends RecyclerView.ViewHolder {
        public CollageHolder(View itemView) {
            super(itemView);
        }
    }
    /**
     * One prebuilt view per puzzle, in puzzle order; getItemCount reads its size.
     */
    private List<IconCollageView> collageViews;
    private List<LayoutPuzzle> puzzles;
    private int imageNumber;
    private Context context;
    /**
     * Blurred background shared by every blur-background template; it is built once and reused
     * until an image-background template or onDestroy drops it.
     */
    private Bitmap bgBitmap;

    public IconListAdapter(Context context, List<LayoutPuzzle> puzzles, int imageNumber) {
        this.context = context;
        this.puzzles = puzzles;
        this.imageNumber = imageNumber;
        collageViews = new ArrayList<>();
        for (LayoutPuzzle puzzle : puzzles) {
            addTemplate(puzzle);
        }
    }

    /**
     * Builds the thumbnail view for one puzzle by adding each of its ImageLayouts as a child, then
     * appends it so the view's index matches the puzzle's index.
     */
    private void addTemplate(LayoutPuzzle puzzle) {
        IconCollageView icv = new IconCollageView(context);
        icv.setLayoutParams(new ViewPager.LayoutParams());
        for (ImageLayout il : puzzle.getImageLayouts()) {
            icv.addView(il);
        }
        collageViews.add(icv);
    }

    public void setImages(List<Bitmap> bitmaps, int imageNumber, List<LayoutPuzzle> puzzles) {
        this.imageNumber = imageNumber;
        // The views are rebuilt from the new puzzles before the field is replaced, and both must
        // be in place before the one-argument setImages runs, because it walks this.puzzles and
        // looks up collageViews by the same index.
        collageViews.clear();
        for (LayoutPuzzle puzzle : puzzles) {
            addTemplate(puzzle);
        }
        this.puzzles = puzzles;
        setImages(bitmaps);
    }

    /**
     * Walks the puzzles with a running index into collageViews, setting backgrounds first and then
     * placing a bitmap in every ImageLayout; bitmaps must hold every index the layouts ask for, or
     * get throws IndexOutOfBoundsException.
     */
    public void setImages(List<Bitmap> bitmaps) {
        CollageConfig config = CollageConfig.getSingleton();
        int index = 0;
        for (LayoutPuzzle puzzle : puzzles) {
            PuzzleExtras puzzleExtras = puzzle.getPuzzleExtras();
            if (puzzleExtras != null && puzzleExtras.isBlurBackground()) {
                if (bgBitmap == null || bgBitmap.isRecycled()) {
                    // Blur image numbers are 1-based: a value of 2 picks bitmaps.get(1), which
                    // needs at least two bitmaps, while 0 or a too-large number leaves bgBitmap
                    // unbuilt.
                    int blurIndex = puzzleExtras.getBlurImageNumber() - 1;
                    if (bitmaps.size() > blurIndex && blurIndex >= 0) {
                        Bitmap bitmap = bitmaps.get(blurIndex);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            // The source is first reduced to a 256 by 256 center crop so the blur
                            // runs on a small bitmap.
                            Bitmap temp = BitmapCropUtil.cropCenterScaleBitmap(bitmap, 256, 256);
                            if (temp != null && !temp.isRecycled()) {
                                bgBitmap = FastBlurFilter.blur(temp, 10, true);
                                collageViews.get(index).setBgBitmap(bgBitmap);
                            }
                        }
                    }
                }
                // Runs even when the cached bitmap is reused, so later blur templates get the same
                // background; it can be null if no blur could be built.
                collageViews.get(index).setBgBitmap(bgBitmap);
            }
            if (puzzleExtras != null && puzzleExtras.isImageBackground()) {
                if (index < collageViews.size()) {
                    if (bgBitmap != null && !bgBitmap.isRecycled()) {
                        // Dropping the cached blur here makes the next blur-background template
                        // rebuild it.
                        bgBitmap = null;
                    }
                    // The cast requires the manager to return a BgImageRes for this name.
                    BgImageRes bgImageRes = (BgImageRes) BgImageManagernew.getInstance(context)
                            .getRes(puzzleExtras.getImageBgName());
                    Bitmap iconBitmap = bgImageRes.getIconBitmap();
                    IconCollageView icv = collageViews.get(index);
                    icv.setBgBitmap(iconBitmap);
                    icv.setPuzzle(puzzle);
                    icv.setShadowVisibility(View.VISIBLE);
                }
            }
            int count = 0;
            // layouts without an explicit image order take the next image in sequence
            for (ImageLayout layout : puzzle.getImageLayouts()) {
                ImageExtras idata = layout.getImageExtras();
                // With image orders 0, 2, 0 the layouts take bitmaps 0, 1 and 1: the explicit 2
                // maps to index 1, and the counter only advances on unordered layouts.
                int imageOrder = idata.getImageOrder() - 1;
                if (imageOrder < 0) {
                    imageOrder = count;
                    count++;
                }
                Bitmap bitmap = bitmaps.get(imageOrder);
                // Flips are applied to the chosen bitmap before it is placed, and both flags can
                // apply in turn.
                if (idata.isFlipVertical()) {
                    bitmap = ImageUtils.FlipVertical(bitmap, false);
                }
                if (idata.isFlipHorizontal()) {
                    bitmap = ImageUtils.FlipHorizontal(bitmap, false);
                }
                layout.setImageBitmap(bitmap, null, 1.0f, 1.0f);
                // Padding of 3 in layout units, converted to screen pixels by the shared config.
                layout.setPaddingLayout(config.layout2screen(3.0f));
            }
            index++;
        }
    }

    @Override
    public CollageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each cell is an empty FrameLayout, as wide as the size68 dimension and full height (-1);
        // the template view is put in on bind.
        FrameLayout temp = new FrameLayout(context);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.size68), -1);
        temp.setLayoutParams(layoutParams);
        return new CollageHolder(temp);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        FrameLayout flm = (FrameLayout) (((CollageHolder) holder).itemView);
        flm.removeAllViews();
        final IconCollageView collageView = collageViews.get(pos);
        // Titles are 1-based, so position 0 shows 1.
        collageView.setTitle(String.valueOf(pos+1));
        if(pos==lastSelected){
            // The first cell is marked through freeset instead of setSelected.
            if(pos==0){
                collageView.freeset(true);
            }else{
                collageView.setSelected(true);
            }
        }else{
            if(pos==0){
                collageView.freeset(false);
            }else{
                collageView.setSelected(false);
            }
        }
        // A prebuilt view may still sit in another cell, so it is detached first, because adding a
        // view that already has a parent throws IllegalStateException.
        ViewGroup vg = (ViewGroup) collageView.getParent();
        if (null != vg) {
            if (vg.indexOfChild(collageView) >= 0) {
                vg.removeView(collageView);
            }
        }
        flm.addView(collageView);
        flm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the template view together with the position captured at bind time.
                if (onSelectPosition!=null){
                    new StringBuilder().append("Template - Template ").append(pos + 1);
                    onSelectPosition.onClickPosition(collageView,pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return collageViews.size();
    }

    public void onViewRecycled(CollageHolder holder) {
        FrameLayout fl = (FrameLayout) holder.itemView;
        fl.removeAllViews();
    }

    private OnSelectPosition onSelectPosition;
    public void setOnSelectPosition(OnSelectPosition onSelectPosition){
        this.onSelectPosition=onSelectPosition;
    }

    public interface OnSelectPosition{
        void onClickPosition(View view,int pos);
    }

    /**
     * Rebinds every cell so that both the old and the new selection redraw.
     */
    public void setSelected(int pos){
        lastSelected=pos;
        notifyDataSetChanged();
    }

    public int getLastSelected(){
        return lastSelected;
    }

    /**
     * After this the adapter has no items and the layouts no longer hold bitmaps; the puzzles list
     * itself is kept.
     */
    public void onDestroy(){
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap = null;
        }
        for (IconCollageView view : collageViews) {
            view.removeAllViews();
            view.recycle();
        }
        collageViews.clear();
        for (LayoutPuzzle templete : puzzles) {
            for (ImageLayout imageLayout : templete.getImageLayouts()) {
                imageLayout.setImageBitmap(null);
            }
        }
    }
}
