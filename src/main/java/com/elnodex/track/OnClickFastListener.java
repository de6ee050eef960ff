/*
 * Drops a click that comes within DELAY_TIME (900 ms by default) of the last accepted click, then
 * forwards accepted ones to onFastClick.
 */
package com.elnodex.track;

import android.view.View;

public abstract class OnClickFastListener extends BaseClickListener {
	/**
	 * Static, so an accepted click on any instance blocks quick clicks on all of them.
	 */
	private static long lastClickTime;
	private long DELAY_TIME = 900;

	private boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// Example: with clicks at 1000 and 1500 ms, the second is dropped and lastClickTime stays
		// 1000, so a click at 1950 ms passes.
		if (0 < timeD && timeD < DELAY_TIME) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	@Override
	public void onClick(View v) {
		if (isFastDoubleClick()) {
			return;
		}
		onFastClick(v);
	}

	/**
	 * Sets the delay window, not the time, and returns this for chaining.
	 */
	public OnClickFastListener setLastClickTime(long delay) {
		DELAY_TIME = delay;
		return this;
	}

	public abstract void onFastClick(View v);
}
