/*
 * setViewPager must be called before notifyDataSetChanged, which reads the pager's adapter. The
 * page listener it registers feeds currentPosition and currentOffset, which onDraw uses to slide
 * the underline between two tabs; a settled page recolours the tabs and scrolls its tab toward the
 * centre. tabsContainer holds one TextView per page, rebuilt whenever notifyDataSetChanged runs.
 */
package com.prinetro.grid.photo.editor.lab.FVDVDSFDS;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prinetro.grid.photo.editor.lab.application.BaseApplication;

/**
 * Tab row over a ViewPager: one text tab per page (the adapter's page titles), an underline under
 * the current page that follows the swipe, and a tap on a tab shows its page. setDotsPosition(n)
 * puts a small dot on tab n (the folder that holds picked photos); -1 removes it.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private LinearLayout tabsContainer;
    private ViewPager pager;
    private int currentPosition = 0;
    private float currentOffset = 0;
    private int dotsPosition = -1;
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float density;
    private int selectColor = Color.parseColor("#F50F66");
    private int textColor = Color.parseColor("#666666");

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The container stretches to at least the strip's width even when the tabs together are
        // narrower.
        setFillViewport(true);
        // A ViewGroup skips its own onDraw by default; without this neither underline nor dot is
        // drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        density = getResources().getDisplayMetrics().density;
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        linePaint.setColor(selectColor);
        dotPaint.setColor(Color.RED);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page at the left of the swipe and positionOffset its fraction
                // (0..1) toward the next.
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                currentOffset = 0;
                updateTabStyles();
                scrollToChild(position);
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Builds the tabs at once so the strip is filled before any page event.
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Starts from an empty row; call again after the adapter's count or titles change.
        tabsContainer.removeAllViews();
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = pager.getAdapter().getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            if (BaseApplication.TextFont != null) {
                tab.setTypeface(BaseApplication.TextFont);
            }
            int pad = (int) (16 * density);
            tab.setPadding(pad, 0, pad, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Syncs the underline with the shown page before any scroll event arrives.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Colours come from the pager's own current item, not currentPosition, which moves
            // during a swipe.
            tab.setTextColor(i == pager.getCurrentItem() ? selectColor : textColor);
        }
    }

    private void scrollToChild(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the tab: left 300, width 100 in a 400 wide strip gives 300 − 150 = 150;
            // smoothScrollTo clamps to the scroll range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    /**
     * Tab that gets the dot; -1 = no dot. The caller invalidates afterwards.
     */
    public void setDotsPosition(int dotsPosition) {
        this.dotsPosition = dotsPosition;
    }

    public int getDotsPosition() {
        return dotsPosition;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        View current = tabsContainer.getChildAt(currentPosition);
        if (current != null) {
            float left = current.getLeft();
            float right = current.getRight();
            View next = tabsContainer.getChildAt(currentPosition + 1);
            if (currentOffset > 0 && next != null) {
                // Interpolates toward the next tab: current 0..100, next 100..220 and offset 0.5
                // give 50..160.
                left = left + (next.getLeft() - left) * currentOffset;
                right = right + (next.getRight() - right) * currentOffset;
            }
            // A 2 dp bar along the strip's bottom edge.
            canvas.drawRect(left, height - 2 * density, right, height, linePaint);
        }
        // An index past the last tab gives no child and so no dot; the dot is 3 dp in radius, 8 dp
        // in from the tab's right and 10 dp down.
        View dotTab = dotsPosition >= 0 ? tabsContainer.getChildAt(dotsPosition) : null;
        if (dotTab != null) {
            canvas.drawCircle(dotTab.getRight() - 8 * density, 10 * density, 3 * density, dotPaint);
        }
    }
}
