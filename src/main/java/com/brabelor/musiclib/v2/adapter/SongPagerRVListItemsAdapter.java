/*
 * Binds a list of AudioCls songs to RecyclerView rows whose layout, view ids, colours, drawables
 * and feature flags all come from a SongListPagerEnt. Each bind fills the title and artist or
 * album text and shows the download, cancel, progress and ringtone controls according to the
 * song's status in the shared BaseAct.downloadManager and BaseAct.progressMapBase. It also
 * highlights the song BaseAct reports as playing, marks favourites from the favourites database,
 * and then decides whether the row carries a native ad slot. Every user action is forwarded to the
 * PagerItemControlListener, so setPagerItemControlListener must be called before rows can be
 * tapped, because the click handlers call it without a null check.
 */
package com.brabelor.musiclib.v2.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.helper.DatabaseHelper_Favourites;
import com.brabelor.musiclib.helper.PagerItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.SongListPagerEnt;
import com.brabelor.musiclib.v2.view.NativeAdvanceSingleList;

import java.util.ArrayList;

/**
 * Adapter for Listing songs of selected playlist. It shows all action controls
 * (Download,Set Ringtone, Favourite, Share, Play and Pause)
 */
public class SongPagerRVListItemsAdapter extends RecyclerView.Adapter<SongPagerRVListItemsAdapter.ViewHolder> {

    /**
     * Song list read by every bind and passed back whole to the listener callbacks; a null list
     * makes getItemCount report zero rows.
     */
    ArrayList<AudioCls> alAudio;
    BaseAct activity;
    DatabaseHelper_Favourites databaseHelper_Favourites;
    /**
     * Assigned only through setPagerItemControlListener; the row, play/pause, download, cancel,
     * ringtone and share handlers all call it directly.
     */
    PagerItemControlListener pagerItemControlListener;
    /**
     * Non-static inner class so the constructor can read the outer songListPagerEnt for view ids;
     * that field is set in the adapter constructor, before RecyclerView calls onCreateViewHolder.
     */
    public  class ViewHolder extends RecyclerView.ViewHolder{

        public TextView txtvwSongTitle;
        public TextView txtvwSongArtist;
        public ImageView imgvwSongPlayPause;
        public ProgressBar progBarDownload;
        public ImageView imgvwSongDownload;
        public ImageView imgvwDownloadCancel;
        public ImageView imgvwSongRingtone;
        public ImageView imgvwSongFavourite;
        public ImageView imgvwSongShare;
        public ProgressBar pbLoader;
        public FrameLayout flNativeListView;
        public RelativeLayout rlView;

        public ViewHolder(View v) {
            super(v);

            // Ids are taken from the entity rather than fixed resources, so the inflated layout
            // must contain a view of the cast type for each of these ids.
            txtvwSongTitle = (TextView)v.
                    findViewById(songListPagerEnt.res_id_txtvwSongTitle);
            txtvwSongArtist = (TextView)v.
                    findViewById(songListPagerEnt.res_id_txtvwSongArtist);
            imgvwSongPlayPause = (ImageView)v
                    .findViewById(songListPagerEnt.res_id_imgvwSongPlayPause);
            progBarDownload = (ProgressBar)
                    v.findViewById(songListPagerEnt.res_id_progBarDownload);
            imgvwSongDownload = (ImageView)v
                    .findViewById(songListPagerEnt.res_id_imgvwSongDownload);
            imgvwDownloadCancel = (ImageView)v
                    .findViewById(songListPagerEnt.res_id_imgvwDownloadCancel);
            imgvwSongRingtone = (ImageView)v
                    .findViewById(songListPagerEnt.res_id_imgvwSongRingtone);
            imgvwSongFavourite = (ImageView)v
                    .findViewById(songListPagerEnt.res_id_imgvwSongFavourite);
            imgvwSongShare = (ImageView)v
                    .findViewById(songListPagerEnt.res_id_imgvwSongShare);
            pbLoader = (ProgressBar)
                    v.findViewById(songListPagerEnt.songs_pb_loader);
            flNativeListView = (FrameLayout)v
                    .findViewById(songListPagerEnt.songs_fl_native);
            rlView = (RelativeLayout)v.findViewById(songListPagerEnt.songs_rl_native_view);

        }
    }

