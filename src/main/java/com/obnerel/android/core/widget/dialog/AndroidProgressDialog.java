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
 * 进度对话框：标题、转圈的进度条和内容，以及一个“取消”(negative) 按钮
 */
public class AndroidProgressDialog extends Dialog {

	public AndroidProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// the layout draws its own panel (obnerel_dialog_bg)
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public static class Builder {

		Context mContext;
		String mTitle;
		String mMessage;
		String mNegativeText;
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

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			mNegativeText = text;
			mNegativeListener = listener;
			return this;
		}

		public AndroidProgressDialog create() {
			AndroidProgressDialog dialog = new AndroidProgressDialog(mContext);
			View view = LayoutInflater.from(mContext).inflate(R.layout.obnerel_dialog_progress, null);
			((TextView) view.findViewById(R.id.obnerel_dialog_title)).setText(mTitle);
			((TextView) view.findViewById(R.id.obnerel_dialog_message)).setText(mMessage);
			AndroidDialog.initButton(dialog, (Button) view.findViewById(R.id.obnerel_dialog_negative),
					mNegativeText, mNegativeListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(view);
			return dialog;
		}
	}

}
