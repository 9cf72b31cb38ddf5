/*
 * Shows a screen whose layout and header text come from a TriviaEntity stored statically by
 * initContent before the activity is created; without one, onCreate finishes at once. onStart and
 * onStop bracket the visible period with analytics start and stop calls under the "Trivia Screen"
 * name.
 */
package com.brabelor.musiclib;

import android.os.Bundle;

import com.brabelor.musiclib.entity.TriviaEntity;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.helper.AnalyticsHelper;

public class TriviaAct extends BaseActivity {
	/**
	 * Shared by every instance and kept until initContent is called again.
	 */
	private static TriviaEntity triviaEntity;

	/**
	 * This method must be called by the child activity in order to attach
	 * content to this generic extendable activity.
	 * 
	 * @param triviaEntity
	 */
	public static void initContent(TriviaEntity triviaEntity) {
		TriviaAct.triviaEntity = triviaEntity;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (triviaEntity == null) {
			finish();
			return;
		}
		
		childActivity = TriviaAct.class;
		setContentView(triviaEntity.triviaLayoutID);
		txtvwHeaderTitle.setText(triviaEntity.headerText);
		
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		try {
			AnalyticsHelper.getInstance(this).onStart(
					AppConstants.Google_Analytics_ID, "Trivia Screen");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		AnalyticsHelper.getInstance(this).onStop("Trivia Screen");
		super.onStop();
	}

}