    /**
     * Supplies the row layout, view ids, normal and highlight colours, drawables and the
     * Favourite, ringtone, share and album-name flags consulted on every bind.
     */
    SongListPagerEnt songListPagerEnt;
    Utilities mUtilities;
    /**
     * Holds only the most recently created ad loader; each new ad row replaces the reference.
     */
    NativeAdvanceSingleList nativeAdvanceAdView;
    int iPagerPosition;

    /**
     * Constructor
     * 
     * @param activity {@link BaseAct} reference
     * @param alAudio {@link AudioCls} list of all audio files
     * @param songListPagerEnt {@link SongListPagerEnt} for list properties
     */
    public SongPagerRVListItemsAdapter(BaseAct activity, ArrayList<AudioCls> alAudio,
                                       SongListPagerEnt songListPagerEnt) {
        this.activity = activity;
        this.alAudio = alAudio;
        this.songListPagerEnt = songListPagerEnt;
        mUtilities = new Utilities(activity);
        databaseHelper_Favourites = new DatabaseHelper_Favourites(activity);

        // The static alLoadingLinks list shared through NativeAdvanceSingleList is emptied
        // whenever a new adapter is built, guarded against it being null.
        if (NativeAdvanceSingleList.alLoadingLinks != null) {
            NativeAdvanceSingleList.alLoadingLinks.clear();
        }
    }

    /**
     * Method for loading Native Ads every interval (for Admob)
     *
     * @param iIndex
     *            - current song index
     */
    private void loadNativeListAdd(ViewHolder v, int iIndex) {
        // Ad slots fall on positions 2 and 5, then every NATIVE_LIST_AD_INTERVAL rows after 5, and
        // only when online with AdMob native lists enabled; position 0 never gets one. With an
        // interval of 4 the slots after 5 are 9, 13, 17 and so on.
        if (iIndex != 0) {
            if (mUtilities.isOnline()) {
                if (AppConstants.bAdMobNativeListActive) {
                    if (iIndex == 2 || iIndex == 5) {
                        // A frame that already has a child holds this row's ad, so rebinding the
                        // row does not request another one.
                        if (v.flNativeListView.getChildCount() == 0) {
                            nativeAdvanceAdView = new NativeAdvanceSingleList(activity,v.pbLoader, v.flNativeListView, v.rlView);
                            nativeAdvanceAdView.loadAd(alAudio.get(iIndex).getStrSLink());
                        }
                        return;
                    } else if (iIndex > 5) {
                        // Example with interval 4: position 6 gives (6 - 5) % 4 = 1, so no ad and
                        // control falls through to hide the ad container.
                        if ((iIndex - 5) % AppConstants.NATIVE_LIST_AD_INTERVAL == 0)    {
                            if (v.flNativeListView.getChildCount() == 0) {
                                nativeAdvanceAdView = new NativeAdvanceSingleList(activity,v.pbLoader, v.flNativeListView, v.rlView);
                                nativeAdvanceAdView.loadAd(alAudio.get(iIndex).getStrSLink());
                            }
                            return;
                        }
                    }
                }
            }
        }
        // Every row that is not an ad slot, or that fails the online or AdMob checks, has its ad
        // container hidden; ad rows return earlier and leave that container's visibility as it
        // was.
        v.rlView.setVisibility(View.GONE);
        return;
    }

