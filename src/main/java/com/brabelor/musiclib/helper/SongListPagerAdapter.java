/*
 * Splits a flat song list into pages of SongListPagerEntity.single_list_size songs each and shows
 * each page as a ListView inside a ViewPager. instantiateItem inflates the page layout and hands
 * that page's slice from getItemAudioList to a SongPagerListItemsAdapter, together with the page
 * index and the current PagerItemControlListener. Each page's ListView is recorded by page index
 * so getListView can return it later. The listener is copied into each page's adapter when the
 * page is created, so setPagerItemControlListener has to be called before pages are built.
 */
package com.brabelor.musiclib.helper;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brabelor.musiclib.SongListPagerAct;
import com.brabelor.musiclib.entity.SongListPagerEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.MyLog;

import java.util.ArrayList;
import java.util.HashMap;

public class SongListPagerAdapter extends PagerAdapter {
	
	ArrayList<AudioCls> alAudioCls;
	SongListPagerAct activity;
    final String TAG = "SongListPagerAdapter";
    SongListPagerEntity songListPagerEntity;
    private PagerItemControlListener controlListener;
    /**
     * Entries are added in instantiateItem and never removed in destroyItem, so a destroyed page's
     * ListView stays here until that page is created again and replaces it.
     */
    HashMap<Integer, ListView> listViews = new HashMap<Integer, ListView>();
    
    public SongListPagerAdapter(SongListPagerAct activityINP, ArrayList<AudioCls> alAudioClsInp, SongListPagerEntity songListPagerEntityInp) {
    	this.alAudioCls = alAudioClsInp;
    	this.activity = activityINP;
    	songListPagerEntity = songListPagerEntityInp;
    	listViews = new HashMap<Integer, ListView>(getCount());
	}

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
    	// Ceiling division of the song count by the page size. With 25 songs and a page size of
    	// 10, 25 % 10 is 5, so the result is 2 + 1 = 3 pages, while 20 songs give exactly 2. An
    	// empty list gives 0 pages.
    	if(alAudioCls.size() % songListPagerEntity.single_list_size == 0)
    		return alAudioCls.size() / songListPagerEntity.single_list_size;
    	else
    		return (alAudioCls.size() / songListPagerEntity.single_list_size)+1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == ((View) object);
    }

    public ArrayList<AudioCls> getItemAudioList(int iIndex) {
    	int iGroupIndex = iIndex * songListPagerEntity.single_list_size;
    	ArrayList<AudioCls> al = new ArrayList<AudioCls>();
    	// Takes at most one page of songs, stopping at the end of the list. Page 2 with a page
    	// size of 10 out of 25 songs yields indices 20 to 24.
    	for(int i = iGroupIndex ; i < iGroupIndex + songListPagerEntity.single_list_size && i < alAudioCls.size(); i++) {
    		al.add(alAudioCls.get(i));
    		MyLog.e(TAG, "getItemAudioList added item = "+i);
    	}
    	
    	return al;
    }
    
    @Override
    public Object instantiateItem(View container, int position) {
    	MyLog.e(TAG, "pager instantiateItem position = "+position);
    	View itemView = null;
    	try {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // Inflated without a parent and added to the container at index 0 further down.
        itemView = inflater.inflate(songListPagerEntity.res_layout_songs_pager_item, null);

        itemView.setTag(position);
        
        ListView listView = (ListView) itemView.findViewById(songListPagerEntity.res_id_lstvwSongs);
        // The list-level item click handler is empty, so row taps do nothing here and actions come
        // through the controls inside each row.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> viewItem, View view, int position, long id)
			{
			}
		});
        
        SongPagerListItemsAdapter songPagerListItemsAdapter = new SongPagerListItemsAdapter(activity, getItemAudioList(position), songListPagerEntity);
        // Hands the page adapter whatever listener is held at this moment. A listener set after
        // this point does not reach pages that are already built.
        songPagerListItemsAdapter.setPagerItemControlListener(controlListener);
        songPagerListItemsAdapter.setPagerPosition(position);
        listView.setAdapter(songPagerListItemsAdapter);
        
        listViews.put(position, listView);
        
        ((ViewPager) container).addView(itemView, 0);
    	} catch(Exception ex) {
    		// Any failure is printed, and the returned view may be null or may not have been added
    		// to the container.
    		ex.printStackTrace();
    	}

        return itemView;
    }
    
    public ListView getListView(int position)
    {
    	return listViews.get(position);
    }
    
    public void setPagerItemControlListener(
			PagerItemControlListener pagerItemControlListener)
	{
    	controlListener = pagerItemControlListener;	
	}
}
