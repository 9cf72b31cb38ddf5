package com.brabelor.musiclib.helper;

/**
 * Used for Highlighting Mood Icon on Favaoriting the Song
 * 
 */
public interface FavHighlightListener {
	/**
	 * removes the Highlighting of Particular Item in Listview
	 */
	public void removeHighlightFavOnListItems();

	/**
	 * highlight the Particlar Item in Listview
	 * 
	 * @param iPos
	 */
	public void highlightFavOnListItemClicked(int iPos);

}
