// Stand-in for the cn.android.vip.feng offer SDK: its result callback.
package cn.android.vip.feng.ui.utils;

import cn.android.vip.feng.ui.info.DevOnlyInfo;

import java.util.List;

public interface DevListener {

	void onDevSucceed(int result);

	void onDevFailed(String errorMessage);

	void onSingleInfo(DevOnlyInfo devInfo);

	void onDumutipleInfo(List devInfos);

}
