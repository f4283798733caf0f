package com.welrerio.ge.bean;

/**
 * State of the current download: address, file, sizes in bytes and speed in bytes per second.
 * totalSize is -1 while the server has not told the length.
 */
public class DownBean {

	private String url;
	private String name;
	private String path;
	private long totalSize = -1;
	private long downSize;
	private long speed;

	public DownBean(String url, String name, String path) {
		this.url = url;
		this.name = name;
		this.path = path;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public long getDownSize() {
		return downSize;
	}

	public void setDownSize(long downSize) {
		this.downSize = downSize;
	}

	public long getSpeed() {
		return speed;
	}

	public void setSpeed(long speed) {
		this.speed = speed;
	}

	/**
	 * Percent done, 0 while the total is unknown.
	 */
	public int getPercent() {
		return totalSize > 0 ? (int) (downSize * 100 / totalSize) : 0;
	}
}
