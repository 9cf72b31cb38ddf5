/*
 * Lets the user pick a carrier from a list of caller tune entries passed in the launching intent,
 * then opens an SMS compose screen prefilled with that carrier's number and code. Layout and view
 * ids all come from a CallerTuneEnt that must be stored through initActivity before the activity
 * is created; without it the screen shows a toast, broadcasts a restart action, sets result 5 and
 * finishes. Tapping the carrier field builds a popup list from alStrings, and choosing an item
 * fills phoneNo and strMsg, which the Activate button needs before sending.
 */
package com.brabelor.musiclib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.musiclib.v2.entity.CallerTuneEnt;
import com.brabelor.musiclib.template.CallerTuneCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.helper.AnalyticsHelper;

import java.util.ArrayList;

/**
 * Description: Caller Tune Screen
 */

public class CallerTuneAct extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * Intent extra key for the parcelable list of CallerTuneCls entries; if the launching intent
	 * lacks it, onCreate shows a toast and finishes.
	 */
	public static final String CALLER_TUNE = "com.brabelor.musiclib.CALLER_TUNE";

	// Views
	Button btnActivate;
	TextView txtvwSongTitle, edttxtDropDown;
	LinearLayout linlayCallerTuneParent;

	Utilities mUtilities;
	Context context;
	android.widget.PopupWindow popupWindow;
	ListView listpopupRelated;

	/**
	 * Static, so it is shared by every instance; onCreate copies it into mCallerTuneEntity.
	 */
	public static CallerTuneEnt callerTuneEntity;
	/**
	 * Static and replaced on each onCreate; onItemClick indexes it by the clicked position.
	 */
	public static ArrayList<CallerTuneCls> alCallerTune;

	CallerTuneEnt mCallerTuneEntity;
	ArrayList<String> alStrings;

	/**
	 * Both stay empty until a carrier is chosen, and onClick refuses to send while either is
	 * empty.
	 */
	String phoneNo = "";
	String strMsg = "";

	/**
	 * Method is used to set CallerTuneEntity object.
	 * 
	 * @param callerTuneEntity
	 */
	public static void initActivity(CallerTuneEnt callerTuneEntity)
	{
		CallerTuneAct.callerTuneEntity = callerTuneEntity;
	}

	/**
	 * Method is used to initialize views and pass action. This method is used
	 * for layout set up by user.
	 */
	private void initViews()
	{
		try
		{
			// Header Parent Layout
			linlayCallerTuneParent = (LinearLayout) findViewById(mCallerTuneEntity.res_id_linlayCallerTuneParent);
			// Tapping anywhere on the parent layout closes the screen.
			linlayCallerTuneParent.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					finish();
				}
			});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Method is used to set ringtone by sending particular code to respective
	 * number.
	 */
	private void setCallerTune()
	{
		// The number goes in the sms: URI and the code in the sms_body extra; finishing afterwards
		// means returning from the SMS app does not show this screen again.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + phoneNo));
		intent.putExtra("sms_body", strMsg);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v)
	{
		if (v.equals(btnActivate))
		{
			if (strMsg.equalsIgnoreCase("") || phoneNo.equalsIgnoreCase(""))
			{
				mUtilities.showToast(this, "Please select service provider.");
			}
			else
				setCallerTune();
		}
		else if (v.equals(edttxtDropDown))
		{
			// Any popup already showing is dismissed first, so repeated taps never stack popups.
			if (popupWindow != null && popupWindow.isShowing())
			{
				popupWindow.dismiss();
			}
			popupWindow = popupWindow(edttxtDropDown);
			popupWindow.showAsDropDown(edttxtDropDown);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mUtilities = new Utilities(this);
		context = this;

		// Takes the entity stored by initActivity; every resource id used below is read from it.
		if (callerTuneEntity != null)
			mCallerTuneEntity = callerTuneEntity;
		if (mCallerTuneEntity == null)
			mCallerTuneEntity = callerTuneEntity;

		if (mCallerTuneEntity != null)
		{
			setContentView(mCallerTuneEntity.res_layout_callertune);

			Intent intent = getIntent();

			String songTitle = "Set Caller Tune";

			if (intent.hasExtra("song_title"))
			{
				songTitle = "Set Caller Tune - " + intent.getExtras().getString("song_title");
			}
			// Returns before any view is looked up, so a missing list never reaches the adapter
			// code.
			if (!intent.hasExtra(CALLER_TUNE))
			{
				Toast toast = Toast.makeText(this, "Caller Tune not available", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				finish();
				return;
			}
			// get the caller tunes list
			alCallerTune = intent.getExtras().getParcelableArrayList(CALLER_TUNE);

			// intialize the views
			txtvwSongTitle = (TextView) findViewById(mCallerTuneEntity.res_id_txtvwSongTitle);
			txtvwSongTitle.setText(songTitle);
			edttxtDropDown = (TextView) findViewById(mCallerTuneEntity.res_id_txtvwCarrier);
			edttxtDropDown.setOnClickListener(this);
			btnActivate = (Button) findViewById(mCallerTuneEntity.res_id_btnActivate);
			btnActivate.setOnClickListener(this);
			btnActivate.setSelected(true);
			initViews();

			alStrings = new ArrayList<String>();
			// Names are added in the same order as alCallerTune, so a list position in the popup
			// maps straight back to its entry; for example position 1 is the second entry's name,
			// number and code.
			if (alCallerTune != null && alCallerTune.size() > 0)
				for (int i = 0; i < alCallerTune.size(); i++)
					alStrings.add(alCallerTune.get(i).getStrNP_Name());

		}
		else
		{
			Toast toast = Toast.makeText(this, AppConstants.EntityNotAvailable, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			// The broadcast action is the package name followed by ".RESTART_APP", and result code
			// 5 tells the caller the entity was missing.
			sendBroadcast(new Intent(getApplicationContext().getPackageName() + ".RESTART_APP"));
			setResult(5);
			finish();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3)
	{
		// Item clicks only come from the popup's list, so popupWindow has already been created
		// here.
		if (popupWindow.isShowing())
		{
			popupWindow.dismiss();
		}
		if (alCallerTune != null)
		{
			// The chosen name is shown in the carrier field, and the number and code are kept for
			// setCallerTune.
			edttxtDropDown.setText(alCallerTune.get(position).getStrNP_Name());
			phoneNo = alCallerTune.get(position).getStrSmsNo();
			strMsg = alCallerTune.get(position).getStrSmsCode();
		}
	}

	
	
	@Override
	protected void onStart()
	{
		super.onStart();
		try
		{
			AnalyticsHelper.getInstance(this).onStart(AppConstants.Google_Analytics_ID, "CallerTune Screen");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop()
	{
		AnalyticsHelper.getInstance(this).onStop("CallerTune Screen");
		super.onStop();
	}

	/**
	 * Inflates the popup layout, fills its list from alStrings, and stores the new window in the
	 * popupWindow field as well as returning it.
	 */
	public android.widget.PopupWindow popupWindow(View parent)
	{

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View popupView = layoutInflater.inflate(mCallerTuneEntity.res_layout_callertune_custom_popup_screen,
				null);

		popupWindow = new android.widget.PopupWindow(this);

		listpopupRelated = (ListView) popupView.findViewById(mCallerTuneEntity.res_id_lstvwDropDown);
		listpopupRelated.setOnItemClickListener(this);
		// A fully transparent cache color hint.
		listpopupRelated.setCacheColorHint(Color.parseColor("#00000000"));

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, mCallerTuneEntity.res_layout_popup_list_item,
				mCallerTuneEntity.res_id_txtvwCarrierItem, alStrings);

		listpopupRelated.setAdapter(adapter);

		popupWindow.setFocusable(true);
		// The popup takes the anchor view's width, and its height wraps its content.
		popupWindow.setWidth(parent.getWidth());
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
		popupWindow.setContentView(popupView);

		return popupWindow;
	}
}
