/*
 * Shows wallpapers in a two-column RecyclerView grid, starts their downloads, and opens
 * PhotoViewerAct for a wallpaper that is already on disk. The screen configuration comes from the
 * static initFragment, and the wallpaper list comes from DataContainer. Download state comes from
 * the host BaseAct's download manager and progressMapBase. Download progress and status arrive
 * through the host after setDownloadListener registers this fragment, and only visible matching
 * rows are redrawn. Play, share, cancel, ringtone, favourite and caller tune controls have empty
 * bodies on this screen.
 */
package com.brabelor.musiclib.v2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.dm.Downloader.DownloadStatus;
import com.brabelor.musiclib.PhotoViewerAct;
import com.brabelor.musiclib.helper.DataContainer;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.WallpapersCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.adapter.WallpaperRVGridAdapter;
import com.brabelor.musiclib.v2.anim.DividerItemDecoration;
import com.brabelor.musiclib.v2.entity.WallpaperGridEnt;
import com.brabelor.musiclib.v2.listener.DownloadListener;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;
import com.brabelor.musiclib.helper.AnalyticsHelper;

import java.io.File;
import java.util.ArrayList;

public class WallpaperGridFragment extends Fragment implements
		ItemControlListener, DownloadListener, OnRVItemClickListener {
	public static final String TAG = "WallpaperListFragment";
	private RecyclerView rclvwWallpapers;
	private GridLayoutManager layoutManager;
	/**
	 * Set by initFragment and read in onCreate. It is static and shared by every instance.
	 */
	public static WallpaperGridEnt wallpaperGridEnt;
	WallpaperGridEnt mWallpaperGridEnt;
	WallpaperRVGridAdapter wallpaperRVGridAdapter;
	/**
	 * Filled from DataContainer in onCreateView. Its positions are the ones that clicks and
	 * download callbacks use.
	 */
	ArrayList<WallpapersCls> alWallpaper;
	private BaseAct activity;

	private Utilities mUtilities;

	// Keeps only the wallpapers whose download is complete
	private ArrayList<? extends Parcelable> getWallpapes(
			ArrayList<WallpapersCls> alWallpaperTemp) {
		ArrayList<WallpapersCls> alDownloaded = new ArrayList<WallpapersCls>();
		// Returns a new list in input order. An empty input gives an empty list.
		for (int i = 0; i < alWallpaperTemp.size(); i++) {
			if (activity.downloadManager
					.getStatus(alWallpaperTemp.get(i).getStrWLink()) == Status.COMPLETE) {
				alDownloaded.add(alWallpaperTemp.get(i));
			}
		}
		return alDownloaded;
	}

	/**
	 * Needs to be called before onCreate for onCreate to pick up the configuration.
	 */
	public static void initFragment(WallpaperGridEnt wallpaperGridEnt) {
		WallpaperGridFragment.wallpaperGridEnt = wallpaperGridEnt;
	}

	/**
	 * Builds a two-column vertical grid and stores the layoutManager that the download callbacks
	 * scan for visible rows. An empty non-null list shows the no-data toast.
	 */
	private void setupViews(View view) {

		rclvwWallpapers = (RecyclerView) view
				.findViewById(mWallpaperGridEnt.res_id_rclvwWallpapers);

		layoutManager = new GridLayoutManager(getActivity(), 2);
		layoutManager.setOrientation(GridLayoutManager.VERTICAL);
		// Every item spans one column, so items fill rows left to right. For example, index 3
		// lands in row 1, column 1, counting from 0.
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int i) {
				return 1;
			}
		});
		rclvwWallpapers.setHasFixedSize(true);
		rclvwWallpapers.setLayoutManager(layoutManager);
		rclvwWallpapers.addItemDecoration(new DividerItemDecoration(
				getActivity(), DividerItemDecoration.VERTICAL_LIST));
		wallpaperRVGridAdapter = new WallpaperRVGridAdapter(getActivity(),
				alWallpaper, mWallpaperGridEnt, activity.downloadManager, this,
				this);
		rclvwWallpapers.setAdapter(wallpaperRVGridAdapter);
		if (alWallpaper != null) {
			if (alWallpaper.size() > 0) {
			} else {
				mUtilities.showToast(AppConstants.DataNotAvailable);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a BaseAct. Download callbacks reach this fragment from
		// attach onward.
		this.activity = (BaseAct) activity;
		this.activity.setDownloadListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUtilities = new Utilities(activity);
		// The fresh instance field starts as null, so mWallpaperGridEnt ends up equal to the
		// static value.
		if (wallpaperGridEnt != null) {
			this.mWallpaperGridEnt = wallpaperGridEnt;
		}
		if (mWallpaperGridEnt == null) {
			mWallpaperGridEnt = wallpaperGridEnt;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mWallpaperGridEnt != null) {
			View view = inflater.inflate(
					mWallpaperGridEnt.res_layout_wallpaper_screen, container,
					false);
			getArguments().containsKey("com.brabelor.musiclib.WALLPAPER_LIST");
			// The list comes from DataContainer, not from the arguments.
			alWallpaper = DataContainer.getAlWallpapersCategory();
			MyLog.d(TAG, "getArguments alAudio = " + alWallpaper.size());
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
	}

	@Override
	public void onItemClick(View v, int pos) {
		// Opens the viewer only when the manager has a path for the link and a file exists at that
		// path. There is no network fallback, so a wallpaper that is not on disk only produces a
		// centered toast.
		String strWLink = alWallpaper.get(pos).getStrWLink();
		String filePath = activity.downloadManager
				.getFilePath(strWLink);
		if (filePath != null && new File(filePath).exists()) {
			AnalyticsHelper.getInstance(activity)
					.TrackEvent(
							"Wallpapers Screen",
							"Wallpaper Grid Item Clicked",
							"Wallpaper Grid Item Clicked",
							null);
			Intent intent = new Intent(activity,
					PhotoViewerAct.class);

			// The viewer receives the whole list together with the tapped position.
			intent.putExtra("position", pos);
			intent.putParcelableArrayListExtra(
					"com.brabelor.musiclib.WALLPAPER_LIST", alWallpaper);

			startActivity(intent);
		} else {
			Toast toast = Toast.makeText(activity,
					"Wallpaper is not downloaded",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	@Override
	public void onItemDownloadClicked(final int pos, String url) {
		// Registers this fragment again as the host's download listener before the download
		// starts.
		activity.setDownloadListener(this);
		AnalyticsHelper
				.getInstance(activity)
				.TrackEvent(
						"Wallpaper Screen",
						"Wallpaper Grid Download Button Clicked",
						"Download Button Clicked", null);
		// The host starts the download, and the cell is redrawn one second later to show the
		// manager's state at that time.
		activity.startItemDownloading(pos, url);
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				wallpaperRVGridAdapter.notifyItemChanged(pos);
			}
		}, 1000);
	}

	@Override
	public void onItemDownloadProgressChanged(final String url,
			final int iProgress) {
		MyLog.d(TAG, "onItemDownloadProgressChanged url=" + url
				+ "; iProgress=" + iProgress);
		synchronized (url) {
			activity.progressMapBase.put(url, iProgress);
			// With nothing laid out, i starts at NO_POSITION (-1), and the guard skips that pass.
			for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager
					.findLastVisibleItemPosition(); i++) {
				if (i != RecyclerView.NO_POSITION) {
					if (url.equalsIgnoreCase(alWallpaper.get(i).getStrWLink())) {
						// The child index is the adapter position minus the first visible
						// position. For example, a match at 9 with the first visible at 6 gives
						// child 3.
						View view = rclvwWallpapers
								.getChildAt(i
										- layoutManager
												.findFirstVisibleItemPosition());
						if (view != null) {
							WallpaperRVGridAdapter.ViewHolder holder = (WallpaperRVGridAdapter.ViewHolder) rclvwWallpapers
									.getChildViewHolder(view);
							wallpaperRVGridAdapter.bindViewHolder(holder, i);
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
		// Only a finished download drops its progress entry.
		if (downloadStatus == DownloadStatus.COMPLETE) {
			activity.progressMapBase
					.remove(strURL);
		}
		// Notifies only the first visible matching cell. An exception here is logged and nothing
		// else is refreshed.
		try {
			synchronized (strURL) {
				for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager
						.findLastVisibleItemPosition(); i++) {
					if (i != RecyclerView.NO_POSITION) {
						if (strURL.equalsIgnoreCase(alWallpaper.get(i)
								.getStrWLink())) {
							wallpaperRVGridAdapter.notifyItemChanged(i);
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
		}
	}

	@Override
	public void onItemShareClicked(int pos, String strLink) {
	}

	@Override
	public void onItemCancelClicked(int pos, String url) {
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

	@Override
	public void onResume() {
		super.onResume();

		// The adapter exists only after setupViews. Refreshing on resume redraws cells whose state
		// changed while the screen was away.
		if (wallpaperRVGridAdapter != null) {
			wallpaperRVGridAdapter.notifyDataSetChanged();
		}
	}

}
