/*
 * Activity that shows a list of audio items passed in through an intent extra, plays a tapped item
 * and starts or cancels downloads. initSongListAct must supply the screen entity before launch,
 * because onCreate finishes the activity when none is set. onCreate then reads the extras into the
 * static alAudio list and may make it the base playlist in BaseActivity.alBaseAudio. initViews
 * attaches the adapter and click listeners and can start playback by itself. Playback works
 * through state inherited from BaseActivity (strTitle, strSongURL, iPosition, mediaPlayer) and by
 * clicking the play button, while adapter callbacks and download status callbacks update
 * progressMapBase and the download icon.
 */
package com.brabelor.musiclib;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.entity.SongListEntity;
import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.helper.SongListAdapter;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.CallerTuneCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.helper.AnalyticsHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * This class is used to implement a screen which shows list of audios to it. Audios can be downloaded and streamed from here.
 */
public class SongListAct extends BaseActivity implements HighlightListener, ItemControlListener {
	
	private final String TAG = "SongListAct";
	
	Context cntxt;
	String strTAG = "SongListAct";
	
	/**
	 * Static, so the list read in onCreate stays reachable across instances; it is the list
	 * assigned to BaseActivity.alBaseAudio when an item is played or the list becomes the base
	 * playlist.
	 */
	public static ArrayList<AudioCls> alAudio;
	private ListView lstvwSongs;
	SongListEntity mSongListEntity;
	
	/**
	 * True only between onResume and onPause.
	 */
	public static boolean isActive = false;
	public static final String SONG_LIST = "com.brabelor.musiclib.SONG_LIST";
	/**
	 * Preference key holding the index chosen in the options dialog (an index into Options_Items);
	 * reads as -1 when nothing has been saved.
	 */
	public static final String SONG_OPTIONS = "com.brabelor.musiclib.SONG_OPTIONS";
	/**
	 * Index 0 is Streaming and index 1 is Downloading; the dialog's "which" value is stored as
	 * this index.
	 */
	public static final String[] Options_Items = {"Streaming", "Downloading"};
	
	/**
	 * Entity object set through initSongListAct, kept static so that it is available when the activity is created.
	 */
	public static SongListEntity songListEntity;
	/**
	 * Banner view, loaded in initViews only when AdMob is required and InMobi is not.
	 */
	private AdView mAdView2;
	SongListAdapter mSongListAdapter;
	
	/**
	 * Getting the saved song preference from the shared preferences
	 * 
	 * @return integer value of the saved preference
	 */
	private int getSongPreferences() {
		// Falls back to -1 both when the key is missing and when reading the preferences throws.
		int song_options = -1;
		try {
			song_options = PreferenceManager.getDefaultSharedPreferences(this).getInt(SongListAct.SONG_OPTIONS, -1);
		} catch (Exception e) {
			e.printStackTrace();
			song_options = -1;
		}
		return song_options;
	}
	
