/*
 * No-op click listener; subclasses override onClick to handle clicks.
 */
package com.elnodex.track;

import android.view.View;

public class BaseClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {

	}
}
