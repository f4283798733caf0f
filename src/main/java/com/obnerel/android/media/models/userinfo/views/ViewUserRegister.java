/*
 * Registration form view built like the login form. initDatas creates the RegisterHandler, and
 * initViews inflates the three-field form and wires submit. A complete submit stores a
 * UserInfoRegistRequestParam and starts the handler, whose doOperation runs register(). register()
 * posts start, complete or exception messages back to the handler, which toggles submit, shows
 * toasts and closes the host on status 1. A running request is cancelled only if the host forwards
 * onPause.
 */
package com.obnerel.android.media.models.userinfo.views;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.async.AndroidAsyncHandler;
import com.obnerel.android.core.exceptions.AndroidCacheException;
import com.obnerel.android.core.exceptions.AndroidHttpException;
import com.obnerel.android.core.exceptions.AndroidServerException;
import com.obnerel.android.core.util.AndroidHttpUtils;
import com.obnerel.android.core.widget.tips.TipsView;
import com.obnerel.android.core.widget.toast.AndroidToast;
import com.obnerel.android.sdk.izhimeng.beans.UserInfoRegistRequestParam;
import com.obnerel.android.sdk.izhimeng.beans.UserInfoRigisterResponseBean;

/**
 * Register form of ActivityUserInfoRegister: user name, password and email, sent to the user
 * server's register action. A successful registration closes the host activity; a refused one
 * shows the server's reason.
 */
public class ViewUserRegister extends TipsView implements View.OnClickListener {

	View mContentLayout;
	EditText mEditTextName;
	EditText mEditTextPassword;
	EditText mEditTextEmail;
	View mViewSubmit;
	AndroidToast mToast;
	RegisterHandler mHandler;
	UserInfoRegistRequestParam requestParam;

	public ViewUserRegister(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initDatas() {
		super.initDatas();
		// Runs from the TipsView constructor ahead of initViews, so mHandler is ready when the
		// submit listener is set.
		mHandler = new RegisterHandler();
	}

	@Override
	protected void initViews() {
		// No parent is given, so the layout params below decide the form's size inside this
		// LinearLayout.
		mContentLayout = LayoutInflater.from(getContext()).inflate(R.layout.view_userinfo_register_form, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mContentLayout.setLayoutParams(layoutParams);
		addView(mContentLayout);
		mToast = new AndroidToast(getContext());
		mEditTextName = (EditText) mContentLayout.findViewById(R.id.userinfo_name);
		mEditTextPassword = (EditText) mContentLayout.findViewById(R.id.userinfo_password);
		mEditTextEmail = (EditText) mContentLayout.findViewById(R.id.userinfo_email);
		mViewSubmit = mContentLayout.findViewById(R.id.userinfo_submit);
		mViewSubmit.setOnClickListener(this);
	}

	public void onResume() {
	}

	public void onPause() {
		// Runs only when the host forwards its own onPause, since a view has no activity
		// lifecycle.
		mHandler.cancelOperation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userinfo_submit:
			doRegister();
			break;
		default:
			break;
		}
	}

	private void doRegister() {
		// Name and email are trimmed, but the password is not. For example, a password of " a " is
		// sent with its spaces, while an email of only spaces fails the empty check.
		String userName = mEditTextName.getText().toString().trim();
		String password = mEditTextPassword.getText().toString();
		String email = mEditTextEmail.getText().toString().trim();
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password) || TextUtils.isEmpty(email)) {
			mToast.showFailMsg("请输入用户名、密码和邮箱！");
			return;
		}
		// register() reads this field later from the handler's operation, so it is set before
		// start.
		requestParam = new UserInfoRegistRequestParam(getContext(), userName, password, email);
		mHandler.cancelOperation();
		mHandler.start();
	}

	/**
	 * Runs on the worker thread; results reach RegisterHandler as 20001/20002/20003.
	 */
	private void register() {
		// Sent before the request so that submit is disabled while it runs.
		mHandler.sendEmptyMessage(AndroidAsyncHandler.MSG_ON_START);
		try {
			String json = AndroidHttpUtils.getJsonByGet(getContext(), requestParam.getUrl(), null);
			mHandler.sendMessage(mHandler.obtainMessage(AndroidAsyncHandler.MSG_ON_COMPLETE, new UserInfoRigisterResponseBean(json)));
		} catch (AndroidHttpException e) {
			// Each failure type leads to the same network toast, with no detail of which one
			// failed.
			mHandler.sendEmptyMessage(AndroidAsyncHandler.MSG_ON_EXCEPTION);
		} catch (AndroidServerException e) {
			mHandler.sendEmptyMessage(AndroidAsyncHandler.MSG_ON_EXCEPTION);
		} catch (AndroidCacheException e) {
			mHandler.sendEmptyMessage(AndroidAsyncHandler.MSG_ON_EXCEPTION);
		}
	}

	class RegisterHandler extends AndroidAsyncHandler {

		@Override
		public void doOperation() {
			register();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_ON_START: // start
				mViewSubmit.setEnabled(false);
				break;
			case MSG_ON_EXCEPTION: // exception
				mViewSubmit.setEnabled(true);
				mToast.showFailMsg("注册失败，请检查网络！");
				break;
			case MSG_ON_COMPLETE: // complete
				// Submit is re-enabled before the status check so that a refused registration can
				// be sent again at once.
				mViewSubmit.setEnabled(true);
				UserInfoRigisterResponseBean bean = (UserInfoRigisterResponseBean) msg.obj;
				// Only status 1 counts as success. The following cast needs an Activity context,
				// or finishing the host throws.
				if (bean.getStatus() == 1) {
					mToast.showHappyMsg("注册成功！");
					((Activity) getContext()).finish();
				} else {
					// An empty reply carries no reason.
					mToast.showFailMsg(TextUtils.isEmpty(bean.getReason()) ? "注册失败！" : bean.getReason());
				}
				break;
			default:
				break;
			}
		}
	}
}
