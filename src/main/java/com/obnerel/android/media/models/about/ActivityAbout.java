/*
 * Shows the app's logo, name and version on the about screen, then asks the Umeng update service
 * whether a newer build exists. onCreate runs four steps in a fixed order: it looks up the views,
 * reads the name and version, fills the view, and only then builds the update listeners and starts
 * the check. The update listener turns each returned status into a dialog or a short toast. The
 * download listener reports the raw download result.
 */
package com.obnerel.android.media.models.about;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.base.AndroidActivity;
import com.obnerel.android.core.models.about.ViewAbout;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class ActivityAbout extends AndroidActivity {
    /**
     * Looked up in initViews, and updateViews relies on it being set by then.
     */
    ViewAbout mViewAbout;
    String mAppName;
    String mAppVersionName;
    /**
     * Set to this activity in initUM and used by the update listener's toasts.
     */
    Context mContext;
    UmengUpdateListener mUmengUpdateListener;
    UmengDownloadListener mUmengDownloadListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
        initDatas();
        updateViews();
        initUM();
    }

    private void initViews() {
        mViewAbout = (ViewAbout) findViewById(R.id.view_about);
        // The layout also holds the downloader's form, which About does not use.
        findViewById(R.id.layout_down).setVisibility(View.GONE);
    }

    private void initDatas() {
        mAppName = getResources().getString(R.string.app_name);

        PackageManager mPackageManager = getPackageManager();
        PackageInfo mPackageInfo = null;
        try {
            mPackageInfo = mPackageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup fails, the version shown is an empty string rather than null.
        mAppVersionName = mPackageInfo == null ? "" : mPackageInfo.versionName;

    }

    private void updateViews() {
        mViewAbout.showAppLogo(R.drawable.icon);
        mViewAbout.showAppName(mAppName);
        mViewAbout.showAppVersion(mAppVersionName);
    }

    private void initUM() {
        mContext = this;
        // Checks run on any network, not only on wifi.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        // With auto popup off, the agent shows nothing by itself, so the listener's status 0
        // branch opens the update dialog explicitly.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        mUmengUpdateListener = new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(ActivityAbout.this, updateInfo);
                        break;
                    case 1: // has no update
                        Toast.makeText(mContext, "没有更新", Toast.LENGTH_SHORT).show();
                        break;
                    case 2: // none wifi
                        Toast.makeText(mContext, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
                        break;
                    case 3: // time out
                        Toast.makeText(mContext, "链接超时，请稍后再试", Toast.LENGTH_SHORT).show();
                        break;
                    case 4: // is updating
                        Toast.makeText(mContext, "正在下载更新...", Toast.LENGTH_SHORT).show();
                        break;
                }

            }
        };
        mUmengDownloadListener = new UmengDownloadListener() {

            @Override
            public void OnDownloadEnd(int result) {
                // Shows the result code as a plain number, unchanged.
                Toast.makeText(ActivityAbout.this, "download result : " + result, Toast.LENGTH_SHORT).show();
            }

        };
        initUMUpdate();
    }

    private void initUMUpdate() {
        // Both listeners are registered before update is called, so the check's result reaches
        // them.
        UmengUpdateAgent.setUpdateListener(mUmengUpdateListener);
        UmengUpdateAgent.setDownloadListener(mUmengDownloadListener);
        UmengUpdateAgent.update(this);
    }
}
