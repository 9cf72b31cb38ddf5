/*
 * Shows a grid of wallpapers and manages their downloads, configured by a static WallpaperEntity
 * that must be set with initWallpaperAct before launch. setupViews reads the wallpaper list from
 * the intent and builds the grid adapter. From the adapter it takes the per-row progress wheels
 * and download buttons, which the callbacks below look up by the same index as alWallpaper. A
 * download click passes an optional in-app purchase check before the URL is queued. Status and
 * progress callbacks from the download manager update the row whose link matches the URL, ignoring
 * case. Tapping a row opens PhotoViewerAct only for wallpapers already on disk.
 */
package com.brabelor.musiclib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.circularprogressbar.ProgressWheel;
import com.brabelor.musiclib.entity.WallpaperEntity;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.helper.WallpaperGridAdapter;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.helper.AnalyticsHelper;

import java.io.File;
import java.util.ArrayList;

public class WallPaperAct extends BaseActivity implements ItemControlListener {

	private GridView grdvwPhotos;
	private Context cntxt;
	WallpaperGridAdapter wallpaperGridAdapter;
	/**
	 * Intent extra key under which the wallpaper list arrives here and is passed on to
	 * PhotoViewerAct.
	 */
	public static final String WALLPAPER_LIST = "com.brabelor.musiclib.WALLPAPER_LIST";

	WallpaperEntity mWallpaperEntity;
	Activity wallpaperAct;
	/**
	 * Filled from the adapter in setupViews; the wheel and button at index i belong to alWallpaper
	 * entry i.
	 */
	public ArrayList<ProgressWheel> alProgressWheels;
	public ArrayList<ImageView> alDownloadButtons;
	public static WallpaperEntity wallpaperEntity;

	public static void initWallpaperAct(WallpaperEntity wallpaperEnt) {
		wallpaperEntity = wallpaperEnt;
	}

