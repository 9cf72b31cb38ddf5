package com.brabelor.musiclib.helper;

import com.brabelor.musiclib.template.AudioCls;

import java.util.ArrayList;

public interface PagerItemControlListener {
	/**
	 * @param position - selected pager item position
	 * @param objPagerAudioList - Audio list which is assigned to cover flow
	 */
	void onPagerItemPlayPauseClicked(int position, ArrayList<AudioCls> objPagerAudioList);
	
	/**
	 * @param position - selected pager item position
	 * @param objPagerAudioList - Audio list which is assigned to cover flow
	 */
	void onPagerItemDownloadClicked(int position, ArrayList<AudioCls> objPagerAudioList);
	
	/**
	 * @param position - selected pager item position
	 * @param objPagerAudioList - Audio list which is assigned to cover flow
	 */
	void onPagerItemCallertuneClicked(int position, ArrayList<AudioCls> objPagerAudioList);
	
	/**
	 * @param position - selected pager item position
	 * @param objPagerAudioList - Audio list which is assigned to cover flow
	 */
	void onPagerItemRingtoneClicked(int position, ArrayList<AudioCls> objPagerAudioList);
	
	/**
	 * @param position - selected pager item position
	 * @param objPagerAudioList - Audio list which is assigned to cover flow
	 */
	void onPagerItemCancelClicked(int position, ArrayList<AudioCls> objPagerAudioList);
	
	/**
	 * @param position
	 *            - selected pager item position
	 * @param shareUrl
	 *            - url to share
	 */
	void onItemShareClicked(int position, String shareUrl);
}
