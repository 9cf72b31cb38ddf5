package com.brabelor.musiclib.template;

import java.util.Comparator;

public class VideoClsComparator implements Comparator<VideoCls> {

	/*
	 * 
	 * Comparator function that compares two VideoCls objects by id
	 * 
	 * @return sign of the difference between the two ids: Integer
	 */

	@Override
	public int compare(VideoCls videoCls0, VideoCls videoCls1) {
		int sign = 0;
		if (videoCls0.getiId() > videoCls1.getiId())
			sign = 1;
		else if (videoCls0.getiId() < videoCls1.getiId())
			sign = -1;
		return sign;
	}
}
