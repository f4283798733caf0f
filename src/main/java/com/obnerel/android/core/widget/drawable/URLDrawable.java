package com.obnerel.android.core.widget.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.obnerel.android.core.R;

/**
 * Placeholder drawable whose content is swapped once the real image has been loaded.
 */
public class URLDrawable extends BitmapDrawable {
	int screenWidth;
 	//the drawable that you need to set, you could set the initial drawing
 	//with the loading image if you need to
    protected Drawable drawable;

    /**
     * Starts with the preset background as a placeholder. The parser later replaces the drawable
     * field with the loaded image.
     */
    public URLDrawable(Context context) {
    	drawable = context.getResources().getDrawable(R.drawable.img_item_bg);//you can use a preset drawable here as a place holder even
    }
 
    /**
     * Drawing delegates to the inner drawable, so swapping it and invalidating the view is enough
     * to show the new image.
     */
    @Override
    public void draw(Canvas canvas) {
        // override the draw to facilitate refresh function later
        if(drawable != null) {
            drawable.draw(canvas);
        }
    }
}
