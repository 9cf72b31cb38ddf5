/*
 * A DropDownWindow that installs the given view as its content: onCreate runs the superclass setup
 * first, then calls setContentView with that view.
 */
package com.brabelor.dm;

import android.view.View;

public class DownloadView extends DropDownWindow {

	public DownloadView(View anchor, View contentView, int layoutMode) {
		super(anchor, layoutMode, contentView);
	}

	@Override
	protected void onCreate(int layoutMode, View contentView) {
		super.onCreate(layoutMode, contentView);
		setContentView(contentView);
	}

	@Override
	public boolean isShowing() {
		return super.isShowing();
	}
	

}
