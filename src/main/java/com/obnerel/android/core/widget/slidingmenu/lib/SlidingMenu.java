/*
 * Stacks a left menu, a right menu and the content in one FrameLayout, with the content on top,
 * and reveals a menu by translating the content sideways. mState holds the resting position and
 * the content's translationX holds the current one. applyOffset is where the content and menus
 * move. isTouchAllowed judges a gesture at ACTION_DOWN and checkStartDrag turns it into a drag.
 * onTouchEvent then follows the finger, and finishDrag snaps to a state on release.
 */
package com.obnerel.android.core.widget.slidingmenu.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 左右侧滑菜单：左菜单、右菜单在下，内容在上。内容向旁边滑开，留下 behindOffset 宽的一条
 */
public class SlidingMenu extends FrameLayout {

	/**
	 * Modes only limit dragging, through clampOffset: LEFT allows positive offsets, RIGHT negative
	 * ones and LEFT_RIGHT both. showMenu and showSecondaryMenu ignore the mode.
	 */
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	/**
	 * 只有从屏幕边缘开始的滑动才打开菜单
	 */
	public static final int TOUCHMODE_MARGIN = 0;
	/**
	 * 在内容的任何位置滑动都可以打开菜单
	 */
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private static final int STATE_CONTENT = 0;
	private static final int STATE_MENU = 1;
	private static final int STATE_SECONDARY_MENU = 2;

	/**
	 * TOUCHMODE_MARGIN 下边缘的宽度(dp)
	 */
	private static final int TOUCH_MARGIN_DP = 48;

	FrameLayout mMenu;
	FrameLayout mSecondaryMenu;
	FrameLayout mContent;

	int mMode = LEFT;
	int mTouchMode = TOUCHMODE_MARGIN;
	int mState = STATE_CONTENT;
	/**
	 * Defaults to 0, in which case an open menu spans the full width.
	 */
	int mBehindOffset;
	int mShadowWidth;
	Drawable mShadowDrawable;
	Drawable mSecondaryShadowDrawable;
	boolean mFadeEnabled;
	float mFadeDegree;
	float mBehindScrollScale;
	boolean mSlidingEnabled = true;
	Paint mFadePaint = new Paint();

	int mTouchSlop;
	int mTouchMargin;
	float mDownX;
	float mDownY;
	boolean mTouchAllowed;
	boolean mDragging;
	int mDragStartOffset;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMenu = new FrameLayout(context);
		mSecondaryMenu = new FrameLayout(context);
		mContent = new FrameLayout(context);
		// The content covers the menus, so it gets the window background.
		TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		mContent.setBackgroundDrawable(a.getDrawable(0));
		a.recycle();
		// Children are drawn in the order they were added, so the content, added last, covers both
		// menus.
		addView(mMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		addView(mSecondaryMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// For example, at density 2.0 the edge strip is 96 px wide.
		mTouchMargin = (int) (TOUCH_MARGIN_DP * getResources().getDisplayMetrics().density);
		// Before layout the width is 0, so this hides both menus and leaves the content in place.
		applyOffset(0);
	}

	/**
	 * 内容(上层)的布局，替换原有内容
	 */
	public void setContent(int layoutRes) {
		setLayout(mContent, layoutRes);
	}

	/**
	 * 左菜单的布局
	 */
	public void setMenu(int layoutRes) {
		setLayout(mMenu, layoutRes);
	}

	/**
	 * 右菜单的布局
	 */
	public void setSecondaryMenu(int layoutRes) {
		setLayout(mSecondaryMenu, layoutRes);
	}

	private void setLayout(FrameLayout container, int layoutRes) {
		container.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, container, true);
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchMode = touchMode;
	}

	public void setSlidingEnabled(boolean enabled) {
		mSlidingEnabled = enabled;
	}

	/**
	 * 菜单打开时内容露出的宽度
	 */
	public void setBehindOffset(int offset) {
		// The margins narrow each menu to the width that opening reveals, leaving the behind
		// offset for the strip of content.
		mBehindOffset = offset;
		((LayoutParams) mMenu.getLayoutParams()).rightMargin = offset;
		((LayoutParams) mSecondaryMenu.getLayoutParams()).leftMargin = offset;
		requestLayout();
		applyOffset(getStateOffset());
	}

