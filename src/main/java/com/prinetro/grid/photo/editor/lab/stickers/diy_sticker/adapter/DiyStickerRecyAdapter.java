/*
 * Lists the user's saved sticker images found under a folder on external storage, with an extra
 * add cell at position 0, so adapter position p shows resList entry p - 1. initData rebuilds
 * resList by walking that folder, turning each non-empty file into a Diy_StickerRes that points at
 * the file path, and keeps the list sorted by image path. Clicks and long clicks are forwarded
 * with the adapter position to listeners set beforehand. In delete mode each sticker cell shows a
 * delete button that removes the file and its counterpart without "_small", then reloads the list
 * and redraws.
 */
package com.prinetro.grid.photo.editor.lab.stickers.diy_sticker.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinetro.grid.photo.editor.lab.CRFEVFDS.packages.AppPackages;
import com.prinetro.grid.photo.editor.lab.storage.resource.WBRes;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.base_libs.Utils.DeviceUtil;
import com.prinetro.grid.photo.editor.lab.stickers.diy_sticker.DiyStickerActivity;
import com.prinetro.grid.photo.editor.lab.stickers.diy_sticker.res.Diy_StickerRes;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DiyStickerRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Diy_StickerRes> resList;
    private Context mContext;
    private ViewHolder holder;
    private List<ViewHolder> holders;
    private int stickerIndex;
    private boolean isMessage = true;
    /**
     * When true, sticker cells show their delete button; setShowDelete changes it and redraws
     * every cell.
     */
    private boolean isShowDelete;

    public DiyStickerRecyAdapter(Context context) {
        mContext = context;
        holders = new ArrayList<ViewHolder>();
        // Loading in the constructor means getItemCount already counts the stored stickers on
        // first layout.
        initData();
    }

    public void initData() {
        // A new list replaces the old one on each call, so a list obtained earlier through
        // getResList does not see later reloads.
        resList = new ArrayList<Diy_StickerRes>();
        String packageName =   AppPackages.getAppName(mContext.getPackageName());
        getResListFromNative(new File(Environment.getExternalStorageDirectory().getPath() + "/" + packageName+ DiyStickerActivity.NEW_SMALL_SAVE_LOCATION), resList);
    }

    public List<Diy_StickerRes> getResList() {
        return resList;
    }

    /**
     * Recursively collects the files below file into list (folders themselves are not entries); if
     * listFiles returns null, that branch ends without adding anything.
     */
    private void getResListFromNative(File file, List<Diy_StickerRes> list) {

        if (file.isDirectory()) {
            File[] arrayfile = file.listFiles();

            if (arrayfile == null) {

                return;
            }

            for (File sf : arrayfile) {
                getResListFromNative(sf, list);

            }
            return;
        }

        // An empty file is removed and, like a folder or a missing path, is not a sticker.
        if (file == null || file.length() == 0) {
            file.delete();
            return;
        }

        String fileName = file.getAbsolutePath();

        String res_package_name = fileName;
        // The name is "diy_" plus the last path segment, so ".../a_small.png" becomes
        // "diy_a_small.png".
        String imgName = "diy_"+res_package_name.substring(res_package_name.lastIndexOf("/") + 1);

        Diy_StickerRes res = new Diy_StickerRes();
        res.setContext(mContext);
        res.setName(imgName);
        // Icon and image both point at the same file with CACHE type, which makes Diy_StickerRes
        // decode them from that path.
        res.setIconFileName(fileName);
        res.setImageFileName(fileName);
        res.setIconType(WBRes.LocationType.CACHE);
        res.setImageType(WBRes.LocationType.CACHE);

        list.add(res);

        // Sorting after every add keeps the shared list ordered by full image path during the
        // walk; comparison is by characters, so "10.png" sorts before "9.png".
        Collections.sort(list, new Comparator<Diy_StickerRes>() {
            @Override
            public int compare(Diy_StickerRes res1, Diy_StickerRes res2) {
                return res1.compareTo(res2);
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.collage_layout_imagesticker_grid_item, null, true));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position includes the add cell: 0 means the add button and p means resList
                // entry p - 1; parent and view are passed as null and id as 0.
                onItemClickListener.onItemClick(null, null, position, 0);
            }
        });

        viewHolder.item.setOnLongClickListener(new View.OnLongClickListener() {


            @Override
            public boolean onLongClick(View v) {
                onItemLongClickListener.onItemLongClick(null, null, position, 0);
                // Returning false leaves the long press unconsumed, so lifting the finger may also
                // run the click listener.
                return false;
            }
        });

        // first cell is the "add" button
        if (position == 0) {
            // Holders are recycled, so this cell sets a fixed 70 dp square and zero padding, and
            // sticker cells below reset size and padding back.
            viewHolder.item.getLayoutParams().width =  DeviceUtil.dp2px(70, mContext);
            viewHolder.item.getLayoutParams().height =  DeviceUtil.dp2px(70, mContext);
            Glide.with(mContext).load(R.drawable.collage_imagediy_add).into(viewHolder.item);
            viewHolder.item.setPadding(0, 0, 0, 0);
            viewHolder.delete.setVisibility(View.INVISIBLE);
            viewHolder.selected.setVisibility(View.INVISIBLE);
            // Returning here keeps the add cell from reading resList.
            return;
        }

        // Offset by one because the add cell occupies position 0.
        final Diy_StickerRes res = resList.get(position - 1);

        viewHolder.item.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        viewHolder.item.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

        viewHolder.item.setPadding(20, 20, 20, 20);

        Glide.with(mContext).load(res.getIconFileNameTest()).into(viewHolder.item);
        if (isShowDelete) {
            viewHolder.delete.setVisibility(View.VISIBLE);
            viewHolder.delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Deletes the icon file, then the file at the same path with every "_small"
                    // removed, e.g. "x_small.png" and then "x.png".
                    String fileName = res.getIconFileName();
                    File  file = new File(fileName);
                    file.delete();
                    if (file.length() == 0)
                        file.delete();

                    File  newFile = new File(fileName.replace("_small", ""));
                    newFile.delete();
                    if (newFile.length() == 0)
                        newFile.delete();
                    // Rescanning rebuilds resList from the folder, then every cell is redrawn
                    // since positions after the removed sticker shift by one.
                    initData();
                    notifyDataSetChanged();

                }
            });
        } else {

            viewHolder.delete.setVisibility(View.INVISIBLE);
        }

    }

    public boolean isShowDelete() {
        return isShowDelete;
    }


    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
        notifyDataSetChanged();
    }

    public void setSelected(int index, int status) {

    }

    @Override
    public int getItemCount() {
        // One extra cell for the add button, so an empty folder still gives a count of 1.
        int size = resList.size() + 1;
        return size;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    private OnItemLongClickListener onItemLongClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private OnItemClickListener onItemClickListener;

    private OnItemMessageListener onItemMessageListener;

    public void setOnItemMessageListener(OnItemMessageListener listener) {
        this.onItemMessageListener = listener;
    }

    private OnItemDeleteListener listener;

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        this.listener = listener;
    }
    /**
     * Mirrors the AdapterView callback signature, though this adapter fills in only the position.
     */
    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
    public interface OnItemMessageListener {
        void onItemMessageClick(int pos);
    }
    public interface OnItemLongClickListener {
        public void onItemLongClick(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnItemDeleteListener {
        void itemDelete(Diy_StickerRes res);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView item;
        private ImageView selected;
        private ImageView delete;

        public ViewHolder(View containerView) {
            super(containerView);
            item = (ImageView) containerView.findViewById(R.id.item_icon);
            selected = (ImageView) containerView.findViewById(R.id.item_selected);
            delete = (ImageView) containerView.findViewById(R.id.item_delete);
        }
    }
}
