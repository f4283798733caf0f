/*
 * Confirmation dialog built on a custom layout. The Builder only stores the title, the message and
 * two button texts with their listeners. create inflates obnerel_dialog, fills the views, wires
 * each button through initButton and sets the view as the dialog content. AndroidProgressDialog
 * reuses initButton and the stored Builder fields.
 */
package com.obnerel.android.core.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obnerel.android.core.R;

/**
 * 确认对话框：标题、内容，以及“确定”(neutral) 和“取消”(negative) 两个按钮
 */
public class AndroidDialog extends Dialog {

	public AndroidDialog(Context context) {
		super(context);
		// Must run before create calls setContentView, because window features cannot be requested
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// the layout draws its own panel (obnerel_dialog_bg)
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * Fields are package-visible so the progress dialog's Builder can read them. Nothing is
	 * checked until create, and each create call builds a new dialog.
	 */
	public static class Builder {

		Context mContext;
		String mTitle;
		String mMessage;
		String mNeutralText;
		String mNegativeText;
		DialogInterface.OnClickListener mNeutralListener;
		DialogInterface.OnClickListener mNegativeListener;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder setTitle(String title) {
			mTitle = title;
			return this;
		}

		public Builder setMessage(String message) {
			mMessage = message;
			return this;
		}

		public Builder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
			mNeutralText = text;
			mNeutralListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			mNegativeText = text;
			mNegativeListener = listener;
			return this;
		}

		public AndroidDialog create() {
			AndroidDialog dialog = new AndroidDialog(mContext);
			View view = LayoutInflater.from(mContext).inflate(R.layout.obnerel_dialog, null);
			((TextView) view.findViewById(R.id.obnerel_dialog_title)).setText(mTitle);
			((TextView) view.findViewById(R.id.obnerel_dialog_message)).setText(mMessage);
			initButton(dialog, (Button) view.findViewById(R.id.obnerel_dialog_neutral),
					mNeutralText, mNeutralListener, DialogInterface.BUTTON_NEUTRAL);
			initButton(dialog, (Button) view.findViewById(R.id.obnerel_dialog_negative),
					mNegativeText, mNegativeListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(view);
			return dialog;
		}
	}

	/**
	 * 没有文字的按钮不显示；点击时先回调监听，再关闭对话框（关闭两次无害）
	 */
	static void initButton(final Dialog dialog, Button button, String text,
			final DialogInterface.OnClickListener listener, final int which) {
		// Only null hides the button; an empty string still shows an empty button.
		if (text == null) {
			button.setVisibility(View.GONE);
			return;
		}
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(dialog, which);
				}
				// Runs after the listener, so the listener still sees the dialog showing.
				dialog.dismiss();
			}
		});
	}

}
