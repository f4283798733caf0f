/*
 * Framework base class that adds nothing to FragmentActivity.
 */
package com.obnerel.android.core.base;

import android.support.v4.app.FragmentActivity;

public class AndroidFrgmentActivity extends FragmentActivity {

}
