/*
 * Framework base class that adds nothing to Application.
 */
package com.obnerel.android.core.base;

import android.app.Application;

public class AndroidApplication extends Application {

}
