/*
 * Builds the shared player and download screen from the static BaseEnt, which initBaseEnt must set
 * before the activity starts. onCreate converts BaseEnt into BaseActivity's BaseEntity, lays out
 * the screen, binds the bar's views by the ids BaseEnt holds, and opens the home item named in the
 * intent. The menu dialog and onNewIntent both end in openHomeItem, which swaps that item's
 * fragment into the main frame or runs its settings, share or home job. Download events from
 * BaseActivity pass through to one DownloadListener. A self-reposting task offers the wallpaper
 * popup only while the screen is resumed.
 */
package com.brabelor.musiclib.v2;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.R;
import com.brabelor.musiclib.VideoListAct;
import com.brabelor.musiclib.WallPaperAct;
import com.brabelor.musiclib.entity.BaseEntity;
import com.brabelor.musiclib.entity.NotificationEntity;
import com.brabelor.musiclib.helper.DataContainer;
import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.lazylist.ImageLoader_new;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.HomeItemCls;
import com.brabelor.musiclib.template.MoreAppsCls;
import com.brabelor.musiclib.template.WallpapersCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.v2.entity.BaseEnt;
import com.brabelor.musiclib.v2.fragment.SongListPagerFragment;
import com.brabelor.musiclib.v2.fragment.WallpaperPopupFragment;
import com.brabelor.musiclib.v2.listener.DownloadListener;

import java.io.File;
import java.util.ArrayList;

/**
 * The v2 twin of {@link BaseActivity}: the same player bar and download manager shell, configured by
 * {@link BaseEnt}, hosting the fragment of a home item instead of a child activity.
 */
public class BaseAct extends BaseActivity {
	/**
	 * Read by onCreate, initViews, every dialog and the adapter; if it is still null when the
	 * activity is created, onCreate finishes at once.
	 */
	public static BaseEnt baseEnt;
	/**
	 * Source for playRadio, which always starts at index 0; when this is null or empty, playRadio
	 * only shows the DataNotAvailable toast.
	 */
	public static ArrayList<AudioCls> radioSong;
	public static boolean bShowAds;
	/**
	 * Static, so a new instance's initViews shows the radio icon of a radio still playing from an
	 * earlier one.
	 */
	public static boolean isRadioPlay;
	/**
	 * Copy of BaseActivity's strTitle, refreshed in playRadio and in each startOnPrepared.
	 */
	public static String strSongTitle = "";
	// the bar's buttons, driven by PlayerAct and the fragments
	public static ImageView imgvwPlayPause, imgvwPrev, imgvwNext, imgvwDownload, imgvwRepeat;
	/**
	 * Static so hideAdView works without an instance; until initViews runs it is null and
	 * hideAdView does nothing.
	 */
	static View vwAdContainer;

	public SeekBar skBar;
	public TextView txtvwTitle;
	public ImageView imgvwSearchIcon;
	public boolean isPrepared;

	TextView txtvwHeaderTitle;
	ImageView imgvwRadio;
	DownloadListener downloadListener;
	/**
	 * Shows the popup and then reposts itself, so it repeats every WALLPAPER_POPUP_REPEAT_TIME
	 * seconds until onPause removes it.
	 */
	Runnable wallpaperPopupTask = new Runnable() {
		@Override
		public void run() {
			showWallpaperPopup();
			scheduleWallpaperPopup();
		}
	};

	public static void initBaseEnt(BaseEnt baseEnt) {
		BaseAct.baseEnt = baseEnt;
	}

	/**
	 * GONE rather than INVISIBLE, so the layout also takes back the ad's space.
	 */
	public static void hideAdView(boolean bHide) {
		if (vwAdContainer != null)
			vwAdContainer.setVisibility(bHide ? View.GONE : View.VISIBLE);
	}

