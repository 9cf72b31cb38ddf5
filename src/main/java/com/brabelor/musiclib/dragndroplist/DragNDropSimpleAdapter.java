/*
 * SimpleAdapter that reorders rows without touching its data list, using an index map. Shown
 * position i displays data item mPosition[i], and getView, getItem and getItemId all translate
 * through the map. onItemDrop moves one entry of the map, shifting the entries between the start
 * and end positions by one.
 */
package com.brabelor.musiclib.dragndroplist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * SimpleAdapter whose rows can be reordered in a {@link DragNDropListView}:
 * shown position i holds the data item mPosition[i].
 */
public class DragNDropSimpleAdapter extends SimpleAdapter implements DragNDropAdapter {
	int[] mPosition;
	int mHandler;

	public DragNDropSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to, int handler) {
		super(context, data, resource, from, to);
		mHandler = handler;
		// The map starts as the identity over the items present at construction, so its length is
		// fixed at that size.
		mPosition = new int[data.size()];
		for (int i = 0; i < mPosition.length; i++)
			mPosition[i] = i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(mPosition[position], convertView, parent);
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(mPosition[position]);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(mPosition[position]);
	}

	@Override
	public int getDragHandler() {
		return mHandler;
	}

	@Override
	public void onItemDrag(DragNDropListView parent, View view, int position, long id) {
	}

	@Override
	public void onItemDrop(DragNDropListView parent, View view, int startPosition, int endPosition, long id) {
		// Example: from [0,1,2,3], dropping 1 at 3 gives [0,2,3,1], and dropping 3 at 1 gives
		// [0,3,1,2]. When start and end are equal, no entry shifts and the map is unchanged.
		int position = mPosition[startPosition];
		if (startPosition < endPosition) {
			for (int i = startPosition; i < endPosition; i++)
				mPosition[i] = mPosition[i + 1];
		} else {
			for (int i = startPosition; i > endPosition; i--)
				mPosition[i] = mPosition[i - 1];
		}
		mPosition[endPosition] = position;
	}
}