	/**
	 * Queues the URL only when it is not yet COMPLETE and the SD card has free space; otherwise a
	 * toast says why. With space available, reaching the else branch means the download is
	 * complete, so that row's wheel and button are hidden when the URL matches the row at
	 * position.
	 */
	private void startItemDownloading(int position, String itemDownloadUrl) {
		boolean bIsSpaceAvailable = mUtilities.isFreeSpaceAvailableOnSDCard();
		try {
			if (downloadManager.getStatus(itemDownloadUrl) != DownloadManager.Status.COMPLETE
					&& bIsSpaceAvailable) {
				downloadManager.addToDownloadList(itemDownloadUrl);
			} else {
				Toast toast = Toast.makeText(cntxt,
						bIsSpaceAvailable ? "Wallpaper Already Downloaded.." : getString(R.string.no_free_space),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

				if (bIsSpaceAvailable && itemDownloadUrl.equalsIgnoreCase(alWallpaper.get(position)
						.getStrWLink())) {
					alProgressWheels.get(position).setVisibility(View.INVISIBLE);
					alDownloadButtons.get(position).setVisibility(
							View.INVISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		childActivity = WallPaperAct.class;
		cntxt = this;
		downloadManager = getDownloadManager();
		// The static entity is copied to the instance; without one the activity finishes.
		if(wallpaperEntity != null)
		mWallpaperEntity = wallpaperEntity;
		if(mWallpaperEntity == null)
		mWallpaperEntity = wallpaperEntity;
		if (mWallpaperEntity != null) {
			setContentView(mWallpaperEntity.wallpaperLayoutid);
			wallpaperAct = this;
			setupViews();
		} else {
			finish();

		}

	}

	@Override
	public void onDownloadStatusChanged(com.brabelor.dm.Downloader.DownloadStatus status, String itemDownloadUrl,
			String filepath) {
		super.onDownloadStatusChanged(status, itemDownloadUrl, filepath);

		try {
			MyLog.d("WallpaperActivity", "status= " + status.toString()
					+ "; Url = " + itemDownloadUrl + "; filepath= " + filepath);
			// On COMPLETE the first matching row hides its wheel and button. On ERROR or CANCELLED
			// it shows the button again so the item can be retried, and a cancelled URL is also
			// added to alCancelledDownloads.
			if (status == com.brabelor.dm.Downloader.DownloadStatus.COMPLETE) {
				for (int i = 0; i < alWallpaper.size(); i++) {
					if (itemDownloadUrl.equalsIgnoreCase(alWallpaper.get(i)
							.getStrWLink())) {
						alProgressWheels.get(i).setVisibility(View.INVISIBLE);
						alDownloadButtons.get(i)
								.setVisibility(View.INVISIBLE);

						Toast toast = Toast.makeText(cntxt,
								"Wallpaper Download Completed!",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

						break;
					}
				}
			}
			if (status == com.brabelor.dm.Downloader.DownloadStatus.ERROR
					|| status == com.brabelor.dm.Downloader.DownloadStatus.CANCELLED) {
				for (int i = 0; i < alWallpaper.size(); i++) {
					if (itemDownloadUrl.equalsIgnoreCase(alWallpaper.get(i)
							.getStrWLink())) {
						if (status == com.brabelor.dm.Downloader.DownloadStatus.CANCELLED)
							alCancelledDownloads.add(itemDownloadUrl);
						
						// Both failure statuses show the NetworkNotAvailable text.
						Toast toast = Toast.makeText(this,
								AppConstants.NetworkNotAvailable,
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						
						alDownloadButtons.get(i)
								.setVisibility(View.VISIBLE);
						alProgressWheels.get(i).setVisibility(View.INVISIBLE);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * These ItemControlListener callbacks are left empty on this screen.
	 */
	@Override
	public void onItemCallertuneClicked(int position, String callertuneUrl) {

	}

	@Override
	public void onItemCancelClicked(int position, String itemUrl) {
	}

	@Override
	public void onItemDownloadClicked(int position, String itemDownloadUrl) {
		AnalyticsHelper.getInstance(this).TrackEvent("Wallpapers Screen",
				"Item Download Button Clicked",
				"Item Download Button Clicked", null);

		
		// When in-app purchase is required, a download starts only after the product has been
		// bought; otherwise the purchase flow opens and nothing is queued.
		if (mBaseEntity.IN_APP_REQUIRED)
		{	
			if (!inapp
					.is_inApp_done(mBaseEntity.IN_APP_PRODUCT_ID)) {
			inapp.askForPurchase(mBaseEntity.IN_APP_PRODUCT_ID);
			}
			else
				startItemDownloading(position, itemDownloadUrl);

		}
		else
			startItemDownloading(position, itemDownloadUrl);
		
		
		
	}

	@Override
	public void onItemDownloadProgressChanged(String itemDownloadUrl,
			int progress) {
		super.onItemDownloadProgressChanged(itemDownloadUrl, progress);

		try {
			if (alWallpaper != null) {
				for (int i = 0; i < alWallpaper.size(); i++) {
					if (itemDownloadUrl.equalsIgnoreCase(alWallpaper.get(i)
							.getStrWLink())) {
						alProgressWheels.get(i).setProgress(progress);
						alProgressWheels.get(i).setVisibility(View.VISIBLE);
						// The wheel stays visible only for progress strictly between 0 and 100,
						// and the button only at exactly 0. For example, 40 shows the wheel and
						// hides the button, 100 hides both, and 0 hides the wheel and shows the
						// button.
						if (progress >= 100 || progress <= 0)
							alProgressWheels.get(i)
									.setVisibility(View.INVISIBLE);

						if (progress == 0) {
							alDownloadButtons.get(i).setVisibility(
									View.VISIBLE);
						} else {
							alDownloadButtons.get(i).setVisibility(
									View.INVISIBLE);
						}
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemFavouriteClicked(int position, String itemUrl) {

	}

	@Override
	public void onItemPlayPauseClicked(int position, String itemUrl) {

	}

	@Override
	public void onItemRingtoneClicked(int position, String itemUrl) {

	}

	@Override
	public void onItemShareClicked(int position, String itemUrl) {

	}

	@Override
	public void onStart() {
		super.onStart();

		try {
			AnalyticsHelper.getInstance(this).onStart(
					AppConstants.Google_Analytics_ID, "Wallpapers Screen");

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	@Override
	public void onStop() {
		// Stop the analytics tracking
		AnalyticsHelper.getInstance(this).onStop("Wallpapers Screen");
		super.onStop();

	}

	public void setupViews() {
		grdvwPhotos = (GridView) findViewById(mWallpaperEntity.gridvwId);

		// An empty list shows the DataNotAvailable dialog and finishes; a missing extra finishes
		// too.
		if (getIntent().hasExtra(WALLPAPER_LIST)) {
			int nSize = getIntent()
					.getParcelableArrayListExtra(WALLPAPER_LIST).size();

			if (nSize == 0) {
				mUtilities
						.showFinishingDialog(AppConstants.DataNotAvailable,
								this);
				finish();
			} else {
				alWallpaper = getIntent().getParcelableArrayListExtra(
						WALLPAPER_LIST);
			}
			MyLog.d("Debug", "=============== " + nSize
					+ " ITEMS ARE FOUND IN ARRAY LIST ===========");

		} else {
			MyLog.d("Debug", "========== error: array not found =========================");
			finish();
		}
		wallpaperGridAdapter = new WallpaperGridAdapter(wallpaperAct,
				alWallpaper, mWallpaperEntity, downloadManager);
		wallpaperGridAdapter.setItemControlListener(this);
		grdvwPhotos.setAdapter(wallpaperGridAdapter);
		grdvwPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView,
					int position, long id) {

				// This checks the file on disk rather than the download status, so a completed
				// download whose file is gone counts as not downloaded.
				String url = alWallpaper.get(position).getStrWLink();
				String filePath = downloadManager.getFilePath(url);
				if (filePath != null && new File(filePath).exists()) {
					AnalyticsHelper.getInstance(WallPaperAct.this).TrackEvent(
							"Wallpapers Screen",
							"Wallpaper Grid Item Clicked",
							"Wallpaper Grid Item Clicked", null);

					Intent intent = new Intent(wallpaperAct,
							PhotoViewerAct.class);
					// PhotoViewerAct gets the tapped index and the full list.
					intent.putExtra("position", position);
					intent.putParcelableArrayListExtra(WALLPAPER_LIST,
							alWallpaper);

					startActivity(intent);
				} else {
					Toast toast = Toast.makeText(cntxt,
							"Wallpaper is not downloaded", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			}

		});
		txtvwHeaderTitle.setText(mWallpaperEntity.headerText);

		try {
			alProgressWheels = wallpaperGridAdapter.getAlProgressWheels();
			alDownloadButtons = wallpaperGridAdapter.getAlDownloadButtons();
			// Sets the initial button state: hidden for COMPLETE downloads and shown for all
			// others.
			for (int i = 0; i < alDownloadButtons.size(); i++) {
				if (downloadManager.getStatus(alWallpaper.get(i).getStrWLink()) == DownloadManager.Status.COMPLETE) {
					alDownloadButtons.get(i).setVisibility(View.INVISIBLE);
				} else {
					alDownloadButtons.get(i).setVisibility(View.VISIBLE);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// An ad is requested only when the entity's showAdOnActivityLaunch flag is set.
		if(mWallpaperEntity.showAdOnActivityLaunch)
			showFullScreenAd();
	}

}
