/*
 * Binds a list of AudioCls songs to list rows whose layout, view ids, colours and drawables all
 * come from a PlaylistPlayerEntity. getView inflates a row or reuses a recycled one through a
 * ViewHolder stored as the view tag, then SetControlsAsPerSongStatus fills it in. The title colour
 * is chosen from static playback state in BaseActivity and FavouriteListActivity. When favourites
 * are enabled, the row's icon reflects and toggles the song's presence in
 * DatabaseHelper_Favourites, and each toggle asks the owning MusicPlayerAct to refresh its list.
 */
package com.brabelor.musiclib.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.MusicPlayerAct;
import com.brabelor.musiclib.entity.PlaylistPlayerEntity;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

public class MusicPlayerListAdapter extends BaseAdapter{
	
	/**
	 * Static, so it is shared by every adapter instance, and each constructor overwrites it with
	 * an inflater from its own context.
	 */
	private static LayoutInflater inflater=null;
	PlaylistPlayerEntity musicPlayerEntity;

	
	
	ArrayList<AudioCls> alAudio;
	ArrayList<AudioCls> alFavouriteAudio;
	Typeface SongFont,AlbumFont;
	Context cntxtAdapter;
	Utilities mUtilities;
	/**
	 * Stays null until setTypeface is called, and while null the rows keep the typeface from the
	 * layout.
	 */
	private Typeface typeface;
	private MusicPlayerAct activity;
	DatabaseHelper_Favourites databaseHelper;
	
	/**
	 * The list is kept by reference, so getCount and getView see any later changes the caller
	 * makes to it.
	 */
	public MusicPlayerListAdapter(ArrayList<AudioCls> alAudio, Context cntxtAdapter, PlaylistPlayerEntity musicPlayerEntity,MusicPlayerAct activity) {
		this.cntxtAdapter = cntxtAdapter;
        this.alAudio = alAudio;
        this.musicPlayerEntity = musicPlayerEntity;
        this.alFavouriteAudio = new ArrayList<AudioCls>();
        inflater = (LayoutInflater)this.cntxtAdapter.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mUtilities = new Utilities(cntxtAdapter);
        this.activity=activity;
        databaseHelper = new DatabaseHelper_Favourites(this.cntxtAdapter);
	}
	
