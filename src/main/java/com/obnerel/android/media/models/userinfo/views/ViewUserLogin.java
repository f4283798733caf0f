/*
 * Login form view. initDatas creates the LoginHandler, and initViews inflates the form and wires
 * the submit and register buttons. Submitting checks the fields, stores a
 * UserInfoLoginRequestParam and starts the handler, whose doOperation runs login(). login() posts
 * start, complete or exception messages back to the same handler, which enables or disables
 * submit, shows toasts and finishes the host on status 1. The host must forward onPause for a
 * running request to be cancelled.
 */
package com.obnerel.android.media.models.userinfo.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.obnerel.android.media.models.usercenter.ActivityUserInfoRegister;
import com.obnerel.android.sdk.izhimeng.beans.UserInfoLoginRequestParam;
import com.obnerel.android.sdk.izhimeng.beans.UserInfoLoginResponseBean;

/**
 * Login form of ActivityUserInfoLogin: user name and password, sent to the user server's login
 * action. A successful login closes the host activity; a refused one shows the server's reason.
 */
public class ViewUserLogin extends TipsView implements View.OnClickListener {

	View mContentLayout;
	EditText mEditTextName;
	EditText mEditTextPassword;
	View mViewSubmit;
	View mViewRegister;
	AndroidToast mToast;
	LoginHandler mHandler;
	UserInfoLoginRequestParam requestParam;

	public ViewUserLogin(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initDatas() {
		super.initDatas();
		// TipsView calls this before initViews, so the handler exists before any button can be
		// tapped.
		mHandler = new LoginHandler();
	}

	@Override
	protected void initViews() {
		// The form is inflated without a parent, so its root params are dropped. The params set
		// below make it fill the width and wrap its height.
		mContentLayout = LayoutInflater.from(getContext()).inflate(R.layout.view_userinfo_login_form, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mContentLayout.setLayoutParams(layoutParams);
		addView(mContentLayout);
		mToast = new AndroidToast(getContext());
		mEditTextName = (EditText) mContentLayout.findViewById(R.id.userinfo_name);
		mEditTextPassword = (EditText) mContentLayout.findViewById(R.id.userinfo_password);
		mViewSubmit = mContentLayout.findViewById(R.id.userinfo_submit);
		mViewSubmit.setOnClickListener(this);
		mViewRegister = mContentLayout.findViewById(R.id.userinfo_go_register);
		mViewRegister.setOnClickListener(this);
	}

	public void onResume() {
	}

	/**
	 * A view gets no activity callbacks, so this runs only when the host calls it.
	 */
	public void onPause() {
		mHandler.cancelOperation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userinfo_submit:
			doLogin();
			break;
		case R.id.userinfo_go_register:
			getContext().startActivity(new Intent(getContext(), ActivityUserInfoRegister.class));
			break;
		default:
			break;
		}
	}

	private void doLogin() {
		// The name is trimmed but the password is not, so spaces in a password are sent as typed.
		// A name of only spaces counts as empty.
		String userName = mEditTextName.getText().toString().trim();
		String password = mEditTextPassword.getText().toString();
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
			mToast.showFailMsg("请输入用户名和密码！");
			return;
		}
		// login() reads this field when the handler runs, so it must be set before start.
		requestParam = new UserInfoLoginRequestParam(getContext(), userName, password);
		mHandler.cancelOperation();
		mHandler.start();
	}

	/**
	 * Runs on the worker thread; results reach LoginHandler as 20001/20002/20003.
	 */
	private void login() {
		mHandler.sendEmptyMessage(AndroidAsyncHandler.MSG_ON_START);
		try {
			String json = AndroidHttpUtils.getJsonByGet(getContext(), requestParam.getUrl(), null);
			mHandler.sendMessage(mHandler.obtainMessage(AndroidAsyncHandler.MSG_ON_COMPLETE, new UserInfoLoginResponseBean(json)));
		} catch (AndroidHttpException e) {
			// All three failure types post the same message, so the user sees one network message
			// whatever failed.
			mHandler.sendEmptyMessage(AndroidAsyncHandler.MSG_ON_EXCEPTION);
		} catch (AndroidServerException e) {
			mHandler.sendEmptyMessage(AndroidAsyncHandler.MSG_ON_EXCEPTION);
		} catch (AndroidCacheException e) {
			mHandler.sendEmptyMessage(AndroidAsyncHandler.MSG_ON_EXCEPTION);
		}
	}

	class LoginHandler extends AndroidAsyncHandler {

		@Override
		public void doOperation() {
			login();
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_ON_START: // start
				// Submit stays disabled until an exception or complete message arrives, so
				// repeated taps cannot start another login in the meantime.
				mViewSubmit.setEnabled(false);
				break;
			case MSG_ON_EXCEPTION: // exception
				mViewSubmit.setEnabled(true);
				mToast.showFailMsg("登录失败，请检查网络！");
				break;
			case MSG_ON_COMPLETE: // complete
				mViewSubmit.setEnabled(true);
				UserInfoLoginResponseBean bean = (UserInfoLoginResponseBean) msg.obj;
				// Status 1 is the only success value. Any other status keeps the form open and
				// shows the reason. The cast below needs the view to live in an Activity context.
				if (bean.getStatus() == 1) {
					mToast.showHappyMsg("登录成功！");
					((Activity) getContext()).finish();
				} else {
					// An empty reply carries no reason.
					mToast.showFailMsg(TextUtils.isEmpty(bean.getReason()) ? "登录失败！" : bean.getReason());
				}
				break;
			default:
				break;
			}
		}
	}
}
