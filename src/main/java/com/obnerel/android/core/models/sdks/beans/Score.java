package com.obnerel.android.core.models.sdks.beans;

/**
 * 积分规则中的一项：分类或视频的 id 与播放所需的积分。
 * Two scores are equal when their ids are equal, so a Score(id) probe finds the rule in a list.
 */
public class Score {

	String id;

	int point;

	public Score(String id, int score) {
		this.id = id;
		this.point = score;
	}

	public Score(String id) {
		this(id, 0);
	}

	public int getPoint() {
		return point;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof Score)) {
			return false;
		}
		String otherId = ((Score) obj).id;
		return id == null ? otherId == null : id.equals(otherId);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

}
