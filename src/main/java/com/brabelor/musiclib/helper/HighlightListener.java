/*
 * Callback contract for clearing every list item's highlight or highlighting one position.
 */
package com.brabelor.musiclib.helper;

public abstract interface HighlightListener
{
	public abstract void removeHighlightOnListItems();

	public abstract void highlightOnListItem(int position);
}
