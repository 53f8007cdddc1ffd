/*
 * Builds loading dialogs from the loading layout and its dialog_view container. Both factories
 * produce the same dialog, which the back key can cancel but a touch outside cannot.
 */
package com.prinetro.grid.photo.editor.lab.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.prinetro.grid.photo.editor.lab.R;

public class ShowPopupWindow {
		

	public static Dialog unCancleableDialog(Context context) {
        // The layout is inflated without a parent, and only its dialog_view child is used as the
        // dialog content.
        LinearLayout loadingView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.jiazai_loading_dialog,
                null);
		LinearLayout layout = (LinearLayout) loadingView
				.findViewById(R.id.dialog_view);
		 Dialog progressDialog = new Dialog(context,
	                R.style.loading_dialog);
		progressDialog.setCancelable(true);//设置可以关闭
		// Content is sized to wrap, so the dialog is only as large as the loading view.
		progressDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		progressDialog.setCanceledOnTouchOutside(false);
	     return  progressDialog;
    }
	
	/**
	 * Same construction and cancel settings as unCancleableDialog.
	 */
	public static Dialog mainCancleableDialog(Context context) {
        LinearLayout loadingView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.jiazai_loading_dialog,
                null);
		LinearLayout layout = (LinearLayout) loadingView
				.findViewById(R.id.dialog_view);
		 Dialog progressDialog = new Dialog(context,
	                R.style.loading_dialog);
		progressDialog.setCancelable(true);//设置可以关闭
		progressDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		progressDialog.setCanceledOnTouchOutside(false);
		
        return progressDialog;
    }
}
