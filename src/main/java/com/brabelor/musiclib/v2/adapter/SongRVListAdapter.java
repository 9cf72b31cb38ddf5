/*
 * Binds a list of songs into RecyclerView rows whose layout, view ids, colours, drawables and
 * feature flags all come from one SongListEnt. Each bind reads the song's download state from
 * DownloadManager, its progress from the static BaseAct.progressMapBase, the shared BaseAct player
 * state for highlighting, and DatabaseHelper_Favourites for the favourite icon. Button clicks go
 * to ItemControlListener and row clicks go to OnRVItemClickListener. Favourite toggles are written
 * to the database here and then, if an AdapterListener was set, refreshAdapter is called.
 * setTypeface and setAdapterListener only affect rows bound after they are called.
 */
package com.brabelor.musiclib.v2.adapter;

import android.content.Context;
import android.graphics.Typeface;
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
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.musiclib.helper.DatabaseHelper_Favourites;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.SongListEnt;
import com.brabelor.musiclib.v2.listener.AdapterListener;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;

import java.util.ArrayList;

public class SongRVListAdapter extends RecyclerView.Adapter<SongRVListAdapter.ViewHolder> {

    Context context;
    /**
     * Shared by every row: it supplies the item layout, the ids looked up in ViewHolder, the
     * colour and drawable resources, and the flags that switch each control on or off.
     */
    SongListEnt songListEnt;
    /**
     * Backing list, held by reference rather than copied, so changes made by the caller only show
     * after a notify call; null is treated as an empty list.
     */
    ArrayList<AudioCls> alAudio;
    DownloadManager downloadManager;
    OnRVItemClickListener itemClickListener;
    ItemControlListener itemControlListener;
    DatabaseHelper_Favourites databaseHelper;
    /**
     * Optional; while it is null, favourite toggles update only the clicked row and nothing else
     * is refreshed.
     */
    AdapterListener adapterListener;
    protected Utilities mUtilities;
    /**
     * Stays null until setTypeface is called, and is applied only when
     * songListEnt.Typeface_Required is also set.
     */
    private Typeface typeface;

    public SongRVListAdapter(Context context, SongListEnt songListEnt, ArrayList<AudioCls> alAudio, DownloadManager downloadManager, ItemControlListener
            itemControlListener, OnRVItemClickListener itemClickListener) {
        this.context = context;
        this.songListEnt = songListEnt;
        this.alAudio = alAudio;
        this.downloadManager = downloadManager;
        this.itemControlListener = itemControlListener;
        this.itemClickListener = itemClickListener;
        this.mUtilities = new Utilities(context);
        // The adapter keeps one favourites database helper for its lifetime; every bind of a
        // favourite-enabled row queries it.
        databaseHelper = new DatabaseHelper_Favourites(context);
    }

