/*
 * Lays out a HorizontalListView 400 by 80 px holding 20 text items 100 px wide, then sends taps
 * and drags through dispatchTouchEvent and records which positions the item click listener
 * reports. The list is laid out again after each drag so its children match the new scroll
 * position before the next tap.
 */
package com.prinetro.grid.photo.editor.lab.storage.ui;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The sideways thumbnail list of the background and mirror bars: a tap reports the item under
 * the finger, also after the list was dragged along.
 */
@RunWith(RobolectricTestRunner.class)
public class HorizontalListViewTest {

    @Test
    public void aTapReportsTheItemUnderTheFinger() {
        HorizontalListView list = new HorizontalListView(RuntimeEnvironment.getApplication());
        String[] items = new String[20];
        for (int i = 0; i < items.length; i++) items[i] = "bg" + i;
        // The resource id 0 is never used because getView builds each row itself, always 100 px
        // wide.
        list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = new TextView(getContext());
                v.setText(getItem(position));
                v.setLayoutParams(new ViewGroup.LayoutParams(100, ViewGroup.LayoutParams.MATCH_PARENT));
                return v;
            }
        });
        final List<Integer> taps = new ArrayList<>();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                taps.add(position);
            }
        });
        layout(list);
        // A 400 px wide list with 100 px items shows 4 children.
        assertEquals(4, list.getChildCount());
        // A tap at x 250 lies on item 2 (200..300).
        touch(list, 250, 250);
        // drag 730 px to the left: item 10 is under x = 300 then
        touch(list, 800, 70);
        layout(list);
        // 730 + 300 = 1030, inside item 10 (1000..1100).
        touch(list, 300, 300);
        // dragged far past the end: it stops with the last item at the right edge
        touch(list, 390, -5000);
        layout(list);
        // 20 items make 2000 px, so the farthest scroll is 1600 and x 390 is then 1990, inside
        // item 19.
        touch(list, 390, 390);
        assertEquals("[2, 10, 19]", taps.toString());
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 400, 80);
    }

    private static void touch(View v, float fromX, float toX) {
        // Down at t, ten moves spaced evenly from fromX to toX between t+1100 and t+2000, and the
        // up at t+3000; a tap sends no moves. The y of 40 is the middle of the 80 px list.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 40, 0));
        if (fromX != toX) {
            float step = (toX - fromX) / 10;
            for (int i = 1; i <= 10; i++) {
                v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 + i * 100, MotionEvent.ACTION_MOVE, fromX + step * i, 40, 0));
            }
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, toX, 40, 0));
    }
}
