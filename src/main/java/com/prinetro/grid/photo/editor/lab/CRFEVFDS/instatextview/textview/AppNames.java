/*
 * Maps a package name to a display name by checking exact string matches in order. Any package not
 * in the chain gets the fixed fallback name.
 */
package com.prinetro.grid.photo.editor.lab.CRFEVFDS.instatextview.textview;

public class AppNames {

    public static final String QuickGrid = "Quick Grid";
	public static final String PhotoEditor = "PhotoEditor";
	public static final String QuickSquare = "InSquare";
	public static final String PrineTro = "Collage Maker";
	public static final String NewFontText = "Hello";
	public static final String MyMovie = "MyMovie";
	public static final String CameraGo = "CameraGo";
	public static final String FoodCamera = "FoodCamera";
	public static final String Bananacam = "Look Me";
	public static final String FotoCollage = "FotoCollage";
	public static final String SquickQuick = "Square Quick";
	
	
	/**
	 * pkname must not be null, because equals is called on it directly.
	 */
	public static String getAppName(String pkname) {
		if (pkname.equals("com.prinetro.grid.photo.editor.lab.collagequick")) {
			return QuickGrid;
		} else if (pkname.equals("club.magicphoto.squarequicknew")) {
			return SquickQuick;
		} else if (pkname.equals("club.magicphoto.bananacam")) {
			return Bananacam;
		} else if (pkname
				.equals("com.prinetro.grid.photo.editor.lab")) {
			return NewFontText;
		} else if (pkname.equals("club.magicphoto.quicksquare")) {
			return QuickSquare;
		} else if (pkname.equals("com.prinetro.grid.photo.editor.lab")) {
			return NewFontText;
		} else if (pkname.equals("com.prinetro.grid.photo.editor.lab.bluevcr")) {
			return CameraGo;
		} else if(pkname.equals("com.prinetro.grid.photo.editor.lab.mymovie")) {
			return MyMovie;
		} else if (pkname.equals("com.prinetro.grid.photo.editor.lab.foodcamera")) {
			return FoodCamera;
		} else if (pkname
				.equals("com.prinetro.grid.photo.editor.lab.quicksquarenew")) {
			return QuickSquare;
		} else if(pkname.equals("piccollage.prinetro.photoeditor")){
			return NewFontText;
		}
		// Any package name that is not matched above falls through to this constant.
		return "demostudio";
	}

}