	public void setShadowWidth(int width) {
		mShadowWidth = width;
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	public void setSecondaryShadowDrawable(int resId) {
		mSecondaryShadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
		invalidate();
	}

	/**
	 * 菜单刚露出时蒙上的黑色的浓度，0~1
	 */
	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
		invalidate();
	}

	/**
	 * 菜单跟着内容移动的比例，0 表示菜单不动
	 */
	public void setBehindScrollScale(float scale) {
		mBehindScrollScale = scale;
		// Reapplies the current offset rather than the state's, so a menu in mid-drag stays where
		// it is.
		applyOffset(getOffset());
	}

	public void showMenu() {
		setState(STATE_MENU);
	}

	public void showSecondaryMenu() {
		setState(STATE_SECONDARY_MENU);
	}

	public void showContent() {
		setState(STATE_CONTENT);
	}

	/**
	 * 左菜单是否打开
	 */
	public boolean isFirstMenuShowing() {
		return mState == STATE_MENU;
	}

	private void setState(int state) {
		mState = state;
		applyOffset(getStateOffset());
	}

	private int getMenuWidth() {
		// Zero before layout, and never negative when the behind offset exceeds the width.
		return Math.max(0, getWidth() - mBehindOffset);
	}

	private int getOffset() {
		return (int) mContent.getTranslationX();
	}

	private int getStateOffset() {
		if (mState == STATE_MENU) {
			return getMenuWidth();
		} else if (mState == STATE_SECONDARY_MENU) {
			return -getMenuWidth();
		}
		return 0;
	}

	/**
	 * 内容移到 x(>0 露出左菜单，<0 露出右菜单)
	 */
	private void applyOffset(int x) {
		int width = getMenuWidth();
		mContent.setTranslationX(x);
		// Only the menu on the revealed side is visible, so at offset 0 both are hidden.
		mMenu.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
		mSecondaryMenu.setVisibility(x < 0 ? VISIBLE : INVISIBLE);
		// Example: with a menu width of 600 and a scale of 0.25, the closed left menu sits at -150
		// and slides to 0 as x reaches 600. The right menu moves from 150 to 0 as x reaches -600.
		// A scale of 0 leaves both menus fixed.
		mMenu.setTranslationX(-(width - x) * mBehindScrollScale);
		mSecondaryMenu.setTranslationX((width + x) * mBehindScrollScale);
		invalidate();
	}

	/**
	 * 把 x 限制在当前模式能露出的范围内
	 */
	private int clampOffset(int x) {
		// Example in LEFT mode with a width of 600: the range is 0 to 600, so 700 becomes 600 and
		// -50 becomes 0.
		int max = mMode != RIGHT ? getMenuWidth() : 0;
		int min = mMode != LEFT ? -getMenuWidth() : 0;
		return Math.max(min, Math.min(max, x));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The state's offset depends on the width, so a resize applies it again.
		applyOffset(getStateOffset());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int x = getOffset();
		if (x > 0) {
			// Drawn after the children so both cover them. The fade spans the revealed menu from
			// the left edge to the content, and the shadow sits just left of the content's edge.
			drawFade(canvas, 0, x, x);
			drawShadow(canvas, mShadowDrawable, x - mShadowWidth, x);
		} else if (x < 0) {
			int right = getWidth() + x;
			drawFade(canvas, right, getWidth(), -x);
			drawShadow(canvas, mSecondaryShadowDrawable, right, right + mShadowWidth);
		}
	}

	/**
	 * 在露出的菜单上蒙一层黑色，菜单越合拢越暗
	 */
	private void drawFade(Canvas canvas, int left, int right, int shown) {
		int width = getMenuWidth();
		if (!mFadeEnabled || width == 0) {
			return;
		}
		// Example: a width of 600 with 300 shown gives closed = 0.5, so alpha is mFadeDegree × 0.5
		// × 255. A fully open menu gets no fade.
		float closed = Math.max(0f, 1f - (float) shown / width);
		mFadePaint.setColor(Color.argb((int) (mFadeDegree * closed * 255), 0, 0, 0));
		canvas.drawRect(left, 0, right, getHeight(), mFadePaint);
	}

