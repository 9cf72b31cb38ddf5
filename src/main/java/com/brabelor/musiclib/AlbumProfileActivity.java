/*
 * Shows an album profile screen from an AlbumProfileEntity that initContent stores in a static
 * field before launch. onCreate copies the entity, sets its layout and fills the text, colors and
 * header, or finishes if no entity was given. It overrides showFullScreenAd to load an AdMob
 * interstitial and show it as soon as it finishes loading.
 */
package com.brabelor.musiclib;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.brabelor.musiclib.entity.AlbumProfileEntity;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.helper.AnalyticsHelper;

/**
 * Description: Album Profile Screen
 * 
 */

public class AlbumProfileActivity extends BaseActivity
{
	/**
	 * Static handoff read once in onCreate, so initContent must be called before this activity
	 * starts.
	 */
	public static AlbumProfileEntity albumProfileEntity;

	// Views
	private TextView txtvwAlbumProfileText;
	AlbumProfileEntity mAlbumProfileEntity;

	/**
	 * Method is used to set AlbumProfileEntity object
	 * 
	 * @param albumProfileEntity
	 */
	public static void initContent(AlbumProfileEntity albumProfileEntity)
	{
		AlbumProfileActivity.albumProfileEntity = albumProfileEntity;
	}

	/**
	 * Method is used to initialize views and its respective methods.
	 */
	private void initViews()
	{
		txtvwAlbumProfileText = (TextView) findViewById(mAlbumProfileEntity.res_id_txtvwAlbumProfileText);
		txtvwAlbumProfileText.setTextColor(mAlbumProfileEntity.albumProfileContentTextColor);

		txtvwAlbumProfileText.setText(Html.fromHtml(mAlbumProfileEntity.albumProfileContentText));
		txtvwHeaderTitle.setText(mAlbumProfileEntity.headerText);

		// The typeface is applied only when the flag is set and a typeface was actually supplied.
		if (mAlbumProfileEntity.Typeface_Required && (mAlbumProfileEntity.typeface != null))
		{
			txtvwAlbumProfileText.setTypeface(mAlbumProfileEntity.typeface);
		}
		if (mAlbumProfileEntity.showAdOnActivityLaunch)
		{
			showFullScreenAd();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		childActivity = AlbumProfileActivity.class;

		if (albumProfileEntity != null)
			mAlbumProfileEntity = albumProfileEntity;
		if (mAlbumProfileEntity == null)
			mAlbumProfileEntity = albumProfileEntity;

		if (mAlbumProfileEntity != null)
		{
			setContentView(mAlbumProfileEntity.res_layout_albumprofile_screen);
			initViews();
		}
		else
			finish();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		try
		{
			AnalyticsHelper.getInstance(this).onStart(AppConstants.Google_Analytics_ID, "Album Profile Screen");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onStop()
	{
		AnalyticsHelper.getInstance(this).onStop("Album Profile Screen");
		super.onStop();
	}
	
	/**
	 * Each call to showFullScreenAd replaces this field with a new ad, and the load listener shows
	 * whichever ad the field holds at that time.
	 */
	private InterstitialAd interstitial;
	/**
	 * Loads an interstitial ad from AdMob and shows it once loaded.
	 */
	@Override
	public void showFullScreenAd()
	{
		try
		{
			// Create the interstitial.
			interstitial = new InterstitialAd(AlbumProfileActivity.this);
			interstitial.setAdUnitId(AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID);

			// Create ad request.
			AdRequest adRequest = new AdRequest.Builder().build();

			
			// Begin loading your interstitial.
			interstitial.loadAd(adRequest);

			// The ad appears as soon as loading finishes; a failed load has no effect beyond the
			// default handler, so the screen simply stays as it is.
			interstitial.setAdListener(new AdListener()
			{
				public void onAdFailedToLoad(int i)
				{
					super.onAdFailedToLoad(i);
				}

				public void onAdLoaded()
				{
					interstitial.show();
				}
			});

		}
		catch (Exception e)
		{
			// Any exception while setting up the ad is printed and ignored, so ad problems never
			// close the screen.
			e.printStackTrace();
		}
	}
	
}