    /**
     * Method to show the contents (controls) of a song
     *
     * @param v - view holder of the current row
     * @param iIndex - current song index
     */
    private void updateSongControls(final ViewHolder v, final int iIndex) {
        boolean isRadio = alAudio.get(iIndex).getStrCategory()
                .equalsIgnoreCase("radio");
        final String strSLink = alAudio.get(iIndex).getStrSLink();
        // Download state is looked up by the song's link and decides below which of the download,
        // cancel, progress and ringtone views show.
        DownloadManager.Status status = BaseAct.downloadManager
                .getStatus(strSLink);
        v.txtvwSongTitle.setText(alAudio.get(iIndex).getStrTitle());

        // The secondary line shows the album when bShowAlbumName is set and the artist otherwise;
        // a null or empty value hides the view so the title stands alone.
        String strSongArtist = "";
        if (songListPagerEnt.bShowAlbumName) {
            strSongArtist = alAudio.get(iIndex).getStrAlbum();
        }
        else {
            strSongArtist = alAudio.get(iIndex).getStrArtist();
        }

        v.txtvwSongArtist.setText(strSongArtist);

        if (strSongArtist != null && !strSongArtist.equalsIgnoreCase("")) {
            v.txtvwSongArtist.setVisibility(View.VISIBLE);
        } else {
            v.txtvwSongArtist.setVisibility(View.GONE);
        }

        // hide downloads and favourites for radio
        if (isRadio) {
            v.imgvwSongFavourite.setVisibility(View.INVISIBLE);
            v.imgvwSongDownload.setVisibility(View.INVISIBLE);
            v.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
        } else {
            v.imgvwSongFavourite.setVisibility(View.VISIBLE);
            v.imgvwSongFavourite.setVisibility(View.VISIBLE);

            // show ringtone for completely downloaded files only
            if (status == DownloadManager.Status.COMPLETE) {
                v.imgvwSongDownload.setVisibility(View.INVISIBLE);
                v.progBarDownload.setVisibility(View.INVISIBLE);
                v.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
                if (songListPagerEnt.Item_Ringtone_Required == true) {
                    // show ringtone
                    v.imgvwSongRingtone.setVisibility(View.VISIBLE);
                }
            }

            // show download button for uncompleted files only
            if (status == DownloadManager.Status.INCOMPLETE) {
                // INCOMPLETE offers only the download button.
                v.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
                v.progBarDownload.setVisibility(View.INVISIBLE);
                v.imgvwSongDownload.setVisibility(View.VISIBLE);
                if (songListPagerEnt.Item_Ringtone_Required == true) {
                    v.imgvwSongRingtone.setVisibility(View.INVISIBLE);
                }
            }

            // IN_QUEUE shows only the cancel icon, so a queued download can be removed before it
            // starts.
            if (status == DownloadManager.Status.IN_QUEUE) {
                v.progBarDownload.setVisibility(View.INVISIBLE);
                v.imgvwDownloadCancel.setVisibility(View.VISIBLE);
                v.imgvwSongDownload.setVisibility(View.INVISIBLE);
                if (songListPagerEnt.Item_Ringtone_Required == true)
                    v.imgvwSongRingtone.setVisibility(View.INVISIBLE);
            }

            // An IN_PROGRESS song with no entry in progressMapBase yet is shown as if not started.
            // Otherwise a value of 0 to 99 shows the bar at that level, for example 42, while 100
            // or an out-of-range value hides the bar; in both cases cancel stays visible.
            if (status == DownloadManager.Status.IN_PROGRESS) {
                if (BaseAct.progressMapBase.containsKey(strSLink) == false) {
                    v.progBarDownload.setVisibility(View.INVISIBLE);
                    v.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
                    v.imgvwSongDownload.setVisibility(View.VISIBLE);
                } else {
                    int progress = BaseAct.progressMapBase.get(strSLink);
                    if (progress >= 0 && progress < 100) {
                        v.progBarDownload.setVisibility(View.VISIBLE);
                        v.progBarDownload.setProgress(progress);
                    } else {
                        v.progBarDownload.setVisibility(View.INVISIBLE);
                    }
                    v.imgvwDownloadCancel.setVisibility(View.VISIBLE);
                    v.imgvwSongDownload.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Download Click
        v.imgvwSongDownload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // check SD card availability
                if (!mUtilities.isSDCardAvailable()) {
                    // Without an SD card the click stops here, before the download limit or the
                    // network is checked.
                    Toast toast = Toast
                            .makeText(
                                    activity,
                                    AppConstants.SDCardNotAvailable,
                                    Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }

                // New downloads are refused once the download manager's list holds MAX_DOWNLOADS
                // entries; the button is kept visible so the user can try again later.
                if (BaseAct.downloadManager.getDownloadList().size() < BaseAct.MAX_DOWNLOADS) {
                    if (mUtilities.isOnline(activity)) {
                        // The button is hidden before the listener is told, so a second tap cannot
                        // queue the same song twice; when offline it is shown again and a network
                        // toast appears.
                        v.imgvwSongDownload.setVisibility(View.INVISIBLE);
                        pagerItemControlListener.onPagerItemDownloadClicked(iIndex, alAudio);

                    } else {
                        v.imgvwSongDownload.setVisibility(View.VISIBLE);
                        if (mUtilities != null) {
                            mUtilities
                                    .showToast(AppConstants.NetworkNotAvailable);
                        }
                    }
                } else {
                    Toast toast = Toast.makeText(activity,
                            "We cannot add more than "
                                    + BaseAct.MAX_DOWNLOADS + " files for downloading.",
                            Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    v.imgvwSongDownload.setVisibility(View.VISIBLE);
                }
            }
        });

        // Download Cancel Click
        v.imgvwDownloadCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The icon is hidden first, then the listener handles the cancellation for this
                // index.
                v.imgvwDownloadCancel.setVisibility(View.INVISIBLE);
                pagerItemControlListener.onPagerItemCancelClicked(iIndex, alAudio);

            }
        });