	/**
	 * It is used for highlighting the song which is selected.
	 * 
	 * @param position
	 *            - integer value (position of that song list item)
	 */
	private void highlightListView(int position) {
		
		MyLog.d("SongListAct", "highlightListView is called; position=" + position);
		try {
			// Walks every item in the list, not only the visible rows, and passes the current
			// child view (if any) to the adapter's getView so that the row's holder can be
			// recoloured. Any exception is printed and the loop stops.
			int SIZE = alAudio.size();
			for (int i = 0; i < SIZE; i++) {
				View view = lstvwSongs.getChildAt(i - lstvwSongs.getFirstVisiblePosition());
				SongListAdapter.ViewHolder holder = (SongListAdapter.ViewHolder) lstvwSongs.getAdapter().getView(i, view, lstvwSongs).getTag();
				String strSongTitle = alAudio.get(position).getStrTitle();
				// strSongTitle always comes from the requested position, so a row is highlighted
				// only when it is that position and the current title matches it; for example,
				// position 3 with strTitle equal to item 3's title colours row 3 and resets every
				// other row.
				if ((i == position) && (BaseActivity.strTitle.equalsIgnoreCase(strSongTitle))) {
					holder.txtvwTitle.setTextColor(mSongListEntity.res_color_item_highlight);
				} else {
					holder.txtvwTitle.setTextColor(mSongListEntity.res_color_item_normal);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Here we are saving the song list entity object into a static object.
	 * 
	 * @param songListEntity
	 */
	public static void initSongListAct(SongListEntity songListEntity) {
		// Must run before the activity starts; onCreate copies this value into mSongListEntity.
		SongListAct.songListEntity = songListEntity;
	}
	
	/**
	 * Initializing all the views and events are handled inside this method
	 */
	private void initViews() {
		// Expects mSongListEntity to be non-null and alAudio to be set, since the auto-play
		// branches below read items 0 and PLAY_SONG_NUMBER.
		lstvwSongs = (ListView) findViewById(mSongListEntity.res_id_lstvwSongs);
		mSongListAdapter = new SongListAdapter(alAudio, this, mSongListEntity, downloadManager, this);
		if (mSongListEntity.Typeface_Required) {
			mSongListAdapter.setTypeface(mSongListEntity.typeface);
		}
		mSongListAdapter.setItemControlListener(this);
		lstvwSongs.setAdapter(mSongListAdapter);
		lstvwSongs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// A tap makes this list the base playlist before playing, so the player and the
				// highlight logic both use alAudio.
				BASE_ARTIST_ID = LIST_ARTIST_ID;
				BaseActivity.alBaseAudio = SongListAct.alAudio;
				// Passes the saved Streaming/Downloading index, which is -1 if the dialog has
				// never been used.
				onListItemClicked(position, getSongPreferences());
			}
		});
		
		lstvwSongs.setLongClickable(true);
		lstvwSongs.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				
				MyLog.v("long clicked", "pos: " + position);
				// Returning true consumes the long press, so the item click listener does not also
				// fire.
				return true;
			}
		});
		// Auto-play when nothing is playing: on the very first launch (getFirstSongPref false)
		// item 0 is selected if no URL is set yet, play is clicked and the flag is saved; on later
		// launches item 0 is only selected, without starting playback.
		if (mBaseEntity.Play_First_Song) {
			if (bSongPlaying) {
				if (bSongPaused) {
					
				}
			} else {
				
				if (!getFirstSongPref()) {
					
					MyLog.d(strTAG, "mBaseEntity.Play_First_Song=" + mBaseEntity.Play_First_Song);
					
					if (strSongURL == null) {
						strTitle = alAudio.get(0).getStrTitle();
						strSongURL = alAudio.get(0).getStrSLink();
						iPosition = 0;
					}
					// Triggers the play button's listener, which acts on the strTitle and
					// strSongURL set above.
					imgvwPlayPause.performClick();
					saveFirstSongPref();
				} else {
					
					strTitle = alAudio.get(0).getStrTitle();
					strSongURL = alAudio.get(0).getStrSLink();
					iPosition = 0;
				}
			}
		} else if (mBaseEntity.Play_Other_Song) {
			
			// PLAY_SONG_NUMBER comes from the intent extras and is -1 when no item was requested.
			if (PLAY_SONG_NUMBER != -1) {
				
				// With the requested index already selected, playback restarts only when nothing
				// is playing and the index is 0; for example, PLAY_SONG_NUMBER=2 with iPosition=2
				// changes nothing, while 0 with 0 and no playback restarts item 0.
				if (iPosition == PLAY_SONG_NUMBER) {
					
					if (bSongPlaying || iPosition != 0) {
						
						// do nothing
					} else {
						
						mediaPlayer.stop();
						mediaPlayer.reset();
						bSongPlaying = false;
						bSongPaused = true;
						
						strTitle = alAudio.get(PLAY_SONG_NUMBER).getStrTitle();
						strSongURL = alAudio.get(PLAY_SONG_NUMBER).getStrSLink();
						iPosition = PLAY_SONG_NUMBER;
						imgvwPlayPause.performClick();
					}
					
				} else {
					
					// A different index stops and resets the player, selects the requested item
					// and presses play; this path uses mediaPlayer without a null check.
					mediaPlayer.stop();
					mediaPlayer.reset();
					bSongPlaying = false;
					bSongPaused = true;
					
					strTitle = alAudio.get(PLAY_SONG_NUMBER).getStrTitle();
					strSongURL = alAudio.get(PLAY_SONG_NUMBER).getStrSLink();
					iPosition = PLAY_SONG_NUMBER;
					imgvwPlayPause.performClick();
				}
			}
		}
		
		txtvwHeaderTitle.setText(mSongListEntity.headerText);
		if (mSongListEntity.showAdOnActivityLaunch) {
			showFullScreenAd();
		}
		
		// When offline, any open progress dialog is closed before the network alert is shown; the
		// list itself stays on screen.
		if (!mUtilities.isOnline(this)) {
			
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog.cancel();
			}
			showAlertDialog(AppConstants.NetworkNotAvailable);
		}
		
		if (!mSongListEntity.inMobiAdRequired) {
			if (mSongListEntity.adMobAdRequired) {
				mAdView2 = (AdView) findViewById(mSongListEntity.res_id_admob_banner);
				try {
					AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
					mAdView2.loadAd(adRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// The seek bar works on a fixed 0 to 1000 scale, and this resets it to 0.
		skBar.setMax(1000);
		skBar.setProgress(0);
		skBar.setSecondaryProgress(0);
	}
	
	/**
	 * ListView Item Click Method
	 * 
	 * @param position
	 *            - Integer value here (position of that song list item)
	 */
	private void onListItemClicked(int position, int selectedItem) {
		
		try {
			strPlayFrom = "SongListAct";
			
			// Resets the button to the play image before the performClick call further down.
			imgvwPlayPause.setImageResource(mBaseEntity.imgPlayResID);
			BASE_ARTIST_ID = LIST_ARTIST_ID;
			
			BaseActivity.alBaseAudio = SongListAct.alAudio;
			
			// Clearing the favourites flag lets highlightOnListItem highlight this list instead of
			// clearing it.
			FavouriteListActivity.FAVOURITE_LIST_ID = 0;
			
			PLAY_SONG_NUMBER = position;
			iPosition = position;
			
			strTitle = alAudio.get(iPosition).getStrTitle();
			txtvwTitle.setText(strTitle);
			strSongURL = alAudio.get(iPosition).getStrSLink();
			
			// The player is stopped and reset so that a new source can be loaded, and isPrepared
			// and the seek bar are cleared to match.
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				bSongPlaying = false;
				isPrepared = false;
				mediaPlayer.reset();
				skBar.setMax(1000);
				skBar.setProgress(0);
				skBar.setSecondaryProgress(0);
			}
			
			removeNotification();
			
			// Every row is reset first, and only then is the new row highlighted once play has
			// been clicked.
			removeHighlight();
			imgvwPlayPause.performClick();
			highlightOnListItem(position);
			
			if (mSongListEntity.showAdOnSongListItemClicked) {
				showFullScreenAd();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void removeHighlight() {
		MyLog.d("SongListAct", "removeHighlight is called; ");
		try {
			int SIZE = alAudio.size();
			for (int i = 0; i < SIZE; i++) {
				View view = lstvwSongs.getChildAt(i - lstvwSongs.getFirstVisiblePosition());
				SongListAdapter.ViewHolder holder = (SongListAdapter.ViewHolder) lstvwSongs.getAdapter().getView(i, view, lstvwSongs).getTag();
				// Every row's title goes back to the normal colour through the adapter's getView,
				// as in highlightListView.
				holder.txtvwTitle.setTextColor(mSongListEntity.res_color_item_normal);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		// When the entity sets Exit_From_Here, back shows the exit dialog instead of leaving the
		// screen.
		if (mSongListEntity.Exit_From_Here) {
			showExitDialog();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		childActivity = SongListAct.class;
		cntxt = this;
		
		// Takes the entity from the static field. If it is still null, the else branch at the end
		// shows a toast, sends the restart broadcast, sets result 5 and finishes.
		if (songListEntity != null) {
			mSongListEntity = songListEntity;
		}
		
		if (mSongListEntity == null) {
			mSongListEntity = songListEntity;
		}
		final Utilities utilities = new Utilities(SongListAct.this);
		
		if (mSongListEntity != null) {
			setContentView(mSongListEntity.res_layout_song_screen);
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Missing int extras read as 0, except PLAY_SONG_NUMBER, which defaults to -1.
				LIST_ARTIST_ID = bundle.getInt("LIST_ARTIST_ID");
				BASE_ARTIST_ID = bundle.getInt("BASE_ARTIST_ID");
				NUM_OF_ARTIST = bundle.getInt("NUM_OF_ARTIST");
				PLAY_SONG_NUMBER = bundle.getInt("PLAY_SONG_NUMBER", -1);
				
			}
			
			if (intent.hasExtra(SONG_LIST)) {
				final int SIZE = getIntent().getParcelableArrayListExtra(SONG_LIST).size();
				// An empty list shows the finishing dialog and returns before initViews, leaving
				// alAudio unchanged.
				if (SIZE == 0) {
					utilities.showFinishingDialog(AppConstants.DataNotAvailable, SongListAct.this);
					return;
				} else {
					alAudio = getIntent().getParcelableArrayListExtra(SONG_LIST);
					// When this list is not the base playlist, it becomes the base only if nothing
					// is playing and BASE_OPENED is not yet saved. savePreferences then sets that
					// flag, so this switch happens once for as long as the preference stays set.
					if (LIST_ARTIST_ID != BASE_ARTIST_ID) {
						if (mediaPlayer != null) {
							if ((mediaPlayer.isPlaying()) || bSongPlaying) {
							} else {
								boolean song_open = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("BASE_OPENED", false);
								if ((song_open)) {
								} else {
									savePreferences();
									BASE_ARTIST_ID = LIST_ARTIST_ID;
									BaseActivity.alBaseAudio = alAudio;
								}
							}
						} else {
							boolean song_open = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("BASE_OPENED", false);
							if ((song_open)) {
							} else {
								savePreferences();
								BASE_ARTIST_ID = LIST_ARTIST_ID;
								BaseActivity.alBaseAudio = alAudio;
							}
						}
					} else {
						// For the same artist, the base list is always refreshed with the list
						// just received.
						BaseActivity.alBaseAudio = alAudio;
					}
					MyLog.d(strTAG, "=============== " + SIZE + " ITEMS ARE FOUND IN ARRAY LIST ===========");
				}
			} else {
				// Without the extra, alAudio keeps whatever the static field last held, and
				// initViews still runs.
				MyLog.d("Debug", "========== error: array not found =========================");
			}
			
			try {
				initViews();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} else {
			
			Toast toast = Toast.makeText(cntxt, AppConstants.EntityNotAvailable, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			// The broadcast action is the application package name followed by ".RESTART_APP".
			sendBroadcast(new Intent(getApplicationContext().getPackageName() + ".RESTART_APP"));
			removeNotification();
			// Result code 5 tells the caller that the entity was missing.
			setResult(5);
			finish();
		}
	}
	
	@Override
	public void onDownloadStatusChanged(Downloader.DownloadStatus status, String url, String path) {
		// COMPLETE drops the progress entry and hides the header download icon for the current
		// song, DOWNLOADING only hides it, and any other status shows it again; the list is
		// refreshed after each status.
		super.onDownloadStatusChanged(status, url, path);
		try {
			switch (status) {
			case COMPLETE:
				
				progressMapBase.remove(url);
				if (url.equalsIgnoreCase(strSongURL)) {
					imgvwDownload.setVisibility(View.INVISIBLE);
				}
				break;
			
			case DOWNLOADING:
				
				if (url.equalsIgnoreCase(strSongURL)) {
					imgvwDownload.setVisibility(View.INVISIBLE);
				}
				break;
			
			default:
				if (url.equalsIgnoreCase(strSongURL)) {
					imgvwDownload.setVisibility(View.VISIBLE);
				}
			}
			mSongListAdapter.notifyDataSetChanged();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onItemCallertuneClicked(int pos, String url) {
		// Opens CallerTuneAct with request code 1 only when the item has caller-tune options;
		// otherwise it shows the data-not-available toast.
		String strTitle = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(SongListAct.this).TrackEvent("Songs Screen", "Songs List Callertune Clicked",
				"Songs List Callertune Clicked - " + strTitle, null);
		ArrayList<CallerTuneCls> alCallerTuneOptions = alAudio.get(pos).getAlCallerTuneCls();
		if (alCallerTuneOptions != null && alCallerTuneOptions.size() > 0) {
			Intent intent = new Intent(SongListAct.this, CallerTuneAct.class);
			intent.putExtra("song_title",alAudio.get(pos).getStrTitle());
			intent.putParcelableArrayListExtra("com.brabelor.musiclib.CALLER_TUNE", alCallerTuneOptions);
			startActivityForResult(intent, 1);
		} else {
			Toast toast = Toast.makeText(SongListAct.this, AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
	
	@Override
	public void onItemCancelClicked(int pos, String url) {
		String strTitle = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(SongListAct.this).TrackEvent("Songs Screen", "Songs List Cancel Clicked",
				"Songs List Cancel Clicked - " + strTitle, null);
		
		// Only IN_PROGRESS is acted on. Every queued download whose URL matches, ignoring case, is
		// cancelled and its progress entry removed; COMPLETE and INCOMPLETE do nothing.
		DownloadManager.Status status = downloadManager.getStatus(url);
		if (status == DownloadManager.Status.COMPLETE) {
			
		} else if (status == DownloadManager.Status.IN_PROGRESS) {
			for (int i = 0; i < downloadManager.getDownloadList().size(); i++) {
				Downloader download = downloadManager.getDownload(i);
				if (url.equalsIgnoreCase(download.getUrl())) {
					download.cancel();
					progressMapBase.remove(url);
					
					Toast toast = Toast.makeText(SongListAct.this, "Song download cancelled", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				// Shows the header download icon again when the cancelled URL is the current song.
				if (url.equalsIgnoreCase(strSongURL)) {
					imgvwDownload.setVisibility(View.VISIBLE);
				}
			}
		} else if (status == DownloadManager.Status.INCOMPLETE) {
			
		}
		
	}
	
	@Override
	public void onItemDownloadClicked(int pos, String url) {
		String strTitle = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(SongListAct.this).TrackEvent("Songs Screen", "Item Download Button Clicked",
				"Item Download Button Clicked - " + strTitle, null);
		// When in-app purchase is required, an unpurchased product opens the purchase flow instead
		// of downloading.
		if (mBaseEntity.IN_APP_REQUIRED) {
			if (!inapp.is_inApp_done(mBaseEntity.IN_APP_PRODUCT_ID)) {
				inapp.askForPurchase(mBaseEntity.IN_APP_PRODUCT_ID);
			} else {
				startItemDownloading(pos, url);
			}
		} else {
			startItemDownloading(pos, url);
		}
		
	}
	
	@Override
	public void onItemDownloadProgressChanged(String url, int progress) {
		super.onItemDownloadProgressChanged(url, progress);
		synchronized (url) {
			
			// Stores the progress value and then searches only the visible rows for the first one
			// whose link matches. It calls getView on that existing child to redraw the single row
			// in place, rather than refreshing the whole adapter.
			progressMapBase.put(url, progress);
			int SIZE = lstvwSongs.getLastVisiblePosition();
			for (int i = lstvwSongs.getFirstVisiblePosition(); i <= SIZE; i++) {
				if (url.equalsIgnoreCase(alAudio.get(i).getStrSLink())) {
					View view = lstvwSongs.getChildAt(i - lstvwSongs.getFirstVisiblePosition());
					lstvwSongs.getAdapter().getView(i, view, lstvwSongs);
					break;
				}
			}
		}
	}
	
	@Override
	public void onItemFavouriteClicked(int pos, String url) {
		
	}
	
	@Override
	public void onItemPlayPauseClicked(int pos, String url) {
		
		// The play button on a row always passes 0 as the selected option.
		onListItemClicked(pos, 0);
		
		String strTitle = alAudio.get(pos).getStrTitle();
		AnalyticsHelper.getInstance(SongListAct.this).TrackEvent("Songs Screen", "Songs List Play Clicked",
				"Songs List Play Clicked - " + strTitle, null);
	}
	
	@Override
	public void onItemRingtoneClicked(int pos, String url) {
		// The stored file path for the URL is handed to setAsRingTone together with the item's
		// title and artist.
		String path = downloadManager.getFilePath(url);
		String strTitle = alAudio.get(pos).getStrTitle();
		String artist_name = alAudio.get(pos).getStrArtist();
		setAsRingTone(path, strTitle, artist_name);
		
		AnalyticsHelper.getInstance(SongListAct.this).TrackEvent("Songs Screen", "Songs List Ringtone Clicked",
				"Songs List Ringtone Clicked - " + strTitle, null);
	}
	
	@Override
	public void onItemShareClicked(int pos, String url) {
		
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		isActive = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		childActivity = SongListAct.class;
		// Registers this activity so that BaseActivity can call highlightOnListItem and
		// removeHighlightOnListItems.
		setHighlightListener(this);
		isActive = true;
		MyLog.d(strTAG, "bSongPlaying=" + bSongPlaying + ";  bSongPaused=" + bSongPaused + "; iposition=" + iPosition);
		
		if (imgvwDownload != null) {
			
			imgvwDownload.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AnalyticsHelper.getInstance(SongListAct.this).TrackEvent("Songs Screen", "Download Button Clicked",
							"Download Button Clicked - " + strTitle, null);
					// The checks run in order: SD card present, then network, then the in-app
					// purchase when required, and only then startDownloading on the current song.
					if (mUtilities.isSDCardAvailable()) {
						
						MyLog.d("SongsListAct", "DOWNLOAD BUTTON CLICKED");
						if (mUtilities.isOnline(cntxt)) {
							
							if (mBaseEntity.IN_APP_REQUIRED) {
								
								if (!inapp.is_inApp_done(mBaseEntity.IN_APP_PRODUCT_ID)) {
									
									inapp.askForPurchase(mBaseEntity.IN_APP_PRODUCT_ID);
								} else {
									
									startDownloading();
								}
							} else {
								
								startDownloading();
							}
						} else {
							
							mUtilities.showDialog(AppConstants.NetworkNotAvailable, SongListAct.this);
						}
					} else {
						
						Toast toast = Toast.makeText(SongListAct.this, AppConstants.SDCardNotAvailable, Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					
				}
			});
			try {
				if (strSongURL != null) {
					// Rebuilds strSongURL from the base playlist at iPosition. The icon is hidden
					// only when the status is COMPLETE or IN_PROGRESS and the file exists at the
					// stored path; it is hidden entirely when no song is selected.
					strSongURL = alBaseAudio.get(iPosition).getStrSLink();
					DownloadManager.Status status = downloadManager.getStatus(strSongURL);
					if (status == DownloadManager.Status.COMPLETE || status == DownloadManager.Status.IN_PROGRESS) {
						String path = downloadManager.getFilePath(strSongURL);
						
						File file = new File(path);
						
						if (file.exists()) {
							imgvwDownload.setVisibility(View.INVISIBLE);
						} else {
							imgvwDownload.setVisibility(View.VISIBLE);
						}
					} else {
						imgvwDownload.setVisibility(View.VISIBLE);
					}
				} else {
					
					imgvwDownload.setVisibility(View.INVISIBLE);
				}
				
			} catch (Exception e) {
				
				e.printStackTrace();
			}
		}
		// While the favourites list is active, this screen shows no highlight.
		if (FavouriteListActivity.FAVOURITE_LIST_ID == 1) {
			removeHighlightOnListItems();
		}
		if (mSongListAdapter != null) {
			mSongListAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		try {
			
			AnalyticsHelper.getInstance(this).onStart(AppConstants.Google_Analytics_ID, "Songs Screen");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onStop() {
		AnalyticsHelper.getInstance(this).onStop("Songs Screen");
		super.onStop();
	}
	
	/**
	 * Refresh adapter class. Using base class refreshadapter() to notify data set changed
	 */
	@Override
	public void refreshAdapter() {
		super.refreshAdapter();
		if (mSongListAdapter != null) {
			mSongListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Reloads the player list from the favourites database when the favourites list is active
	 */
	public void refreshPlayerList() {
		try {
			// The player list is reloaded from the favourites database only when the favourites
			// list is active.
			if (FavouriteListActivity.FAVOURITE_LIST_ID == 1) {
				if (databaseHelper_Favourites != null) {
					BaseActivity.alBaseAudio = databaseHelper_Favourites.getAllSongs();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void removeHighlightOnListItems() {
		removeHighlight();
	}
	
	private void saveSongPreferences(int selectedItem) {
		try {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor1 = settings.edit();
			editor1.putInt(SONG_OPTIONS, selectedItem);
			// commit writes synchronously, so the choice is saved before the song starts.
			editor1.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * To save the preferences
	 */
	private void savePreferences() {
		try {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor1 = settings.edit();
			// Sets the BASE_OPENED flag that onCreate reads before switching the base playlist.
			editor1.putBoolean("BASE_OPENED", true);
			editor1.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Displays AlertDialog showing the song options; the chosen option is saved and the list item is played
	 */
	private void showOptionsDialog(final int list_position) {
		
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(SongListAct.this);
		alertDialog.setTitle("Song Options");
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(SongListAct.this, android.R.layout.select_dialog_item);
		for (String string : Options_Items) {
			adapter.add(string);
		}
		alertDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// "which" is the index of the tapped Options_Items entry; it is saved first and
				// then used to play the item.
				saveSongPreferences(which);
				onListItemClicked(list_position, which);
				dialog.dismiss();
				dialog.cancel();
			}
		});
		alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dialog.cancel();
			}
		});
		
		alertDialog.show();
		
	}
	
	/**
	 * Initiating the Downloading
	 * 
	 * @param position
	 * @param url
	 */
	private void startItemDownloading(int position, String url) {
		
		boolean isSpaceAvailable = mUtilities.isFreeSpaceAvailableOnSDCard();
		try {
			// The limit counts every entry in the download manager's list, whatever its status.
			if (downloadManager.getDownloadList().size() < MAX_DOWNLOADS) {
				// The header icon is hidden only when the row being downloaded is the current song
				// and there is free space.
				if (position == iPosition && isSpaceAvailable) {
					imgvwDownload.setVisibility(View.INVISIBLE);
				}
				if (downloadManager.getStatus(url) != DownloadManager.Status.COMPLETE && isSpaceAvailable) {
					// The filename is everything after the last slash, so a URL ending in
					// "/track7.mp3" gives "track7.mp3" and a URL with no slash is used whole. It
					// is saved under the default folder followed by the quality folder.
					String filename = "" + url.substring(url.lastIndexOf("/") + 1);
					DownloadHelper mDownloadHelper = new DownloadHelper(SongListAct.this);
					String path = mDownloadHelper.getStrDefaultFolder() + File.separator + getQualityFolder() + File.separator;
					MyLog.d(TAG, "SongListAct path=" + path + "; filename=" + filename);
					MyLog.d(TAG, "SongListAct pos=" + position + ";u=" + alAudio.get(position).getStrSLink() + "; url=" + url);
					downloadManager.addToDownloadList(url, path, filename);
					MyLog.d(TAG, "SongListActsaved path=" + downloadManager.getFilePath(url));
				} else {
					// This branch covers both an already completed download and a lack of free
					// space, and the toast text depends on which one applied.
					Toast toast = Toast.makeText(SongListAct.this, isSpaceAvailable ? "Song Already Downloaded.." : getString(R.string.no_free_space), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} else {
				
				Toast toast = Toast.makeText(cntxt, "we cannot add more than " + MAX_DOWNLOADS + " files for downloading.",
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				imgvwDownload.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void RefreshAdapter() {
		
		try {
			((BaseAdapter) lstvwSongs.getAdapter()).notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Downloading the currently selected song
	 */
	protected void startDownloading() {
		boolean isSpaceAvailable = mUtilities.isFreeSpaceAvailableOnSDCard();
		try {
			if (downloadManager.getDownloadList().size() < MAX_DOWNLOADS) {
				
				// The header icon is hidden while space is available and shown again when it is
				// not.
				imgvwDownload.setVisibility(isSpaceAvailable ? View.INVISIBLE : View.VISIBLE);
				if (downloadManager.getStatus(strSongURL) != DownloadManager.Status.COMPLETE && isSpaceAvailable) {
					// Uses the same filename and folder rules as startItemDownloading, applied to
					// the current song's URL.
					String filename = "" + strSongURL.substring(strSongURL.lastIndexOf("/") + 1);
					DownloadHelper mDownloadHelper = new DownloadHelper(SongListAct.this);
					String path = mDownloadHelper.getStrDefaultFolder() + File.separator + getQualityFolder() + File.separator;
					MyLog.d(TAG, "SongListAct path=" + path + "; filename=" + filename);
					downloadManager.addToDownloadList(strSongURL, path, filename);
					MyLog.d(TAG, "SongListActsaved path=" + downloadManager.getFilePath(strSongURL));
				} else {
					Toast toast = Toast.makeText(SongListAct.this, isSpaceAvailable ? "Song Already Downloaded.." : getString(R.string.no_free_space), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} else {
				
				Toast toast = Toast.makeText(cntxt, "We cannot add more than " + MAX_DOWNLOADS + " file for downloading.",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/***
	 * Check the local file if exist in SD Card or not
	 * 
	 * @param strSLink
	 *            - Playing Song link is passed as parameter
	 * 
	 * @return true - If file is already downloaded it return true, false - If file is not there in SD Card.
	 */
	public boolean checkLocalFile(String strSLink) {
		
		// A null path returns false without changing the icon; an existing file hides the icon and
		// returns true.
		String strPath = downloadManager.getFilePath(strSLink);
		if (strPath != null) {
			File f = new File(strPath);
			if (f.exists()) {
				imgvwDownload.setVisibility(View.INVISIBLE);
				return true;
			} else {
				imgvwDownload.setVisibility(View.VISIBLE);
			}
		}
		return false;
	}
	
	@Override
	public void highlightOnListItem(int position) {
		// Highlights only when this list is the base playlist and favourites are not active;
		// otherwise every row is reset.
		if (LIST_ARTIST_ID == BASE_ARTIST_ID && FavouriteListActivity.FAVOURITE_LIST_ID != 1) {
			
			highlightListView(position);
		} else {
			
			removeHighlightOnListItems();
		}
	}
}
