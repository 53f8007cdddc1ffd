/*
 * Shows the filter words of a CSJ ad as a plain list in a dialog without a title. A tap passes the
 * chosen FilterWord to the listener set with setOnDislikeItemClick, if there is one, and then
 * dismisses the dialog. The rows are built in onCreate from the list given to the constructor, so
 * the listener can be set at any time before the tap.
 */
package com.prinetro.grid.photo.editor.lab.AdCSJ;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;

import java.util.ArrayList;
import java.util.List;

/**
 * The own "don't like this ad" dialog of a CSJ express ad: lists the ad's filter words; a tap on
 * one reports it and closes the dialog.
 */
public class DislikeDialog extends TTDislikeDialogAbstract {

    private List<FilterWord> mList;
    private OnDislikeItemClick mOnDislikeItemClick;

    public DislikeDialog(Context context, List<FilterWord> list) {
        super(context);
        // A null list becomes an empty one, so the loop in onCreate and the lookup on click never
        // dereference null; the dialog then shows no rows.
        mList = list == null ? new ArrayList<FilterWord>() : list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        List<String> names = new ArrayList<>();
        for (FilterWord word : mList) {
            names.add(word.getName());
        }
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnDislikeItemClick != null) {
                    // names was built from mList in the same order, so the row position is also
                    // the index of the tapped FilterWord.
                    mOnDislikeItemClick.onItemClick(mList.get(position));
                }
                // Runs even when no listener is set, so any tap closes the dialog.
                dismiss();
            }
        });
        setContentView(listView);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        mOnDislikeItemClick = onDislikeItemClick;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }
}
