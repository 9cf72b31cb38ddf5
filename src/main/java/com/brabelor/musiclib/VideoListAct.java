/*
 * Lists videos passed in the launching intent, using a VideoListEntity stored statically by
 * initVideoListAct for layout IDs, header text and options. Tapping a row opens VideoViewAct with
 * the downloaded file when one is complete and present, otherwise the remote link if online,
 * otherwise a dialog. Row buttons arrive through ItemControlListener: download either queues the
 * link in downloadManager or first asks for an in-app purchase, and cancel stops a running
 * download. Download callbacks keep progressMapBase current and redraw the affected rows.
 */
package com.brabelor.musiclib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.dm.Downloader;
import com.brabelor.dm.Downloader.DownloadStatus;
import com.brabelor.musiclib.entity.VideoListEntity;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.helper.VideoListAdapter;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.helper.AnalyticsHelper;

import java.io.File;

public class VideoListAct extends BaseActivity implements ItemControlListener {

	public static final String VIDEO_LIST = "com.brabelor.musiclib.VIDEO_LIST";

	Context cntxtVideo;
	Activity videoActivity;

	public static VideoListEntity videoListEntity;
	VideoListAdapter videoListAdapter;

	VideoListEntity mVideoListEntity;

	ListView lstvwVideos;

	String strLocalVideoURL = null;
	String strVideoURL = null;

	/**
	 * Reads strVideoURL, so the caller must set it first, and leaves the resolved path in
	 * strLocalVideoURL for the caller to read. Returns true only when the status is COMPLETE and
	 * that file still exists on disk.
	 */
	private boolean checkLocalVideoFile() {

		strLocalVideoURL = downloadManager.getFilePath(strVideoURL);

		if (downloadManager.getStatus(strVideoURL) == Status.COMPLETE) {
			strLocalVideoURL = downloadManager.getFilePath(strVideoURL);
			if (new File(strLocalVideoURL).exists()) {
				MyLog.d("VideoListActivity", "playing local video file = "
						+ strLocalVideoURL);
				return true;
			}
		} else {
			if (strLocalVideoURL != null)
				MyLog.d("VideoListActivity", "no local video file = "
						+ strLocalVideoURL);
			else
				MyLog.d("VideoListActivity", "no download file = "
						+ strVideoURL);
		}

		return false;
	}

	public static void initVideoListAct(VideoListEntity videoListEntity) {
		VideoListAct.videoListEntity = videoListEntity;
	}

	@Override
	public void onBackPressed() {
		// When the entity marks this screen as the exit point, back shows the exit dialog instead
		// of closing.
		if (mVideoListEntity.Exit_From_Here) {
			showExitDialog();
		} else
			super.onBackPressed();
	}

