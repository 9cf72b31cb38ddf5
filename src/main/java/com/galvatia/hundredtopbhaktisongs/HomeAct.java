/*
 * Shows the home screen: a single-column list of categories taken from the shared DataContainer,
 * with a search box that filters them by title. Picking a category builds the navigation item
 * list, publishes it through BaseAct's static alHomeItems, and starts BaseAct at item 1. A Handler
 * re-posts adCheckTask on a timer. While the app is in the foreground, the task either shows an
 * interstitial ad or opens the campaign screen. onPause and onResume toggle the shared
 * BaseAct.bShowAds flag that gates showing ads. Back opens an exit dialog that releases the shared
 * media player and ends the process.
 */
package com.galvatia.hundredtopbhaktisongs;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.galvatia.hundredtopbhaktisongs.campaign.CampaignActivity;
import com.brabelor.musiclib.AboutUsAct;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.SongListPagerAct;
import com.brabelor.musiclib.WallPaperAct;
import com.brabelor.musiclib.entity.CategoryModelClass;
import com.brabelor.musiclib.helper.DataContainer;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.HomeItemCls;
import com.brabelor.musiclib.template.MoreAppsCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.fragment.AboutUsFragment;
import com.brabelor.musiclib.v2.fragment.FavouriteListFragment;
import com.brabelor.musiclib.v2.fragment.SongListPagerFragment;
import com.brabelor.musiclib.v2.fragment.WallpaperGridFragment;
import com.brabelor.musiclib.helper.AnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.CategoryAdapter;

public class HomeAct extends AppCompatActivity implements AdapterView.OnItemClickListener {
	Intent intent;
	public static final String categoryListExtra = "CATEGORY_LIST";
	private static final String logTag = "HomeAct";
	Context context;
	RecyclerView categoryRecycler;
	private GridLayoutManager layoutManager;
	/**
	 * These lists are static, so all instances share them. initViews points them at
	 * DataContainer's lists whenever those are non-null, so they refer to the same objects rather
	 * than copies.
	 */
	static ArrayList<AudioCls> audioLibrary = new ArrayList<AudioCls>();
	static ArrayList<CategoryModelClass> categories = new ArrayList<CategoryModelClass>();
	ArrayList<HomeItemCls> homeItems = new ArrayList<HomeItemCls>();

