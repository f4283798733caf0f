package com.obnerel.android.core.models.advertisement.busz;

import com.obnerel.android.core.async.AndroidAsyncListener;

/**
 * 广告列表的回调: onComplete receives an AdListResponseBean.
 */
public abstract class AdListListener extends AndroidAsyncListener {

}
