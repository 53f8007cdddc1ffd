/*
 * Image resource that adds a shape mode, transparent or opaque, read and written through a getter
 * and setter. The mode is null until it is set.
 */
package com.prinetro.grid.photo.editor.lab.mirror;

import com.prinetro.grid.photo.editor.lab.storage.resource.WBImageRes;

public class ShapeRes extends WBImageRes {
	public enum ShapeMode {
		TRANSPARENT,
		OPAQUE
	}
	private ShapeMode mode;
	public ShapeMode getShapeMode() {
		return mode;
	}

	public void setShapeMode(ShapeMode mode) {
		this.mode = mode;
	}


}
