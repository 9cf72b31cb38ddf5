/*
 * Callbacks for four click events; each implementer supplies the response to each one.
 */
package com.brabelor.musiclib.template;

public interface BaseListener {

	public abstract void onLeftImageClicked();
	public abstract void onPlayPauseClicked();
	public abstract void onNextClicked();
	public abstract void onPreviousClicked();

}
