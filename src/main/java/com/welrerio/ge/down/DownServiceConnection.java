/*
 * Binding is asynchronous, so MainActivity.downService stays null until onServiceConnected runs,
 * and both button listeners ignore clicks meanwhile.
 */
package com.welrerio.ge.down;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.welrerio.ge.service.DownService;

/**
 * Connection to DownService: keeps the service in MainActivity and sets its listener.
 */
class DownServiceConnection implements ServiceConnection {

	MainActivity mActivity;

	DownServiceConnection(MainActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		mActivity.downService = ((DownService.LocalBinder) service).getService();
		mActivity.setDownListener();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// After a disconnect the buttons again ignore clicks until the service is bound anew.
		mActivity.downService = null;
	}
}
