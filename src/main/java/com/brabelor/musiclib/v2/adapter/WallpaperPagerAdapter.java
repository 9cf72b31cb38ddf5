/*
 * Supplies ViewPager pages, one per wallpaper, each inflated from the PlayerEnt layout with its
 * image loaded from the wallpaper link through PicassoHelper. The page view itself is the key
 * object: instantiateItem adds and returns it, isViewFromObject matches by identity, and
 * destroyItem removes it. Taps are forwarded to an ItemClickListener only if one has been set.
 */
package com.brabelor.musiclib.v2.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brabelor.musiclib.helper.PicassoHelper;
import com.brabelor.musiclib.template.WallpapersCls;
import com.brabelor.musiclib.v2.PlayerAct;
import com.brabelor.musiclib.v2.entity.PlayerEnt;

import java.util.ArrayList;

/**
 * Pages of wallpapers shown behind the player screen; a tap on a page is handed to the ItemClickListener.
 */
public class WallpaperPagerAdapter extends PagerAdapter {

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    PlayerAct activity;
    PlayerEnt playerEnt;
    ArrayList<WallpapersCls> alWallpaper;
    ItemClickListener itemClickListener;

    public WallpaperPagerAdapter(PlayerAct activity, PlayerEnt playerEnt, ArrayList<WallpapersCls> alWallpaper) {
        this.activity = activity;
        this.playerEnt = playerEnt;
        this.alWallpaper = alWallpaper;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        if (alWallpaper != null)
            return alWallpaper.size();
        else
            return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(activity).inflate(playerEnt.res_layout_wallpaper_pager_item, container, false);

        ImageView ivWallpaper = (ImageView) view.findViewById(playerEnt.res_id_iv_wallpaper);

        String strWLink = alWallpaper.get(position).getStrWLink();
        // A null or empty link leaves the image view as inflated and starts no loading.
        if (strWLink != null && !strWLink.equalsIgnoreCase("")) {
            new PicassoHelper(activity, ivWallpaper, strWLink, playerEnt.default_launcher).apply();
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read when the tap happens, so a listener set after the
                // page was built is still used.
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v, position);
            }
        });

        ((ViewPager) container).addView(view, 0);

        // Returning the view makes it its own key, which isViewFromObject relies on.
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
