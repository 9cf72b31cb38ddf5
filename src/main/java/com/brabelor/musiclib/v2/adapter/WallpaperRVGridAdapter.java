/*
 * Shows wallpapers as a grid of thumbnails, each with a download button and a progress bar laid
 * out from a WallpaperGridEnt. Thumbnails load from the thumbnail link through ImageLoader_new.
 * The full wallpaper link is the key for the DownloadManager status, the progress in the static
 * BaseAct.progressMapBase, and the download request sent to ItemControlListener. Row taps go to
 * OnRVItemClickListener with the position.
 */
package com.brabelor.musiclib.v2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.lazylist.ImageLoader_new;
import com.brabelor.musiclib.template.WallpapersCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.entity.WallpaperGridEnt;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;

import java.util.ArrayList;

public class WallpaperRVGridAdapter extends RecyclerView.Adapter<WallpaperRVGridAdapter.ViewHolder> {

    Context context;
    ArrayList<WallpapersCls> alWallpaper;
    WallpaperGridEnt wallpaperGridEnt;
    DownloadManager downloadManager;
    ItemControlListener itemControlListener;
    OnRVItemClickListener itemClickListener;
    Utilities mUtilities;
    /**
     * Built on the application context rather than the context passed in; it is public, so code
     * outside the adapter can reach the same loader.
     */
    public ImageLoader_new imageLoader;

    public WallpaperRVGridAdapter(Context context, ArrayList<WallpapersCls> alWallpaper, WallpaperGridEnt wallpaperGridEnt,
                                  DownloadManager downloadManager, ItemControlListener itemControlListener, OnRVItemClickListener itemClickListener) {
        this.context = context;
        this.alWallpaper = alWallpaper;
        this.wallpaperGridEnt = wallpaperGridEnt;
        this.downloadManager = downloadManager;
        this.itemControlListener = itemControlListener;
        this.itemClickListener = itemClickListener;
        mUtilities = new Utilities(context);
        imageLoader = new ImageLoader_new(context.getApplicationContext());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgvwWallpaperThumb, imgvwWallpaperDownload;
        public ProgressBar progBarDownload;

        public ViewHolder(View view) {
            super(view);
            imgvwWallpaperThumb = (ImageView) view.findViewById(wallpaperGridEnt.res_id_imgvwWallpaperThumb);
            imgvwWallpaperDownload = (ImageView) view.findViewById(wallpaperGridEnt.res_id_imgvwWallpaperDownload);
            progBarDownload = (ProgressBar) view.findViewById(wallpaperGridEnt.res_id_progBarDownload);
        }
    }

    @Override
    public int getItemCount() {
        if (alWallpaper != null)
            return alWallpaper.size();
        else
            return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(wallpaperGridEnt.res_layout_wallpaper_grid_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The full wallpaper link, not the thumbnail link, identifies the download.
        final String url = alWallpaper.get(position).getStrWLink();

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(v, position);
            }
        });

        imageLoader.DisplayImage(alWallpaper.get(position).getStrTLink(), viewHolder.imgvwWallpaperThumb);

        DownloadManager.Status status = downloadManager.getStatus(url);
        // The bar is hidden on every bind and shown again only for an active download whose
        // progress is in range.
        viewHolder.progBarDownload.setVisibility(View.INVISIBLE);
        if (status == DownloadManager.Status.COMPLETE) {
            viewHolder.imgvwWallpaperDownload.setVisibility(View.INVISIBLE);
        } else if (status == DownloadManager.Status.IN_PROGRESS || status == DownloadManager.Status.IN_QUEUE) {
            viewHolder.imgvwWallpaperDownload.setVisibility(View.INVISIBLE);
            if (BaseAct.progressMapBase.containsKey(url)) {
                int progress = BaseAct.progressMapBase.get(url);
                // Only values from 1 to 99 show the bar. A download at 0 stays hidden until it
                // first reports progress above zero, and 100 stays hidden.
                if (progress > 0 && progress < 100) {
                    viewHolder.progBarDownload.setVisibility(View.VISIBLE);
                    viewHolder.progBarDownload.setProgress(progress);
                }
            }
        } else {
            // Any status other than COMPLETE, IN_PROGRESS or IN_QUEUE offers the download button.
            viewHolder.imgvwWallpaperDownload.setVisibility(View.VISIBLE);
        }

        // The only check before a download is requested is the network state.
        viewHolder.imgvwWallpaperDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUtilities.isOnline(context)) {
                    viewHolder.imgvwWallpaperDownload.setVisibility(View.INVISIBLE);
                    itemControlListener.onItemDownloadClicked(position, url);
                } else {
                    // When offline, the button is made visible again, and a dialog rather than a
                    // toast reports the missing network.
                    viewHolder.imgvwWallpaperDownload.setVisibility(View.VISIBLE);
                    mUtilities.showDialog(AppConstants.NetworkNotAvailable, context);
                }
            }
        });
    }
}