	@Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }
    
    @Override
    public int getCount() {
    	// A null list is reported as zero rows rather than throwing.
    	int iNoOfItems=0;
    	
    	if(alAudio!=null){
    		iNoOfItems = alAudio.size();	
    	}
        return iNoOfItems;
    }

    @Override
    public Object getItem(int position) {
        return alAudio.get(position);
    }

    @Override
    public long getItemId(int position) {
        return alAudio.get(position).getiId();
    }

    /**
     * There is a single view type, so any recycled convertView has this adapter's row layout, and
     * the tag cast in getView relies on that.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	
    	ViewHolder viewHolder;
    	View v=convertView;
    	
        if (v == null) {
        	viewHolder = new ViewHolder();
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent, which the adapter view does itself.
            v = inflater.inflate(musicPlayerEntity.res_layout_music_player_list_item, parent, false);
            
            viewHolder.txtvwTitle = (TextView) v.findViewById(musicPlayerEntity.res_id_txtvwSongTitle);
            viewHolder.txtvwArtist = (TextView) v.findViewById(musicPlayerEntity.res_id_txtvwSongArtist);

            viewHolder.imgvwListPlay = (ImageView) v.findViewById(musicPlayerEntity.res_id_imgvwListPlayPause);
            
            // The favourite icon is looked up only under this flag, otherwise it stays null, and
            // SetControlsAsPerSongStatus touches it only under the same flag.
            if(musicPlayerEntity.Favourite_Required){
            	viewHolder.imgvwFavouriteIcon=(ImageView)v.findViewById(musicPlayerEntity.res_id_favourite_icon);
            }
            
                      
            v.setTag(viewHolder);
        }
        else
        {
            viewHolder=(ViewHolder) v.getTag();
        }
        
        // Any exception while binding is printed and the row is still returned, so a recycled row
        // may keep the previous item's content.
        try {
        	SetControlsAsPerSongStatus(viewHolder, position, v);
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        return v;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }
    
    /**
     * Writes one item's title, artist, colours and favourite state into the holder's views,
     * resetting each value so that nothing left over from a recycled row survives.
     */
    private void SetControlsAsPerSongStatus(final ViewHolder holder, final int position, View v)
    {
    	String url = alAudio.get(position).getStrSLink();
        int id = alAudio.get(position).getiId();
	      
    	boolean isSongDownloaded = false;
	    	
    	if(typeface!=null){
    		holder.txtvwTitle.setTypeface(typeface);
    		holder.txtvwArtist.setTypeface(typeface);
    	}

        holder.txtvwTitle.setText(alAudio.get(position).getStrTitle());
    	holder.txtvwArtist.setText(alAudio.get(position).getStrArtist());
    	
    	// The normal colour is applied first so that a recycled row which was highlighted loses
    	// its highlight unless the checks below apply it again.
    	holder.txtvwTitle.setTextColor(musicPlayerEntity.res_color_item_normal);
    	        
	      
         //for set highlighted list item. 
         if(BaseActivity.mediaPlayer!=null)
         {
      	   if(BaseActivity.mediaPlayer.isPlaying())
      	   {
 		    // The highlight needs all four conditions: a player exists and is playing, its
 		    // position equals this row, the list and base artist ids match, and the favourite list
 		    // id is not 1. For example, with iPosition 3 only row 3 is highlighted, while row 4
 		    // stays normal.
 		    if(BaseActivity.iPosition == position)
			{
				if(BaseActivity.LIST_ARTIST_ID==BaseActivity.BASE_ARTIST_ID){
					if(FavouriteListActivity.FAVOURITE_LIST_ID != 1)
					{
						holder.txtvwTitle.setTextColor(musicPlayerEntity.res_color_item_highlight);
					}
				}else{
					holder.txtvwTitle.setTextColor(musicPlayerEntity.res_color_item_normal);
				}
			}else
			{
				holder.txtvwTitle.setTextColor(musicPlayerEntity.res_color_item_normal);
			}
 		   }
      	   else
      	   {
      		   if(BaseActivity.bSongPaused)
      		   {
      			   
      		   }
      	   }
      }
	 
       // The null check comes first because equalsIgnoreCase on a null artist would throw. A
       // missing or empty artist hides the view so it takes no space.
       if(alAudio.get(position).getStrArtist()==null || alAudio.get(position).getStrArtist().equalsIgnoreCase("")){
    	   holder.txtvwArtist.setVisibility(View.GONE);
       }
       else{
    	   holder.txtvwArtist.setVisibility(View.VISIBLE);
       }
       
       
       if(!isSongDownloaded)
       {
    	   holder.imgvwListPlay.setVisibility(View.VISIBLE);
       }
	     
        
       if(musicPlayerEntity.Favourite_Required){
    	   holder.imgvwFavouriteIcon.setVisibility(View.VISIBLE);
     	   	// Favourite status is looked up by the song's link on every bind, so the icon follows
     	   	// the database rather than any cached state.
     	   	if(databaseHelper.getSong(alAudio.get(position).getStrSLink())!=null)
     	   		holder.imgvwFavouriteIcon.setImageResource(musicPlayerEntity.res_drawable_favourite_selected);
     	   	else
     	   		holder.imgvwFavouriteIcon.setImageResource(musicPlayerEntity.res_drawable_favourite_normal);
     	   	
     	   	// A new listener replaces the old one on each bind, so a recycled icon acts on this
     	   	// row's position, and the item is read again at click time.
     	   	holder.imgvwFavouriteIcon.setOnClickListener(new View.OnClickListener() {

    				@Override
    				public void onClick(View v) {
    					AudioCls obj = alAudio.get(position);
    					   
    					// The toggle follows the database: a song that is present is deleted, and
    					// any other song is added. The icon is changed before the database call in
    					// both branches.
    					if(databaseHelper.getSong(obj.getStrSLink())!=null){
    							holder.imgvwFavouriteIcon.setImageResource(musicPlayerEntity.res_drawable_favourite_normal);
    							databaseHelper.deleteSong(obj);
    							Toast.makeText(cntxtAdapter, "Song Removed from Favourites", Toast.LENGTH_LONG).show();
    					}
    					else{
    							holder.imgvwFavouriteIcon.setImageResource(musicPlayerEntity.res_drawable_favourite_selected);
    							databaseHelper.addSong(obj);
    							Toast.makeText(cntxtAdapter, "Song Added to Favourites", Toast.LENGTH_LONG).show();
    					}
    					activity.refreshPlayerList();
    				}
    			}); 
     	   	
     		}
    
    }

	
	/**
	 * Only rows bound after this call get the new typeface, and rows already on screen keep the
	 * old one until they are rebound.
	 */
	public void setTypeface(Typeface typeface)
	{
		this.typeface=typeface;
	}
	
	/**
	 * Caches one row's view lookups so that recycled rows skip findViewById. imgvwFavouriteIcon is
	 * null when favourites are not required.
	 */
	public class ViewHolder
    {
        public TextView txtvwTitle;
        public TextView txtvwArtist;
        public ImageView imgvwListPlay;
		public ImageView imgvwFavouriteIcon;
    }
}
