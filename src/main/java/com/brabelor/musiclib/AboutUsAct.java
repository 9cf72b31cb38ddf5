/*
 * Shows an About screen whose layout, view IDs, text, colors, typeface and feature flags all come
 * from an AboutUsEntity that initAboutUsEntity stores in a static field before launch. onCreate
 * copies that entity into the instance and builds the views from it, or finishes at once if none
 * was set. Logo taps go through a confirmation dialog before opening a browser. The register icon
 * opens UserRegistration, and onResume rechecks the stored registration state each time the screen
 * returns. Analytics tracking is started in onStart and stopped in onStop.
 */
package com.brabelor.musiclib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelor.musiclib.entity.AboutUsEntity;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.pushnotification.android.UserRegistration;
import com.brabelor.musiclib.helper.AnalyticsHelper;

/**
 * Description: About Us Screen
 *
 */

public class AboutUsAct extends BaseActivity
{
	/**
	 * Static handoff, so callers must call initAboutUsEntity before starting this activity; if it
	 * is still null when onCreate runs, the screen finishes without a layout.
	 */
	public static AboutUsEntity aboutUsEntity;

	// Views
	TextView txtvwAboutText;
	ImageView imgvwBrandLogo;
	ImageView imgvwClientLogo;
	AboutUsEntity mAboutUsEntity;

	/**
	 * Method is used to set AboutUsEntity object
	 * 
	 * @param aboutUsEntity
	 */
	public static void initAboutUsEntity(AboutUsEntity aboutUsEntity)
	{
		AboutUsAct.aboutUsEntity = aboutUsEntity;
	}

	/**
	 * Method is used to initialize views and its respective methods.
	 */
	private void initViews()
	{

		// Every view ID here must exist in the layout set from aboutuslayoutid in onCreate.
		txtvwAboutText = (TextView) findViewById(mAboutUsEntity.txtvwAboutTextID);
		txtvwAboutText.setTextColor(mAboutUsEntity.aboutContentTextColor);
		// The about text is parsed as HTML, so markup in it is rendered rather than shown as
		// literal tags.
		txtvwAboutText.setText(Html.fromHtml(mAboutUsEntity.aboutusText));
		
		txtvwHeaderTitle.setText(mAboutUsEntity.headerText);

		if(mAboutUsEntity.Typeface_Required)
		{
			txtvwAboutText.setTypeface(mAboutUsEntity.typeface);
		}

		// Each logo gets a listener only when its flag is set, and a tap asks for confirmation
		// before leaving the app.
		if (mAboutUsEntity.Brand_Logo_Required)
		{
			imgvwBrandLogo = (ImageView) findViewById(mAboutUsEntity.imgvwBrandLogoID);
			imgvwBrandLogo.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					String strBrandLink = mAboutUsEntity.strBrandLink;
					showAlertDialog1(strBrandLink);
				}
			});
		}
		if (mAboutUsEntity.Client_Logo_Required)
		{
			imgvwClientLogo = (ImageView) findViewById(mAboutUsEntity.imgvwClientLogoID);
			imgvwClientLogo.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					String strClientLink = mAboutUsEntity.strClientLink;
					showAlertDialog1(strClientLink);
				}
			});
		}
		
		// The register icon opens the UserRegistration activity; when the user comes back,
		// onResume reruns checkIfRegistered.
		if (mAboutUsEntity.User_Registration_Required)
		{
			imgvwRegister = (ImageView) findViewById(mAboutUsEntity.imgvwRegisterID);
			
			imgvwRegister.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					Intent intent = new Intent(AboutUsAct.this, UserRegistration.class);
					startActivity(intent);
				}
			});
		}
		
		if (mAboutUsEntity.showAdOnActivityLaunch)
		{
			showFullScreenAd();
		}
	}

	@Override
	public void onBackPressed() 
	{
		// With Exit_From_Here set, the back key shows the exit dialog instead of closing this
		// screen.
		if(mAboutUsEntity.Exit_From_Here)
		{
			showExitDialog();
		}
		else
		{
			super.onBackPressed();
			finish();
			super.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		childActivity = AboutUsAct.class;

		if (aboutUsEntity != null)
			mAboutUsEntity = aboutUsEntity;
		if (mAboutUsEntity == null)
			mAboutUsEntity = aboutUsEntity;

		if (mAboutUsEntity != null)
		{
			// The layout must be set before initViews, because initViews looks up every view in
			// it.
			setContentView(mAboutUsEntity.aboutuslayoutid);
			initViews();
		}
		else
			finish();

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if(mAboutUsEntity.User_Registration_Required)
		{
		}		
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (mAboutUsEntity.User_Registration_Required)
		{
			imgvwRegister.setVisibility(View.VISIBLE);
		}
		// Runs on every resume, so the register icon hides once registration has been saved and
		// the user returns here.
		checkIfRegistered();	
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// A failure while starting analytics is only printed, so the screen still opens.
		try
		{
			AnalyticsHelper.getInstance(this).onStart(AppConstants.Google_Analytics_ID, "About Us");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onStop()
	{
		AnalyticsHelper.getInstance(this).onStop("About Us");
		super.onStop();
	}

	/**
	 * This method is used to checked if user is registered on app.
	 * Image ID use to show/hide from current layout.
	 * 
	 */
	private void checkIfRegistered()
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		boolean isRegistered = sharedPreferences.getBoolean("UserRegistration", false);
		String strName = sharedPreferences.getString("str_name", " ");
		String strAge = sharedPreferences.getString("str_name", " ");
		String strCity = sharedPreferences.getString("str_city", " ");
		// The single space is the default for missing keys, so a stored flag of true with no saved
		// details still counts as unregistered and leaves the icon visible.
		if((strName.equalsIgnoreCase(" ") && strAge.equalsIgnoreCase(" ") && strCity.equalsIgnoreCase(" ")))
		{
			isRegistered = false;
		}

		if(isRegistered)
		{
			imgvwRegister.setVisibility(View.INVISIBLE);
		}
		else
		{
			imgvwRegister.setVisibility(View.VISIBLE);
		}

	}
	
	protected void showAlertDialog1(final String url)
	{
		AlertDialog alertDialog1 = new AlertDialog.Builder(AboutUsAct.this).create();
		String strLink = url.replace("http://www.", "");
		strLink = strLink.substring(0, strLink.indexOf(".com")+4);
		alertDialog1.setMessage("Redirecting to "+strLink+". "+"Do you want to continue?");
		alertDialog1.setTitle(AppConstants.DialogTitle);
		alertDialog1.setCanceledOnTouchOutside(false);
		alertDialog1.setCancelable(false);
		alertDialog1.setButton("Yes", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				// "Yes" opens the full original URL, not the shortened label shown in the message.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(browserIntent);
			}
		});
		alertDialog1.setButton2("No", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		alertDialog1.show();
	}
}
