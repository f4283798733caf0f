// Stand-in for the cn.android.vip.feng offer SDK: an offer's details, passed through only.
package cn.android.vip.feng.ui.info;

public class DevOnlyInfo {

}
