/*
 * Fills each video row from a VideoListEnt, which supplies the layout, view ids, drawables and the
 * share switch. Each bind keys on the video's link: its DownloadManager status chooses between the
 * play, download and cancel buttons, and the static BaseAct.progressMapBase supplies the
 * percentage. Thumbnails load through PicassoHelper, and rows with no thumbnail link get the app
 * icon drawable. Download, cancel, share and row clicks are reported to ItemControlListener or
 * OnRVItemClickListener along with the row position and, for the controls, the link.
 */
package com.brabelor.musiclib.v2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.helper.PicassoHelper;
import com.brabelor.musiclib.template.VideoCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.VideoListEnt;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;

import java.util.ArrayList;

/**
 * Rows of the video list: thumbnail, title, artist (or album), and the download
 * controls of each video (download, progress, cancel); play once downloaded.
 */
public class VideoRVListAdapter extends RecyclerView.Adapter<VideoRVListAdapter.ViewHolder> {

    Context context;
    VideoListEnt videoListEnt;
    /**
     * Stored as passed; a null list gives zero rows.
     */
    ArrayList<VideoCls> alVideo;
    DownloadManager downloadManager;
    ItemControlListener itemControlListener;
    OnRVItemClickListener itemClickListener;
    Utilities mUtilities;

    public VideoRVListAdapter(Context context, VideoListEnt videoListEnt, ArrayList<VideoCls> alVideo, DownloadManager downloadManager,
                              ItemControlListener itemControlListener, OnRVItemClickListener itemClickListener) {
        this.context = context;
        this.videoListEnt = videoListEnt;
        this.alVideo = alVideo;
        this.downloadManager = downloadManager;
        this.itemControlListener = itemControlListener;
        this.itemClickListener = itemClickListener;
        mUtilities = new Utilities(context);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtvwVideoTitle, txtvwVideoArtist, txtvwDownloadPercent;
        public ImageView imgvwVideoThumb, imgvwVideoPlay, imgvwVideoDownload, imgvwDownloadCancel, imgvwVideoShare;
        public ProgressBar progBarDownload;

        /**
         * Each control is found by an id taken from the entity. imgvwVideoShare may come back
         * null, and the bind code allows for that when sharing is off.
         */
        public ViewHolder(View view) {
            super(view);
            txtvwVideoTitle = (TextView) view.findViewById(videoListEnt.res_id_txtvwVideoTitle);
            txtvwVideoArtist = (TextView) view.findViewById(videoListEnt.res_id_txtvwVideoArtist);
            txtvwDownloadPercent = (TextView) view.findViewById(videoListEnt.res_id_txtvwDownloadPercent);
            imgvwVideoThumb = (ImageView) view.findViewById(videoListEnt.res_id_imgvwVideoThumb);
            imgvwVideoPlay = (ImageView) view.findViewById(videoListEnt.res_id_imgvwVideoPlay);
            imgvwVideoDownload = (ImageView) view.findViewById(videoListEnt.res_id_imgvwVideoDownload);
            imgvwDownloadCancel = (ImageView) view.findViewById(videoListEnt.res_id_imgvwDownloadCancel);
            imgvwVideoShare = (ImageView) view.findViewById(videoListEnt.res_id_imgvwVideoShare);
            progBarDownload = (ProgressBar) view.findViewById(videoListEnt.res_id_progBarDownload);
        }
    }

