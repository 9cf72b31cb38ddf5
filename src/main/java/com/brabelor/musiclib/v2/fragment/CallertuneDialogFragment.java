/*
 * Shows a carrier picker for setting a caller tune and, on Activate, opens the SMS app addressed
 * to the chosen carrier's number with that carrier's code as the message body. onCreate reads the
 * shared entity from CallerTuneAct's static field; when it is null the fragment shows a toast and
 * stops acting as a dialog, and onCreateView falls back to the default view. Otherwise
 * onCreateView inflates the entity's layout, fills the spinner from the parcelable list argument
 * and wires the button, which reads that list through the alCallerTune field.
 */
package com.brabelor.musiclib.v2.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.musiclib.CallerTuneAct;
import com.brabelor.musiclib.template.CallerTuneCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.v2.entity.CallerTuneEnt;

import java.util.ArrayList;

/**
 * Caller tune dialog, the fragment form of {@link CallerTuneAct}: pick the carrier, then Activate opens
 * the SMS with its code. Takes the "song_title" and {@link CallerTuneAct#CALLER_TUNE} arguments and the
 * ids of the CallerTuneEnt given to CallerTuneAct.
 */
public class CallertuneDialogFragment extends DialogFragment {

	/**
	 * Holds the layout and view ids; while it is null, none of the UI below is built.
	 */
	CallerTuneEnt mCallerTuneEnt;
	ArrayList<CallerTuneCls> alCallerTune;
	Spinner spinnerCarrier;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Theme 0 keeps the default theme for the no-title style.
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		mCallerTuneEnt = CallerTuneAct.callerTuneEntity;
		if (mCallerTuneEnt == null) {
			showToast(AppConstants.EntityNotAvailable);
			// Without the entity there are no layout ids to inflate, so the fragment is kept out
			// of dialog mode instead of showing an empty dialog.
			setShowsDialog(false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mCallerTuneEnt == null) {
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		View view = inflater.inflate(mCallerTuneEnt.res_layout_callertune, container, false);

		String songTitle = "Set Caller Tune";
		if (getArguments().containsKey("song_title")) {
			songTitle = "Set Caller Tune - " + getArguments().getString("song_title");
		}
		((TextView) view.findViewById(mCallerTuneEnt.res_id_txtvwSongTitle)).setText(songTitle);

		// A missing list is replaced by an empty one so the loop and adapter below still run; the
		// spinner then has no items.
		alCallerTune = getArguments().getParcelableArrayList(CallerTuneAct.CALLER_TUNE);
		if (alCallerTune == null) {
			alCallerTune = new ArrayList<CallerTuneCls>();
			showToast("Caller Tune not available");
		}
		ArrayList<String> alStrings = new ArrayList<String>();
		// Labels are the carrier names in the same order as alCallerTune, so a spinner position
		// indexes that list directly.
		for (int i = 0; i < alCallerTune.size(); i++)
			alStrings.add(alCallerTune.get(i).getStrNP_Name());

		spinnerCarrier = (Spinner) view.findViewById(mCallerTuneEnt.res_id_spinner);
		spinnerCarrier.setAdapter(new ArrayAdapter<String>(getActivity(), mCallerTuneEnt.res_layout_popup_list_item,
				mCallerTuneEnt.res_id_txtvwCarrierItem, alStrings));

		Button btnActivate = (Button) view.findViewById(mCallerTuneEnt.res_id_btnActivate);
		btnActivate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = spinnerCarrier.getSelectedItemPosition();
				// An empty spinner reports INVALID_POSITION, for example when the list argument
				// was missing.
				if (position == AdapterView.INVALID_POSITION) {
					showToast("Please select service provider.");
					return;
				}
				// The sms: URI carries the carrier's number, and the sms_body extra prefills the
				// message with its code.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + alCallerTune.get(position).getStrSmsNo()));
				intent.putExtra("sms_body", alCallerTune.get(position).getStrSmsCode());
				startActivity(intent);
				dismiss();
			}
		});
		return view;
	}

	private void showToast(String message) {
		Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
