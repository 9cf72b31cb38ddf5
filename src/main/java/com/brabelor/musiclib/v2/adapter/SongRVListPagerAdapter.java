/*
 * Splits one song list into fixed-size pages for a ViewPager, where each page is a vertical
 * RecyclerView fed by its own item adapter holding that page's slice. Both the page count and each
 * slice come from single_list_size in the shared pager settings. Each built page's RecyclerView is
 * cached by position so callers can reach it later. The control listener should be set before
 * pages are instantiated, because it is handed to each item adapter only when its page is built.
 */
package com.brabelor.musiclib.v2.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import com.brabelor.musiclib.helper.PagerItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.SongListPagerEnt;

import java.util.ArrayList;

public class SongRVListPagerAdapter extends PagerAdapter {
    BaseAct activity;
    ArrayList<AudioCls> alAudioCls;
    SongListPagerEnt songListPagerEnt;
    private PagerItemControlListener pagerItemControlListener;
    final String TAG = "SongRVListPagerAdapter";
    /**
     * Maps each page position to the RecyclerView built for it; an entry is replaced when a page
     * at the same position is built again.
     */
    SparseArray<RecyclerView> recyclerViews = new SparseArray<>();

    public SongRVListPagerAdapter(BaseAct activity, ArrayList<AudioCls> alAudioCls, SongListPagerEnt songListPagerEnt) {
        this.alAudioCls = alAudioCls;
        this.activity = activity;
        this.songListPagerEnt = songListPagerEnt;
    }

    @Override
    public void destroyItem(View pager, int id, Object view) {
        ((ViewPager) pager).removeView((View) view);
    }

    @Override
    public int getCount() {
        // Ceiling division: 25 songs with single_list_size 10 gives 2 full pages plus one partial
        // page, so 3, while 20 songs gives exactly 2, and an empty list gives 0.
        if (alAudioCls.size() % songListPagerEnt.single_list_size == 0) {
            return (alAudioCls.size() / songListPagerEnt.single_list_size);
        } else {
            return (alAudioCls.size() / songListPagerEnt.single_list_size) + 1;
        }
    }

    public ArrayList<AudioCls> getItemAudioList(int position) {
        int start = position * songListPagerEnt.single_list_size;
        ArrayList<AudioCls> alSubList = new ArrayList<AudioCls>();
        // Stops at the page end or the list end, whichever comes first, so the last page may be
        // shorter: page 2 of 25 songs with size 10 takes indices 20 to 24.
        for (int i = start; (i < ((start + songListPagerEnt.single_list_size)) && (i < alAudioCls.size())); i++) {
            alSubList.add(alAudioCls.get(i));
            MyLog.e(TAG, "getItemAudioList added item = " + i);
        }
        return alSubList;
    }

    public RecyclerView getRecyclerView(int position) {
        return recyclerViews.get(position);
    }


    @Override
    public Object instantiateItem(View pager, final int position) {
        MyLog.e(TAG, "pager instantiateItem position = " + position);
        View view = null;
        try {
            LayoutInflater inflator = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflator.inflate(songListPagerEnt.res_layout_songs_pager_item, null);
            view.setTag(position);
            RecyclerView rclvwSongs = (RecyclerView) view.findViewById(songListPagerEnt.res_id_rclvwSongs);

            SongPagerRVListItemsAdapter songPagerRVListItemsAdapter = new SongPagerRVListItemsAdapter(activity, getItemAudioList(position), songListPagerEnt);
            // The listener is copied in at build time, so a listener set afterwards reaches only
            // pages built later.
            songPagerRVListItemsAdapter.setPagerItemControlListener(pagerItemControlListener);
            songPagerRVListItemsAdapter.setPagerPosition(position);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rclvwSongs.setLayoutManager(linearLayoutManager);
            rclvwSongs.setHasFixedSize(true);
            rclvwSongs.setAdapter(songPagerRVListItemsAdapter);

            ((ViewPager) pager).addView(view, 0);
            recyclerViews.put(position, rclvwSongs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View container, Object obj) {
        // The page key is the root view itself, since instantiateItem returns the same view it
        // adds to the pager.
        return container == obj;
    }

    public void setPagerItemControlListener(PagerItemControlListener pagerItemControlListener) {
        this.pagerItemControlListener = pagerItemControlListener;
    }
}
