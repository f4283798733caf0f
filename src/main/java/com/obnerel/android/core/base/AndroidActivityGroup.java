/*
 * Framework base class that adds nothing to ActivityGroup.
 */
package com.obnerel.android.core.base;

import android.app.ActivityGroup;

public class AndroidActivityGroup extends ActivityGroup {

}
