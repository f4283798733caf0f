/*
 * Compound view for an about page. On construction it inflates a fixed layout into itself and
 * keeps its logo, name and version views, which the show methods then fill.
 */
package com.obnerel.android.core.models.about;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerel.android.core.R;

/**
 * 关于: the app's logo, name and version.
 */
public class ViewAbout extends LinearLayout {

	ImageView mImageViewLogo;
	TextView mTextViewName;
	TextView mTextViewVersion;

	public ViewAbout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		// Inflated with no parent, so the layout's own root params are dropped; the params below
		// give full width and content height instead.
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.obnerel_view_about, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mView.setLayoutParams(layoutParams);
		addView(mView);
		mImageViewLogo = (ImageView) mView.findViewById(R.id.obnerel_about_logo);
		mTextViewName = (TextView) mView.findViewById(R.id.obnerel_about_name);
		mTextViewVersion = (TextView) mView.findViewById(R.id.obnerel_about_version);
	}

	public void showAppLogo(int resLogo) {
		mImageViewLogo.setImageResource(resLogo);
	}

	public void showAppName(String name) {
		mTextViewName.setText(name);
	}

	public void showAppVersion(String version) {
		// Fills the version string resource, passing the given text as its format argument.
		mTextViewVersion.setText(getContext().getString(R.string.obnerel_about_version, version));
	}

}