    @Override
    public int getItemCount() {
        if (alVideo != null)
            return alVideo.size();
        else
            return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(videoListEnt.res_layout_video_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The row click listener is set again on each bind, so a recycled holder reports its
        // current position.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });
        updateVideoControls(viewHolder, position);
    }

    private void updateVideoControls(final ViewHolder viewHolder, final int position) {
        final VideoCls video = alVideo.get(position);
        final String url = video.getStrVLink();
        DownloadManager.Status status = downloadManager.getStatus(url);

        viewHolder.txtvwVideoTitle.setText(video.getStrTitle());
        // With bShowAlbumName set, the album is shown; otherwise the artist is shown. The line
        // stays visible even when the text is empty.
        viewHolder.txtvwVideoArtist.setText(videoListEnt.bShowAlbumName ? video.getStrAlbum() : video.getStrArtist());

        String strTLink = video.getStrTlink();
        // A null or empty thumbnail link sets the app icon directly, so a recycled row does not
        // keep the previous video's thumbnail.
        if (strTLink != null && !strTLink.equalsIgnoreCase("")) {
            new PicassoHelper(context, viewHolder.imgvwVideoThumb, strTLink, videoListEnt.res_drawable_appIcon).apply();
        } else {
            viewHolder.imgvwVideoThumb.setImageResource(videoListEnt.res_drawable_appIcon);
        }

        // downloaded: play button instead of download button
        if (status == DownloadManager.Status.COMPLETE) {
            // COMPLETE swaps download for play. Otherwise play is hidden, and download shows for
            // any status except IN_PROGRESS and IN_QUEUE.
            viewHolder.imgvwVideoPlay.setImageResource(videoListEnt.res_drawable_list_play);
            viewHolder.imgvwVideoPlay.setVisibility(View.VISIBLE);
            viewHolder.imgvwVideoDownload.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.imgvwVideoPlay.setVisibility(View.INVISIBLE);
            viewHolder.imgvwVideoDownload.setVisibility(status == DownloadManager.Status.IN_PROGRESS
                    || status == DownloadManager.Status.IN_QUEUE ? View.INVISIBLE : View.VISIBLE);
        }

        // The map gives null for a link with no entry, and the null check runs before the range
        // test so null is never unboxed. For example, 37 shows the bar at 37 with the text "37%",
        // while 100, a missing entry or a COMPLETE status hides both.
        Integer progress = BaseAct.progressMapBase.get(url);
        if (status != DownloadManager.Status.COMPLETE && progress != null && progress >= 0 && progress < 100) {
            viewHolder.progBarDownload.setVisibility(View.VISIBLE);
            viewHolder.progBarDownload.setProgress(progress);
            viewHolder.txtvwDownloadPercent.setVisibility(View.VISIBLE);
            viewHolder.txtvwDownloadPercent.setText(progress + "%");
        } else {
            viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
            viewHolder.txtvwDownloadPercent.setVisibility(View.INVISIBLE);
            // The text is cleared as well as hidden, so no earlier percentage stays in the
            // recycled view.
            viewHolder.txtvwDownloadPercent.setText("");
        }
        // Cancel shows only while the link is queued or downloading.
        viewHolder.imgvwDownloadCancel.setVisibility(status == DownloadManager.Status.IN_PROGRESS
                || status == DownloadManager.Status.IN_QUEUE ? View.VISIBLE : View.INVISIBLE);

        viewHolder.imgvwVideoDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cap here is SongListAct.MAX_DOWNLOADS, counted against all entries in the
                // manager's download list; the network is checked only when the list is under that
                // cap.
                if (downloadManager.getDownloadList().size() < SongListAct.MAX_DOWNLOADS) {
                    if (mUtilities.isOnline(context)) {
                        // Hidden at once; the next bind resets it from the real status.
                        viewHolder.imgvwVideoDownload.setVisibility(View.INVISIBLE);
                        itemControlListener.onItemDownloadClicked(position, url);
                    } else {
                        mUtilities.showToast(AppConstants.NetworkNotAvailable);
                    }
                } else {
                    // The limit message is shown centred on the screen.
                    Toast toast = Toast.makeText(context, "We cannot add more than " + SongListAct.MAX_DOWNLOADS + " files for downloading.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });

        viewHolder.imgvwDownloadCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
                itemControlListener.onItemCancelClicked(position, url);
            }
        });

        // When enabled, share is offered whatever the download status and passes the video link.
        // Otherwise the button is set to GONE if the layout has one.
        if (videoListEnt.Video_Share_Required) {
            viewHolder.imgvwVideoShare.setVisibility(View.VISIBLE);
            viewHolder.imgvwVideoShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemControlListener.onItemShareClicked(position, url);
                }
            });
        } else if (viewHolder.imgvwVideoShare != null) {
            viewHolder.imgvwVideoShare.setVisibility(View.GONE);
        }
    }
}
