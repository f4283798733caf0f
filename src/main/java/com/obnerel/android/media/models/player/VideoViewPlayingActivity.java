package com.obnerel.android.media.models.player;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import cc.appmaker.A1204.R;

import com.obnerel.android.core.base.AndroidActivity;
import com.obnerel.android.core.widget.toast.AndroidToast;

/**
 * In-app player started by ActivityPlayInfo.go2ThirdPlayer: plays the address in the Intent's data
 * Uri. Without an address, or when the player reports an error, it shows a toast and finishes.
 */
public class VideoViewPlayingActivity extends AndroidActivity implements MediaPlayer.OnErrorListener {

	VideoView mVideoView;
	AndroidToast mToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_playing);
		mToast = new AndroidToast(this);
		mVideoView = (VideoView) findViewById(R.id.videoview_playing);
		mVideoView.setMediaController(new MediaController(this));
		mVideoView.setOnErrorListener(this);

		Uri uri = getIntent().getData();
		if (uri == null) {
			showFail();
			return;
		}
		mVideoView.setVideoURI(uri);
		mVideoView.requestFocus();
		mVideoView.start();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		showFail();
		// Handled here, so VideoView shows no dialog of its own.
		return true;
	}

	private void showFail() {
		mToast.showFailMsg("视频播放失败！");
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mVideoView.stopPlayback();
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
