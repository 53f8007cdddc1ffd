package com.prinetro.grid.photo.editor.lab.FVDVDSFDS.frame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.prinetro.grid.photo.editor.lab.R;

import java.util.List;

/**
 * Frame panel of the collage editor: the strip of frame packs (FramerRec of the logo list), a
 * close button, and, while a locked pack is chosen, a bar to unlock it by an ad or to buy it.
 * Picks go to the host's FramerAdapter.OnClickpos; leaving with a locked pack still applied
 * (setUpdate) takes the frame off again.
 */
public class FrameViewNew extends FrameLayout {
    private static final int TYPE = 0;
    private FramerRec framerRec;
    private FrameLayout listLayout;
    private View lockBar;
    private FramerAdapter.OnClickpos hostClickpos;
    private FrameManager current;
    private int clickPos = -1;

    public FrameViewNew(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.res_frame_view, this, true);
        listLayout = (FrameLayout) findViewById(R.id.frame_list);
        lockBar = findViewById(R.id.frame_lock_bar);
        findViewById(R.id.frame_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostClickpos != null) {
                    hostClickpos.close();
                }
            }
        });
        findViewById(R.id.frame_unlock_ad).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostClickpos != null && current != null) {
                    hostClickpos.showAD(current);
                }
            }
        });
        findViewById(R.id.frame_buy).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hostClickpos != null && current != null) {
                    hostClickpos.setBuyID(current.getBuyKey());
                }
            }
        });
    }

    /**
     * The list position of the frame already applied (-1 = none); it is highlighted.
     */
    public void setClickPos(int selectedPos) {
        clickPos = selectedPos;
        if (framerRec != null) {
            framerRec.dispose();
            listLayout.removeView(framerRec);
        }
        framerRec = new FramerRec(getContext(), clickPos, TYPE);
        listLayout.addView(framerRec, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        framerRec.setClickpos(panelClickpos);
    }

    /**
     * The host's callbacks; a pick reaches them through this panel, which also shows the lock
     * bar for a locked pack.
     */
    public void setClickByAd(FramerAdapter.OnClickpos clickpos) {
        this.hostClickpos = clickpos;
        if (framerRec == null) {
            setClickPos(clickPos);
        }
    }

    private final FramerAdapter.OnClickpos panelClickpos = new FramerAdapter.OnClickpos() {
        @Override
        public void Clickpos(int pos, int type) {
            clickPos = pos;
            if (hostClickpos != null) {
                hostClickpos.Clickpos(pos, type);
            }
        }

        @Override
        public void Update(FrameManager manager) {
            current = manager;
            showLock();
            if (hostClickpos != null) {
                hostClickpos.Update(manager);
            }
        }

        @Override
        public void showAD(FrameManager manager) {
            if (hostClickpos != null) {
                hostClickpos.showAD(manager);
            }
        }

        @Override
        public void setBuyID(String id) {
            if (hostClickpos != null) {
                hostClickpos.setBuyID(id);
            }
        }

        @Override
        public void close() {
            if (hostClickpos != null) {
                hostClickpos.close();
            }
        }
    };

    private boolean isLocked(FrameManager manager) {
        // FramerAdapter clears both flags of a pack once it finds it unlocked.
        return manager != null && (manager.isShowAd() || manager.isBuy());
    }

    private void showLock() {
        if (isLocked(current)) {
            lockBar.setVisibility(View.VISIBLE);
            findViewById(R.id.frame_unlock_ad).setVisibility(current.isShowAd() ? View.VISIBLE : View.GONE);
            findViewById(R.id.frame_buy).setVisibility(!current.isShowAd() && current.isBuy() ? View.VISIBLE : View.GONE);
        } else {
            lockBar.setVisibility(View.GONE);
        }
    }

    /**
     * After an unlock: the badges are drawn again and the lock bar goes.
     */
    public void update() {
        if (framerRec != null) {
            framerRec.update();
        }
        showLock();
    }

    /**
     * Leaving the panel while a locked pack is applied: the frame is taken off (the no-frame
     * entry, position 0, is picked).
     */
    public void setUpdate() {
        if (!isLocked(current)) {
            return;
        }
        List<FrameManager> list = FrameManager.getManager().getlistlogo();
        current = null;
        setClickPos(0);
        if (hostClickpos != null) {
            hostClickpos.Clickpos(0, TYPE);
            if (list != null && list.size() > 0) {
                hostClickpos.Update(list.get(0));
            }
        }
        FramerAdapter.selectType = TYPE;
        showLock();
    }

    public void dispose() {
        if (framerRec != null) {
            framerRec.dispose();
            listLayout.removeView(framerRec);
            framerRec = null;
        }
        hostClickpos = null;
        current = null;
    }
}
