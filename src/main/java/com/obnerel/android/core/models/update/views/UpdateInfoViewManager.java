package com.obnerel.android.core.models.update.views;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.obnerel.android.core.R;
import com.obnerel.android.core.models.update.beans.UpdateInfo;
import com.obnerel.android.core.util.AndroidUtils;
import com.obnerel.android.core.widget.dialog.AndroidDialog;

/**
 * 更新提示: when the update info says there is a new version, asks the user whether to open its
 * download address.
 */
public class UpdateInfoViewManager {

	Context mContext;

	public UpdateInfoViewManager(Context context) {
		mContext = context;
	}

	/**
	 * Shows nothing for null info, no update, or an update without an address.
	 */
	public void showUpdateInfo(UpdateInfo info) {
		if (info == null || !info.isUpdate()) {
			return;
		}
		final String url = info.getUpdateurl();
		if (TextUtils.isEmpty(url)) {
			return;
		}
		new AndroidDialog.Builder(mContext)
				.setTitle(mContext.getString(R.string.obnerel_update_title))
				.setMessage(mContext.getString(R.string.obnerel_update_msg))
				.setNeutralButton(mContext.getString(R.string.obnerel_update_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								AndroidUtils.go2Browser(mContext, url);
							}
						})
				// The dialog closes itself after either button.
				.setNegativeButton(mContext.getString(R.string.obnerel_update_cancel), null)
				.create().show();
	}

}
