/*
 * Progress variant of AndroidDialog. Its Builder inherits the setters, but create inflates
 * obnerel_dialog_progress and wires only the negative button through the shared initButton.
 */
package com.obnerel.android.core.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obnerel.android.core.R;

/**
 * 进度对话框：标题、转圈的进度条和内容，以及一个“取消”(negative) 按钮
 */
public class AndroidProgressDialog extends AndroidDialog {

	public AndroidProgressDialog(Context context) {
		super(context);
	}

	public static class Builder extends AndroidDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		/**
		 * Narrows the return type, so callers get an AndroidProgressDialog without a cast.
		 */
		@Override
		public AndroidProgressDialog create() {
			AndroidProgressDialog dialog = new AndroidProgressDialog(mContext);
			View view = LayoutInflater.from(mContext).inflate(R.layout.obnerel_dialog_progress, null);
			((TextView) view.findViewById(R.id.obnerel_dialog_title)).setText(mTitle);
			((TextView) view.findViewById(R.id.obnerel_dialog_message)).setText(mMessage);
			// Text and listener given to setNeutralButton are ignored here.
			initButton(dialog, (Button) view.findViewById(R.id.obnerel_dialog_negative),
					mNegativeText, mNegativeListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(view);
			return dialog;
		}
	}

}
