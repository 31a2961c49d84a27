/*
 * Stand-in for the SlidingMenu library, which no registry serves in a usable build: a small
 * working replacement with only the members the app calls. It holds the activity's content and,
 * over it, the menu with the shadow beside it; showMenu and showContent show and hide the menu.
 * Touch dragging and fading are not done.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_CONTENT = 1;

	LinearLayout behind;
	View shadow;
	int shadowWidth, behindOffset;

	public SlidingMenu(Activity activity) {
		super(activity);
		behind = new LinearLayout(activity);
		behind.setVisibility(View.GONE);
		shadow = new View(activity);
	}

	/**
	 * This and the next three setters do nothing here; the library applies each setting.
	 */
	public void setMode(int mode) {
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setSlidingEnabled(boolean enabled) {
	}

	public void setShadowWidthRes(int res) {
		shadowWidth = getResources().getDimensionPixelSize(res);
	}

	public void setShadowDrawable(int res) {
		shadow.setBackgroundResource(res);
	}

	public void setBehindOffsetRes(int res) {
		behindOffset = getResources().getDimensionPixelSize(res);
	}

	/** Takes the activity's content into this view and puts this view in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			addView(child);
		}
		content.addView(this);
	}

	public void setMenu(int layout) {
		View menu = LayoutInflater.from(getContext()).inflate(layout, behind, false);
		int width = getResources().getDisplayMetrics().widthPixels - behindOffset;
		behind.addView(menu, new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
		behind.addView(shadow, new LinearLayout.LayoutParams(shadowWidth, LayoutParams.MATCH_PARENT));
		addView(behind, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public boolean isMenuShowing() {
		return behind.getVisibility() == View.VISIBLE;
	}

	/**
	 * The menu appears at once; the library slides it in.
	 */
	public void showMenu() {
		behind.setVisibility(View.VISIBLE);
	}

	public void showContent() {
		behind.setVisibility(View.GONE);
	}
}
