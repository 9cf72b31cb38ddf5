/*
 * Binds each favourite song to a list row. The row's layout, view ids, colours, drawables and
 * optional controls all come from a FavouriteListEnt. On each bind, the song's link is used to ask
 * the DownloadManager for a status, and that status decides which of the play, download, cancel,
 * progress and ringtone controls appear. Download progress comes from the static
 * BaseAct.progressMapBase, and the playing row is found from BaseAct's static player fields.
 * Clicks go out through ItemControlListener and OnRVItemClickListener. Removing a favourite
 * deletes it through DatabaseHelper_Favourites and then asks the optional AdapterListener to
 * refresh.
 */
package com.brabelor.musiclib.v2.adapter;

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
import com.brabelor.musiclib.helper.DatabaseHelper_Favourites;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.FavouriteListEnt;
import com.brabelor.musiclib.v2.listener.AdapterListener;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;

import java.util.ArrayList;

public class FavouriteRVListAdapter extends RecyclerView.Adapter<FavouriteRVListAdapter.ViewHolder> {

    BaseAct activity;
    FavouriteListEnt favouriteListEnt;
    /**
     * Song rows in display order; the constructor stores the list it is given as is, and a null
     * list shows no rows.
     */
    ArrayList<AudioCls> alAudio;
    DownloadManager downloadManager;
    OnRVItemClickListener itemClickListener;
    ItemControlListener itemControlListener;
    DatabaseHelper_Favourites databaseHelper;
    /**
     * Optional; it stays null until setAdapterListener is called, and it is then told to refresh
     * after a favourite is removed.
     */
    AdapterListener adapterListener;
    protected Utilities mUtilities;

    /**
     * The activity is the context for the new Utilities and favourites database helper, and also
     * for every toast this adapter shows.
     */
    public FavouriteRVListAdapter(BaseAct activity, FavouriteListEnt favouriteListEnt, ArrayList<AudioCls> alAudio, DownloadManager downloadManager,
                                  ItemControlListener itemControlListener, OnRVItemClickListener itemClickListener) {
        this.activity = activity;
        this.favouriteListEnt = favouriteListEnt;
        this.alAudio = alAudio;
        this.downloadManager = downloadManager;
        this.itemControlListener = itemControlListener;
        this.itemClickListener = itemClickListener;
        this.mUtilities = new Utilities(activity);
        databaseHelper = new DatabaseHelper_Favourites(activity);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtvwSongTitle, txtvwSongArtist;
        public ImageView imgvwSongFavourite, imgvwSongPlayPause, imgvwSongDownload, imgvwDownloadCancel, imgvwSetRingtone;
        public ProgressBar progBarDownload;

        /**
         * Every control is looked up by an id held in the entity, so the inflated layout must
         * contain each of those ids for the bind code to reach it.
         */
        public ViewHolder(View view) {
            super(view);
            txtvwSongTitle = (TextView) view.findViewById(favouriteListEnt.res_id_txtvwSongTitle);
            txtvwSongArtist = (TextView) view.findViewById(favouriteListEnt.res_id_txtvwSongArtist);
            imgvwSongPlayPause = (ImageView) view.findViewById(favouriteListEnt.res_id_imgvwSongPlayPause);
            progBarDownload = (ProgressBar) view.findViewById(favouriteListEnt.res_id_progBarDownload);
            imgvwSongDownload = (ImageView) view.findViewById(favouriteListEnt.res_id_imgvwSongDownload);
            imgvwDownloadCancel = (ImageView) view.findViewById(favouriteListEnt.res_id_imgvwDownloadCancel);
            imgvwSetRingtone = (ImageView) view.findViewById(favouriteListEnt.res_id_imgvwRingtone);
            imgvwSongFavourite = (ImageView) view.findViewById(favouriteListEnt.res_id_imgvwSongFavourite);
        }
    }

