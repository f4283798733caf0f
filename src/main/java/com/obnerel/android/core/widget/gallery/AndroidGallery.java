/*
 * Adds nothing to Gallery and provides only the two-argument constructor used for XML inflation.
 */
package com.obnerel.android.core.widget.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class AndroidGallery extends Gallery {

	public AndroidGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
