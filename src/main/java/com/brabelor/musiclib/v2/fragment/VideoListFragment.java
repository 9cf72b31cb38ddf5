/*
 * Shows a vertical list of videos in a RecyclerView and handles the row controls for play,
 * download, cancel and share. The screen configuration is handed in through the static
 * initFragment before the fragment is created. The video list comes from the fragment arguments in
 * onCreateView. The host BaseAct supplies the download manager and the progressMapBase map keyed
 * by URL, and it passes download callbacks here after setDownloadListener registers this fragment.
 * Playing opens VideoViewAct with the local file when a finished download exists on disk, and
 * otherwise with the remote link if the device is online.
 */
package com.brabelor.musiclib.v2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.dm.Downloader.DownloadStatus;
import com.brabelor.musiclib.VideoViewAct;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.VideoCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.adapter.VideoRVListAdapter;
import com.brabelor.musiclib.v2.anim.DividerItemDecoration;
import com.brabelor.musiclib.v2.entity.VideoListEnt;
import com.brabelor.musiclib.v2.listener.DownloadListener;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;
import com.brabelor.musiclib.helper.AnalyticsHelper;

import java.io.File;
import java.util.ArrayList;

public class VideoListFragment extends Fragment implements
        ItemControlListener, DownloadListener, OnRVItemClickListener {
    public static final String TAG = "VideoListFragment";
    private RecyclerView rclvwVideos;
    private LinearLayoutManager layoutManager;
    /**
     * Set by initFragment and read in onCreate. Because it is static, every instance shares it and
     * it holds the last configuration passed in.
     */
    public static VideoListEnt videoListEnt;
    /**
     * Per-instance screen configuration that supplies the layout and RecyclerView ids. If it is
     * null when onCreateView runs, the fragment takes the restart branch.
     */
    VideoListEnt mVideoListEnt;
    VideoRVListAdapter videoRVListAdapter;
    /**
     * Video items read from the arguments. Positions in this list are the adapter positions that
     * every click and download callback uses.
     */
    ArrayList<VideoCls> alVideo;
    /**
     * Host activity, cast to BaseAct in onAttach. It holds the download manager, the progress map
     * and the share and restart helpers used here.
     */
    BaseAct activity;

    private Utilities mUtilities;
    /**
     * Result of checkLocalVideoFile. onItemPlayPauseClicked reads it right after that call
     * returns.
     */
    String strLocalVideoURL = null;

    /**
     * Returns true only when the manager reports COMPLETE for strVideoURL and a file exists at the
     * stored path, so strVideoURL must be set first. It also leaves the manager's path, which may
     * be null, in strLocalVideoURL. The two log branches separate a URL that has a path but is not
     * complete from a URL with no path at all.
     */
    private boolean checkLocalVideoFile() {
        strLocalVideoURL = activity.downloadManager
                .getFilePath(strVideoURL);
        if (activity.downloadManager
                .getStatus(strVideoURL) == Status.COMPLETE) {
            strLocalVideoURL = activity.downloadManager
                    .getFilePath(strVideoURL);
            if (new File(strLocalVideoURL).exists()) {
                MyLog.d("VideoListActivity", "playing local video file = "
                        + strLocalVideoURL);
                return true;
            }
        } else {
            if (strLocalVideoURL != null) {
                MyLog.d("VideoListActivity", "no local video file = "
                        + strLocalVideoURL);
            } else {
                MyLog.d("VideoListActivity", "no download file = "
                        + strVideoURL);
            }
        }
        return false;
    }

    /**
     * Link of the item being played, assigned before checkLocalVideoFile is called.
     */
    String strVideoURL = null;

    /**
     * Needs to be called before onCreate for onCreate to pick up the configuration.
     */
    public static void initFragment(VideoListEnt videoListEnt) {
        VideoListFragment.videoListEnt = videoListEnt;
    }

    /**
     * Attaches a vertical LinearLayoutManager, a divider and an adapter to the RecyclerView found
     * by the configured id. The adapter gets this fragment as both its item-control listener and
     * its click listener. The layoutManager stored here is what the download callbacks use to find
     * visible rows. An empty non-null list shows the no-data toast, and a null list shows nothing.
     */
    private void setupViews(View view) {

        rclvwVideos = (RecyclerView) view
                .findViewById(mVideoListEnt.res_id_rclvwVideos);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rclvwVideos.setHasFixedSize(true);
        rclvwVideos.setLayoutManager(layoutManager);
        rclvwVideos.addItemDecoration(new DividerItemDecoration(
                getActivity(), DividerItemDecoration.VERTICAL_LIST));
        videoRVListAdapter = new VideoRVListAdapter(getActivity(),
                mVideoListEnt, alVideo, activity.downloadManager, this,
                this);
        rclvwVideos.setAdapter(videoRVListAdapter);
        if (alVideo != null) {
            if (alVideo.size() > 0) {
            } else {
                mUtilities.showToast(AppConstants.DataNotAvailable);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a BaseAct. Registering here routes download callbacks
        // to this fragment from attach onward.
        this.activity = (BaseAct) activity;
        this.activity.setDownloadListener(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUtilities = new Utilities(activity);
        // The fresh instance field starts as null, so both checks together leave mVideoListEnt
        // equal to the static value.
        if (videoListEnt != null) {
            this.mVideoListEnt = videoListEnt;
        }
        if (mVideoListEnt == null) {
            mVideoListEnt = videoListEnt;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mVideoListEnt != null) {
            View view = inflater.inflate(mVideoListEnt.res_layout_video_screen,
                    container, false);
            // The list is read only when the arguments carry the key. It is assigned before
            // setupViews passes it to the adapter.
            if (getArguments().containsKey("com.brabelor.musiclib.VIDEO_LIST"))
                alVideo = getArguments().getParcelableArrayList(
                        "com.brabelor.musiclib.VIDEO_LIST");
            MyLog.d(TAG, "getArguments alAudio = " + alVideo.size());
            setupViews(view);
            BaseAct.hideAdView(false);
            return view;
        } else {
            // No screen configuration: request an app restart and close
            Intent intent = new Intent(getActivity()
                    .getApplicationContext().getPackageName()
                    + ".RESTART_APP");
            activity.sendBroadcast(intent);
            activity.removeNotification();
            activity.setResult(5);
            activity.finish();
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onItemPlayPauseClicked(int pos, String url) {
        // The url parameter is not used. The link is read again from alVideo at pos, so pos must
        // be a valid index.
        strVideoURL = alVideo.get(pos).getStrVLink();
        Intent i = new Intent(activity, VideoViewAct.class);
        // The local branch needs no network. The online check runs only on the remote branch. When
        // offline, the method returns before it starts an activity or sends analytics.
        if (checkLocalVideoFile()) {
            i.putExtra("videoUrl", strLocalVideoURL);
            i.putExtra("isLocal", true);
        } else {
            if (!mUtilities.isOnline()) {
                mUtilities.showToast(AppConstants.NetworkNotAvailable);
                return;
            }
            i.putExtra("videoUrl", strVideoURL);
            i.putExtra("isLocal", false);
        }
        i.putExtra("position", pos);
        // The whole list travels with the start position instead of a single item.
        i.putParcelableArrayListExtra("com.brabelor.musiclib.VIDEO_LIST", alVideo);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        AnalyticsHelper.getInstance(activity)
                .TrackEvent("Videos Screen",
                        "Videos List Item Clicked",
                        "Videos List Item Clicked",
                        null);
    }

    @Override
    public void onItemClick(View v, int pos) {
        // A tap on a row takes the same path as the play button.
        onItemPlayPauseClicked(pos, alVideo.get(pos).getStrVLink());
    }

    @Override
    public void onItemDownloadClicked(final int pos, String url) {
        // Registers this fragment again as the host's download listener before the download
        // starts.
        activity.setDownloadListener(this);
        String strTitle = alVideo.get(pos).getStrTitle();
        AnalyticsHelper.getInstance(activity).TrackEvent(
                "Video Screen",
                "Video List Download Button Clicked",
                "Download Button Clicked - "
                        + strTitle, null);
        // The host starts the download. One second later the row is redrawn so it shows whatever
        // state the download manager reports by then.
        activity.startItemDownloading(pos, url);
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoRVListAdapter.notifyItemChanged(pos);
            }
        }, 1000);
    }

    /**
     * Stores the latest progress for the URL in the host's shared map, then rebinds the matching
     * row only if it is on screen. Off-screen rows are left alone. Locking on url serializes
     * callbacks only when they pass the same String object.
     */
    @Override
    public void onItemDownloadProgressChanged(final String url,
                                              final int iProgress) {
        MyLog.d(TAG, "onItemDownloadProgressChanged url=" + url
                + "; iProgress=" + iProgress);
        synchronized (url) {
            activity.progressMapBase.put(url, iProgress);
            // When nothing is laid out, both ends are NO_POSITION (-1), so the loop runs once with
            // i = -1 and the guard skips it.
            for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager
                    .findLastVisibleItemPosition(); i++) {
                if (i != RecyclerView.NO_POSITION) {
                    if (url.equalsIgnoreCase(alVideo.get(i)
                            .getStrVLink())) {
                        // Turns an adapter position into a child index. For example, with the
                        // first visible position at 5 and a match at 7, the row is child 2.
                        View view = rclvwVideos.getChildAt(i
                                - layoutManager.findFirstVisibleItemPosition());
                        if (view != null) {
                            VideoRVListAdapter.ViewHolder holder = (VideoRVListAdapter.ViewHolder) rclvwVideos
                                    .getChildViewHolder(view);
                            // Rebinds the existing holder in place instead of going through
                            // notifyItemChanged.
                            videoRVListAdapter.bindViewHolder(holder, i);
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onDownloadStatusChanged(DownloadStatus downloadStatus,
                                        String strURL, String strFile) {
        MyLog.d(TAG, "onDownloadStatusChanged status=" + downloadStatus
                + "; Url=" + strURL + "; filePath=" + strFile);
        // A finished download drops its progress entry, while any other status keeps its entry.
        if (downloadStatus == DownloadStatus.COMPLETE) {
            activity.progressMapBase
                    .remove(strURL);
        }
        try {
            synchronized (strURL) {
                // Refreshes only the first visible row whose link matches the URL, ignoring case.
                for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager
                        .findLastVisibleItemPosition(); i++) {
                    if (i != RecyclerView.NO_POSITION) {
                        if (strURL.equalsIgnoreCase(alVideo.get(i)
                                .getStrVLink())) {
                            videoRVListAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d(TAG,
                    "onDownloadStatusChanged IllegalStateException="
                            + e.getMessage());
            // If the scan throws, every row is refreshed instead.
            videoRVListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsHelper.getInstance(activity).onStart(
                AppConstants.Google_Analytics_ID,
                "Video List");
    }

    @Override
    public void onStop() {
        AnalyticsHelper.getInstance(activity).onStop(
                "Video List");
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The adapter exists only after setupViews has run. Refreshing on resume redraws rows
        // whose download state changed while the screen was away.
        if (videoRVListAdapter != null) {
            videoRVListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemShareClicked(int pos, String strLink) {
        activity.createShareIntent(strLink);
    }

    /**
     * Removes the progress entry first and keeps its old value. It reads the status before
     * cancelling, because the toast and icon decisions depend on the state before the cancel. The
     * toast shows only for an unfinished download that had reported progress. If the URL equals
     * the host's strSongURL, the host's download icon is shown again. The row is redrawn at once
     * and again after one second.
     */
    @Override
    public void onItemCancelClicked(final int pos, String url) {
        String strTitle = alVideo.get(pos).getStrTitle();
        Integer iProgress = activity.progressMapBase.remove(url);
        AnalyticsHelper.getInstance(activity).TrackEvent(
                "Video Screen",
                "Video List Cancel Clicked",
                "Video List Cancel Clicked - " + strTitle, null);
        Status status = activity.downloadManager.getStatus(url);
        activity.downloadManager.cancelDownload(url);
        if (status == Status.COMPLETE) {
        } else if (status == Status.IN_PROGRESS || status == Status.IN_QUEUE
                || status == Status.INCOMPLETE) {
            if (iProgress != null) {
                Toast toast = Toast.makeText(activity, "Song download cancelled", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            if (url.equalsIgnoreCase(activity.strSongURL))
                activity.imgvwDownload.setVisibility(View.VISIBLE);
        }
        videoRVListAdapter.notifyItemChanged(pos);
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoRVListAdapter.notifyItemChanged(pos);
            }
        }, 1000);
    }

    @Override
    public void onItemRingtoneClicked(int pos, String strLink) {
    }

    @Override
    public void onItemFavouriteClicked(int pos, String strLink) {
    }

    @Override
    public void onItemCallertuneClicked(int pos, String strLink) {
    }

}