    @Override
    public int getItemCount() {
        // A null song list counts as zero rows.
        if (alAudio != null)
            return alAudio.size();
        else
            return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(favouriteListEnt.res_layout_favourite_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The row click listener is set again on each bind, so a recycled holder reports the
        // position it now shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });
        updateSongControls(viewHolder, position);
    }

    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    private void showToast(String message) {
        Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void updateSongControls(final ViewHolder viewHolder, final int position) {
        // The song's link is the key for both the download status and the progress map entry.
        final AudioCls audioCls = alAudio.get(position);
        final String url = audioCls.getStrSLink();
        DownloadManager.Status status = downloadManager.getStatus(url);

        // The custom typeface is applied only when the entity asks for it and also supplies one.
        if (favouriteListEnt.Typeface_Required && favouriteListEnt.typeface != null) {
            viewHolder.txtvwSongTitle.setTypeface(favouriteListEnt.typeface);
            viewHolder.txtvwSongArtist.setTypeface(favouriteListEnt.typeface);
        }
        viewHolder.txtvwSongTitle.setText(audioCls.getStrTitle());
        String strAlbumArtist = "";
        // The album name wins when both flags are set; with neither flag set, the second line
        // stays empty.
        if (favouriteListEnt.bShowAlbumName) {
            strAlbumArtist = audioCls.getStrAlbum();
        } else if (favouriteListEnt.bShowArtistName) {
            strAlbumArtist = audioCls.getStrArtist();
        }
        viewHolder.txtvwSongArtist.setText(strAlbumArtist);
        // A null or empty album or artist hides the second line completely, so no blank gap
        // follows the title.
        if (strAlbumArtist != null && !strAlbumArtist.equalsIgnoreCase("")) {
            viewHolder.txtvwSongArtist.setVisibility(View.VISIBLE);
        } else {
            viewHolder.txtvwSongArtist.setVisibility(View.GONE);
        }

        // highlights the row of the song playing from the favourites
        int color = favouriteListEnt.res_color_item_normal;
        // The highlight needs all of these: a player that is playing, FAVOURITE_LIST_ID equal to
        // 1, this position equal to BaseAct.iPosition, and a title matching BaseAct.strSongTitle
        // ignoring case. Otherwise the normal colour is set, which also clears a highlight left on
        // a recycled row.
        if (BaseAct.mediaPlayer != null && BaseAct.mediaPlayer.isPlaying()
                && FavouriteListActivity.FAVOURITE_LIST_ID == 1 && BaseAct.iPosition == position
                && audioCls.getStrTitle().equalsIgnoreCase(BaseAct.strSongTitle)) {
            color = favouriteListEnt.res_color_item_highlight;
        }
        viewHolder.txtvwSongTitle.setTextColor(color);
        viewHolder.txtvwSongArtist.setTextColor(color);

        // code to show or hide PLAY, DOWNLOAD, CANCEL buttons and the progress
        if (favouriteListEnt.Item_Play_Pause_Required) {
            // Play shows for a downloaded song, or for every song when Show_Play_After_Download is
            // off. For example, a queued song with the flag on gets an INVISIBLE play button that
            // still keeps its space.
            if (status == DownloadManager.Status.COMPLETE || !favouriteListEnt.Show_Play_After_Download) {
                viewHolder.imgvwSongPlayPause.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imgvwSongPlayPause.setVisibility(View.INVISIBLE);
            }
            // The icon is reset to play on every bind, so a recycled row does not keep another
            // row's icon.
            viewHolder.imgvwSongPlayPause.setImageResource(favouriteListEnt.res_drawable_list_play);
            viewHolder.imgvwSongPlayPause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemControlListener.onItemPlayPauseClicked(position, url);
                }
            });
        }

