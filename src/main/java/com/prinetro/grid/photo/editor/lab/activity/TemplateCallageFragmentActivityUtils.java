package com.prinetro.grid.photo.editor.lab.activity;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prinetro.grid.photo.editor.lab.R;

/**
 * Base activity of the collage, sticker and settings screens. It gives them a spinner over the
 * screen while they work (showProcessDialog / dismissProcessDialog), a "Loading" spinner for
 * picture loading (ShowDialogProcess / dismissLoadDialog), and the full-screen mode
 * (hideSystemUI). Neither spinner can be cancelled by the user; showing one that is already up
 * does nothing, and dismissing one that is not up does nothing.
 */
public abstract class TemplateCallageFragmentActivityUtils extends FragmentActivity {
	private Dialog processDialog;
	private Dialog loadDialog;

	public void showProcessDialog() {
		if (isFinishing()) {
			return;
		}
		if (processDialog == null) {
			processDialog = createSpinner(null);
		}
		if (!processDialog.isShowing()) {
			processDialog.show();
		}
	}

	public void dismissProcessDialog() {
		if (processDialog != null && processDialog.isShowing()) {
			try {
				processDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void ShowDialogProcess() {
		if (isFinishing()) {
			return;
		}
		if (loadDialog == null) {
			loadDialog = createSpinner(getResources().getString(R.string.loading_ad));
		}
		if (!loadDialog.isShowing()) {
			loadDialog.show();
		}
	}

	public void dismissLoadDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			try {
				loadDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Full screen: status and navigation bars hidden until the user swipes them in. */
	public void hideSystemUI() {
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	}

	private Dialog createSpinner(String text) {
		Dialog dialog = new Dialog(this, R.style.loading_dialog);
		LinearLayout content = new LinearLayout(this);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		content.addView(new ProgressBar(this), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		if (text != null) {
			TextView textView = new TextView(this);
			textView.setText(text);
			textView.setTextColor(0xffffffff);
			content.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		dialog.setContentView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	protected void onDestroy() {
		dismissProcessDialog();
		dismissLoadDialog();
		super.onDestroy();
	}
}
