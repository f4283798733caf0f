package com.obnerel.android.core.models.message.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 消息服务: does no work yet and offers no binding.
 */
public class MessageService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