        // Colours are reset to normal on every bind so a row stops being highlighted once playback
        // has moved on.
        v.txtvwSongTitle.setTextColor(songListPagerEnt.res_color_item_normal);
        v.txtvwSongArtist.setTextColor(songListPagerEnt.res_color_item_normal);

        // Highlight needs every condition: a player that is playing, BaseAct.iPosition equal to
        // this index, the list artist id equal to the base artist id, FAVOURITE_LIST_ID not 1, and
        // a case-insensitive title match. The last checks stop a matching index in a different
        // list from highlighting this row.
        if (BaseAct.mediaPlayer != null
                && BaseAct.mediaPlayer.isPlaying()
                && BaseAct.iPosition == iIndex
                && BaseAct.LIST_ARTIST_ID == BaseAct.BASE_ARTIST_ID
                && FavouriteListActivity.FAVOURITE_LIST_ID != 1
                && BaseAct.strSongTitle.equalsIgnoreCase(alAudio.get(iIndex)
                .getStrTitle())) {

            v.txtvwSongTitle
                    .setTextColor(songListPagerEnt.res_color_item_highlight);
            v.txtvwSongArtist
                    .setTextColor(songListPagerEnt.res_color_item_highlight);
        }

        // show set / unset favourites as per requirement
        if (songListPagerEnt.Favourite_Required) {
            // set favourite selector
            if (databaseHelper_Favourites.getSong(alAudio.get(iIndex)
                    .getStrSLink()) != null) {
                v.imgvwSongFavourite
                        .setImageResource(songListPagerEnt.res_drawable_favourite_selected);
            } else {
                v.imgvwSongFavourite
                        .setImageResource(songListPagerEnt.res_drawable_favourite_normal);
            }

            v.imgvwSongFavourite.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The database is checked again at click time rather than trusting the icon. A
                    // present song is deleted and an absent one added, and the icon changes only
                    // when that call reports success; on failure the icon stays as it was and a
                    // toast explains.
                    AudioCls audioCls = alAudio.get(iIndex);
                    if (databaseHelper_Favourites
                            .getSong(audioCls.getStrSLink()) != null) {
                        // already exists
                        // if remove from database successful
                        if (databaseHelper_Favourites
                                .deleteSong(audioCls)) {
                            Toast toast = Toast
                                    .makeText(
                                            activity,
                                            "Song Removed from Favourites",
                                            Toast.LENGTH_SHORT);
                            // set center
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            v.imgvwSongFavourite
                                    .setImageResource(songListPagerEnt.res_drawable_favourite_normal);

                        } else {
                            Toast toast = Toast
                                    .makeText(
                                            activity,
                                            "Unable to remove Song from Favourites",
                                            Toast.LENGTH_SHORT);
                            // set center
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } else
                    // if doesnot exists in database
                    {
                        // if successfully added to database
                        if (databaseHelper_Favourites.addSong(alAudio
                                .get(iIndex))) {
                            Toast toast = Toast.makeText(activity,
                                    "Song Added to Favourites",
                                    Toast.LENGTH_SHORT);
                            // set center
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                            // show favourite symbol selected
                            v.imgvwSongFavourite
                                    .setImageResource(songListPagerEnt.res_drawable_favourite_selected);
                        } else {
                            Toast toast = Toast
                                    .makeText(
                                            activity,
                                            "Unable to add Song to Favourites",
                                            Toast.LENGTH_SHORT);
                            // set center
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                }
            });
        }

