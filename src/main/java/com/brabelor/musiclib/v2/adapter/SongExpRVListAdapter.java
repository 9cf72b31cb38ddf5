/*
 * Binds a list of songs to a RecyclerView where each row has a collapsible panel of song controls:
 * play, download, cancel, ringtone, favourite, caller tune and share. The layout, view ids,
 * drawables, colours and feature flags all come from songExpListEnt, so the same adapter can drive
 * different row designs. Only one row is tracked as expanded, through isExpanded and iExpPosition.
 * Tapping a row updates those two fields and calls notifyDataSetChanged, which rebinds every row
 * against the new state. The download status and the shared progress map decide which controls
 * each row shows. Favourites are read and written through DatabaseHelper_Favourites, and the
 * remaining actions go to ItemControlListener.
 */
package com.brabelor.musiclib.v2.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.brabelor.musiclib.v2.entity.SongExpListEnt;

import java.util.ArrayList;

public class SongExpRVListAdapter extends RecyclerView.Adapter<SongExpRVListAdapter.ViewHolder> {

    Context context;
    SongExpListEnt songExpListEnt;
    ArrayList<AudioCls> alAudio;

    DownloadManager downloadManager;

    ItemControlListener itemControlListener;

    /**
     * Row i is drawn expanded only when isExpanded is true and iExpPosition equals i. Collapsing
     * sets isExpanded to false, so after that no row is expanded, whatever iExpPosition holds.
     */
    boolean isExpanded = false;
    int iExpPosition = 0;

    Utilities mUtilities;
    DatabaseHelper_Favourites databaseHelper;
    /**
     * Stays null until onAttachedToRecyclerView runs, so collapseOthers needs the adapter to be
     * attached first.
     */
    RecyclerView recyclerView;

    public SongExpRVListAdapter(Context context, SongExpListEnt songExpListEnt, ArrayList<AudioCls> alAudio,
                                DownloadManager downloadManager, ItemControlListener itemControlListener) {
        this.context = context;
        this.songExpListEnt = songExpListEnt;
        this.alAudio = alAudio;
        this.downloadManager = downloadManager;
        this.itemControlListener = itemControlListener;
        mUtilities = new Utilities(context);
        databaseHelper = new DatabaseHelper_Favourites(context);
    }

    /**
     * Rebinds every visible row except the given position, so each one redraws from the shared
     * expansion state. The list must use a LinearLayoutManager, because of the cast.
     */
    private void collapseOthers(int intexpandedPosition) {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());

        int first = layoutManager.findFirstVisibleItemPosition();

        int last = layoutManager.findLastVisibleItemPosition();

        for (int i = first; i <= last; i++) {

            if (i != intexpandedPosition) {

                // Converts an adapter position to a child index by subtracting the first visible
                // position, for example first = 5 and i = 7 gives child 2. This relies on children
                // being laid out in adapter order.
                View v = recyclerView.getChildAt(i - first);

                // getChildAt returns null for an index with no child, so such rows are skipped.
                if (v != null) {

                    ViewHolder holder = (ViewHolder) recyclerView.getChildViewHolder(v);
                    bindViewHolder(holder, i);

                }

            }

        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself, while the
        // parent still supplies the layout parameters.
        View itemView = LayoutInflater.from(viewGroup.getContext()).
                inflate(songExpListEnt.res_layout_exp_song_list_item, viewGroup, false);
        return new ViewHolder(itemView);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // Holders are recycled, so the panel visibility must be reset from the shared state on
        // every bind. Otherwise a reused view would keep the expanded panel of the row it showed
        // before.
        viewHolder.linlayChildView.setVisibility((isExpanded && iExpPosition == i) ? View.VISIBLE : View.GONE);
        // Tapping collapsed row 3 makes its panel visible and sets iExpPosition = 3 and isExpanded
        // = true. notifyDataSetChanged then rebinds every row, so a row expanded earlier, such as
        // row 1, is hidden because iExpPosition no longer equals 1.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.linlayChildView.getVisibility() == View.VISIBLE) {
                    viewHolder.linlayChildView.setVisibility(View.GONE);
                    iExpPosition = i;
                    isExpanded = false;
                } else {
                    viewHolder.linlayChildView.setVisibility(View.VISIBLE);
                    iExpPosition = i;
                    isExpanded = true;
                }

                // Updates the selector icon straight away; the rebind in updateSongControls sets
                // it again from the panel visibility.
                if (songExpListEnt.Selector_Required) {
                    viewHolder.imgvwSelector.setImageResource(isExpanded ? songExpListEnt.res_drawable_selector_selected : songExpListEnt.res_drawable_selector_normal);
                }

