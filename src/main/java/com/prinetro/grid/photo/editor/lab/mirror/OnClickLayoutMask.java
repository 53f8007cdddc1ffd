/*
 * Callback run by MirrorTemplateBarView.clickMask when a listener has been set.
 */
package com.prinetro.grid.photo.editor.lab.mirror;

/**
 * 点击蒙版区域
 * 
 */
public interface OnClickLayoutMask {
	public void onClickLayoutMask();
}
