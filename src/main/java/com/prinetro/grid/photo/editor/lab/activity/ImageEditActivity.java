package com.prinetro.grid.photo.editor.lab.activity;

/**
 * Holds the slider mapping the adjust panels share (AdjustFilterView calls it); not a screen of
 * its own.
 */
public class ImageEditActivity {

	/** Maps p in 0..100 linearly onto min..max: 35 on 0..1 gives 0.35. */
	public static float range(final int p, final float min, final float max) {
		return (max - min) * p / 100f + min;
	}
}