	private void setupViews() {

		lstvwVideos = (ListView) findViewById(mVideoListEntity.lstvwVideoid);

		// An empty list shows a finishing dialog and returns before any adapter is set. A missing
		// extra only logs and continues with whatever alVideo already holds.
		if (getIntent().hasExtra(VIDEO_LIST)) {
			int length = getIntent().getParcelableArrayListExtra(VIDEO_LIST)
					.size();
			if (length == 0) {

				mUtilities.showFinishingDialog(AppConstants.DataNotAvailable,
						this);
				return;
			} else {
				alVideo = (getIntent().getParcelableArrayListExtra(VIDEO_LIST));
				MyLog.d("Debug", "=============== "+length+" ITEMS ARE FOUND IN ARRAY LIST ===========");
			}

		} else {
			MyLog.d("Debug", "========== error: array not found =========================");
		}
		videoListAdapter = new VideoListAdapter(videoActivity, alVideo,
				mVideoListEntity, downloadManager);
		videoListAdapter.setItemControlListener(this);

		txtvwHeaderTitle.setText(mVideoListEntity.headerText);
		lstvwVideos.setAdapter(videoListAdapter);

		lstvwVideos.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				if (alVideo != null) {
					strVideoURL = alVideo.get(position).getStrVLink();
					Intent mIntent = new Intent(videoActivity,
							VideoViewAct.class);
					boolean isLocal = false;

					// A finished download is preferred over streaming. isLocal tells the player
					// which kind of path it received, and the position and full list go along with
					// it.
					if (checkLocalVideoFile()) {
						isLocal = true;
						mIntent.putExtra("videoUrl", strLocalVideoURL);
					} else if (mUtilities.isOnline(cntxtVideo))
						mIntent.putExtra("videoUrl", strVideoURL);
					else {
						mUtilities.showDialog(AppConstants.NetworkNotAvailable,
								VideoListAct.this);
						return;
					}
					mIntent.putExtra("isLocal", isLocal);
					mIntent.putExtra("position", position);
					mIntent.putParcelableArrayListExtra(VIDEO_LIST, alVideo);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(mIntent);
				}
				// Tracked even when alVideo is null, but skipped when the no-network dialog
				// returns early.
				AnalyticsHelper.getInstance(VideoListAct.this).TrackEvent(
								"Videos Screen", 
								"Videos List Item Clicked", 
								"Videos List Item Clicked", 
								null);
			}

		});

		if (mVideoListEntity.showAdOnActivityLaunch) {
			showFullScreenAd();
		}
	}

	private void startItemDownloading(int position, String url) {
		boolean isFreeSpaceAvailable = mUtilities
				.isFreeSpaceAvailableOnSDCard();
		try {
			// Queues only a download that is not yet complete when free space exists. Otherwise
			// the toast text is chosen from the space check: if space is free, the item must
			// already be complete.
			if (downloadManager.getStatus(url) != Status.COMPLETE
					&& isFreeSpaceAvailable) {
				downloadManager.addToDownloadList(url);
			} else {
				Toast toast = Toast.makeText(VideoListAct.this,
						isFreeSpaceAvailable ? "Video Already Downloaded.." : getString(R.string.no_free_space), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

				url.equalsIgnoreCase(alVideo.get(position).getStrVLink());

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		childActivity = VideoListAct.class;

		// Copies the static entity into the instance field. If both are null, the user sees a
		// toast, the app broadcasts its package name plus ".RESTART_APP", removes the
		// notification, sets result 5 and finishes.
		if (videoListEntity != null) {
			mVideoListEntity = videoListEntity;
		}

		if (mVideoListEntity == null) {
			mVideoListEntity = videoListEntity;
		}

		if (mVideoListEntity != null) {
			setContentView(mVideoListEntity.videolistLayoutid);
			videoActivity = VideoListAct.this;
			cntxtVideo = VideoListAct.this;

			setupViews();

		} else {
			Toast toast = Toast.makeText(VideoListAct.this,
					AppConstants.EntityNotAvailable, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

			sendBroadcast(new Intent(getApplicationContext().getPackageName()
					+ ".RESTART_APP"));
			removeNotification();
			setResult(5);
			finish();
		}
	}

	@Override
	public void onDownloadStatusChanged(DownloadStatus status, String url,
			String filePath) {
		super.onDownloadStatusChanged(status, url, filePath);
		// Drops the url's progress entry on any status change, then redraws every row.
		progressMapBase.remove(url);
		try {
			MyLog.d("VideoListActivity", "status= " + status.toString()
					+ "; Url = " + url + "; filepath= " + filePath);
			videoListAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemDownloadProgressChanged(String url, int progress) {
		super.onItemDownloadProgressChanged(url, progress);
		synchronized (url) {
			// Records the latest percentage for this url before the matching visible row is
			// redrawn.
			progressMapBase.put(url, progress);

			// refresh only the visible row showing this url
			int x = lstvwVideos.getFirstVisiblePosition();
			// Child views are indexed from the first visible row. For example, with row 4 first
			// visible and item 6 matching, the child is 6 - 4 = 2. Passing that view to getView
			// rebinds it in place. Only the first match is updated.
			for (; x <= lstvwVideos.getLastVisiblePosition(); x++) {
				String tempUrl = alVideo.get(x).getStrVLink();
				if (url.equalsIgnoreCase(tempUrl)) {
					View v = lstvwVideos.getChildAt(x
							- lstvwVideos.getFirstVisiblePosition());
					lstvwVideos.getAdapter().getView(x, v, lstvwVideos);
					break;
				}
			}
		}

	}

	/**
	 * Callertune, ringtone, favourite, share and play/pause buttons are not acted on in this
	 * screen.
	 */
	@Override
	public void onItemCallertuneClicked(int position, String url) {

	}

	@Override
	public void onItemRingtoneClicked(int position, String url) {

	}

	@Override
	public void onItemCancelClicked(int position, String url) {
		MyLog.d("VideoListAct", "onItemCancelClicked pos = " + position
				+ "; url = " + url);
		// Acts only on IN_PROGRESS downloads. The scan has no break, so every entry whose url
		// matches ignoring case is cancelled and shows its own toast. The list is refreshed in
		// every case.
		if (downloadManager.getStatus(url) == Status.IN_PROGRESS) {
			for (int i = 0; i < downloadManager.getDownloadList().size(); i++) {
				Downloader download = downloadManager.getDownload(i);
				String tempUrl = download.getUrl();
				if (url.equalsIgnoreCase(tempUrl)) {
					download.cancel();

					progressMapBase.remove(url);
					Toast toast = Toast.makeText(this,
							"Video download cancelled", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}
		}

		videoListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemFavouriteClicked(int position, String url) {

	}

	@Override
	public void onItemShareClicked(int position, String url) {

	}

	@Override
	public void onItemPlayPauseClicked(int position, String url) {

	}

	@Override
	public void onItemDownloadClicked(final int  position, final String url) {
		AnalyticsHelper.getInstance(this).TrackEvent(
						"Videos Screen", 
						"Item Download Button Clicked", 
						"Item Download Button Clicked", 
						null);
		MyLog.e("info",position+"="+url);
		// When the product needs an in-app purchase that has not been completed, the purchase flow
		// starts instead of the download.
		if (mBaseEntity.IN_APP_REQUIRED
				&& !inapp.is_inApp_done(mBaseEntity.IN_APP_PRODUCT_ID)) {
			inapp.askForPurchase(mBaseEntity.IN_APP_PRODUCT_ID);
		}else
			startItemDownloading(position, url);
		
	}

	@Override
	public void onStart() {
		super.onStart();
		// Exceptions from the analytics start call are caught and printed; the matching onStop
		// call is not wrapped.
		try {
			AnalyticsHelper.getInstance(this).onStart(
					AppConstants.Google_Analytics_ID, "Videos Screen");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		AnalyticsHelper.getInstance(this).onStop("Videos Screen");
		super.onStop();

	}

}
