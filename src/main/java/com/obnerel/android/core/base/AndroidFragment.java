/*
 * Framework base class that adds nothing to the support Fragment.
 */
package com.obnerel.android.core.base;

import android.support.v4.app.Fragment;

public class AndroidFragment extends Fragment {

}
