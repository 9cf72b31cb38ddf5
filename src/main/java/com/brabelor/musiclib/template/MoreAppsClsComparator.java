package com.brabelor.musiclib.template;

import java.util.Comparator;

public class MoreAppsClsComparator implements Comparator<MoreAppsCls> {

	/*
	 * 
	 * Comparator function that compares two MoreAppsCls objects by id
	 * 
	 * @return sign of the difference between the two ids: Integer
	 */

	@Override
	public int compare(MoreAppsCls moreappscls0, MoreAppsCls moreappscls1) {
		int sign = 0;
		if (moreappscls0.getiId() > moreappscls1.getiId())
			sign = 1;
		else if (moreappscls0.getiId() < moreappscls1.getiId())
			sign = -1;
		return sign;
	}
}
