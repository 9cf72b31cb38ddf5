/*
 * Callback contract for row controls, each method receiving the clicked row's position and that
 * item's url string, one method per action: download, cancel, share, callertune, ringtone,
 * favourite and play/pause.
 */
package com.brabelor.musiclib.helper;

public interface ItemControlListener
{
	public abstract void onItemDownloadClicked(int position, String url);

	public abstract void onItemCancelClicked(int position, String url);

	public abstract void onItemShareClicked(int position, String url);

	public abstract void onItemCallertuneClicked(int position, String url);

	public abstract void onItemRingtoneClicked(int position, String url);

	public abstract void onItemFavouriteClicked(int position, String url);

	public abstract void onItemPlayPauseClicked(int position, String url);

}
