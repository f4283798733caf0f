/*
 * Activity that starts and binds a download service, then hands itself to separate listener
 * objects for the cancel and start buttons. Screen updates go through handler: sendMessage posts a
 * message carrying a what code such as UPDATE_DOWN_MESS. round formats byte counts for display.
 * When the activity is finishing, onDestroy ends the whole process.
 */
package com.welrerio.ge.down;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.appmaker.A1204.R;

import com.welrerio.ge.bean.DownBean;
import com.welrerio.ge.service.DownService;
import com.welrerio.ge.util.MMYLog;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MainActivity extends Activity {
	private Button button;
	private Button cancel = null;
	EditText edit = null;
	EditText title = null;
	DownService downService = null;
	TextView tv_down_mess = null;
	TextView tv_downSpeed = null;
	ProgressBar pb_downloadbar = null;
	StringBuilder sb = new StringBuilder();
	DownBean downBean = null;

	static final int UPDATE_DOWN_MESS = 1;

	private void logInfo(String logStr) {
		MMYLog.i(this.getClass().toString(), logStr);
	}

	private void logError(Throwable logError) {
		MMYLog.e(this.getClass().toString(), logError);
	}

	private void binService() {
		// Starting the service before binding keeps it alive after the binding is released, and
		// BIND_AUTO_CREATE creates it if it is not yet running.
		Intent service = new Intent(this, DownService.class);
		startService(service);
		bindService(service, new DownServiceConnection(this), Context.BIND_AUTO_CREATE);
	}

	/**
	 * Divides by 1024 once for K with one decimal, or twice for M with two decimals when the KB
	 * value exceeds 1024. For example, 1536 gives "1.5K" and 2097152 gives "2.00M", while 1048576
	 * stays "1024.0K". Values under 1 KB drop the leading zero, so 512 gives ".5K". Zero or
	 * negative input returns "".
	 */
	public static String round(double num) {
		String fileSizeString = "";
		if (num > 0) {
			DecimalFormat df = new DecimalFormat("#.0");
			double d = num / 1024;
			if (d > 1024) {
				DecimalFormat df2 = new DecimalFormat("#.00");
				double m = d / 1024;
				fileSizeString = df2.format(new BigDecimal(m)) + "M";
			} else {
				fileSizeString = df.format(new BigDecimal(d)) + "K";
			}
		}
		return fileSizeString;
	};

	final void sendMessage(int what) {
		// obtainMessage takes a pooled Message already targeted at handler, so only what needs to
		// be set before sending.
		Message msg = handler.obtainMessage();
		msg.what = what;
		handler.sendMessage(msg);
	}

	Handler handler = new DownMessHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		button = (Button) this.findViewById(R.id.msg);
		title = (EditText) this.findViewById(R.bool.default_circle_indicator_snap);
		edit = (EditText) this.findViewById(R.bool.default_title_indicator_selected_bold);
		button = (Button) this.findViewById(R.id.msg);
		cancel = (Button) this.findViewById(R.id.change);
		pb_downloadbar = (ProgressBar) this.findViewById(R.id.sms);
		tv_down_mess = (TextView) this.findViewById(R.id.unread);
		tv_downSpeed = (TextView) this.findViewById(R.id.long_desc);

		binService();

		cancel.setOnClickListener(new CancelClickListener(this));
		button.setOnClickListener(new DownClickListener(this));
	}

	/**
	 * 设置下载的回调方法
	 */
	final void setDownListener() {
		// downService is never assigned in this class, so calling this before it is set throws
		// NullPointerException.
		downService.setOnDownListener(new DownListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);

		return true;
	}

	protected void onDestroy() {
		// Only a real finish kills the process, not a recreation for a configuration change. In
		// that case super.onDestroy is never reached.
		if (isFinishing()) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		super.onDestroy();
	}

	protected void onStop() {
		super.onStop();
	}

}