	static ArrayList<MoreAppsCls> moreApps = new ArrayList<MoreAppsCls>();
	Utilities utilities;
	DataContainer dataContainer;
	public boolean notificationClicked = false;
	Toolbar toolbar;
	private CategoryAdapter adapter;
	Handler handler = new Handler();
	/**
	 * When ads are allowed and no campaign is active, this task shows an ad and returns without
	 * rescheduling; the ad listener reschedules after the ad closes or fails. With a campaign
	 * active and the device online, it opens CampaignActivity and the loop pauses until scheduleAd
	 * runs again, for example from the "activity-2-initialized" broadcast. If no campaign is
	 * active but ads are not allowed, it also returns without rescheduling. If the app is in the
	 * background, or a campaign is active while offline, it falls through and schedules the next
	 * check.
	 */
	Runnable adCheckTask = new Runnable() {
		@Override
		public void run() {
			if (isAppInForeground()) {
				if (!AppConstants.bAppCampaignIdActive) {
					if (BaseAct.bShowAds)
						showInterstitialAd();
					return;
				} else {
					if (utilities.isOnline()) {
						Intent anotherIntent = new Intent(
								HomeAct.this,
								CampaignActivity.class);
						startActivity(anotherIntent);
						return;
					}
				}

			}
			scheduleAd();
		}
	};

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void openCategory(final int position, String category) {
		AnalyticsHelper.getInstance(HomeAct.this).TrackEvent(
				"Category Screen",
				"Category Clicked : "
						+ categories.get(position).getTitle(), "Category Clicked : "
						+ categories.get(position).getTitle(), null);
		// Collapses and clears the search box before leaving, so its expanded state is not kept
		// when this screen returns.
		if (searchMenuItem != null)
			searchMenuItem.collapseActionView();
		if (searchView != null) {
			searchView.clearFocus();

			searchView.setIconified(true);
			searchView.setIconifiedByDefault(true);
			searchView.onActionViewCollapsed();
		}
		buildHomeItems(category);
		Intent mainIntent = new Intent(context, BaseAct.class);

		// Index 1 is the selected category's entry that buildHomeItems created; this assumes
		// buildHomeItems succeeded and added it. Here its audio list, which buildHomeItems set to
		// the whole library, is replaced with only this category's songs.
		homeItems.get(1).setStrTitleText(category);

		// The case-insensitive match sends "wallpapers" in any case to the wallpaper grid instead
		// of a song list.
		if (category.equalsIgnoreCase("Wallpapers")) {
			homeItems.get(1).setAlWallpaper(
					DataContainer.getAlWallpapersCategory());
			homeItems.get(1).setItemFragment(WallpaperGridFragment.class);
		} else {
			homeItems.get(1).setAlAudio(
					songsForCategory(category));
			homeItems.get(1).setItemFragment(SongListPagerFragment.class);
		}

		// BaseAct reads this static list, so it must be assigned before startActivity.
		BaseAct.alHomeItems = homeItems;
		// REORDER_TO_FRONT brings an existing BaseAct instance forward instead of stacking a new
		// one.
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
				| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		mainIntent.putExtra("LIST_ARTIST_ID", position);
		mainIntent.putExtra("BASE_ARTIST_ID", BaseAct.BASE_ARTIST_ID);
		mainIntent.putExtra("NUM_OF_ARTIST", categories.size());
		// Opens BaseAct on item 1, the selected category, rather than on the Home entry at 0.
		mainIntent.putExtra("com.brabelor.musiclib.v2.FIRST_FRAGMENT_INDEX", 1);
		startActivity(mainIntent);

	}
	/**
	 * A null category returns an empty list. "All Songs" in any case returns the shared
	 * audioLibrary itself, so editing the result edits the library. Any other value keeps songs
	 * whose album equals the category, ignoring case. For example, "Rock" against albums "rock",
	 * "Pop" and "ROCK" returns the first and third. An empty string matches nothing.
	 */
	private ArrayList<AudioCls> songsForCategory(String category) {
		ArrayList<AudioCls> audios = new ArrayList<AudioCls>();
		if (category == null)
			return audios;
		else if (category.equalsIgnoreCase("All Songs"))
			return audioLibrary;

		for (int index = 0; index < audioLibrary.size(); index++) {
			if (!category.equals("")
					&& audioLibrary.get(index).getStrAlbum()
							.equalsIgnoreCase(category)) {
				audios.add(audioLibrary.get(index));
			}
		}
		return audios;
	}
	/**
	 * Rebuilds homeItems in this order: Home, the chosen category, every other category, then
	 * Settings, Favourites, Share App and About Us. If either shared list is null, it shows a
	 * toast and returns false with homeItems left empty.
	 */
	private boolean buildHomeItems(String category) {
		homeItems.clear();
		if (categories == null || audioLibrary == null) {
			Toast.makeText(HomeAct.this, AppConstants.DataNotAvailable,
					Toast.LENGTH_SHORT).show();
			return false;
		}
		homeItems.clear();
		// Songs whose album is "radio" in any case are published for BaseAct's radio feature,
		// whatever category was picked.
		BaseAct.radioSong = songsForCategory("radio");

		HomeItemCls item = new HomeItemCls();
		item.setStrTitleText("Home");
		homeItems.add(item);

		item = new HomeItemCls();

		if (!category.equalsIgnoreCase("Wallpapers")) {
			item.setAlAudio(songsForCategory(category));
			item.setStrTitleText(category);
			item.setItemActivity(SongListPagerAct.class);
			item.setItemFragment(SongListPagerFragment.class);
			// the whole library replaces the category list set above
			item.setAlAudio(audioLibrary);
		} else {
			item.setAlWallpaper(DataContainer.getAlWallpapersCategory());
			item.setStrTitleText(category);
			item.setItemActivity(WallPaperAct.class);
			item.setItemFragment(WallpaperGridFragment.class);
		}

		homeItems.add(item);

		// The chosen category is skipped here by a case-insensitive title match, so it appears
		// only once, at index 1.
		for (int index = 0; index < categories.size(); index++) {
			if (!categories.get(index).getTitle()
					.equalsIgnoreCase(category)) {
				item = new HomeItemCls();
				item.setAlAudio(songsForCategory(categories.get(index)
						.getTitle()));
				item.setStrTitleText(categories.get(index).getTitle());

				if (categories.get(index).getTitle()
						.equalsIgnoreCase("Wallpapers")) {
					item.setItemActivity(WallPaperAct.class);
					item.setItemFragment(WallpaperGridFragment.class);

				} else {
					item.setItemActivity(SongListPagerAct.class);
					item.setItemFragment(SongListPagerFragment.class);

				}

				homeItems.add(item);
			}
		}

		if (moreApps != null) {
			for (int index = 0; index < moreApps.size(); index++) {
				MoreAppsCls moreApp = new MoreAppsCls();
				moreApp.setStrAppName(moreApps.get(index).getStrAppName());
				moreApp.setStrAppLink(moreApps.get(index).getStrAppLink());
				moreApp.setStrTLink(moreApps.get(index).getStrTLink());
				moreApps.add(moreApp);
			}
		}

		// Settings and Share App get no activity or fragment. Their flags tell the receiving
		// screen to handle them specially.
		item = new HomeItemCls();
		item.setStrTitleText("Settings");
		item.setSettingRequired(true);
		homeItems.add(item);

		item = new HomeItemCls();
		item.setStrTitleText("Favourites");
		item.setItemActivity(FavouriteListActivity.class);
		item.setItemFragment(FavouriteListFragment.class);
		homeItems.add(item);

		item = new HomeItemCls();
		item.setStrTitleText("Share App");
		item.setShareAppRequired(true);
		homeItems.add(item);

		item = new HomeItemCls();
		item.setStrTitleText("About Us");
		item.setItemActivity(AboutUsAct.class);
		item.setItemFragment(AboutUsFragment.class);
		homeItems.add(item);

		return true;
	}

