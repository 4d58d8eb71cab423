package com.torbedex.fragment.solutions;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A badge drawn over a corner of a target view. The constructor puts a FrameLayout in the target's
 * place (same index, same LayoutParams), moves the target into it and adds the badge on top, so
 * the target must already have a parent. The badge stays GONE until show().
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_RIGHT = 2;

	public BadgeView(Context context, View target) {
		super(context);
		setVisibility(View.GONE);

		ViewGroup parent = (ViewGroup) target.getParent();
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		int index = parent.indexOfChild(target);
		parent.removeView(target);

		FrameLayout container = new FrameLayout(context);
		parent.addView(container, index, lp);
		container.addView(target, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.LEFT | Gravity.TOP));
	}

	/**
	 * POSITION_TOP_RIGHT, as the lists pass it, puts the badge at the top right; any other
	 * value at the top left.
	 */
	public void setBadgePosition(int position) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		lp.gravity = (position == POSITION_TOP_RIGHT ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP;
		setLayoutParams(lp);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
