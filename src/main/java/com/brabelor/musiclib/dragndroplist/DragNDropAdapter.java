package com.brabelor.musiclib.dragndroplist;

import android.view.View;
import android.widget.ListAdapter;

/**
 * Adapter of a {@link DragNDropListView}: tells which view of a row is the
 * drag handle and reorders its items when a row is dropped.
 */
public interface DragNDropAdapter extends ListAdapter {

	/** Resource id of the view inside each row that the user drags the row by. */
	public int getDragHandler();

	public void onItemDrag(DragNDropListView parent, View view, int position, long id);

	public void onItemDrop(DragNDropListView parent, View view, int startPosition, int endPosition, long id);
}
