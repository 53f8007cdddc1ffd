/*
 * Names the package ids and start-activity class names of a family of apps as string constants,
 * and maps a package id to a short app label. Each constant is a plain string. getAppName tests
 * the id against a fixed chain of exact equality checks and returns the label of the first match.
 * Any id with no match falls through to a default label.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.packages;

public class AppPackages {

	/**
	 * Most apps appear as a pair: a package id and, beside it, the fully qualified class name of
	 * an activity that the constants tie to that app.
	 */
	public static final String FoodCameraPackage  = "com.prinetro.grid.photo.editor.lab.foodcamera";
	public static final String FoodCameraStartPackage  = "com.prinetro.grid.photo.editor.lab.foodcamera.activity.LoadingActivity";

	public static final String PicCollagePackage  = "com.prinetro.grid.photo.editor.lab.piccollage";
	public static final String PicCollageStartPage = "com.prinetro.grid.photo.editor.lab.piccollage.activity.HomeActivity";
	
	public static final String CameraGoStartPackage  = "com.prinetro.grid.photo.editor.lab.bluevcr.activity.LoadingActivity";
	public static final String CameraGoPackage  = "com.prinetro.grid.photo.editor.lab.bluevcr";
	
	public static final String PixelArtPackage  = "com.prinetro.grid.photo.editor.lab.pixelart";
	public static final String PixelArtStartPage = "com.prinetro.grid.photo.editor.lab.pixelart.ui.LoadingActivity";

	public static final String CollageQuickPackage  = "com.prinetro.grid.photo.editor.lab.collagequick";
	public static final String CollageQuickStartPage = "com.prinetro.grid.photo.editor.lab.collagequick.activity.HomeActivity";
	
	/**
	 * The value here is an id in the club.magicphoto namespace, while its start-page constant
	 * below points into the com.prinetro namespace.
	 */
	public static final String SquareQuickPackage  = "club.magicphoto.squarequicknew";
	public static final String QuickSquareStartPackage = "com.prinetro.grid.photo.editor.lab.squarequick.activity.HomeActivity";

	public static final String SquareQuickLitePackage  = "nocrop.photoeditor.squarequick";
	public static final String SquareQuickLiteStartPage = "com.prinetro.grid.photo.editor.lab.squarequick.activity.HomeActivity";

	/**
	 * Unlike most entries, this id and the ones for ImageDownloaderPackage and QuickSquarePackage
	 * have no matching start-page constant directly beside them.
	 */
	public static final String BananaCam  = "club.magicphoto.bananacam";
	
	public static final String ImageDownloaderPackage  = "image.download.repost.imagedownloaderforinstagram";
	
	public static final String PrineTroPackage = "com.prinetro.grid.photo.editor.lab.prinetro";
	public static final String PrineTroStartPackage  = "com.prinetro.grid.photo.editor.lab.prinetro.activity.HomeActivity";

	public static final String VideoCutPackage = "com.prinetro.grid.photo.editor.lab.videomaster";
	public static final String VideoCutStartPackage = "com.prinetro.grid.photo.editor.lab.videomaster.activity.HomeActivity";

	public static final String QuickSquarePackage = "club.magicphoto.quicksquare";

	public static final String PhotoEditor = "piccollage.prinetro.photoeditor";
	public static final String BananaCamStartPage = "club.magicphoto.bananacam.activity.CameraActivity";

	public static final String SquareQuickNoPro  = "com.cmstudio.squarequick";

	public static final String SquareQuickStartPage = "com.prinetro.grid.photo.editor.lab.squarequick.activity.LoadingActivity";



	public static final String QuickSquareNewPackage = "com.prinetro.grid.photo.editor.lab.quicksquarenew";

	/**
	 * Every other com.prinetro.grid.photo.editor.lab.* id here starts with this string, so
	 * prefix matching against it would match them all.
	 */
	public static final String FotoCollagePackage  = "com.prinetro.grid.photo.editor.lab";
	public static final String FotoCollageStartPage = "com.prinetro.grid.photo.editor.lab.fotocollage.activity.HomeActivity";

	public static final String MyMoviePackage  = "com.prinetro.grid.photo.editor.lab.mymovie";
	public static final String MyMovieStartPackage  = "com.prinetro.grid.photo.editor.lab.mymovie.activity.HomeActivity";



	/**
	 * Comparison is exact and case-sensitive via equals, so a null argument throws
	 * NullPointerException and a prefix or differently cased id gets the default. The first
	 * matching branch wins. For example, "com.prinetro.grid.photo.editor.lab.bluevcr" returns
	 * "CameraGo", and "club.magicphoto.squarequicknew" returns "squarequick".
	 */
	public static String getAppName(String strPkgName) {
		if (strPkgName.equals(AppPackages.CollageQuickPackage)) {
			return "quickgrid";
		} else if (strPkgName.equals(AppPackages.SquareQuickPackage)) {
			return "squarequick";
		} else if (strPkgName.equals(AppPackages.BananaCam)) {
			return "lookme";
		} else if (strPkgName.equals(AppPackages.FotoCollagePackage)) {
			return "WonderCollage";
		} else if (strPkgName.equals(AppPackages.VideoCutPackage)) {
			return "VideoCut";
		} else if (strPkgName.equals(AppPackages.QuickSquarePackage)) {
			return "quicksquare";
		} else if (strPkgName.equals("com.prinetro.grid.photo.editor.lab")) {
			return "prinetro";
		} else if (strPkgName.equals("com.prinetro.grid.photo.editor.lab.quicksquarenew")) {
			return "quicksquarenew";
		} else if (strPkgName.equals("com.prinetro.grid.photo.editor.lab.piccollage")) {
			return "photomixer";
		} else if (strPkgName.equals("com.prinetro.grid.photo.editor.lab.pixelart")) {
			return "pixelart";
		} else if (strPkgName.equals("com.prinetro.grid.photo.editor.lab.bluevcr")) {
			return "CameraGo";
		} else if (strPkgName.equals("com.prinetro.grid.photo.editor.lab.mymovie")) {
			return "MyMovie";
		}
		else if (strPkgName.equals("com.prinetro.grid.photo.editor.lab.foodcamera")) {
			return "FoodCam";
		}  else if (strPkgName.equals("nocrop.photoeditor.squarequick")) {
			return "SquareQuick";
		} else if (strPkgName.equals("piccollage.prinetro.photoeditor")) {
			return "PhotoEditor";
		} else {
			// Any id not listed, including an empty string, gets this label.
			return "charmingapps";
		}

	}
}
