package com.prinetro.grid.photo.editor.lab.CRFEVFDS.packages;

/**
 * Package ids of the outside apps the share helpers send pictures to.
 */
public class OtherAppPackages {
	public static final String instagramPackage = "com.instagram.android";
	public static final String weiboPackage = "com.sina.weibo";
	public static final String squarequick = AppPackages.SquareQuickLitePackage;
}
