/*
 * Hosts a horizontal RecyclerView of adjustment items plus a red/green/blue chooser panel that
 * slides in and out beneath it. The adapter is built in init but attached only by
 * setAdapterOnClick. Because changecolor reads the adapter's list, that call must come before
 * showchoosecolor or datachange. Color taps are forwarded to the ChooseColor callback registered
 * through setChoosecolor. dispose drops the list view and adapter, after which the adapter-based
 * methods cannot be used.
 */
package com.prinetro.grid.photo.editor.lab.GBFREHJKJRE.adjust;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinetro.grid.photo.editor.lab.R;
import com.prinetro.grid.photo.editor.lab.base_libs.Bean_Myadjust;

import java.util.List;

public class Adjustview extends RelativeLayout {
    private RecyclerView listView;
    private MyadjustAdapter adapter;
    private LinearLayout choosecolor;
    private Context context;
    // -1 until the slide distance is read from resources
    private int listh = -1;
    private ImageView choosecolor_red, choosecolor_green, choosecolor_blue;
    private ChooseColor chooseColor;

    public interface ChooseColor {
        void choosered();

        void choosegreen();

        void chooseblue();
    }

    public Adjustview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Adjustview(Context context) {
        super(context);
        init();
    }

    private void init() {
        context = getContext();
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.collage_adjustnewview, this, true);
        listView = (RecyclerView) findViewById(R.id.myrec);
        choosecolor = (LinearLayout) findViewById(R.id.choosecolor);
        choosecolor_red = (ImageView) findViewById(R.id.choosecolor_red);
        choosecolor_green = (ImageView) findViewById(R.id.choosecolor_green);
        choosecolor_blue = (ImageView) findViewById(R.id.choosecolor_blue);
        // An empty listener still makes the panel clickable, so taps on its background are
        // consumed by it rather than reaching views behind it.
        choosecolor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        adapter = new MyadjustAdapter(context);
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * @param listener adapter点击事件
     * @param list     adapter绑定的list
     */
    public void setAdapterOnClick(MyadjustAdapter.MyOnClickListener listener, List<Bean_Myadjust> list) {
        adapter.setList(list);
        adapter.setOnClickListener(listener);
        listView.setAdapter(adapter);
    }

    /**
     * The null check covers calls made after dispose has cleared the adapter.
     */
    public void setList(List<Bean_Myadjust> list) {
        if (adapter != null) {
            adapter.setList(list);
        }
    }

    /**
     * Each button calls back through the callback passed here; calling again replaces all three
     * listeners.
     */
    public void setChoosecolor(ChooseColor chooseColor) {
        this.chooseColor = chooseColor;

        choosecolor_red.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseColor.choosered();
            }
        });

        choosecolor_green.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseColor.choosegreen();
            }
        });

        choosecolor_blue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseColor.chooseblue();
            }
        });
    }

    public void dispose() {
        if (listView != null) {
            listView.removeAllViews();
            listView = null;
            adapter = null;
        }
    }

    /**
     * 更新数据
     */
    public void datachange() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 展示颜色
     */
    public void showchoosecolor() {
        // The slide distance is read from the size95 dimension only once and cached for later
        // shows and hides.
        if (listh == -1) {
            listh = (int) getResources().getDimension(R.dimen.size95);
        }
        changecolor();
        choosecolor.setVisibility(VISIBLE);
        // Starts the panel listh pixels below its resting place and moves it up over 300 ms.
        Animation anim = new TranslateAnimation(0, 0, listh, 0);
        anim.setDuration(300);
        choosecolor.startAnimation(anim);
    }

    public View getChoosecolorview(){
        return choosecolor;
    }


    /**
     * 隐藏颜色
     */
    public void hidechoosecolor() {
        Animation anim = new TranslateAnimation(0, 0, 0, listh);
        anim.setDuration(300);
        choosecolor.startAnimation(anim);
        // Visibility is set to GONE after the same 300 ms the slide-out takes, so the panel stays
        // visible while it animates away.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                choosecolor.setVisibility(GONE);
            }
        }, 300);
    }

    /**
     * 改变颜色的图标显示
     */
    public void changecolor() {
        // Entries 8, 9 and 10 are the three items the adapter leaves off its row count, so the
        // list needs at least eleven entries. With exactly eleven, rows 0 to 7 show in the strip
        // and the last three drive these icons, each switching to the changed drawable when that
        // entry reports a change.
        if (adapter.getList().get(8).isHaschange()) {
            choosecolor_red.setImageResource(R.drawable.collage_ad_redchange);
        } else {
            choosecolor_red.setImageResource(R.drawable.collage_ad_red);
        }
        if (adapter.getList().get(9).isHaschange()) {
            choosecolor_green.setImageResource(R.drawable.collage_ad_greenchange);
        } else {
            choosecolor_green.setImageResource(R.drawable.collage_adjust_green);
        }
        if (adapter.getList().get(10).isHaschange()) {
            choosecolor_blue.setImageResource(R.drawable.collage_adjust_bluechange);
        } else {
            choosecolor_blue.setImageResource(R.drawable.collage_adjust_blue);
        }
    }
}
