/*
 * Framework base class that adds nothing to TabActivity.
 */
package com.obnerel.android.core.base;

import android.app.TabActivity;

public class AndroidTabActivity extends TabActivity {

}