                notifyDataSetChanged();
            }
        });

        updateSongControls(viewHolder, i);

    }

    /**
     * Runs on every bind and fills in the texts, the title highlight, the download control states
     * and all click listeners for the row at pos.
     */
    private void updateSongControls(final ViewHolder viewHolder, final int pos) {

        // The song link is the key shared by the download manager status, BaseAct.progressMapBase
        // and the favourites database.
        final String strSLink = alAudio.get(pos).getStrSLink();
        DownloadManager.Status status = downloadManager.getStatus(strSLink);

        String strTitle = alAudio.get(pos).getStrTitle();
        viewHolder.txtvwSongTitle.setText(strTitle);
        String strArtistorAlbum = "";
        if (songExpListEnt.bShowAlbumName) {
            strArtistorAlbum = alAudio.get(pos).getStrAlbum();
        } else {
            strArtistorAlbum = alAudio.get(pos).getStrArtist();
        }
        viewHolder.txtvwSongArtist.setText(strArtistorAlbum);

        // The artist or album line is hidden when the chosen value is null or empty.
        if (strArtistorAlbum != null && !strArtistorAlbum.equals("")) {
            viewHolder.txtvwSongArtist.setVisibility(View.VISIBLE);
        } else {
            viewHolder.txtvwSongArtist.setVisibility(View.GONE);
        }

        // Replaces the texts set above with upper-case versions of the same values.
        if (songExpListEnt.setAllCaps) {
            if (strArtistorAlbum != null)
                viewHolder.txtvwSongArtist.setText(strArtistorAlbum.toUpperCase());
            viewHolder.txtvwSongTitle.setText(alAudio.get(pos).getStrTitle().toUpperCase());
        }

        // Both this block and the next depend on PositionThisWeek_Required. The "" + value
        // concatenation turns the number into text.
        if (songExpListEnt.PositionThisWeek_Required) {
            final String iPosThisWeek = "" + alAudio.get(pos).getiPosThisWeek();
            viewHolder.txtvwPosThisWeek.setText(iPosThisWeek);
        }

        if (songExpListEnt.PositionThisWeek_Required) {
            final String iPosLastWeek = "" + alAudio.get(pos).getiPosLastWeek();
            viewHolder.txtvwPosLastWeek.setText(iPosLastWeek);
        }

        // Reads the panel visibility, which onBindViewHolder set just before this call, so the
        // icon matches the row's expanded state.
        if (songExpListEnt.Selector_Required) {
            viewHolder.imgvwSelector.setImageResource(viewHolder.linlayChildView.getVisibility() == View.VISIBLE ?
                    songExpListEnt.res_drawable_selector_selected : songExpListEnt.res_drawable_selector_normal);
        }

        // The title is highlighted only when playback is running and four conditions all hold. The
        // row index must equal BaseAct.iPosition, and the list and base artist ids must match.
        // FAVOURITE_LIST_ID must not be 1, and the title must equal the playing title, ignoring
        // case. With no player, or a player that is not playing, the title colour is left
        // unchanged.
        if (BaseAct.mediaPlayer != null) {
            if (BaseAct.mediaPlayer.isPlaying()) {
                viewHolder.txtvwSongTitle.setTextColor((BaseAct.iPosition == pos
                        && BaseAct.LIST_ARTIST_ID == BaseAct.BASE_ARTIST_ID
                        && FavouriteListActivity.FAVOURITE_LIST_ID != 1)

                        && strTitle.equalsIgnoreCase(BaseAct.strSongTitle)
                        ? songExpListEnt.res_color_item_highlight : songExpListEnt.res_color_item_normal);
            } else if (BaseAct.bSongPaused) {

            }
        }

        if (songExpListEnt.Typeface_Required) {
            if (songExpListEnt.typeface != null) {
                viewHolder.txtvwSongPlay.setTypeface(songExpListEnt.typeface);
                viewHolder.txtvwSongDownload.setTypeface(songExpListEnt.typeface);
                viewHolder.txtvwDownloadCancel.setTypeface(songExpListEnt.typeface);
                viewHolder.txtvwSetRingtone.setTypeface(songExpListEnt.typeface);
                viewHolder.txtvwFavouriteIcon.setTypeface(songExpListEnt.typeface);
                viewHolder.txtvwSongCallertune.setTypeface(songExpListEnt.typeface);
            }
        }

        // Each download status shows one action. INCOMPLETE shows download, COMPLETE shows
        // set-ringtone, and the queued and in-progress states show cancel. IN_QUEUE leaves the
        // progress bar as it is.
        if (status == DownloadManager.Status.INCOMPLETE) {
            viewHolder.txtvwDownloadCancel.setVisibility(View.INVISIBLE);
            viewHolder.txtvwSetRingtone.setVisibility(View.INVISIBLE);
            viewHolder.txtvwSongDownload.setVisibility(View.VISIBLE);
            viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
            viewHolder.progBarDownload.setProgress(0);
        }
        if (status == DownloadManager.Status.COMPLETE) {
            viewHolder.txtvwSetRingtone.setVisibility(View.VISIBLE);
            viewHolder.txtvwSongDownload.setVisibility(View.INVISIBLE);
            viewHolder.txtvwDownloadCancel.setVisibility(View.INVISIBLE);
            viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
            viewHolder.progBarDownload.setProgress(0);
        }
        if (status == DownloadManager.Status.IN_QUEUE) {
            viewHolder.txtvwDownloadCancel.setVisibility(View.VISIBLE);
            viewHolder.txtvwSongDownload.setVisibility(View.INVISIBLE);
            viewHolder.txtvwSetRingtone.setVisibility(View.INVISIBLE);
        }
        if (status == DownloadManager.Status.IN_PROGRESS) {
            if (BaseAct.progressMapBase.containsKey(strSLink)) {
                int progress = BaseAct.progressMapBase.get(strSLink);

                // Only values from 0 to 99 show the bar. For example, 45 shows the bar at 45,
                // while 100 or a negative value hides it.
                if (progress >= 0 && progress < 100) {
                    viewHolder.progBarDownload.setVisibility(View.VISIBLE);
                    viewHolder.progBarDownload.setProgress(progress);
                } else {
                    viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
                }

                viewHolder.txtvwDownloadCancel.setVisibility(View.VISIBLE);
                viewHolder.txtvwSongDownload.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
                viewHolder.progBarDownload.setProgress(0);
                viewHolder.txtvwDownloadCancel.setVisibility(View.INVISIBLE);
            }
        }

        // Listeners are set again on every bind, so each one captures the current pos and strSLink
        // of the recycled holder.
        viewHolder.txtvwSongPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemControlListener.onItemPlayPauseClicked(pos, strSLink);
            }
        });

        viewHolder.txtvwSongDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three checks run in order: storage availability, then the download list size
                // against SongListAct.MAX_DOWNLOADS, then network connectivity. Each failure shows
                // a message instead of starting a download.
                if (mUtilities.isSDCardAvailable()) {

                    if (downloadManager.getDownloadList().size() < SongListAct.MAX_DOWNLOADS) {
                        if (mUtilities.isOnline(context)) {

                            // The row switches to the cancel control before the listener is told,
                            // without waiting for the download to start.
                            viewHolder.txtvwSongDownload.setVisibility(View.INVISIBLE);
                            viewHolder.txtvwDownloadCancel.setVisibility(View.VISIBLE);

                            itemControlListener.onItemDownloadClicked(pos, alAudio.get(pos).getStrSLink());

                        } else {
                            viewHolder.txtvwSongDownload.setVisibility(View.VISIBLE);

                            if (mUtilities != null) {
                                mUtilities.showToast(AppConstants.NetworkNotAvailable);
                            }
                        }
                    } else {
                        // The message text uses BaseAct.MAX_DOWNLOADS for the limit it reports.
                        Toast toast = Toast.makeText(context,
                                "We can not add more than " + BaseAct.MAX_DOWNLOADS + " files for downloading.",
                                Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER,
                                0, 0);
                        toast.show();

                        viewHolder.txtvwSongDownload.setVisibility(View.VISIBLE);
                    }

                } else {
                    Toast toast = Toast.makeText(context,
                            AppConstants.SDCardNotAvailable, Toast.LENGTH_SHORT);

                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });

        viewHolder.txtvwDownloadCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides cancel at once; the listener is responsible for the actual cancellation.
                viewHolder.txtvwDownloadCancel.setVisibility(View.INVISIBLE);
                itemControlListener.onItemCancelClicked(pos, strSLink);
            }
        });

        // A non-null lookup result means the song is stored as a favourite, which picks the
        // selected icon and colour.
        if (databaseHelper.getSong(strSLink) != null) {
            viewHolder.txtvwFavouriteIcon.setCompoundDrawablesWithIntrinsicBounds(songExpListEnt.res_drawable_favourite_selected, 0, 0, 0);
            viewHolder.txtvwFavouriteIcon.setTextColor(songExpListEnt.res_color_favourite_selected);
        } else {
            viewHolder.txtvwFavouriteIcon.setCompoundDrawablesWithIntrinsicBounds(songExpListEnt.res_drawable_favourite_normal, 0, 0, 0);
            viewHolder.txtvwFavouriteIcon.setTextColor(songExpListEnt.res_color_favourite_normal);
        }

        viewHolder.txtvwFavouriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks membership again at click time and toggles it, so the action matches the
                // database even if the icon drawn at bind time is out of date.
                AudioCls audio = alAudio.get(pos);
                Toast toast;

                if (databaseHelper.getSong(audio.getStrSLink()) != null) {
                    if (!databaseHelper.deleteSong(audio)) {
                        toast = Toast.makeText(context, "Unable to remove Song from Favourites", Toast.LENGTH_SHORT);
                    } else {
                        viewHolder.txtvwFavouriteIcon.setCompoundDrawablesWithIntrinsicBounds(songExpListEnt.res_drawable_favourite_normal, 0, 0, 0);
                        viewHolder.txtvwFavouriteIcon.setTextColor(songExpListEnt.res_color_favourite_normal);
                        toast = Toast.makeText(context, "Song Removed from Favourites", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                    }
                } else {
                    // A successful add shows its own message and returns early. Every other branch
                    // leaves a toast to be shown at the end.
                    if (databaseHelper.addSong(audio)) {
                        toast = Toast.makeText(context, "Song Added to Favourites", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        viewHolder.txtvwFavouriteIcon.setCompoundDrawablesWithIntrinsicBounds(songExpListEnt.res_drawable_favourite_selected, 0, 0, 0);
                        viewHolder.txtvwFavouriteIcon.setTextColor(songExpListEnt.res_color_favourite_selected);
                        return;
                    } else {
                        toast = Toast.makeText(context, "Unable to add Song to Favourites", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                    }
                }
                toast.show();
            }

        });

        viewHolder.txtvwSongCallertune.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemControlListener.onItemCallertuneClicked(pos, strSLink);
            }
        });

        viewHolder.txtvwSetRingtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemControlListener.onItemRingtoneClicked(pos, strSLink);

            }
        });

        // The share listener is attached only when the share feature is enabled for this layout.
        if (songExpListEnt.Item_Share_Required) {
            viewHolder.imgvwSongShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemControlListener.onItemShareClicked(pos, alAudio.get(pos).getStrTitle());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as an empty one, giving no rows.
        return alAudio != null ? alAudio.size() : 0;
    }

    /**
     * Looks up every view by an id from songExpListEnt, so the ids must belong to the inflated
     * layout. Views used without a flag check, such as the play and download controls, must be
     * present in that layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtvwSongTitle, txtvwSongArtist, txtvwPosThisWeek, txtvwPosLastWeek, txtvwSongPlay,
                txtvwSongDownload, txtvwDownloadCancel, txtvwSetRingtone, txtvwFavouriteIcon, txtvwSongCallertune;

        LinearLayout linlayChildView;

        public ImageView imgvwSelector, imgvwSongShare;
        public ProgressBar progBarDownload;

        public ViewHolder(View itemView) {
            super(itemView);

            txtvwSongTitle = (TextView) itemView.findViewById(songExpListEnt.res_id_txtvwSongTitle);
            txtvwSongArtist = (TextView) itemView.findViewById(songExpListEnt.res_id_txtvwSongArtist);
            progBarDownload = (ProgressBar) itemView.findViewById(songExpListEnt.res_id_progBarDownload);
            txtvwPosThisWeek = (TextView) itemView.findViewById(songExpListEnt.res_id_txtvwPosThisWeek);
            txtvwPosLastWeek = (TextView) itemView.findViewById(songExpListEnt.res_id_txtvwPosLastWeek);
            imgvwSelector = (ImageView) itemView.findViewById(songExpListEnt.res_id_imgvwSelector);

            txtvwSongPlay = (TextView) itemView.findViewById(songExpListEnt.res_id_txtvwSongPlay);
            txtvwSongDownload = (TextView) itemView.findViewById(songExpListEnt.res_id_txtvwSongDownload);
            txtvwDownloadCancel = (TextView) itemView.findViewById(songExpListEnt.res_id_txtvwSongCancel);
            txtvwSetRingtone = (TextView) itemView.findViewById(songExpListEnt.res_id_txtvwSongRingtone);
            txtvwFavouriteIcon = (TextView) itemView.findViewById(songExpListEnt.res_id_txtvwSongFavourite);
            txtvwSongCallertune = (TextView) itemView.findViewById(songExpListEnt.res_id_txtvwSongCallertune);

            linlayChildView = (LinearLayout) itemView.findViewById(songExpListEnt.res_id_linlayChildView);

            imgvwSongShare = (ImageView) itemView.findViewById(songExpListEnt.res_id_imgvwSongShare);
        }
    }
}
