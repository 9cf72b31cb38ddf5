/*
 * Binds a list of VideoCls items into rows of a list widget. The row layout and view ids come from
 * a VideoListEntity, not fixed resources. getView inflates a row, or reuses one, and keeps its
 * views in a ViewHolder tag. SetControlsAsPerSongStatus then fills in the text and thumbnail and
 * picks which play, download, cancel and progress controls to show. That choice uses the item
 * link's DownloadManager status and the shared VideoListAct.progressMapBase percentage. Download
 * and cancel taps go to the ItemControlListener, which must be set through setItemControlListener
 * before any row is tapped.
 */
package com.brabelor.musiclib.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.musiclib.VideoListAct;
import com.brabelor.musiclib.entity.VideoListEntity;
import com.brabelor.musiclib.lazylist.ImageLoader_new;
import com.brabelor.musiclib.template.VideoCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter{
	 private Activity activity;
	  ArrayList<VideoCls> cVideoDatas;	
	  VideoListEntity videoListEntity;
	  Utilities mUtilities;
	  private String[] data;	
	  public ImageLoader_new imageLoader; 
	  DownloadManager downloadManager;
	  /**
	   * Reassigned on every getView call; the click listeners capture the method parameter
	   * instead, so each row's handlers keep that row's own holder.
	   */
	  ViewHolder viewHolder;
	  private static LayoutInflater inflater=null;
	  AlertDialog alertDialog;
	  ItemControlListener controlListener;
	    public VideoListAdapter(Activity a, ArrayList<VideoCls> cVideoDatas, VideoListEntity videoListEntity,
	       	 DownloadManager downloadManager) {
	        activity = a;
	        this.cVideoDatas= cVideoDatas;
	        this.videoListEntity = videoListEntity;
	        mUtilities = new Utilities(a);
	        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        imageLoader=new ImageLoader_new(activity.getApplicationContext());
	        this.downloadManager = downloadManager;
	        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }

	@Override
	public int getCount() {
		// A null list is treated as empty, so the widget shows no rows instead of failing.
		if (cVideoDatas != null) {
			return cVideoDatas.size();
		}
		return 0;
	}

	@Override
	public VideoCls getItem(int position) {
		return cVideoDatas.get(position);
	}

	@Override
	public long getItemId(int position) {		
		// The id comes from the item itself, not from its position.
		return cVideoDatas.get(position).getiId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {		
		View vi=convertView;		
		
 		// A null convertView means no recycled row is available, so the views are looked up once
 		// and cached in the tag for later reuse.
 		if(convertView==null)  { 			
 			viewHolder = new ViewHolder();
 			vi = inflater.inflate(videoListEntity.videoItemLayoutid, parent,false);
 			viewHolder.txtvwTitle = (TextView)vi.findViewById(videoListEntity.txtvwTitleid);
 			viewHolder.txtvwArtist = (TextView)vi.findViewById(videoListEntity.txtvwArtistid);
 			viewHolder.txtvwDownloadPercent = (TextView)vi.findViewById(videoListEntity.txtvwDownloadPercentID);
 			viewHolder.imgvwItemDownload = (ImageView)vi.findViewById(videoListEntity.res_id_imgvwItemDownload);
 			viewHolder.imgvwDownloadCancel = (ImageView)vi.findViewById(videoListEntity.res_id_imgvwDownloadCancel);
 			viewHolder.imgvwThumb = (ImageView)vi.findViewById(videoListEntity.imgvwThumbid);
 			viewHolder.frmlayParent = (FrameLayout)vi.findViewById(videoListEntity.framelayParentid);
 			viewHolder.progBarVideoDownload = (ProgressBar)vi.findViewById(videoListEntity.progBarVideoDownloadID);
 			viewHolder.listPlayImageView = (ImageView)vi.findViewById(videoListEntity.res_id_list_play);
 			vi.setTag(viewHolder);
 		}
 		else {
 			viewHolder = (ViewHolder) convertView.getTag();
 		}
 		// Any exception while binding is printed and the row is still returned, so one bad item
 		// does not stop the list from drawing.
 		try {
 			SetControlsAsPerSongStatus(viewHolder, position, vi);	
 		} catch (Exception e) {
 			e.printStackTrace();
		}
 		
 		return vi;
	} 
	
	
	private void SetControlsAsPerSongStatus(final ViewHolder viewHolder,final int pos,final View v) {

		// Download state is keyed by the video link, so the same link in two rows shows the same
		// state.
		final	String strVideo_url           = cVideoDatas.get(pos).getStrVLink();
		final DownloadManager.Status status = downloadManager.getStatus(strVideo_url);

		viewHolder.txtvwTitle.setText(cVideoDatas.get(pos).getStrTitle());
		if (videoListEntity.bShowAlbumName) {
			viewHolder.txtvwArtist.setText(cVideoDatas.get(pos).getStrAlbum());
		}else {
			viewHolder.txtvwArtist.setText(cVideoDatas.get(pos).getStrArtist());
		}

		
		// Recycled rows may still show an old percentage, so the text is cleared before the state
		// below sets it again.
		viewHolder.txtvwDownloadPercent.setText("");
		imageLoader.DisplayImage(cVideoDatas.get(pos).getStrTlink(),viewHolder.imgvwThumb);
		boolean isDownloaded = status == DownloadManager.Status.COMPLETE?true:false;

		// getHeight is 0 until the frame has been laid out, so on a row's first binding this sets
		// a minimum of 0.
		viewHolder.progBarVideoDownload.setMinimumHeight(viewHolder.frmlayParent.getHeight());	
		
		// COMPLETE shows the play icon and hides download; IN_PROGRESS shows bar, percent and
		// cancel; any other status shows the download button.
		if (isDownloaded) {
			viewHolder.listPlayImageView.setVisibility(View.VISIBLE);
			viewHolder.imgvwItemDownload.setVisibility(View.INVISIBLE);
		}
		else {
			viewHolder.listPlayImageView.setVisibility(View.INVISIBLE);
			if (status == DownloadManager.Status.IN_PROGRESS) {
				viewHolder.progBarVideoDownload.setVisibility(View.VISIBLE);
				viewHolder.txtvwDownloadPercent.setVisibility(View.VISIBLE);
				viewHolder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
				viewHolder.imgvwItemDownload.setVisibility(View.INVISIBLE);
				}
			 else {
				viewHolder.progBarVideoDownload.setVisibility(View.INVISIBLE);
				viewHolder.txtvwDownloadPercent.setVisibility(View.INVISIBLE); 			
				viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
				viewHolder.imgvwItemDownload.setVisibility(View.VISIBLE);
				}
				
				// INCOMPLETE gets the same idle layout as the other statuses that are not in
				// progress.
				if( status == DownloadManager.Status.INCOMPLETE)
				{
				viewHolder.progBarVideoDownload.setVisibility(View.INVISIBLE);
				viewHolder.txtvwDownloadPercent.setVisibility(View.INVISIBLE); 			
				viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
				viewHolder.imgvwItemDownload.setVisibility(View.VISIBLE);
				
			}
				
		}
		// Listeners are set again on every bind because a recycled row must act on its new
		// position.
		viewHolder.imgvwItemDownload.setOnClickListener(new View.OnClickListener()
		{		
		@Override
		public void onClick(View v)
			{
			// A new download is accepted only while the manager lists fewer than
			// SongListAct.MAX_DOWNLOADS entries; at the limit a toast is shown and the button
			// stays visible.
			if (downloadManager.getDownloadList().size() < SongListAct.MAX_DOWNLOADS) {
				if (mUtilities.isOnline(activity)) {
					//only in this block call to controller class
					viewHolder.imgvwItemDownload.setVisibility(View.INVISIBLE);
					controlListener.onItemDownloadClicked(pos, cVideoDatas.get(pos).getStrVLink());
				}
				else {
					viewHolder.imgvwItemDownload.setVisibility(View.VISIBLE);
					// Dismissing the earlier dialog keeps repeated offline taps from stacking
					// dialogs.
					if(alertDialog != null){
						alertDialog.dismiss();
					}			
					alertDialog = mUtilities.showDialog(AppConstants.NetworkNotAvailable,activity);	
				}
			}
			else {
				Toast toast = Toast.makeText(activity, "We can not add more than " + SongListAct.MAX_DOWNLOADS +
						" files for downloading.", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();	
				viewHolder.imgvwItemDownload.setVisibility(View.VISIBLE);
			}
			}
		});
		// Hides its own button at once, then passes the position and link to the listener.
		viewHolder.imgvwDownloadCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
			controlListener.onItemCancelClicked(pos, cVideoDatas.get(pos).getStrVLink());			
			}
		});
		
		// The progress map decides the final state of the bar, percent and cancel views,
		// overriding the status choices above. For example, 42 shows the bar at 42 and "42%",
		// while 100 or a negative value hides them. A link that is not in the map hides them too.
		if (! isDownloaded && VideoListAct.progressMapBase.containsKey(strVideo_url)) {
			int progress = VideoListAct.progressMapBase.get(strVideo_url);
			if (progress >= 0 && progress < 100) {
				viewHolder.progBarVideoDownload.setVisibility(View.VISIBLE);				
				viewHolder.progBarVideoDownload.setProgress(progress);
				viewHolder.txtvwDownloadPercent.setVisibility(View.VISIBLE);
				viewHolder.txtvwDownloadPercent.setText(progress + "%");
				viewHolder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
			}
			else {
				viewHolder.progBarVideoDownload.setVisibility(View.INVISIBLE);
				viewHolder.txtvwDownloadPercent.setVisibility(View.INVISIBLE); 			
				viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
			}
		}
		else {
			viewHolder.progBarVideoDownload.setVisibility(View.INVISIBLE);
			viewHolder.txtvwDownloadPercent.setVisibility(View.INVISIBLE); 			
			viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
		}			
	} 
	
	/**
	 * One holder per inflated row, stored as the row's tag.
	 */
	public class ViewHolder
	{	
		TextView txtvwTitle, txtvwArtist, txtvwDownloadPercent;	
		ImageView imgvwThumb,imgvwItemDownload,imgvwDownloadCancel,listPlayImageView; 
		FrameLayout frmlayParent;
		ProgressBar progBarVideoDownload;
	}
	public void setItemControlListener(ItemControlListener _iControlListener) {
		controlListener = _iControlListener;    	
    }
}