	private void drawShadow(Canvas canvas, Drawable shadow, int left, int right) {
		if (shadow == null || mShadowWidth <= 0) {
			return;
		}
		shadow.setBounds(left, 0, right, getHeight());
		shadow.draw(canvas);
	}

	/**
	 * 这次触摸能否拖动：菜单打开时只能在露出的内容上，合上时看触摸模式
	 */
	private boolean isTouchAllowed(float x) {
		// While a menu is open, only touches on the visible strip of content count. When closed,
		// TOUCHMODE_MARGIN accepts only touches within mTouchMargin of either edge.
		if (mState == STATE_MENU) {
			return x >= getOffset();
		} else if (mState == STATE_SECONDARY_MENU) {
			return x <= getWidth() + getOffset();
		} else if (mTouchMode == TOUCHMODE_FULLSCREEN) {
			return true;
		}
		return x <= mTouchMargin || x >= getWidth() - mTouchMargin;
	}

	/**
	 * 横向移动超过 touchSlop 且有菜单可露出时开始拖动；先竖向移动则这次触摸不再拖动
	 */
	private boolean checkStartDrag(MotionEvent ev) {
		if (!mTouchAllowed || mDragging) {
			return mDragging;
		}
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
			int offset = getOffset();
			// A drag starts only if dx would change the offset. For example, in LEFT mode with the
			// menu closed, a leftward move clamps back to 0, so no drag starts and the child keeps
			// the touch.
			if (clampOffset(offset + (int) dx) != offset) {
				mDragging = true;
				mDragStartOffset = offset;
				// Resetting mDownX to the current x keeps the content from jumping by the slop
				// already moved.
				mDownX = ev.getX();
				if (getParent() != null) {
					// Stops ancestors, such as a scrolling parent, from taking the rest of the
					// gesture.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
		} else if (Math.abs(dy) > mTouchSlop) {
			// A mainly vertical move beyond the slop ends sliding for the rest of this gesture.
			mTouchAllowed = false;
		}
		return mDragging;
	}

	/**
	 * 松手：朝拖动的方向多走四分之一宽度，停在最近的状态
	 */
	private void finishDrag() {
		mDragging = false;
		int x = getOffset();
		int quarter = getMenuWidth() / 4;
		// Example: with a width of 600, a drag that starts at 0 and is released at 200 gives a
		// target of 350. That passes 300, so the menu opens. A release at 100 gives 250, and the
		// content returns.
		int target = x + (x > mDragStartOffset ? quarter : x < mDragStartOffset ? -quarter : 0);
		if (target > getMenuWidth() / 2) {
			setState(STATE_MENU);
		} else if (target < -getMenuWidth() / 2) {
			setState(STATE_SECONDARY_MENU);
		} else {
			setState(STATE_CONTENT);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mSlidingEnabled) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			mTouchAllowed = isTouchAllowed(mDownX);
			// With a menu open, a touch on the content is ours: a tap closes the menu.
			return mState != STATE_CONTENT && mTouchAllowed;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the gesture from the child, which gets ACTION_CANCEL, and the
			// rest of the events go to onTouchEvent.
			return checkStartDrag(ev);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mSlidingEnabled) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached when no child took the touch, or when intercepted above.
			return mTouchAllowed;
		case MotionEvent.ACTION_MOVE:
			if (checkStartDrag(ev)) {
				// The position is the offset at drag start plus the finger's travel since the drag
				// began, clamped to the mode's range.
				applyOffset(clampOffset(mDragStartOffset + (int) (ev.getX() - mDownX)));
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				finishDrag();
			} else if (mState != STATE_CONTENT) {
				// A tap on the visible content while a menu is open closes the menu.
				showContent();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				finishDrag();
			}
			break;
		}
		return true;
	}

}
