/*
 * Shows pre-built JigsawModelLayout views in a RecyclerView by placing each model view itself
 * inside a row's JigsawFrameLayout, rather than drawing a copy. Binding empties the recycled
 * frame, pulls the model out of whatever parent holds it, and adds it, so a model view moves
 * between rows as they are recycled. A tap on the frame reports the bound position to the
 * ModelItemClickListener.
 */
package com.prinetro.grid.photo.editor.lab.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.view.wonderrwei.JigsawFrameLayout;
import com.prinetro.grid.photo.editor.lab.view.wonderrwei.JigsawModelLayout;
import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.wonderevent.ModelItemClickListener;

import java.util.List;

public class ModelLinearAdapter extends RecyclerView.Adapter<ModelLinearAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private ModelItemClickListener onModelItemClickListener;
    private List<JigsawModelLayout> models;

    public ModelLinearAdapter(Context c) {
        inflater = LayoutInflater.from(c);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(inflater.inflate(R.layout.item_model, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // A recycled frame may still hold the model from its previous position; clearing it keeps
        // one model per row.
        viewHolder.mFrameLayout.removeAllViews();
        // A view can have only one parent, so the model is detached from any other frame before
        // it is added here.
        JigsawModelLayout model = models.get(position);
        if (model.getParent() instanceof ViewGroup) {
            ((ViewGroup) model.getParent()).removeView(model);
        }
        viewHolder.mFrameLayout.addView(model);
        viewHolder.mFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onModelItemClickListener != null) {
                    onModelItemClickListener.onClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Stays 0 until setModels is called with a list.
        return models != null ? models.size() : 0;
    }

    /**
     * Stores the list as is without notifying, so rows change only when the adapter is next
     * notified.
     */
    public void setModels(List<JigsawModelLayout> list) {
        models = list;
    }

    public void setOnModelItemClickListener(ModelItemClickListener onModelItemClickListener) {
        this.onModelItemClickListener = onModelItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private JigsawFrameLayout mFrameLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            mFrameLayout = itemView.findViewById(R.id.item_model_layout);
        }
    }
}
