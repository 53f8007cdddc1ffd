package com.prinetro.grid.photo.editor.lab.view;

/**
 * Told when CollageOperationView starts and ends decoding the pictures of a collage.
 */
public interface CollageImageLoadingListener {
	void startCollageImageLoad();

	void stopCollageImageLoad();
}
