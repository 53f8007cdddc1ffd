/*
 * Arguments travel in the Bundle and are read back in onCreate; the listener passed to newInstance
 * is a plain field, so a page the system re-creates gets its listener from the host activity in
 * onAttach instead. onCreateView loads the photo list at once on the calling thread and builds the
 * grid, whose cells load through Glide at their own square size. Pick counts are not stored here
 * but asked of the screen each time a cell is bound. One covering flag, shared by all cells, ties
 * a long press to the later finger lift.
 */
package com.prinetro.grid.photo.editor.lab.activity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.media.MediaItem;
import com.prinetro.grid.photo.editor.lab.media.MediaOptions;
import com.prinetro.grid.photo.editor.lab.media.MediaSelectedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the photo picker (CallageSelectImageActivity): a grid of the device's photos from
 * MediaStore, all of them ("all") or those of one folder, newest first, only files over 100000
 * bytes (as the screen's folder tabs). A tap hands the photo (a file Uri) to the listener with
 * onHasSelected; the screen decides what a pick does. Each cell shows how often the screen holds
 * its photo. A long press shows the photo large (the screen's cover) until the finger lifts.
 * notifyMediaAdapterData refreshes the marks after the screen dropped picks and tells the
 * listener onHasNoSelected when none of the page's photos is picked any more.
 */
public class SelectWonderImageFragment extends Fragment {
    private static final String ALL_FOLDERS = "all";
    private static final String KEY_OPTIONS = "media_options";
    private static final String KEY_FOLDER = "folder_path";
    private static final String KEY_MAX = "max_select";
    /**
     * Used both as the grid's span count and to size each square cell.
     */
    private static final int COLUMNS = 3;

    private MediaOptions options;
    private String folderPath = ALL_FOLDERS;
    private int maxSelect = 1;
    private MediaSelectedListener listener;
    private RecyclerView gridView;
    private PhotoAdapter adapter;
    private ArrayList<Uri> photos = new ArrayList<>();
    /**
     * Set by a long press and cleared by the first up or cancel seen by a cell's touch listener.
     */
    private boolean covering = false;

    /**
     * folderPath is "all" or a folder of MediaStore's DATA paths; listener null means the screen
     * the page is on.
     */
    public static SelectWonderImageFragment newInstance(MediaOptions options, String folderPath, int maxSelect,
                                                        MediaSelectedListener listener) {
        SelectWonderImageFragment fragment = new SelectWonderImageFragment();
        fragment.setArguments(arguments(options, folderPath, maxSelect));
        // Not saved in the Bundle, so it is lost when the system re-creates the page.
        fragment.listener = listener;
        return fragment;
    }

    protected static Bundle arguments(MediaOptions options, String folderPath, int maxSelect) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_OPTIONS, options);
        bundle.putString(KEY_FOLDER, folderPath);
        bundle.putInt(KEY_MAX, maxSelect);
        return bundle;
    }

    protected void setListener(MediaSelectedListener listener) {
        this.listener = listener;
    }

    /** How often the screen holds this photo. */
    protected int pickedTimes(Uri uri) {
        // Asks the screen statically, so the count reflects the screen's current picks, not this
        // page's state.
        return CallageSelectImageActivity.urinum(uri);
    }

    /** Shows the photo large over the screen, or hides it again. */
    protected void showCover(boolean show, Uri uri) {
        // On any other host activity the long press shows nothing.
        if (getActivity() instanceof CallageSelectImageActivity) {
            ((CallageSelectImageActivity) getActivity()).cover(show, uri);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // An explicitly given listener wins over the host.
        if (listener == null && context instanceof MediaSelectedListener) {
            listener = (MediaSelectedListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            options = args.getParcelable(KEY_OPTIONS);
            // Missing keys fall back to all photos and a single pick.
            folderPath = args.getString(KEY_FOLDER, ALL_FOLDERS);
            maxSelect = args.getInt(KEY_MAX, 1);
        }
        if (options == null) {
            // Without options a default set is built, so pick() can read them safely without a
            // null check.
            options = new MediaOptions.Builder().build();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.picker_fragment_gallery, container, false);
        // Runs the MediaStore query again each time the view is created.
        photos = loadPhotos();
        gridView = (RecyclerView) root.findViewById(R.id.picker_grid);
        gridView.setLayoutManager(new GridLayoutManager(getContext(), COLUMNS));
        // A changed mark redraws its cell in place, without the cross-fade of the whole photo.
        ((SimpleItemAnimator) gridView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new PhotoAdapter();
        gridView.setAdapter(adapter);
        // The empty notice shows when the query found nothing, including when it failed.
        root.findViewById(R.id.picker_empty).setVisibility(photos.isEmpty() ? View.VISIBLE : View.GONE);
        return root;
    }

    private ArrayList<Uri> loadPhotos() {
        ArrayList<Uri> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Only photos over 100000 bytes, newest DATE_ADDED first; the projection order makes
            // column 1 the DATA path.
            cursor = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                    MediaStore.Images.Media.SIZE + ">?", new String[]{"100000"},
                    MediaStore.Images.Media.DATE_ADDED + " desc");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path == null) {
                    continue;
                }
                if (!ALL_FOLDERS.equals(folderPath)) {
                    int slash = path.lastIndexOf("/");
                    // Keeps only files directly in the folder: "/a/b/c.jpg" has parent "/a/b",
                    // which must equal folderPath exactly, so subfolders are left out; a path
                    // whose last slash is at 0 is skipped.
                    if (slash < 1 || !path.substring(0, slash).equals(folderPath)) {
                        continue;
                    }
                }
                result.add(Uri.fromFile(new File(path)));
            }
        } catch (Exception e) {
            // A failing query keeps whatever rows were read before it.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    private void pick(int position) {
        // getAdapterPosition gives −1 while the grid is being laid out anew; such taps are
        // ignored.
        if (listener == null || position < 0 || position >= photos.size()) {
            return;
        }
        Uri uri = photos.get(position);
        // In single-photo mode a photo the screen already holds is ignored; with multi-select the
        // same photo can be handed over again and its count rises.
        if (!options.canSelectMultiPhoto() && pickedTimes(uri) > 0) {
            return;
        }
        List<MediaItem> list = new ArrayList<>();
        list.add(new MediaItem(uri));
        // maxSelect is not checked here; the screen decides whether the pick is kept.
        listener.onHasSelected(list);
        if (adapter != null) {
            // Rebinds just this cell so its count shows the screen's new total.
            adapter.notifyItemChanged(position);
        }
    }

    /** Redraws the marks from the screen's picks. */
    public void notifyMediaAdapterData() {
        if (adapter == null) {
            return;
        }
        // Every cell is rebound first, so marks are fresh even when the check below returns early.
        adapter.notifyDataSetChanged();
        for (Uri uri : photos) {
            if (pickedTimes(uri) > 0) {
                // Stops at the first photo still held; only when none is held, including on an
                // empty page, is the listener told.
                return;
            }
        }
        if (listener != null) {
            listener.onHasNoSelected();
        }
    }

    /** Lets go of the photo list and the grid; called when the screen closes. */
    public void release() {
        // After this, adapter is null and notifyMediaAdapterData does nothing.
        photos.clear();
        if (gridView != null) {
            gridView.setAdapter(null);
        }
        adapter = null;
    }

    private class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {
        @NonNull
        @Override
        public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.picker_item_photo, parent, false);
            // Cells are square, a third of the screen width: 1080 px gives 360 × 360, also the
            // size Glide decodes to.
            int side = parent.getResources().getDisplayMetrics().widthPixels / COLUMNS;
            item.getLayoutParams().height = side;
            return new PhotoHolder(item, side);
        }

        @Override
        public void onBindViewHolder(@NonNull final PhotoHolder holder, int position) {
            Uri uri = photos.get(position);
            Glide.with(SelectWonderImageFragment.this).load(uri).override(holder.side, holder.side)
                    .centerCrop().into(holder.photo);
            int times = pickedTimes(uri);
            // The number shows only when several picks are allowed; in single mode no count is
            // shown.
            if (times > 0 && maxSelect > 1) {
                holder.count.setText(String.valueOf(times));
                holder.count.setVisibility(View.VISIBLE);
            } else {
                holder.count.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }

    private class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView count;
        final int side;

        PhotoHolder(View item, int side) {
            super(item);
            this.side = side;
            photo = (ImageView) item.findViewById(R.id.picker_photo);
            count = (TextView) item.findViewById(R.id.picker_count);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pick() rejects the −1 that getAdapterPosition can give.
                    pick(getAdapterPosition());
                }
            });
            item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = getAdapterPosition();
                    if (position < 0 || position >= photos.size()) {
                        // Returning false leaves the event to normal handling, so no cover shows.
                        return false;
                    }
                    covering = true;
                    showCover(true, photos.get(position));
                    return true;
                }
            });
            item.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getActionMasked();
                    // Returns false so the click and long-press listeners still receive the touch;
                    // an up or cancel after a long press hides the cover.
                    if (covering && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                        covering = false;
                        showCover(false, null);
                    }
                    return false;
                }
            });
        }
    }
}
