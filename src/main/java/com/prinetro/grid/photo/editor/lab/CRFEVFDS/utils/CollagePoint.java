package com.prinetro.grid.photo.editor.lab.CRFEVFDS.utils;

import android.graphics.PointF;

import com.prinetro.grid.photo.editor.lab.application.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Places of the photos of a free-style collage. The table is indexed by photo count minus one
 * (1 to 12 photos) and holds a few arrangements per count; each arrangement has one point per
 * photo: its centre on a 360 x 360 unit square (the caller maps it onto the shorter screen side),
 * its tilt in degrees and its size (the side of a square of the same area, in pixels of a 360 dp
 * wide screen).
 */
public class CollagePoint {
	private static final int MAX_COUNT = 12;
	private static List<CollagePoint[][]> table;

	private final PointF point;
	private final float rotate;
	private final float size;

	private CollagePoint(float x, float y, float rotate, float size) {
		this.point = new PointF(x, y);
		this.rotate = rotate;
		this.size = size;
	}

	static {
		init();
	}

	/** (Re)builds the table: a tilted grid and a ring around the centre for every count. */
	public static void init() {
		List<CollagePoint[][]> t = new ArrayList<CollagePoint[][]>();
		for (int count = 1; count <= MAX_COUNT; count++) {
			t.add(new CollagePoint[][] { grid(count), ring(count) });
		}
		table = t;
	}

	/** Number of arrangements for index (photo count - 1); indexes past the table use its last row. */
	public static int getsize(int index) {
		return table.get(clamp(index)).length;
	}

	/** Arrangement variant of index (photo count - 1): one point per photo. */
	public static CollagePoint[] getCollagePoint(int index, int variant) {
		CollagePoint[][] variants = table.get(clamp(index));
		return variants[Math.max(0, Math.min(variant, variants.length - 1))];
	}

	private static int clamp(int index) {
		return Math.max(0, Math.min(index, MAX_COUNT - 1));
	}

	/** Rows and columns as even as possible, every other photo tilted the other way. */
	private static CollagePoint[] grid(int count) {
		int cols = (int) Math.ceil(Math.sqrt(count));
		int rows = (int) Math.ceil(count / (float) cols);
		float cell = 360f / Math.max(cols, rows);
		float top = (360f - rows * cell) / 2f;
		CollagePoint[] points = new CollagePoint[count];
		for (int i = 0; i < count; i++) {
			int row = i / cols;
			int inRow = Math.min(cols, count - row * cols);
			float left = (360f - inRow * cell) / 2f;
			float x = left + (i % cols + 0.5f) * cell;
			float y = top + (row + 0.5f) * cell;
			float rotate = count == 1 ? 0 : (i % 2 == 0 ? -6f : 6f);
			points[i] = new CollagePoint(x, y, rotate, cell * 0.9f);
		}
		return points;
	}

	/** The first photo in the middle, the others on a circle around it. */
	private static CollagePoint[] ring(int count) {
		CollagePoint[] points = new CollagePoint[count];
		if (count == 1) {
			points[0] = new CollagePoint(180f, 180f, 0f, 250f);
			return points;
		}
		float size = Math.max(80f, 250f / (float) Math.sqrt(count));
		float radius = 180f - size / 2f;
		points[0] = new CollagePoint(180f, 180f, 0f, size * 1.2f);
		for (int i = 1; i < count; i++) {
			double angle = 2 * Math.PI * (i - 1) / (count - 1) - Math.PI / 2;
			float x = 180f + (float) (radius * Math.cos(angle));
			float y = 180f + (float) (radius * Math.sin(angle));
			points[i] = new CollagePoint(x, y, (i % 2 == 0 ? 8f : -8f), size);
		}
		return points;
	}

	public PointF getPoint() {
		return point;
	}

	public float getRotate() {
		return rotate;
	}

	/** Size in pixels for this screen's density. */
	public float getSize() {
		return size * BaseApplication.dpsize;
	}
}
