/*
 * Collects the user's name, location, e-mail and a notify choice, checks them, saves them to the
 * default shared preferences and then opens the next screen. The layout and view ids, the app name
 * and the next activity all come from the static userEntity, which must be set before the activity
 * starts. Register validates and stores before moving on, while Skip moves on without storing
 * anything.
 */
package com.brabelor.pushnotification.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.musiclib.entity.UserRegistrationEntity;

/**
 * The user's registration form (name, location, e-mail); what it stores is read back by the About Us screen.
 */
public class UserRegistration extends Activity {

	/**
	 * Must be set by the host before launch, because onCreate reads it without a null check.
	 */
	public static UserRegistrationEntity userEntity;

	TextView txtvwDetails;
	EditText edtxtName;
	EditText edtxtLocation;
	EditText edtxtEmailId;
	CheckBox chkNotify;
	Button btnRegister;
	Button btnSkip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(userEntity.res_layout_pushnotification_loginform);

		txtvwDetails = (TextView) findViewById(userEntity.res_id_xtxtvwFacebookDetails);
		edtxtName = (EditText) findViewById(userEntity.res_id_xedtxtpushedtName);
		edtxtLocation = (EditText) findViewById(userEntity.res_id_xedtxtpushedtlocation);
		edtxtEmailId = (EditText) findViewById(userEntity.res_id_xedtxtpushedtEmaiId);
		chkNotify = (CheckBox) findViewById(userEntity.res_id_xchkpushCheckBox);
		btnRegister = (Button) findViewById(userEntity.res_id_xbtnpushRegister);
		btnSkip = (Button) findViewById(userEntity.res_id_xbtnpushSkip);

		txtvwDetails.setText("Register with " + userEntity.str_app_name);

		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				register();
			}
		});

		btnSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openNextActivity();
			}
		});
	}

	private void register() {
		String strName = edtxtName.getText().toString().trim();
		String strCity = edtxtLocation.getText().toString().trim();
		String strEmail = edtxtEmailId.getText().toString().trim();

		// The name is required; the location is optional and not checked.
		if (strName.length() == 0) {
			Toast.makeText(this, "Please enter your name", Toast.LENGTH_SHORT).show();
			return;
		}
		// The e-mail is optional: an empty value passes, and anything else must match the
		// platform's e-mail pattern.
		if (strEmail.length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(strEmail).matches()) {
			Toast.makeText(this, "Please enter a valid e-mail id", Toast.LENGTH_SHORT).show();
			return;
		}

		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		// The UserRegistration flag records that the form was completed, alongside the entered
		// values under their own keys.
		editor.putBoolean("UserRegistration", true);
		editor.putString("str_name", strName);
		editor.putString("str_city", strCity);
		editor.putString("str_email", strEmail);
		editor.putBoolean("bool_notify", chkNotify.isChecked());
		// commit writes synchronously, so the values are stored before the next activity starts.
		editor.commit();

		Toast.makeText(this, "Registered successfully", Toast.LENGTH_SHORT).show();
		openNextActivity();
	}

	private void openNextActivity() {
		// When no next activity is set, the form just closes.
		if (userEntity.NextActivityClass != null) {
			startActivity(new Intent(this, userEntity.NextActivityClass));
		}
		// finish takes the form off the back stack, so Back from the next screen does not return
		// to it.
		finish();
	}
}