        // Progress and cancel start hidden on every bind, and only the in-progress or queued
        // branch turns them back on. This stops a recycled row from keeping another song's
        // progress.
        viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
        viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
        if (status == DownloadManager.Status.COMPLETE) {
            viewHolder.imgvwSongDownload.setVisibility(View.INVISIBLE);
        } else if (status == DownloadManager.Status.IN_PROGRESS || status == DownloadManager.Status.IN_QUEUE) {
            viewHolder.imgvwSongDownload.setVisibility(View.INVISIBLE);
            viewHolder.imgvwDownloadCancel.setVisibility(View.VISIBLE);
            if (BaseAct.progressMapBase.containsKey(url)) {
                int progress = BaseAct.progressMapBase.get(url);
                // Only values from 0 to 99 show the bar. For example, 45 sets the bar to 45, while
                // 100 or a negative value leaves it hidden.
                if (progress >= 0 && progress < 100) {
                    viewHolder.progBarDownload.setVisibility(View.VISIBLE);
                    viewHolder.progBarDownload.setProgress(progress);
                }
            }
        } else {
            // Any status other than these counts as not downloaded: progress is reset to 0, and
            // the download button shows only if the entity enables downloads.
            viewHolder.progBarDownload.setProgress(0);
            viewHolder.imgvwSongDownload.setVisibility(favouriteListEnt.Item_Download_Required ? View.VISIBLE : View.INVISIBLE);
        }

        if (favouriteListEnt.Item_Download_Required) {
            // The storage check comes first, so with no SD card neither the download limit nor the
            // network is checked.
            viewHolder.imgvwSongDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // user clicked on Download
                    if (!mUtilities.isSDCardAvailable()) {
                        showToast(AppConstants.SDCardNotAvailable);
                        return;
                    }
                    // The limit counts every entry in the manager's download list. For example,
                    // with MAX_DOWNLOADS at 5 and five entries listed, a further click only shows
                    // the limit toast.
                    if (downloadManager.getDownloadList().size() < BaseAct.MAX_DOWNLOADS) {
                        if (mUtilities.isOnline(activity)) {
                            // The button is hidden at once as feedback; the next bind sets it
                            // again from the manager's status.
                            viewHolder.imgvwSongDownload.setVisibility(View.INVISIBLE);
                            itemControlListener.onItemDownloadClicked(position, url);
                        } else {
                            mUtilities.showToast(AppConstants.NetworkNotAvailable);
                        }
                    } else {
                        showToast("We cannot add more than " + BaseAct.MAX_DOWNLOADS + " files for downloading.");
                    }
                }
            });

            // Cancel hides its own button right away, the listener does the cancelling, and the
            // next bind redraws the row from the new status.
            viewHolder.imgvwDownloadCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // user clicked on cross button
                    viewHolder.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
                    itemControlListener.onItemCancelClicked(position, url);
                }
            });
        }

        // Listener for Ringtone set, offered once the song is downloaded
        if (favouriteListEnt.Item_Ringtone_Required) {
            // The ringtone button appears only for COMPLETE downloads; when the feature is off it
            // is GONE and gives up its space.
            viewHolder.imgvwSetRingtone.setVisibility(status == DownloadManager.Status.COMPLETE ? View.VISIBLE : View.INVISIBLE);
            viewHolder.imgvwSetRingtone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemControlListener.onItemRingtoneClicked(position, url);
                }
            });
        } else {
            viewHolder.imgvwSetRingtone.setVisibility(View.GONE);
        }

        // Listener for removing the song from the favourites
        if (favouriteListEnt.Item_Favourite_Required) {
            viewHolder.imgvwSongFavourite.setVisibility(View.VISIBLE);
            // Every row in this list is a favourite, so the icon starts in the selected state.
            viewHolder.imgvwSongFavourite.setImageResource(favouriteListEnt.res_drawable_favourite_selected);
            viewHolder.imgvwSongFavourite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // deleteSong reports success as a boolean. Only on true does the icon flip,
                    // the listener get "Favourite Removed : " plus the title, and the optional
                    // AdapterListener refresh the list. On false, only the failure toast shows.
                    if (databaseHelper.deleteSong(audioCls)) {
                        viewHolder.imgvwSongFavourite.setImageResource(favouriteListEnt.res_drawable_favourite_normal);
                        showToast("Song Removed from Favourites");
                        itemControlListener.onItemFavouriteClicked(position, "Favourite Removed : " + audioCls.getStrTitle());
                        if (adapterListener != null) {
                            adapterListener.refreshAdapter();
                        }
                    } else {
                        showToast("Unable to remove Song from Favourites");
                    }
                }
            });
        } else {
            viewHolder.imgvwSongFavourite.setVisibility(View.GONE);
        }
    }
}
