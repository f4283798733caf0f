/*
 * Holds one navigation entry: a tab id, an icon resource, a tag flag, three names and an index
 * tag. ActivityNavgation builds these and sends them to the host; NavgationAdapter draws them. The
 * object is Serializable so it can be passed as a whole. A static lookup maps a tab id to a
 * background drawable. Some tab constants share values, so those ids cannot be told apart.
 */
package com.obnerel.android.media.models.navgation;

import cc.appmaker.A1204.R;

import java.io.Serializable;

public class Navgation implements Serializable {
   private static final long serialVersionUID = 1L;

   /**
    * N_INDEX and N_NEWS share 10000, N_WELL and N_LOCAL share 10001, and N_HISTORY and N_COMMENT
    * share 10002.
    */
   public static final int N_INDEX = 10000;//首页;
   public static final int N_NEWS = 10000;//新闻
   public static final int N_WELL = 10001;//表情墙
   public static final int N_LOCAL = 10001;//本地
   public static final int N_HISTORY = 10002;//播放历史
   public static final int N_COMMENT = 10002;//跟帖
   public static final int N_PHOTO = 10003;//图片
   public static final int N_TOPIC = 10004;//专题
   public static final int N_VOTE = 10005;//投票
   public static final int N_MICRO = 10006;//微话题
   public static final int N_FOCUS = 10007;//关注
   public static final int N_SEARCH = 9999;//搜索
   public static final int N_LIST = 10009;//列表

   /**
    * NavgationAdapter shows a row's tag badge only when tags equals TAGS_SHOW.
    */
   public static final int TAGS_SHOW = 20002;//显示
   public static final int TAGS_NONE = 20001;//隐藏

   private int indexId;// 首页Id
   private String showName;// 显示名 如新闻
   private String enName;// 英文名 如 news
   private String cnName;// 中文名 如 新闻
   private int resId;// 显示图片id
   /**
    * Compared against TAGS_SHOW and TAGS_NONE rather than used as a count.
    */
   private int tags;//标注 如新 为2

   /**
    * Only one name of each shared value can appear as a case label, so N_NEWS resolves like
    * N_INDEX and N_HISTORY resolves to the ties drawable. Any other id, such as N_SEARCH (9999) or
    * N_LIST, falls to the news default.
    */
   public static int getImgByIndex(final int tabIndex) {
       int res = R.drawable.biz_news_main_back_normal;
       switch (tabIndex) {
       case N_INDEX://首页
           res = R.drawable.biz_news_main_back_normal;
           break;
       case N_LOCAL://本地
           res = R.drawable.biz_local_news_main_back_normal;
           break;
       case N_COMMENT://跟帖
           res = R.drawable.biz_ties_main_back_normal;
           break;
       case N_PHOTO://图片
           res = R.drawable.biz_pics_main_back_normal;
           break;
       case N_TOPIC://专题
           res = R.drawable.biz_ugc_main_back_normal;
           break;
       case N_VOTE://投票
           res = R.drawable.biz_vote_back;
           break;
       case N_MICRO://微话题
           res = R.drawable.biz_micro_main_back_normal;
           break;
       default:
           break;
       }
       return res;
   }

   public Navgation(){
   }

   /**
    * The parameters run tab, icon, tags, enName, cnName, showName, indexTag, which differs from
    * the field order above. An icon of 0 makes NavgationAdapter hide the icon container.
    */
   public Navgation(final int tabIndxe,final int res,final int tags,final String enName,final String cnName,final String showName,final String indexTag) {
       indexId = tabIndxe;
       resId = res;
       this.tags = tags;
       this.enName = enName;
       this.cnName = cnName;
       this.showName = showName;
       this.indexTag = indexTag;
   }

   private String indexTag;

   public String getIndexTag() {
       return indexTag;
   }

   public void setIndexTag(final String indexTag) {
       this.indexTag = indexTag;
   }

   public int getIndexId() {
       return indexId;
   }

   public int getResId() {
       return resId;
   }

   public int getTags() {
       return tags;
   }

   public String getEnName() {
       return enName;
   }

   public String getCnName() {
       return cnName;
   }

   public String getShowName() {
       return showName;
   }

   /**
    * Not set by either constructor, so it stays false until setIndex is called.
    */
   private boolean isIndex;

   public boolean isIndex() {
       return isIndex;
   }

   public void setIndex(final boolean isIndex) {
       this.isIndex = isIndex;
   }
}
