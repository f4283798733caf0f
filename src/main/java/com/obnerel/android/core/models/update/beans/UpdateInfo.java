package com.obnerel.android.core.models.update.beans;

import com.obnerel.android.core.models.sdks.beans.Score;

import java.util.List;

/**
 * Result of an update check. Public fields can be read or written directly as well as through the
 * accessors.
 */
public class UpdateInfo {
	/**
	 * The flag itself is kept as a boolean in isUpdate, so turning a "Y" value into that boolean
	 * is up to whoever fills this object.
	 */
	public static final String HAS_UPDATE="Y";
	/**
	 * 是否升级
	 */
	private boolean isUpdate=false;
	/**
	 * Both URLs default to "" so the no-arg constructor never leaves them null. The six-argument
	 * constructor stores whatever it is given, null included.
	 */
	public String plugUrl="";
	public String updateurl="";
	/**
	 * These stay 0 or null until set. The list setters store the given reference and the getters
	 * return that same list, so changes made by a caller show up here.
	 */
	int sAll;
	List<Score> cSList;
	List<Score> vSList;
	List<String> baiduList;
	public String splash;
	private boolean adShow=false;
	private boolean hasCopyRight=false;
	private String hostType;
	public int returncode;
	public int score;
	
	private String shareLink;
	public UpdateInfo() {}

	/**
	 * Leaves returncode, score, the score lists, baiduList, hasCopyRight and shareLink at their
	 * defaults.
	 */
	public UpdateInfo(boolean isUpdate,String updateurl,String plugUrl,String hostType,boolean adShow,String splash) {
		this.isUpdate = isUpdate;
		this.plugUrl=plugUrl;
		this.updateurl=updateurl;
		this.hostType=hostType;
		this.adShow=adShow;
		this.splash=splash;
	}

	/**
	 * @return the isUpdate
	 */
	public boolean isUpdate() {
		return isUpdate;
	}

	/**
	 * @param isUpdate
	 *            the isUpdate to set
	 */
	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	/**
	 * @return the plugUrl
	 */
	public String getPlugUrl() {
		return plugUrl;
	}

	/**
	 * @param plugUrl the plugUrl to set
	 */
	public void setPlugUrl(String plugUrl) {
		this.plugUrl = plugUrl;
	}

	/**
	 * @return the updateurl
	 */
	public String getUpdateurl() {
		return updateurl;
	}

	/**
	 * @param updateurl the updateurl to set
	 */
	public void setUpdateurl(String updateurl) {
		this.updateurl = updateurl;
	}

	/**
	 * @return the returncode
	 */
	public int getReturncode() {
		return returncode;
	}

	/**
	 * @param returncode the returncode to set
	 */
	public void setReturncode(int returncode) {
		this.returncode = returncode;
	}

	/**
	 * @return the baiduList
	 */
	public List<String> getBaiduList() {
		return baiduList;
	}

	/**
	 * @param baiduList the baiduList to set
	 */
	public void setBaiduList(List<String> baiduList) {
		this.baiduList = baiduList;
	}

	/**
	 * @return the splash
	 */
	public String getSplash() {
		return splash;
	}

	/**
	 * @param splash the splash to set
	 */
	public void setSplash(String splash) {
		this.splash = splash;
	}

	/**
	 * @return the hostType
	 */
	public String getHostType() {
		return hostType;
	}

	/**
	 * @param hostType the hostType to set
	 */
	public void setHostType(String hostType) {
		this.hostType = hostType;
	}

	/**
	 * @return the adShow
	 */
	public boolean isAdShow() {
		return adShow;
	}

	/**
	 * @param adShow the adShow to set
	 */
	public void setAdShow(boolean adShow) {
		this.adShow = adShow;
	}

	/**
	 * @return the hasCopyRight
	 */
	public boolean isHasCopyRight() {
		return hasCopyRight;
	}

	/**
	 * @param hasCopyRight the hasCopyRight to set
	 */
	public void setHasCopyRight(boolean hasCopyRight) {
		this.hasCopyRight = hasCopyRight;
	}

	/**
	 * @return the sAll
	 */
	public int getsAll() {
		return sAll;
	}

	/**
	 * @param sAll the sAll to set
	 */
	public void setsAll(int sAll) {
		this.sAll = sAll;
	}

	/**
	 * @return the cSList
	 */
	public List<Score> getcSList() {
		return cSList;
	}

	/**
	 * @param cSList the cSList to set
	 */
	public void setcSList(List<Score> cSList) {
		this.cSList = cSList;
	}

	/**
	 * @return the vSList
	 */
	public List<Score> getvSList() {
		return vSList;
	}

	/**
	 * @param vSList the vSList to set
	 */
	public void setvSList(List<Score> vSList) {
		this.vSList = vSList;
	}

	/**
	 * @return the shareLink
	 */
	public String getShareLink() {
		return shareLink;
	}

	/**
	 * @param shareLink the shareLink to set
	 */
	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}
	
}