    /**
     * An inner class rather than a static one because it reads the view ids from the enclosing
     * songListEnt, so one holder type fits whatever layout is configured. findViewById returns
     * null for any id the layout lacks.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtvwSongTitle, txtvwSongArtist, txtvwDownloadPercent;
        public ImageView imgvwSongFavourite, imgvwSongPlayPause, imgvwSongDownload, imgvwSongShare, imgvwDownloadCancel, imgvwSetRingtone;
        public ProgressBar progBarDownload;

        public ViewHolder(View view) {
            super(view);
            txtvwSongTitle = (TextView) view.findViewById(songListEnt.res_id_txtvwSongTitle);
            txtvwSongArtist = (TextView) view.findViewById(songListEnt.res_id_txtvwSongArtist);
            txtvwDownloadPercent = (TextView) view.findViewById(songListEnt.res_id_txtvwDownloadPercent);
            imgvwSongPlayPause = (ImageView) view.findViewById(songListEnt.res_id_imgvwSongPlayPause);
            progBarDownload = (ProgressBar) view.findViewById(songListEnt.res_id_progBarDownload);
            imgvwSongDownload = (ImageView) view.findViewById(songListEnt.res_id_imgvwSongDownload);
            imgvwDownloadCancel = (ImageView) view.findViewById(songListEnt.res_id_imgvwDownloadCancel);
            imgvwSetRingtone = (ImageView) view.findViewById(songListEnt.res_id_imgvwRingtone);
            imgvwSongFavourite = (ImageView) view.findViewById(songListEnt.res_id_imgvwSongFavourite);
            imgvwSongShare = (ImageView) view.findViewById(songListEnt.res_id_imgvwSongShare);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so the RecyclerView never asks for a position in it.
        if (alAudio != null)
            return alAudio.size();
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The listener is replaced on every bind and captures the position passed in, so a click
        // reports the position the row had when it was last bound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });
        // All per-row state (texts, colours, visibility and the other listeners) is set in
        // updateSongControls.
        updateSongControls(viewHolder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; passing the
        // parent still lets the layout's own layout params apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(songListEnt.res_layout_song_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    /**
     * Reads the download status once at the start and then works through independent sections:
     * text, download controls, highlight, favourite, play/pause, ringtone and share. Each section
     * sets visibility and listeners only when its songListEnt flag is on. The status and URL
     * captured here are also used by the click listeners.
     */
    private void updateSongControls(final ViewHolder viewHolder, final int position) {
        DownloadManager.Status status;
        int progress;
        final String url = alAudio.get(position).getStrSLink();
        status = downloadManager.getStatus(url);
        // Needs both the config flag and a typeface set through setTypeface; if either is missing,
        // the views keep whatever typeface they already have.
        if (songListEnt.Typeface_Required && typeface != null) {
            viewHolder.txtvwSongTitle.setTypeface(typeface);
            viewHolder.txtvwSongArtist.setTypeface(typeface);
        }
        viewHolder.txtvwSongTitle.setText(alAudio.get(position).getStrTitle());
        String strAlbumArtist = "";
        // The album name wins over the artist name when both flags are on; when neither flag is
        // on, the subtitle is empty and is hidden below.
        if (songListEnt.bShowAlbumName) {
            strAlbumArtist = alAudio.get(position).getStrAlbum();
        } else if (songListEnt.bShowArtistName) {
            strAlbumArtist = alAudio.get(position).getStrArtist();
        }
        viewHolder.txtvwSongArtist.setText(strAlbumArtist);

        viewHolder.txtvwSongArtist.setTextColor(songListEnt.res_color_item_normal);
        // A null or empty subtitle uses GONE rather than INVISIBLE, so the line takes no space and
        // the title sits alone.
        if ((strAlbumArtist != null) && (!strAlbumArtist.equalsIgnoreCase("")) && (strAlbumArtist != null)) {
            viewHolder.txtvwSongArtist.setVisibility(View.VISIBLE);
        } else {
            viewHolder.txtvwSongArtist.setVisibility(View.GONE);
        }

        viewHolder.txtvwSongTitle.setTextColor(songListEnt.res_color_item_normal);
        // code to show or hide PLAY,DOWNLOAD button
        if (status == DownloadManager.Status.COMPLETE) {
            if (songListEnt.Item_Play_Pause_Required) {
                viewHolder.imgvwSongPlayPause.setVisibility(View.VISIBLE);
            }
            // if already download then don't need to show ic_download button
            viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
            viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
            viewHolder.imgvwSongDownload.setVisibility(View.INVISIBLE);
        } else {
            if (songListEnt.Item_Play_Pause_Required) {
                // When Show_Play_After_Download is set, the play button stays invisible until the
                // status becomes COMPLETE.
                if (!songListEnt.Show_Play_After_Download) {
                    viewHolder.imgvwSongPlayPause.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.imgvwSongPlayPause.setVisibility(View.INVISIBLE);
                }
            }
        }

        // A not-yet-downloaded song resets the progress bar to 0 so a recycled row does not show
        // another song's progress.
        if (status == DownloadManager.Status.INCOMPLETE) {
            viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
            viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
            viewHolder.progBarDownload.setProgress(0);
            viewHolder.imgvwSongDownload.setVisibility(View.VISIBLE);
        }

        // A queued song can be cancelled before it starts, but only when downloads are enabled for
        // this list.
        if (status == DownloadManager.Status.IN_QUEUE && songListEnt.Item_Download_Required) {
            viewHolder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
            viewHolder.imgvwSongDownload.setVisibility(View.INVISIBLE);
        }

        if (status == DownloadManager.Status.IN_PROGRESS) {
            viewHolder.imgvwSongDownload.setVisibility(View.INVISIBLE);
            // Progress is looked up by URL in the shared map. A value in 0..99 is shown; for
            // example 45 shows the bar at 45. A value of 100 or more, or a negative one, hides the
            // bar and resets it to 0. A URL with no entry is treated the same way.
            if (BaseAct.progressMapBase.containsKey(url)) {
                progress = BaseAct.progressMapBase.get(url);
                if (progress >= 0 && progress < 100) {
                    viewHolder.progBarDownload.setVisibility(View.VISIBLE);
                    viewHolder.progBarDownload.setProgress(progress);
                } else {
                    viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
                    viewHolder.progBarDownload.setProgress(0);
                }
                if (songListEnt.Item_Download_Required)
                    viewHolder.imgvwSongDownload.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
                viewHolder.progBarDownload.setProgress(0);
            }

            // While a download is running, the cancel button is shown whatever the map holds.
            viewHolder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
        }

        if (songListEnt.Item_Download_Required) {
            viewHolder.imgvwSongDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // user clicked on Download
                    if (!mUtilities.isSDCardAvailable()) {
                        Toast toast = Toast.makeText(context, AppConstants.SDCardNotAvailable, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }
                    // The limit counts every entry in the manager's list, so with MAX_DOWNLOADS
                    // entries already present, one more request is refused and the download button
                    // stays visible.
                    int iNumDownloads = downloadManager.getDownloadList().size();
                    if (iNumDownloads < SongListAct.MAX_DOWNLOADS) {
                        // Network is alive
                        if (mUtilities.isOnline(context)) {
                            viewHolder.imgvwSongDownload.setVisibility(View.INVISIBLE);
                            // The button is hidden before the listener starts the download, so a
                            // second tap cannot queue the same link again. The position and link
                            // are passed as they are when the click happens.
                            itemControlListener.onItemDownloadClicked(position, alAudio.get(position).getStrSLink());
                        } else {
                            viewHolder.imgvwSongDownload.setVisibility(View.VISIBLE);
                            // Network is not alive
                            if (mUtilities != null) {
                                mUtilities.showToast(AppConstants.NetworkNotAvailable);
                            }
                        }

                    } else {
                        Toast toast = Toast.makeText(context, "We cannot add more than " + SongListAct.MAX_DOWNLOADS + " files for downloading.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        viewHolder.imgvwSongDownload.setVisibility(View.VISIBLE);

                    }
                }
            });

            // Cancelling hides its own button at once; the listener is left to stop the download.
            viewHolder.imgvwDownloadCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //user clicked on cross button
                    viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
                    itemControlListener.onItemCancelClicked(position, alAudio.get(position).getStrSLink());
                }
            });
        }

        // A row is highlighted only while the shared player is playing and this position matches
        // BaseAct.iPosition, the list and base artist ids match, and FAVOURITE_LIST_ID is not 1.
        // Otherwise the earlier normal colours stay.
        if (BaseAct.mediaPlayer != null) {
            if (BaseAct.mediaPlayer.isPlaying()) {
                if ((BaseAct.iPosition == position) && (BaseAct.LIST_ARTIST_ID == BaseAct.BASE_ARTIST_ID) &&
                        FavouriteListActivity.FAVOURITE_LIST_ID != 1) {
                    viewHolder.txtvwSongTitle.setTextColor(songListEnt.res_color_item_highlight);
                    viewHolder.txtvwSongArtist.setTextColor(songListEnt.res_color_item_highlight);
                } else {
                    viewHolder.txtvwSongTitle.setTextColor(songListEnt.res_color_item_normal);
                    viewHolder.txtvwSongArtist.setTextColor(songListEnt.res_color_item_normal);
                }
            } else {
                if (BaseAct.bSongPaused) {}
            }
        }
        if (songListEnt.Item_Favourite_Required) {
            viewHolder.imgvwSongFavourite.setVisibility(View.VISIBLE);
            // A non-null result from the database for this link means the song is a favourite, so
            // the icon reflects the stored state on every bind.
            if (databaseHelper.getSong(alAudio.get(position).getStrSLink()) != null) {
                viewHolder.imgvwSongFavourite.setImageResource(songListEnt.res_drawable_favourite_selected);
            } else {
                viewHolder.imgvwSongFavourite.setImageResource(songListEnt.res_drawable_favourite_normal);
            }
            viewHolder.imgvwSongFavourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The song is re-read from the list at click time using the bound position,
                    // and the database is asked again, so the toggle follows the current stored
                    // state rather than the icon.
                    AudioCls audioCls = alAudio.get(position);
                    if (databaseHelper.getSong(audioCls.getStrSLink()) != null) {
                        if (databaseHelper.deleteSong(audioCls)) {
                            viewHolder.imgvwSongFavourite.setImageResource(songListEnt.res_drawable_favourite_normal);
                            Toast toast = Toast.makeText(context, "Song Removed from Favourites", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            itemControlListener.onItemFavouriteClicked(position, "Favourite Removed : " + alAudio.get(position).getStrTitle());
                            // Without an AdapterListener, only this row's icon and the toast show
                            // the change.
                            if (adapterListener == null) {
                                return;
                            }
                            adapterListener.refreshAdapter();
                        } else {
                            Toast toast = Toast.makeText(context, "Unable to remove Song from Favourites", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } else {
                        // The icon switches to the selected drawable only when addSong reports
                        // success; on failure a toast is shown and the icon is left as it was.
                        if (databaseHelper.addSong(audioCls)) {
                            Toast toast = Toast.makeText(context, "Song Added to Favourites", Toast.LENGTH_SHORT);
                            itemControlListener.onItemFavouriteClicked(position, "Favourite Added : " + alAudio.get(position).getStrTitle());
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            viewHolder.imgvwSongFavourite.setImageResource(songListEnt.res_drawable_favourite_selected);
                            if (adapterListener == null) {
                                return;
                            }
                            adapterListener.refreshAdapter();
                        } else {
                            Toast toast = Toast.makeText(context, "Unable to add Song to Favourites", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                }
            });
        }
        // Listener for Play/Pause song click
        if (songListEnt.Item_Play_Pause_Required) {
            viewHolder.imgvwSongPlayPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the URL captured at bind time; which action is taken, play or pause,
                    // is left to the listener.
                    itemControlListener.onItemPlayPauseClicked(position, url);
                }
            });

            if (BaseAct.mediaPlayer != null) {
                if (BaseAct.mediaPlayer.isPlaying()) {
                    if (url.equalsIgnoreCase(BaseAct.mediaPlayer.getStrDataSoure())) {
                    }
                }
                // Whenever a shared player exists, the icon is set to the play drawable whatever
                // this row's state; with no player, the icon is left as it is.
                viewHolder.imgvwSongPlayPause.setImageResource(songListEnt.res_drawable_list_play);
            }
        }
        // Listener for Ringtone set
        if (songListEnt.Item_Ringtone_Required) {
            // The ringtone button is shown only for downloaded songs, but its listener is attached
            // in every case.
            if (status == DownloadManager.Status.COMPLETE) {
                viewHolder.imgvwSetRingtone.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgvwSetRingtone.setVisibility(View.INVISIBLE);
            }
            viewHolder.imgvwSetRingtone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemControlListener.onItemRingtoneClicked(position, url);
                }
            });
        }
        // Listener for showing share dialog
        if (songListEnt.Item_Share_Required) {
            viewHolder.imgvwSongShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Share passes the song title, not the link, together with the position.
                    itemControlListener.onItemShareClicked(position, alAudio.get(position).getStrTitle());
                }
            });
        }
    }

    /**
     * Only views bound after this call pick up the typeface; rows already on screen change only
     * when they are rebound.
     */
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