        // The play/pause icon and the whole row (set in onBindViewHolder) trigger the same
        // listener callback with the same index.
        v.imgvwSongPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pagerItemControlListener.onPagerItemPlayPauseClicked(iIndex, alAudio);

            }
        });

        // the row icon is always reset to play
        if (BaseAct.mediaPlayer != null) {
            if (BaseAct.mediaPlayer.isPlaying()) {
                strSLink.equalsIgnoreCase(BaseAct.mediaPlayer.getStrDataSoure());
            }

            // When no player exists the icon is not touched and keeps whatever drawable it last
            // had.
            v.imgvwSongPlayPause
                    .setImageResource(songListPagerEnt.res_drawable_list_play);

        }

        // Ringtone visibility is recomputed here for every row, radio included, and overrides the
        // earlier status branches: visible only for COMPLETE downloads.
        if (songListPagerEnt.Item_Ringtone_Required) {
            if (status == DownloadManager.Status.COMPLETE) {
                v.imgvwSongRingtone.setVisibility(View.VISIBLE);
            } else {
                v.imgvwSongRingtone.setVisibility(View.INVISIBLE);
            }

            v.imgvwSongRingtone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    pagerItemControlListener.onPagerItemRingtoneClicked(iIndex, alAudio);
                }
            });
        }

        // share click as per requirement
        if (songListPagerEnt.Item_Share_Required) {
            // Without Item_Share_Required this adapter attaches no share listener.
            v.imgvwSongShare.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    pagerItemControlListener.onItemShareClicked(iIndex, alAudio.get(iIndex).getStrTitle());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (alAudio != null) {
            return alAudio.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holderOuter,final int iIndex) {
        // Tapping anywhere on the row acts as the play/pause button for this index.
        holderOuter.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pagerItemControlListener.onPagerItemPlayPauseClicked(iIndex, alAudio);
            }
        });
        // Controls are bound first, then the ad slot is decided for the same holder.
        updateSongControls(holderOuter,iIndex);
        loadNativeListAdd(holderOuter,iIndex);

    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView only hands a
     * holder back to the position it was created for. onCreateViewHolder ignores viewType and
     * inflates the same layout, and this is what makes the ad frame child check hold per row.
     */
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public SongPagerRVListItemsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(songListPagerEnt.res_layout_songs_pager_list_item,
                        parent, false);
        return new SongPagerRVListItemsAdapter.ViewHolder(v);
    }

    /**
     * Must be called before rows are tapped; every click path in this adapter calls this listener
     * directly.
     */
    public void setPagerItemControlListener(PagerItemControlListener pagerItemControlListener) {
        this.pagerItemControlListener = pagerItemControlListener;
    }


    public void setPagerPosition(int iPagerPosition) {
        this.iPagerPosition = iPagerPosition;
    }

}
