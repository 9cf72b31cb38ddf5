/*
 * Builds a grid of wallpaper thumbnails, each with a download button and a ProgressWheel, using
 * ids from a WallpaperEntity. getView inflates a new cell on every call and records that cell's
 * wheel and button in alProgressWheels and alDownloadButtons at the item's position. Code outside
 * can then reach them through the getters, for example to show progress. When online, download
 * taps are passed to the ItemControlListener.
 */
package com.brabelor.musiclib.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.circularprogressbar.ProgressWheel;
import com.brabelor.musiclib.entity.WallpaperEntity;
import com.brabelor.musiclib.lazylist.ImageLoader_new;
import com.brabelor.musiclib.template.WallpapersCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

public class WallpaperGridAdapter extends BaseAdapter {
	private static LayoutInflater inflater=null;
	private Activity actWallpaper;
	/**
	 * Holds the wheel of the cell built most recently; each getView call replaces it.
	 */
	public ProgressWheel progBarWallpaperDownload;
	public ArrayList<ProgressWheel> alProgressWheels;
	public ArrayList<ImageView> alDownloadButtons;
	ArrayList<WallpapersCls> alWallpaper;
	WallpaperEntity wallpaperEntity;
    Utilities mUtilities;
    DownloadManager downloadManager;
	ItemControlListener controlListener;  	 
	public WallpaperGridAdapter(Activity a, ArrayList<WallpapersCls> wallpaperList,
		WallpaperEntity _WallpaperEntity, DownloadManager _downloadManager) {
		actWallpaper = a;
		alWallpaper = wallpaperList;
		wallpaperEntity = _WallpaperEntity;
		mUtilities = new Utilities(a);
		inflater = (LayoutInflater)actWallpaper.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader_new(actWallpaper.getApplicationContext());
		alProgressWheels = new ArrayList<ProgressWheel>();
		alDownloadButtons = new ArrayList<ImageView>();
		downloadManager = _downloadManager;
    }
	
	@Override
	public int getCount() {
		if (alWallpaper != null) {
			return alWallpaper.size();
		}
		return 0;
	}
	public ImageLoader_new imageLoader; 
	@Override
	public WallpapersCls getItem(int pos) {
		return alWallpaper.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return alWallpaper.get(pos).getiId();
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
    	inflater = (LayoutInflater)actWallpaper.
    			getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent, the root's layout_* attributes are not applied and convertView is
		// never reused.
		View wallpaperitem = inflater.inflate(wallpaperEntity.wallpaperItemLayoutID,null);
		final ImageView imgvwDwnload = (ImageView) wallpaperitem.findViewById(wallpaperEntity.imgvwDwnlditemId);
		ImageView imgvwWallpaper = (ImageView) wallpaperitem.findViewById(wallpaperEntity.imgvwitemID);
		progBarWallpaperDownload = (ProgressWheel) wallpaperitem.findViewById(wallpaperEntity.progBarWallpaperDownloadID);
		imageLoader.DisplayImage(alWallpaper.get(pos).getStrWLink(),imgvwWallpaper);	
		// Pads both lists with this cell's views until index pos exists, so set can replace that
		// slot. For example, a first call with pos 3 on empty lists adds four entries. Lower slots
		// hold these views until their own cells are built.
		while (alProgressWheels.size() <= pos) {
			alProgressWheels.add(progBarWallpaperDownload);
			alDownloadButtons.add(imgvwDwnload);
		}
		alProgressWheels.set(pos, progBarWallpaperDownload);
		alDownloadButtons.set(pos, imgvwDwnload);
		imgvwDwnload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When offline, the button stays visible and a network dialog is shown instead.
				if(mUtilities.isOnline(actWallpaper)){						
					imgvwDwnload.setVisibility(View.INVISIBLE);	
					controlListener.onItemDownloadClicked(pos,
							alWallpaper.get(pos).getStrWLink());	  
				}
				else {
					imgvwDwnload.setVisibility(View.VISIBLE);	
					mUtilities.showDialog(AppConstants.NetworkNotAvailable, actWallpaper);	
				}				
			}
		});	
		// Visibility is reset from status on every redraw. A button hidden by a tap comes back
		// unless the download has reached COMPLETE.
		if (downloadManager.getStatus(alWallpaper.get(pos).getStrWLink()) == DownloadManager.Status.COMPLETE) {
			imgvwDwnload.setVisibility(View.INVISIBLE);
		}
		else {
			imgvwDwnload.setVisibility(View.VISIBLE);
		}	
		return wallpaperitem;
	} 

	   /**
	    * Turns a percentage into degrees of a circle, multiplying first so integer division keeps
	    * precision. For example, 25 gives 90 and 100 gives 360.
	    */
	   private int getCircleProgress(int value){
	    	return 36 * value / 10;
	   }
		public void setItemControlListener(ItemControlListener iControlListener) {
			controlListener = iControlListener;
	    }

		/**
		 * Replacing a list lets the caller share it; getView then pads and fills the new list.
		 */
		public void setAlProgressWheels(ArrayList<ProgressWheel> alProgressWheels) {
			this.alProgressWheels = alProgressWheels;
		}

		public void setAlDownloadButtons(ArrayList<ImageView> alDownloadButtons) {
			this.alDownloadButtons = alDownloadButtons;
		}

		public ArrayList<ImageView> getAlDownloadButtons() {
			return alDownloadButtons;
		}

		public ArrayList<ProgressWheel> getAlProgressWheels() {
			return alProgressWheels;
		}
}
