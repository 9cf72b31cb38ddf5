package com.brabelor.musiclib.template;

import java.util.Comparator;

public class AudioClsComparator implements Comparator<AudioCls> {

	/*
	 * 
	 * Comparator function that compares two AudioCls objects by id
	 * 
	 * @return sign of the difference between the two ids: Integer
	 */

	@Override
	public int compare(AudioCls audioCls0, AudioCls audioCls1) {
		int sign = 0;
		if (audioCls0.getiId() > audioCls1.getiId())
			sign = 1;
		else if (audioCls0.getiId() < audioCls1.getiId())
			sign = -1;
		return sign;
	}
}