	private void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
	}

	/**
	 * When the launching intent carries a HEADER_TEXT extra that exactly matches a category title
	 * (case-sensitive), that category opens right away. The first match wins.
	 */
	private void processHeaderExtra() {
		Intent callingIntent = getIntent();
		if (callingIntent.hasExtra("com.brabelor.musiclib.v2.HEADER_TEXT")) {
			String categoryText = callingIntent
					.getStringExtra("com.brabelor.musiclib.v2.HEADER_TEXT");
			
			if (categoryText != null && !categoryText.equals("") && categories != null) {
				for (int index = 0; index < categories.size(); index++) {
					if (categoryText.equals(categories.get(index).getTitle())) {
						openCategory(index, categoryText);
						return;
					}
				}
			}
		}
	}

	/**
	 * Must run before scheduleAd and processHeaderExtra, because adCheckTask uses utilities and
	 * openCategory uses context and the category list.
	 */
	private void initViews() {
		context = HomeAct.this;
		intent = getIntent();
		dataContainer = DataContainer.getInstance();
		categoryRecycler = (RecyclerView) findViewById(R.id.rv_categories);

		// A span count of 1 gives a single vertical column of categories.
		layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
		categoryRecycler.setLayoutManager(layoutManager);

		utilities = new Utilities(context);

		if (DataContainer.getAlCat() != null)
			categories = DataContainer.getAlCat();

		if (DataContainer.getAlAudioLib() != null)
			audioLibrary = DataContainer.getAlAudioLib();

		// An empty or missing category list leaves the recycler without an adapter and only shows
		// an alert.
		if (categories != null && categories.size() > 0) {
			adapter = new CategoryAdapter(context, categories);
			adapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(int index, View v, String category) {
					openCategory(index, category);
					AnalyticsHelper.getInstance(HomeAct.this).TrackEvent(
							"Home Screen Category Selected",
							"Category Clicked : " + category,
							"Category Clicked : " + category, null);
				}

			});
			categoryRecycler.setAdapter(adapter);
		} else {
			utilities.showAlertDialog(
					getResources().getString(R.string.data_not_available),
					context);
		}

	}

	/**
	 * Matching is a case-insensitive substring test. An empty query matches every title, because
	 * contains("") is true, so clearing the search box restores the full list.
	 */
	public void filterCategories(String query) {
		ArrayList<CategoryModelClass> matchingCategories = new ArrayList<CategoryModelClass>();
		for (int index = 0; index <= categories.size() - 1; index++) {
			if (categories
					.get(index)
					.getTitle()
					.toLowerCase()
					.contains(query.toLowerCase())) {
				matchingCategories.add(categories.get(index));
			}
		}
		if (matchingCategories != null) {
			adapter = new CategoryAdapter(context,
					matchingCategories);
			categoryRecycler.setAdapter(adapter);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Scans the running processes for one named after this package at IMPORTANCE_FOREGROUND. If
	 * the system returns no process list, the app is treated as being in the background.
	 */
	public boolean isAppInForeground() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> l = am
				.getRunningAppProcesses();
		if (l == null)
			return false;
		String packageName = getPackageName();
		for (ActivityManager.RunningAppProcessInfo info : l) {
			if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& info.processName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Builds a new interstitial on the UI thread for every call. The request is tagged as
	 * child-directed, and the ad unit id is read from preferences, falling back to the
	 * AppConstants default.
	 */
	protected void showInterstitialAd() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(HomeAct.this);
				interstitialAd
						.setAdUnitId(utilities.getFromPreferences(
								"ADMOB_INTERSTITIALS_ID",
								AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID));
				AdRequest request = new AdRequest.Builder()
						.tagForChildDirectedTreatment(true).build();
				interstitialAd.loadAd(request);
				interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
					public void onAdClosed() {
						scheduleAd();
						BaseAct.bShowAds = true;
						AnalyticsHelper.getInstance(HomeAct.this).TrackEvent(
								"Home Screen Interstitial Ads",
								"Home Screen Interstitial AdClosed",
								"Admob Interstitial AdClosed", null);

					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						scheduleAd();
						BaseAct.bShowAds = true;
						AnalyticsHelper.getInstance(HomeAct.this).TrackEvent(
								"Home Screen Interstitial Ads",
								"Home Screen Interstitial AdFailedToLoad",
								"Admob Interstitial AdFailedToLoad", null);
					}

					@Override
					public void onAdLoaded() {
						// The flag is checked twice, once on load and again after the 2000 ms
						// toast delay. This way, leaving the screen during the delay, which makes
						// onPause clear the flag, prevents the ad from showing.
						if (BaseAct.bShowAds) {
							Toast.makeText(getApplicationContext(),
									"Loading Ad.", Toast.LENGTH_SHORT).show();
							new Handler().postDelayed(new Runnable() {

								public void run() {
									if (BaseAct.bShowAds) {
										interstitialAd.show();
										// Clearing the flag blocks any further ad until onAdClosed
										// sets it back to true.
										BaseAct.bShowAds = false;

										AnalyticsHelper
												.getInstance(HomeAct.this)
												.TrackEvent(
														"Home Screen Interstitial Ads",
														"Home Screen Interstitial AdLoaded",
														"Admob Interstitial AdLoaded",
														null);
									}
								}
							}, 2000);
						}
					}

					@Override
					public void onAdOpened() {
						super.onAdOpened();
						AnalyticsHelper.getInstance(HomeAct.this).TrackEvent(
								"Home Screen Interstitial Ads",
								"Home Screen Interstitial AdOpened",
								"Admob Interstitial AdOpened", null);
					}

				});

			}
		});

	}
	/**
	 * Removing any pending copy first keeps at most one check queued. The constant is in seconds
	 * and is converted to the milliseconds postDelayed expects; a value of 60 would give 60000 ms.
	 */
	public void scheduleAd() {
		handler.removeCallbacks(adCheckTask);
		handler.postDelayed(adCheckTask, AppConstants.iAdsAfterTimeLimit * 1000);
	}
	@SuppressLint("InlinedApi")
	public void showExitDialog() {
		ContextThemeWrapper mContext = new ContextThemeWrapper(context,
				android.R.style.Theme_DeviceDefault);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// The dialog title is the app's label string resource.
		builder.setTitle("" + getString(getApplicationInfo().labelRes));
		builder.setMessage("Are you sure you want to exit?");
		builder.setPositiveButton("Yes. Exit",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				try {
					if (BaseAct.mediaPlayer != null) {
						if (BaseAct.mediaPlayer.isPlaying()) {
							BaseAct.mediaPlayer.stop();
							BaseAct.mediaPlayer.reset();
						} else {
							BaseAct.mediaPlayer.reset();
						}
						BaseAct.mediaPlayer = null;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
                NotificationManager notificationManager = (NotificationManager)
                        getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.cancel(BaseActivity.iNotificationID);
				dialog.dismiss();
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		builder.setNegativeButton("No. Continue", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
			}
		});

		builder.show();
	}

	@Override
	public void onBackPressed() {
		showExitDialog();
	}

	/**
	 * initViews runs first so that utilities and the categories exist before the ad timer or
	 * processHeaderExtra need them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		initViews();
		setupToolbar();
		// A launch from a notification with NOTIFICATION_CLICK true skips starting the ad timer.
		// Any other launch starts it.
		if (getIntent().hasExtra("NOTIFICATION_CLICK")) {
			notificationClicked = intent.getBooleanExtra("NOTIFICATION_CLICK",
					false);
			if (notificationClicked == false)
				scheduleAd();
		} else {
			scheduleAd();

		}
		// Another screen can restart the ad timer by sending the local "activity-2-initialized"
		// broadcast.
		BroadcastReceiver mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				scheduleAd();
			}
		};
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
				new IntentFilter("activity-2-initialized"));

		// Runs last, after views and data are ready, so a header-driven jump can open a category
		// at once.
		processHeaderExtra();
	}
	private MenuItem searchMenuItem;

	/** Search view Implementation */
	private SearchView searchView;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getMenuInflater();
		mi.inflate(R.menu.main, menu);

		searchMenuItem = menu.findItem(R.id.search);

		// A SearchView built in code replaces the menu item's action view. openCategory later
		// collapses it through searchView and searchMenuItem.
		searchView = new SearchView(this);
		searchMenuItem.setActionView(searchView);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {
				filterCategories(newText);
				// Returning false leaves SearchView's default handling in place after the list is
				// filtered.
				return false;
			}
			@Override
			public boolean onQueryTextSubmit(String query) {
				filterCategories(query);
				return false;
			}
		});

		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending ad check so it cannot run against a destroyed activity.
		handler.removeCallbacks(adCheckTask);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Leaving the screen blocks ads, including one already waiting in the 2000 ms delay.
		BaseAct.bShowAds = false;

	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseAct.bShowAds = true;
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Starts the analytics session for "Home"; onStop ends it with the same screen name.
		AnalyticsHelper.getInstance(HomeAct.this).onStart(
				AppConstants.Google_Analytics_ID, "Home");
	}
	@Override
	protected void onStop() {
		AnalyticsHelper.getInstance(HomeAct.this).onStop("Home");
		super.onStop();
	}
}