	/**
	 * BaseActivity's player and share code reads a BaseEntity: the same settings under its names.
	 */
	private static BaseEntity toBaseEntity(BaseEnt ent) {
		// Copied field by field; the BaseEnt names differ, for example strBaseTitle becomes
		// app_name.
		BaseEntity entity = new BaseEntity();
		entity.res_layout_basescreen = ent.res_layout_base_screen;
		entity.linlayMainid = ent.res_id_frmlayMainLayout;
		entity.txtvwtitleid = ent.res_id_txtvwSongTitle;
		entity.txtvwHeaderTitleid = ent.res_id_txtvwHeaderTitle;
		entity.txtvwCurrTimeID = ent.res_id_txtvwCurrTime;
		entity.txtvwTotalTimeID = ent.res_id_txtvwTotalTime;
		entity.skBarId = ent.res_id_seekbar;
		entity.imgvwplaypauseid = ent.res_id_imgvwPlayPause;
		entity.imgvwprevid = ent.res_id_imgvwPrev;
		entity.imgvwnextid = ent.res_id_imgvwNext;
		entity.imgvwDownloadID = ent.res_id_imgvwDownload;
		entity.imgvwShareid = ent.res_id_imgvwShare;
		entity.imgvwRepeatID = ent.res_id_imgvwRepeat;
		entity.res_id_adview = ent.res_id_adview;
		entity.imgPlayResID = ent.res_drawable_playIcon;
		entity.imgPauseResID = ent.res_drawable_pauseIcon;
		entity.imgRepeatOffResID = ent.res_drawable_repeatOff;
		entity.imgRepeatOneResID = ent.res_drawable_repeatOne;
		entity.imgRepeatAllResID = ent.res_drawable_repeatAll;
		entity.Share_Required = ent.Share_Required;
		entity.EXTRA_SUBJECT = ent.EXTRA_SUBJECT;
		entity.EXTRA_TEXT = ent.EXTRA_TEXT;
		entity.EXTRA_TITLE = ent.EXTRA_TITLE;
		entity.SHARE_TYPE = ent.SHARE_TYPE;
		entity.CHOOSER_TITLE = ent.CHOOSER_TITLE;
		entity.BITLY_LINK = ent.BITLY_LINK;
		entity.Song_Repeat_Required = ent.Song_Repeat_Required;
		entity.showAdOnNextBtnClicked = ent.showAdOnNextBtnClicked;
		entity.showAdOnPrevBtnClicked = ent.showAdOnPrevBtnClicked;
		entity.app_name = ent.strBaseTitle;
		entity.Song_Notification_Required = ent.Song_Notification_Required;
		// A fresh NotificationEntity gets the copied values; ent.notificationEnt must be non-null,
		// or the next line throws a NullPointerException.
		entity.notificationEntity = new NotificationEntity();
		entity.notificationEntity.Small_Icon_Res_ID = ent.notificationEnt.Small_Icon_Res_ID;
		entity.notificationEntity.Content_Title = ent.notificationEnt.Content_Title;
		entity.notificationEntity.Content_Text = ent.notificationEnt.Content_Text;
		entity.notificationEntity.Content_Ticker = ent.notificationEnt.Content_Ticker;
		entity.notificationEntity.HomeActClass = ent.notificationEnt.HomeActClass;
		return entity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Checked after super.onCreate, so finish runs on a created activity; nothing below can
		// run without the settings.
		if (baseEnt == null) {
			finish();
			return;
		}
		// Runs before setContentView because, as the note below says, BaseActivity lays out the
		// base screen from the BaseEntity's layout and frame ids.
		initBaseAct(toBaseEntity(baseEnt));
		// BaseActivity shows the base layout and adds this empty frame into res_id_frmlayMainLayout
		setContentView(R.layout.base_content);
		// Needs the layout that setContentView just set. It must come before openFromIntent, which
		// writes to txtvwHeaderTitle.
		initViews();
		openFromIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the newest intent; the new extras then replace the item
		// shown.
		setIntent(intent);
		openFromIntent(intent);
	}

