/*
 * Shows a short toast whose text sits on one of two background drawables, building the view from
 * the obnerel_toast layout for each message.
 */
package com.obnerel.android.core.widget.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerel.android.core.R;

/**
 * 短提示：成功/信息用绿色底，失败用红色底
 */
public class AndroidToast {

	Context mContext;

	public AndroidToast(Context context) {
		mContext = context;
	}

	/**
	 * 成功或普通信息
	 */
	public void showHappyMsg(String msg) {
		showMsg(msg, R.drawable.obnerel_toast_happy_bg);
	}

	/**
	 * 失败或错误信息
	 */
	public void showFailMsg(String msg) {
		showMsg(msg, R.drawable.obnerel_toast_fail_bg);
	}

	/**
	 * Each call inflates a new view with no parent and creates a new Toast, so nothing is shared
	 * between messages. The background goes on the TextView, not on the layout root.
	 */
	private void showMsg(String msg, int background) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.obnerel_toast, null);
		TextView textView = (TextView) view.findViewById(R.id.obnerel_toast_text);
		textView.setText(msg);
		textView.setBackgroundResource(background);
		Toast toast = new Toast(mContext);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

}