	private void initViews() {
		// Every id comes from baseEnt. The toolbar, header title, download and radio views and the
		// More Apps row are used right away, so the layout must contain them.
		txtvwTitle = (TextView) findViewById(baseEnt.res_id_txtvwSongTitle);
		skBar = (SeekBar) findViewById(baseEnt.res_id_seekbar);
		imgvwPlayPause = (ImageView) findViewById(baseEnt.res_id_imgvwPlayPause);
		imgvwPrev = (ImageView) findViewById(baseEnt.res_id_imgvwPrev);
		imgvwNext = (ImageView) findViewById(baseEnt.res_id_imgvwNext);
		imgvwDownload = (ImageView) findViewById(baseEnt.res_id_imgvwDownload);
		imgvwRepeat = (ImageView) findViewById(baseEnt.res_id_imgvwRepeat);
		txtvwHeaderTitle = (TextView) findViewById(baseEnt.res_id_txtvwHeaderTitle);
		imgvwRadio = (ImageView) findViewById(baseEnt.res_id_radio_btn);
		vwAdContainer = findViewById(baseEnt.res_id_adview_container);

		Toolbar toolbar = (Toolbar) findViewById(baseEnt.res_id_toolbar);
		toolbar.setBackgroundColor(baseEnt.action_bar_color);
		toolbar.setNavigationIcon(baseEnt.res_drawable_menu_icon);
		// One listener serves both the navigation icon and the header title.
		View.OnClickListener menuClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMenu();
			}
		};
		toolbar.setNavigationOnClickListener(menuClickListener);
		txtvwHeaderTitle.setOnClickListener(menuClickListener);

		imgvwDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads iPosition and strSongURL when tapped, so it always targets the song the
				// bar holds at that moment.
				startItemDownloading(iPosition, strSongURL);
			}
		});

		imgvwRadio.setImageResource(isRadioPlay ? baseEnt.res_id_radio_play : baseEnt.res_id_radio_stop);
		imgvwRadio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playRadio();
			}
		});

		View vwMoreApps = findViewById(baseEnt.res_id_relativelayoutMoreappsbtn);
		ArrayList<MoreAppsCls> alMoreApps = DataContainer.getAlMoreApps();
		// The carousel needs the flag and a non-empty list; otherwise the whole row is GONE.
		if (baseEnt.More_Apps_Corousel_Required && alMoreApps != null && alMoreApps.size() > 0) {
			RecyclerView rclvwMoreApps = (RecyclerView) findViewById(baseEnt.res_id_rclvwMoreApps);
			LinearLayoutManager layoutManager = new LinearLayoutManager(this);
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			rclvwMoreApps.setLayoutManager(layoutManager);
			rclvwMoreApps.setAdapter(new MoreAppsAdapter(alMoreApps));
			vwMoreApps.setVisibility(View.VISIBLE);
		} else {
			vwMoreApps.setVisibility(View.GONE);
		}
	}

	private void openFromIntent(Intent intent) {
		// Each extra falls back to the field's current value. For example, an intent that carries
		// only the fragment index keeps the artist ids already set. The index defaults to 1.
		LIST_ARTIST_ID = intent.getIntExtra("LIST_ARTIST_ID", LIST_ARTIST_ID);
		BASE_ARTIST_ID = intent.getIntExtra("BASE_ARTIST_ID", BASE_ARTIST_ID);
		NUM_OF_ARTIST = intent.getIntExtra("NUM_OF_ARTIST", NUM_OF_ARTIST);
		openHomeItem(intent.getIntExtra("com.brabelor.musiclib.v2.FIRST_FRAGMENT_INDEX", 1));
	}

	/**
	 * Opens a home item: its fragment in res_id_frmlayMainLayout, or the settings, share or home job it stands for.
	 */
	private void openHomeItem(int index) {
		// The index must be within alHomeItems, or get throws. The settings and share flags are
		// checked before the fragment.
		HomeItemCls item = alHomeItems.get(index);
		if (item.isSettingRequired()) {
			showQualityDialog();
		} else if (item.isShareAppRequired()) {
			createShareIntent();
		} else if (item.getItemFragment() == null) {
			// "Home": back to the category list, this screen stays behind it with the player
			Intent intent = new Intent();
			// HomeActClass is a flattened component name. REORDER_TO_FRONT brings an existing
			// instance of it forward instead of stacking a new one.
			intent.setComponent(ComponentName.unflattenFromString(baseEnt.notificationEnt.HomeActClass));
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		} else {
			// startItemDownloading reads this to pick the target folder: wallpaper and video
			// screens use the download manager's folder, all others the song folder.
			childActivity = item.getItemActivity();
			txtvwHeaderTitle.setText(item.getStrTitleText());
			Bundle bundle = new Bundle();
			if (item.getAlAudio() != null) {
				// The fragment also gets the list through a static field, besides the bundle
				// below.
				SongListPagerFragment.alAudio = item.getAlAudio();
				bundle.putParcelableArrayList("com.brabelor.musiclib.SONG_LIST", item.getAlAudio());
			}
			if (item.getAlWallpaper() != null)
				bundle.putParcelableArrayList("com.brabelor.musiclib.WALLPAPER_LIST", item.getAlWallpaper());
			if (item.getAlVideo() != null)
				bundle.putParcelableArrayList("com.brabelor.musiclib.VIDEO_LIST", item.getAlVideo());
			try {
				// newInstance needs a public no-argument constructor; any failure is printed, and
				// the frame keeps its current fragment.
				Fragment fragment = (Fragment) item.getItemFragment().newInstance();
				fragment.setArguments(bundle);
				// also reached from onNewIntent, before the state is restored
				getSupportFragmentManager().beginTransaction()
						.replace(baseEnt.res_id_frmlayMainLayout, fragment).commitAllowingStateLoss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showMenu() {
		// Titles follow alHomeItems' order, so the dialog's which is an index into that list.
		String[] titles = new String[alHomeItems.size()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = alHomeItems.get(i).getStrTitleText();
		}
		new AlertDialog.Builder(this).setTitle(baseEnt.strBaseTitle)
				.setItems(titles, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// a category's list id is its position in the catalogue, as HomeAct gives it
						for (int i = 0; i < DataContainer.getAlCat().size(); i++) {
							if (DataContainer.getAlCat().get(i).getTitle()
									.equalsIgnoreCase(alHomeItems.get(which).getStrTitleText()))
								LIST_ARTIST_ID = i;
						}
						openHomeItem(which);
					}
				}).show();
	}

	private void showQualityDialog() {
		// The current choice is checked from the saved index. Picking one stores the option's text
		// under STREAMING_QUALITY; commit writes synchronously before the toast.
		new AlertDialog.Builder(this).setTitle("Select Default Audio Quality")
				.setSingleChoiceItems(StreamingQualityOptionsItems, getStreamingQualitySavedIndex(),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								PreferenceManager.getDefaultSharedPreferences(BaseAct.this).edit()
										.putString(STREAMING_QUALITY, StreamingQualityOptionsItems[which]).commit();
								mUtilities.showToast("Default audio quality set successfully");
								dialog.dismiss();
							}
						}).show();
	}

	private void playRadio() {
		// Acts as a toggle. While the radio plays unpaused, a tap only clicks play/pause and sets
		// the stop icon.
		if (isRadioPlay && bSongPlaying && !bSongPaused) {
			// the radio is on: the button stops it
			imgvwPlayPause.performClick();
			imgvwRadio.setImageResource(baseEnt.res_id_radio_stop);
			return;
		}
		if (radioSong == null || radioSong.size() == 0) {
			mUtilities.showToast(AppConstants.DataNotAvailable);
			return;
		}
		// From here on the bar's list, position, URL and title all point at the radio's first
		// song.
		isRadioPlay = true;
		BASE_ARTIST_ID = -1; // no song list shows the radio
		alBaseAudio = radioSong;
		iPosition = 0;
		strSongURL = radioSong.get(0).getStrSLink();
		strSongTitle = strTitle = radioSong.get(0).getStrTitle();
		txtvwTitle.setText(strSongTitle);
		// The current song is stopped and the player reset, with bSongPlaying false, before the
		// play/pause click below. That click then starts from idle with the radio's URL.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying())
				mediaPlayer.stop();
			bSongPlaying = false;
			mediaPlayer.reset();
		}
		removeNotification();
		imgvwPlayPause.performClick();
	}

	@Override
	protected void startOnPrepared() {
		super.startOnPrepared();
		// next, previous and the end of a song change BaseActivity's title: the fragments and PlayerAct read this one
		strSongTitle = strTitle;
		imgvwRadio.setImageResource(isRadioPlay ? baseEnt.res_id_radio_play : baseEnt.res_id_radio_stop);
	}

	public void scheduleWallpaperPopup() {
		// Removing first keeps at most one pending task, whether this is reached from onResume or
		// from the task itself. The constant is in seconds, so it is multiplied by 1000 for
		// milliseconds.
		timerHandler.removeCallbacks(wallpaperPopupTask);
		timerHandler.postDelayed(wallpaperPopupTask, AppConstants.WALLPAPER_POPUP_REPEAT_TIME * 1000);
	}

	/**
	 * Shows the app's wallpapers in WallpaperPopupFragment, unless the user disabled it or it already shows.
	 */
	private void showWallpaperPopup() {
		ArrayList<WallpapersCls> alWallpaper = DataContainer.getAlWallpapers();
		// Any one of these skips the popup: the preference turns it off, there are no wallpapers,
		// or a popup with this tag is already showing.
		if (mUtilities.getFromPreferences(AppConstants.WALLPAPER_POPUP_DISABLED, false) || alWallpaper == null
				|| alWallpaper.isEmpty() || getSupportFragmentManager().findFragmentByTag(WallpaperPopupFragment.TAG) != null)
			return;
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("com.brabelor.musiclib.WALLPAPER_LIST", alWallpaper);
		WallpaperPopupFragment fragment = new WallpaperPopupFragment();
		fragment.setArguments(bundle);
		// The tag is what the check above looks for, so only one popup shows at a time.
		fragment.show(getSupportFragmentManager(), WallpaperPopupFragment.TAG);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause, so the popup only comes up over a visible screen.
		scheduleWallpaperPopup();
	}

	@Override
	protected void onPause() {
		super.onPause();
		timerHandler.removeCallbacks(wallpaperPopupTask);
	}

	public void setDownloadListener(DownloadListener downloadListener) {
		// Holds one listener: a new call replaces the old one, and null stops the forwarding.
		this.downloadListener = downloadListener;
	}

	@Override
	public void onDownloadStatusChanged(Downloader.DownloadStatus status, String url, String filePath) {
		// BaseActivity handles each event first, then the fragment's listener hears it.
		super.onDownloadStatusChanged(status, url, filePath);
		if (downloadListener != null)
			downloadListener.onDownloadStatusChanged(status, url, filePath);
	}

	@Override
	public void onItemDownloadProgressChanged(String url, int progress) {
		super.onItemDownloadProgressChanged(url, progress);
		if (downloadListener != null)
			downloadListener.onItemDownloadProgressChanged(url, progress);
	}

	/**
	 * Adds an item to the download manager: songs go to the folder of the streaming quality, as in
	 * SongListPagerAct, wallpapers and videos to the download manager's own folder.
	 */
	public void startItemDownloading(int position, String strUrl) {
		// Without free space, nothing is queued and only the no_free_space toast shows.
		boolean bStorage = mUtilities.isFreeSpaceAvailableOnSDCard();
		try {
			// The bar's download icon hides only when this is the song playing and there is room
			// to store it; an exception, for example from a null strUrl, is printed and nothing is
			// queued.
			if (position == iPosition && strUrl.equalsIgnoreCase(strSongURL) && bStorage)
				imgvwDownload.setVisibility(View.INVISIBLE);
			if (downloadManager.getStatus(strUrl) == DownloadManager.Status.COMPLETE
					|| !bStorage) {
				mUtilities.showToast(bStorage ? "Already Downloaded.." : getString(R.string.no_free_space));
			} else if (childActivity == WallPaperAct.class || childActivity == VideoListAct.class) {
				downloadManager.addToDownloadList(strUrl);
			} else {
				// The file name is the text after the last slash; for ".../audio/mid/ganesh_1.mp3"
				// it is "ganesh_1.mp3", stored under the default folder, then the quality folder
				// (for example 3G), then a separator.
				String sFname = strUrl.substring(strUrl.lastIndexOf("/") + 1);
				String sFilePath = new DownloadHelper(this).getStrDefaultFolder()
						+ File.separator + getQualityFolder() + File.separator;
				downloadManager.addToDownloadList(strUrl, sFilePath, sFname);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the full screen player for the song about to play.
	 */
	public void showPlayer(int position, AudioCls audioCls) {
		// strTitle is set before PlayerAct starts. For the icon, repeat-one wins over repeat-all,
		// which wins over off.
		strTitle = audioCls.getStrTitle();
		Intent intent = new Intent(this, PlayerAct.class);
		intent.putExtra("SONG_TITLE", audioCls.getStrTitle());
		intent.putExtra("REPEAT_IMAGE", bRepeatOne ? baseEnt.res_drawable_repeatOne
				: bRepeatAll ? baseEnt.res_drawable_repeatAll : baseEnt.res_drawable_repeatOff);
		startActivity(intent);
	}

	public boolean checkIfVisible(LinearLayoutManager layoutManager, int position) {
		// Both ends are inclusive, so a row that is only partly on screen still counts as visible.
		return position >= layoutManager.findFirstVisibleItemPosition()
				&& position <= layoutManager.findLastVisibleItemPosition();
	}

	/**
	 * Shares a link (a song's, a video's) through the chooser.
	 */
	public void createShareIntent(String strLink) {
		// The link becomes the message text and the subject comes from baseEnt; this takes a link,
		// unlike the no-argument createShareIntent that openHomeItem calls.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, baseEnt.EXTRA_SUBJECT);
		intent.putExtra(Intent.EXTRA_TEXT, strLink);
		intent.setType(baseEnt.SHARE_TYPE);
		startActivity(Intent.createChooser(intent, baseEnt.CHOOSER_TITLE));
	}

	/**
	 * The More Apps carousel: one icon per app, a tap opens the app's link.
	 */
	class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.ViewHolder> {
		/**
		 * Holds the caller's list, not a copy, so getItemCount follows any change made to it.
		 */
		ArrayList<MoreAppsCls> alMoreApps;

		class ViewHolder extends RecyclerView.ViewHolder {
			ImageView imgvwMoreAppsIcon;

			ViewHolder(View v) {
				super(v);
				// The icon's id comes from baseEnt, like the item layout inflated below.
				imgvwMoreAppsIcon = (ImageView) v.findViewById(baseEnt.res_id_imgvwMoreAppsIcon);
			}
		}

		MoreAppsAdapter(ArrayList<MoreAppsCls> alMoreApps) {
			this.alMoreApps = alMoreApps;
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(baseEnt.res_layout_more_apps_item, parent, false));
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, final int position) {
			// A null or empty thumbnail link skips the image load.
			String strTLink = alMoreApps.get(position).getStrTLink();
			if (strTLink != null && !strTLink.equals(""))
				new ImageLoader_new(BaseAct.this).DisplayImage(strTLink, holder.imgvwMoreAppsIcon);
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured as final, so the tap opens the app link of the row it
					// was bound to.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(alMoreApps.get(position).getStrAppLink())));
				}
			});
		}

		@Override
		public int getItemCount() {
			return alMoreApps.size();
		}
	}
}
